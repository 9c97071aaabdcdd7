package com.vallarel.swarakita.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakitashared.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user pick days with eight checkboxes: cb_0 is "select all" and cb_1 to cb_7 are single
 * days. The list selectedDay holds the checked day numbers 1 to 7 and is edited in place as boxes
 * change. The button sorts that list, passes it to the listener and closes the dialog.
 * onCheckedChanged detaches every box's listener while it changes other boxes itself, then
 * reattaches them, so its own setChecked calls do not re-enter it.
 */
public class Dialog_DayChooser extends DlgFrag implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private View view;
	private CheckBox[] cb;
	private IOnDialogDismissListener listener;
	private Button btn;
	private ArrayList<Integer> selectedDay;

	public Dialog_DayChooser(IOnDialogDismissListener listener, ArrayList<Integer> selectedDay) {
		this.listener = listener;
		this.selectedDay = selectedDay;
	}

	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the days and listener it was given: that dialog closes without showing.
	 */
	public Dialog_DayChooser() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (listener == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
		view = inflater.inflate(R.layout.dialog_daychooser, null);
		setTitle(getString(R.string.daychooser_title));

		btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(this);

		// Index 0 is the select-all box and indexes 1 to 7 are days; each is found by the id name
		// "cb_" plus its index.
		cb = new CheckBox[8];
		// A null list becomes an empty one so the lookups and size checks below have something to
		// read.
		if (this.selectedDay == null) {
			this.selectedDay = new ArrayList<Integer>();
		}

		for (int a = 0; a < cb.length; a++) {
			int i = getResources().getIdentifier("cb_" + a, "id", view.getContext().getPackageName());
			cb[a] = (CheckBox) view.findViewById(i);
			boolean isCont = true;
			// The scan stops at the first entry equal to this box's index; values outside 0 to 7
			// check no box.
			for (int b = 0; b < selectedDay.size() && isCont; b++) {
				int c = selectedDay.get(b);
				if (c == a) {
					cb[a].setChecked(true);
					isCont = false;
				}
			}
			cb[a].setOnCheckedChangeListener(this);
		}
		// Seven entries check the select-all box. Its listener is already attached, so this runs
		// onCheckedChanged for index 0, which rebuilds the list as 1 to 7 and checks every day
		// box.
		if (selectedDay.size() == 7) {
			cb[0].setChecked(true);
		}
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int a = 0; a < cb.length; a++) {
			CheckBox cbxxx = cb[a];
			// The changed box is matched by identity, and its index a is the day number, or 0 for
			// select-all.
			if (buttonView.equals(cbxxx)) {
				// di-disable dulu semua, biar gak nge-trigger touch listener lagi
				for (int b = 0; b < cb.length; b++) {
					CheckBox cb_disable = cb[b];
					cb_disable.setOnCheckedChangeListener(null);
				}
				if (a == 0) { // checkbox select all diclick
					// Checking select-all rebuilds the list as days 1 to 7 in order. Unchecking it
					// empties the list, and every day box then mirrors that state.
					if (isChecked == true) {
						selectedDay.clear(); // reset
						selectedDay.add(1);
						selectedDay.add(2);
						selectedDay.add(3);
						selectedDay.add(4);
						selectedDay.add(5);
						selectedDay.add(6);
						selectedDay.add(7);
					}
					else {
						selectedDay.clear();
					}
					for (int b = 1; b < cb.length; b++) { // cb[0] dilewat
						CheckBox cb_check = cb[b];
						cb_check.setChecked(isChecked);
					}
				}
				else { // checkbox individual diclick
					if (isChecked == true) {
						selectedDay.add(a);
						// Checking the seventh day also checks select-all. Listeners are off at
						// this point, so the list is not rebuilt.
						if (selectedDay.size() == 7) { // checkbox select all dicentang
							cb[0].setChecked(true);
						}
					}
					else {
						// Unchecking any single day clears select-all, since the week is no longer
						// complete.
						if (cb[0].isChecked() == true) { // uncheck select all
							cb[0].setChecked(false);
						}
						// The cast makes remove drop the value a, not the element at index a; for
						// a = 3, day 3 is removed wherever it sits in the list.
						selectedDay.remove((Integer) a);
					}
				}
				// di-enable ulang semua
				for (int b = 0; b < cb.length; b++) {
					CheckBox cb_disable = cb[b];
					cb_disable.setOnCheckedChangeListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn)) {
			// arraylist di-sort
			Collections.sort(selectedDay);
			listener.onDialogDismissListener(selectedDay);
			this.dismiss();
		}
	}
}
