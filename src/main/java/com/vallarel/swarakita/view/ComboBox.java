/*
 * Shows the selected text and, when tapped, opens an OptionDialog that lists the choices. A
 * confirmed pick updates the text, remembers the index and reports it to the listener. One of the
 * setList methods must run before the first tap, since the click handler needs the fragment
 * manager, title, choices and listener they store. The dialog is handed the current index under
 * "optionSelected".
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallarel.swarakita.dialog.OptionDialog;
import com.vallarel.swarakitashared.R;

public class ComboBox extends FrameLayout implements View.OnClickListener {

	public interface SK_ComboboxSelected {
		public void onSkComboboxSelected(int position, String text);
	}

	private TextView tv;
	private View view;
	private String[] mChoice;
	private String mTitle; // Title of dialog
	private String mHint;
	private OptionDialog opd;
	private FragmentManager fm;
	private IOnSKComboBoxCheckedListener mListener;

	/**
	 * Index of the last confirmed choice; it starts at 0 and changes only when the dialog reports
	 * a result of 1.
	 */
	private int mCurSelected = 0;

	public ComboBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ComboBox(Context context) {
		super(context);
		init();
	}

	private void init() {
		// With this view as root, inflate attaches the layout and returns this view itself, so the
		// click listener set below covers the whole combo box.
		view = View.inflate(getContext(), R.layout.combobox, this);
		tv = (TextView) view.findViewById(R.id.tv_sk);
		view.setOnClickListener(this);
	}

	/* *************
	 * Set List ***************
	 */
	public void setList(final FragmentManager fm, final String dialogTitle,
			final String[] choice, final IOnSKComboBoxCheckedListener listener) {
		this.fm = fm;
		mTitle = dialogTitle;
		mChoice = choice;
		mListener = listener;
		// With an empty array the hint keeps its previous value, which is null before any setList
		// call.
		if (choice.length > 0)
			mHint = choice[0];
		tv.setText(mHint);
	}

	public void setList(final FragmentManager fm, final String dialogTitle,
			final String comboBoxDefaultText, final String[] choice,
			final IOnSKComboBoxCheckedListener listener) {
		this.fm = fm;
		mTitle = dialogTitle;
		mChoice = choice;
		mHint = comboBoxDefaultText;
		mListener = listener;
		tv.setText(mHint);
	}

	/* ************
	 * OnClick *****************
	 */
	@Override
	public void onClick(View v) {
		// view is this combo box, so the check passes for taps anywhere on it.
		if (v.equals(view)) {
			Bundle args = new Bundle();
			args.putString("optionTitle", mTitle);
			args.putInt("optionMode", 0);
			args.putInt("optionSelected", mCurSelected);
			args.putStringArray("optionString", mChoice);

			opd = new OptionDialog();
			opd.setArguments(args);
			opd.show(fm, "");

			opd.setOnDialogFinishedListener(new OptionDialog.OnDialogFinished() {

				@Override
				public void OnDialogResult(DialogFragment dialog, int result,
						int chosenOption) {
					// Only result 1 counts as a confirmed pick; any other result leaves the text,
					// index and listener untouched. chosenOption indexes mChoice, so it must lie
					// within the array given to setList.
					if (result == 1) {
						tv.setText(mChoice[chosenOption]);
						mCurSelected = chosenOption;
						mListener.onSKComboBoxChecked(chosenOption);
					}
				}
			});
		}
	}

	// Listener to react when an item checked, need for user defined
	public interface IOnSKComboBoxCheckedListener {
		public void onSKComboBoxChecked(int position);
	}
}
