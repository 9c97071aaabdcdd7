package com.vallarel.swarakita.dialog;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

/**
 * Shows a list of choices with radio buttons, configured only through the arguments Bundle, and
 * reports the outcome through OnDialogFinished. In direct mode, tapping a row closes the dialog
 * and reports RESULT_OK with that row's index. In confirmation mode, tapping a row only selects
 * it, and Cancel or OK close the dialog and report the selected index. The listener is set with
 * setOnDialogFinishedListener; if it is null, nothing is reported. dismiss is called before the
 * listener in each path.
 */
public class OptionDialog extends DialogFragment implements View.OnClickListener {
	private OnDialogFinished listener;
	
	//Argument
	public static final String ARG_OPTION_TITLE = "optionTitle";
	/**
	 * Mode (int), default index (int), choice labels (String array) and optional background
	 * resource ids per choice (int array).
	 */
	public static final String ARG_OPTION_MODE = "optionMode";
	public static final String ARG_DEFAULT_SELECTED = "optionSelected";
	public static final String ARG_OPTION_STRING = "optionString";
	public static final String ARG_OPTION_THUMB = "optionThumb";
	
	//Mode
	public static final int OPTION_MODE_DIRECT = 0;
	/**
	 * Direct mode hides the Cancel and OK buttons; confirmation mode shows them.
	 */
	public static final int OPTION_MODE_CONFIRMATION = 1;
	
	//Result
	public static final int RESULT_OK = 1;
	/**
	 * Passed to OnDialogResult as its result argument.
	 */
	public static final int RESULT_CANCEL = 0;

	private TextView tv_title;
	private ViewGroup rg;
	private Button btn_cancel;
	private Button btn_ok;
	
	/**
	 * Row layouts in choice order; the radio button in row i has id i.
	 */
	private ViewGroup[] vChoice;
	
	/**
	 * The currently checked button, whose id is reported as the selected index.
	 */
	private RadioButton activeButton;

	private View view;

	private String mTitle;
	private int mOptMode;
	private String[] mOptString;
	private int[] mOptThumb;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The window has no title bar and a BitmapDrawable with no bitmap as its background, which
		// draws nothing, so only the inflated layout shows.
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(getActivity().getResources()));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.optiondialog, null);
		tv_title = (TextView) view.findViewById(R.id.opd_title);
		rg = (ViewGroup) view.findViewById(R.id.opd_rg);
		btn_cancel = (Button) view.findViewById(R.id.opd_btnCancel);
		btn_cancel.setOnClickListener(this);
		btn_ok = (Button) view.findViewById(R.id.opd_btnOk);
		btn_ok.setOnClickListener(this);
		
		int defSelected = 0;
		
		// Missing keys fall back to direct mode and index 0; the choice array has no default and
		// is needed below.
		if(getArguments()!=null){
			mTitle = getArguments().getString(ARG_OPTION_TITLE);
			mOptMode = getArguments().getInt(ARG_OPTION_MODE, 0);
			defSelected = getArguments().getInt(ARG_DEFAULT_SELECTED, 0);
			mOptString = getArguments().getStringArray(ARG_OPTION_STRING);
			mOptThumb = getArguments().getIntArray(ARG_OPTION_THUMB);
		}
		
		vChoice = new ViewGroup[mOptString.length];
		
		// A null title hides the title view entirely.
		if(mTitle!=null){
			tv_title.setText(mTitle);
		}else{
			tv_title.setVisibility(View.GONE);
		}
		
		for(int i= 0; i < mOptString.length; i++){
			ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.optiondialog_rb, null);
			rg.addView(vg);
			vChoice[i] = vg;
			TextView tv = (TextView) vg.findViewById(R.id.opd_tv);
			tv.setText(mOptString[i]);
			RadioButton rb = (RadioButton) vg.findViewById(R.id.opd_rb);
			// The id equals the index, so onClick can find the button in row i by id i and getId
			// yields the choice index.
			rb.setId(i);
			// A default index outside the list checks no button and leaves activeButton null.
			if(i==defSelected){
				rb.setChecked(true);
				activeButton = rb;
			}else{
				rb.setChecked(false);
			}
			// Thumbnails are read in parallel with the labels. Each one becomes the button
			// background, and an empty drawable replaces the radio circle.
			if(mOptThumb!=null){
				rb.setBackgroundResource(mOptThumb[i]);
				rb.setButtonDrawable(new BitmapDrawable());
			}
			// The whole row is clickable, so selection goes through onClick instead of the radio
			// button's own check handling.
			vg.setOnClickListener(this);
			vg.invalidate();
		}
		if(mOptMode == OPTION_MODE_DIRECT){
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
		}else{
			btn_cancel.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Cancel still reports the currently selected index, together with RESULT_CANCEL.
		if(v.equals(btn_cancel)){
			dismiss();
			if(listener!=null){
				listener.OnDialogResult(this, RESULT_CANCEL, activeButton.getId());
			}
		}else if (v.equals(btn_ok)){
			dismiss();
			if(listener!=null){
				listener.OnDialogResult(this, RESULT_OK, activeButton.getId());
			}
		}else{
			// Each button sits in its own row layout, not in one RadioGroup, so checking one does
			// not uncheck the others. The previous button is cleared by hand.
			for (int i = 0; i < vChoice.length; i++) {
				if(v.equals(vChoice[i])){
					RadioButton rb = (RadioButton) vChoice[i].findViewById(i);
					if(activeButton!=null){
						activeButton.setChecked(false);
					}
					rb.setChecked(true);
					activeButton = rb;
					if(mOptMode == OPTION_MODE_DIRECT){
						dismiss();
						if(listener!=null){
							listener.OnDialogResult(this, RESULT_OK, activeButton.getId());
						}
					}
				}
			}
		}
	}
	
	public void setOnDialogFinishedListener(OnDialogFinished arg0){
		listener = arg0;
	}
	
	/**
	 * selectedId is the index of the chosen label in the ARG_OPTION_STRING array.
	 */
	public interface OnDialogFinished{
		public void OnDialogResult(DialogFragment dialog, int result, int selectedId);
	}
	
}
