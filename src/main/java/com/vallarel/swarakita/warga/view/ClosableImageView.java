/*
 * Displays one thumbnail with a close icon and a progress bar over it, and deletes the image file
 * when the close icon is tapped. The close action first runs the listener set by
 * setCloseOnClickListener, then deletes the file through GeneralFunction, hides the frame and
 * forgets the name.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vallarel.swarakita.view.FixPicture;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

public class ClosableImageView extends FrameLayout implements View.OnClickListener {

	private View view;
	private FixPicture fixPicture1;
	private ImageView imgView2;
	private ProgressBar progressBar1;
	private FrameLayout frameLayout;

	private String picName = "";
	public Context context;

	private View.OnClickListener closeListener;

	public ClosableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAttrs();
	}

	public ClosableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setAttrs();
	}

	public ClosableImageView(Context context) {
		super(context);
		this.context = context;
		setAttrs();
	}

	private void setAttrs() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.closable_imageview_layout, null, true);

		frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
		fixPicture1 = (FixPicture) view.findViewById(R.id.fixPicture1);
		imgView2 = (ImageView) view.findViewById(R.id.imageView2);
		imgView2.setOnClickListener(this);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

		addView(view);
	}

	private void setImage(String pictureName, int defaultPicId, int width, int height) {
		// The name is tracked only while the close icon is visible. Switching to a different
		// non-empty name then deletes the previous image first, file included.
		if (imgView2.getVisibility() == View.VISIBLE) {
			if (picName != null && !picName.equalsIgnoreCase("") && !pictureName.equalsIgnoreCase("") && !picName.equalsIgnoreCase(pictureName)) {
				deleteImage();
			}
			picName = pictureName;
		}
		fixPicture1.loadImage(pictureName, SK_Application.PATH_PICTURE, defaultPicId, width, height);
		setVisibility(View.VISIBLE);
	}

	public void setImage(String pictureName, int defaultPicId) {
		// Thumbnails are 128 dp square, converted to pixels for the current screen.
		setImage(pictureName, defaultPicId, (int)GeneralFunction.convertDpToPixel(128.0f, context), (int)GeneralFunction.convertDpToPixel(128.0f, context));
	}

	/**
	 * Overrides the view's own visibility to toggle only the inner frame, so callers hide the
	 * content while this view stays in its parent.
	 */
	public void setVisibility(int visibility) {
		frameLayout.setVisibility(visibility);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar1.setVisibility(visibility);

		if (visibility == View.VISIBLE)
			fixPicture1.setAlpha(0.5f);
		else
			fixPicture1.setAlpha(1f);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(imgView2)) {
			// Tapping close with no tracked name does nothing, as when the image was set while the
			// close icon was hidden.
			if (!picName.equalsIgnoreCase("")) {
				deleteImage();
			}
		}
	}

	public void setCloseOnClickListener(View.OnClickListener listener) {
		closeListener = listener;
	}

	private void deleteImage() {
		if (closeListener != null) {
			// The listener runs before the file is deleted and before picName is cleared, so
			// getPictureName still returns the current name inside it.
			closeListener.onClick(this);
		}

		GeneralFunction.deleteImage(context, picName);

		setVisibility(View.GONE);
		picName = "";
	}

	public String getPictureName() {
		return picName;
	}
	
	public void setCloseButtonVisibility(int visibility) {
		imgView2.setVisibility(visibility);
	}
}
