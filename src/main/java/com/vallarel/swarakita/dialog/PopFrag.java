/*
 * Shows a full-screen popup as a DialogFragment: a frame with a title, a close button, a done
 * button that starts hidden, and a content area. onCreateDialog inflates the frame and wraps it in
 * a WrapperDialog, so later setContentView calls on that dialog replace only the content area and
 * keep the frame. onStart then stretches the window over the whole screen. The title and button
 * setters use fields first assigned in onCreateDialog, so they only work once the dialog has been
 * created.
 */
package com.vallarel.swarakita.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

public class PopFrag extends DialogFragment{
	
	private ImageButton btn_close;
	/**
	 * Protected, so subclasses can reach it; it stays GONE until setDoneButtonVisibility makes it
	 * visible.
	 */
	protected ImageButton btn_done;
	private TextView tv_title;
	private ViewGroup vg_content;
	
	private WrapperDialog dialog;
	private View view;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with a null parent; the root view becomes the dialog's content through
		// setWrapperView below.
		view = inflater.inflate(R.layout.popfrag, null);
		
		btn_close = (ImageButton)view.findViewById(R.id.pf_close); 
		btn_done = (ImageButton)view.findViewById(R.id.pf_done); 
		setDoneButtonVisibility(View.GONE);
		
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		tv_title = (TextView)view.findViewById(R.id.pf_title); 
		vg_content = (ViewGroup)view.findViewById(R.id.pf_content); 
		
		dialog = new WrapperDialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A BitmapDrawable built with no bitmap draws nothing, so the frame layout alone sets the
		// look of the window.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
		dialog.getWindow().setWindowAnimations(R.style.DialogTransition);
		// Goes through super.setContentView; calling the overridden setContentView here would try
		// to place the frame inside its own content area.
		dialog.setWrapperView(view);
		
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start of the fragment, so the window fills the parent in both width and
		// height; FILL_PARENT has the same value as MATCH_PARENT.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	public void setTitle(CharSequence title){
		tv_title.setText(title);
	}
	public void setTitle(int resid){
		tv_title.setText(resid);
	}
	
	public float getTitleSize(){
		return tv_title.getTextSize();
	}
	
	public void appendTitle(CharSequence text){
		tv_title.append(text);
	}
	
	public void setCloseButtonVisibility(int visibility){
		btn_close.setVisibility(visibility);
	}
	
	public void setDoneButtonVisibility(int visibility){
		btn_done.setVisibility(visibility);
	}

	// Dialog whose content views are placed inside the popup frame's content area
	class WrapperDialog extends Dialog{

		public WrapperDialog(Context context) {
			super(context);
		}
		public void setWrapperView(View view){
			super.setContentView(view);
		}
		@Override
		public void setContentView(View view) {
			// Clears the earlier content so each call swaps views instead of stacking them;
			// vg_content is set in onCreateDialog before the dialog is returned.
			vg_content.removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			vg_content.addView(view, params);
		}
				
	}
	
}
