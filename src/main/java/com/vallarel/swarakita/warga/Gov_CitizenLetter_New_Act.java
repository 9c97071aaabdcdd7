/*
 * Lets the user write a new citizen letter for the government id in the "GovId" extra, attach
 * pictures, send it and then close the screen. Each tap on the add-photo view creates an
 * ImageChooserWarga. onActivityResult passes the picker's result to that chooser, and the chosen
 * file is appended to the hsv strip. The strip's name list is sent together with the text.
 */
package com.vallarel.swarakita.warga;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.browseFile.IOnImageChosen;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;

/**
 * Halaman tulis laporan baru
 *
 */
public class Gov_CitizenLetter_New_Act extends TwoPaneEmoActivity {

    private int GovId;

    private TextView tvHintContent;
    private EmoEditText etContent;

	private Button btnSend;
    private ClosableImageHSV hsv;

    private TwoPaneEmoLayout root;
    private ImageButton btnEmo;

    private ImageChooserWarga imgChooser;
    /**
     * Set on the first accepted send, so a second tap before finish() takes effect cannot send the
     * letter twice.
     */
    private boolean isButtonClicked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.gov_citizenletter_new_act, null);

        root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            GovId = extras.getInt("GovId");

        tvHintContent = (TextView) view.findViewById(R.id.tvHintContent);
		etContent = (EmoEditText) view.findViewById(R.id.etContent);
        etContent.setFloatLabel(tvHintContent);

        hsv = (ClosableImageHSV) view.findViewById(R.id.hsv);
        hsv.getAddPhotoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IOnImageChosen listener = new IOnImageChosen() {
                    @Override
                    public void onImageChosen(int activitySourceId, int requestcode, String fileName) {
                        hsv.addPhoto(fileName);
                    }
                };
                // A new chooser is created per tap, and onActivityResult forwards results only to
                // the latest one.
                imgChooser = new ImageChooserWarga(Gov_CitizenLetter_New_Act.this);
                // Thumbnails are written under SK_Application.PATH_PICTURE with the sizes 300 and
                // 400 given here.
                imgChooser.getImageChooser().enableThumbnail(SK_Application.PATH_PICTURE, 300, 400);
                imgChooser.getImageChooser().chooseImage(GeneralFunction.getFileName(view.getContext()), 3, listener);
            }
        });

		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getEmoText();
				// Unlike the comment box on the detail screen, this check does not trim the text,
				// so whitespace alone passes.
				if (content != null && !content.equalsIgnoreCase("")) {
                    if (!isButtonClicked) {
                        isButtonClicked=true;
                        btnSend.setEnabled(false);
                        // Sends the text together with the names of the photos still in the strip,
                        // then closes the screen right away.
                        CtrlView_Gov.addCitizenLetter(view.getContext(), GovId, content, hsv.getPhotoNamelist());
                        finish();
                    }
				} else
					Toast.makeText(view.getContext(), R.string.warningEmptyCitizenLetter, Toast.LENGTH_SHORT).show();
			}
		});

		setContentView(view);

        //emo
        btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
        super.registerViews(root, etContent, btnEmo);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only after an add-photo tap has created the
        // chooser.
        if (resultCode == RESULT_OK && imgChooser != null) {
            if (imgChooser.getImageChooser() != null)
                imgChooser.getImageChooser().onActivityResult(requestCode, resultCode, data);
        }
    }
}
