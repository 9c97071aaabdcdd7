/*
 * Lets the user write a new letter to the government institute whose GovId arrives in the intent
 * extras. The form has a two-choice visibility selector, an emoticon-capable text field and a
 * photo strip whose add button starts an image chooser. Send checks that the text is not empty and
 * then passes the GovId, the selected visibility position, the text and the strip's photo names to
 * CtrlView_Gov.addPTSPLetter before closing the screen. Image results reach the chooser through
 * onActivityResult, so the chooser in use is kept in a field.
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
import com.vallarel.swarakita.view.LayoutSetVisibility;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;

public class Gov_PTSPLetter_New_Act extends TwoPaneEmoActivity {
	
	private int 				GovId;
	private TextView 			tvHintContent;
	private Button 				btnSend;
	private ImageButton 		btnEmo;
	private TwoPaneEmoLayout 	root;
	private ClosableImageHSV 	hsv;
	private EmoEditText 		etContent;
	private LayoutSetVisibility layoutSetVisibility1;
	private boolean 			isButtonClicked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// view is a field inherited from TwoPaneEmoActivity and is used by the listeners below.
    	view = getLayoutInflater().inflate( R.layout.gov_ptspletter_new_act, null);
    	root = (TwoPaneEmoLayout) view.findViewById(R.id.root);
    	
    	Bundle extras = getIntent().getExtras();
    	if(extras!=null) {
    		// Without extras GovId keeps its default of 0.
    		this.GovId = extras.getInt("GovId");
    	}
    	
    	layoutSetVisibility1 = (LayoutSetVisibility) view.findViewById(R.id.layoutSetVisibility1);
    	// Values 0 and 1 are paired with the "all" and "PTSP" labels; only the selected position
    	// is read later, when sending.
    	layoutSetVisibility1.setList(0, new int[] {0, 1}, 
    			new String[] { getString(R.string.visibility_semua), 
    						   getString(R.string.visibility_ptsp)});
    	tvHintContent = (TextView) view.findViewById(R.id.tvHintContent);
        etContent = (EmoEditText) view.findViewById(R.id.etContent);
        etContent.setFloatLabel(tvHintContent);
        
        hsv = (ClosableImageHSV) view.findViewById(R.id.hsv);
        hsv.getAddPhotoView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each chosen image path is added to the strip, and the strip's name list is what
				// gets sent.
				IOnImageChosen listener = new IOnImageChosen() {
					
					@Override
					public void onImageChosen(int requestCode, int resultCode, String imagePath) {
						hsv.addPhoto(imagePath);
					}
				};
				// A new chooser is created on each tap and stored in imgChooser so
				// onActivityResult can forward the result to it.
				imgChooser = new ImageChooserWarga(Gov_PTSPLetter_New_Act.this);
				// Thumbnails are made at 300 by 400 under the application picture path.
				imgChooser.getImageChooser().enableThumbnail(SK_Application.PATH_PICTURE, 300, 400);
				imgChooser.getImageChooser().chooseImage(GeneralFunction.getFileName(view.getContext()), 3, listener);
			}
		});
        
        btnSend = (Button) view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getEmoText();
				// The check is for an empty or null string; text that contains only spaces still
				// passes.
				if(content==null || content.equalsIgnoreCase("")) {
					Toast.makeText(view.getContext(), R.string.warningEmptyPTSPLetter, Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The flag and the disabled button together stop taps that arrive before
					// finish() takes effect from sending the letter twice.
					if(!isButtonClicked) {
						isButtonClicked = true;
						btnSend.setEnabled(false);
						CtrlView_Gov.addPTSPLetter(
								view.getContext(), 
								GovId, 
								layoutSetVisibility1.getSelectedPosition(), 
								content, 
								hsv.getPhotoNamelist());
						finish();
					}
				}
			}
		});
        
        // The content view is set before registerViews so the emoticon pane is wired to views that
        // are already attached.
        setContentView(view);
        btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
        super.registerViews(root, etContent, btnEmo);
    }
    
    private ImageChooserWarga imgChooser;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded; cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            if (imgChooser != null && imgChooser.getImageChooser() != null){
            	imgChooser.getImageChooser().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
}
