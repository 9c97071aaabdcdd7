/*
 * Edits an opening and a closing time as "HH:mm" strings with two 24-hour TimePickers. A "24 jam"
 * checkbox stands for the pair 00:00 to 23:59 and hides both picker rows while checked.
 * onCreateView fills the controls from the given OperationalHour, and checkbox changes call
 * refreshView to switch row visibility. The button builds a new OperationalHour from the controls,
 * passes it to the listener and closes the dialog; the object passed in is not changed.
 */
package com.vallarel.swarakita.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakitashared.R;

public class Dialog_TimeChooser extends DlgFrag implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * These two strings together mean "open all day", both when loading a value and when saving
	 * one.
	 */
	public static final String OPENING_TIME_24_HOUR = "00:00";
	public static final String CLOSING_TIME_24_HOUR = "23:59";
	private View view;
	private IOnDialogDismissListener listener;
	private Button btn;
	private OperationalHour hour;

	private CheckBox cb_24jam;
	private LinearLayout lyt_openingHour;
	private LinearLayout lyt_closingHour;
	private TimePicker tp_openingHour;
	private TimePicker tp_closingHour;

	public Dialog_TimeChooser(IOnDialogDismissListener listener, OperationalHour hour) {
		this.listener = listener;
		this.hour = hour;
	}

	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the hours and listener it was given: that dialog closes without showing.
	 */
	public Dialog_TimeChooser() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (listener == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
		view = inflater.inflate(R.layout.dialog_timechooser, null);
		setTitle(getString(R.string.timechooser_title));

		btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(this);

		cb_24jam = (CheckBox) view.findViewById(R.id.cb_24jam);
		cb_24jam.setOnCheckedChangeListener(this);
		lyt_openingHour = (LinearLayout) view.findViewById(R.id.lyt_openingHour);
		lyt_closingHour = (LinearLayout) view.findViewById(R.id.lyt_closingHour);

		tp_openingHour = (TimePicker) view.findViewById(R.id.tp_openingHour);
		tp_openingHour.setIs24HourView(true);
		tp_closingHour = (TimePicker) view.findViewById(R.id.tp_closingHour);
		tp_closingHour.setIs24HourView(true);

		if (hour != null) {
			String openingHour = hour.openingHour;
			String closingHour = hour.closingHour;
			// Only this exact pair checks the box. The listener is already attached, so checking
			// it runs refreshView and hides both picker rows.
			if (openingHour != null && closingHour != null && openingHour.equalsIgnoreCase(OPENING_TIME_24_HOUR) && closingHour.equalsIgnoreCase(CLOSING_TIME_24_HOUR)) { // 24 jam
				cb_24jam.setChecked(true);
			}
			else {
				if (openingHour != null && !openingHour.equalsIgnoreCase("")) {
					// The value is read as "HH:mm", so "08:30" sets the picker to 8 and 30.
					String arr_openingHour[] = openingHour.split(":");
					String opening_hour = arr_openingHour[0];
					String opening_minute = arr_openingHour[1];
					// A part that is not a number is caught and the picker keeps its default time.
					try {
						int opening_h = Integer.parseInt(opening_hour);
						int opening_m = Integer.parseInt(opening_minute);
						tp_openingHour.setCurrentHour(opening_h);
						tp_openingHour.setCurrentMinute(opening_m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An empty or null closing time leaves the closing picker at its default time.
				if (closingHour != null && !closingHour.equalsIgnoreCase("")) {
					String arr_closingHour[] = closingHour.split(":");
					String closing_hour = arr_closingHour[0];
					String closing_minute = arr_closingHour[1];
					try {
						int closing_h = Integer.parseInt(closing_hour);
						int closing_m = Integer.parseInt(closing_minute);
						tp_closingHour.setCurrentHour(closing_h);
						tp_closingHour.setCurrentMinute(closing_m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.equals(cb_24jam)) {
			refreshView();
		}
	}

	/**
	 * Only the checkbox state decides visibility, so this can be called after any change to it.
	 */
	private void refreshView() {
		if (cb_24jam.isChecked()) {
			lyt_openingHour.setVisibility(View.GONE);
			lyt_closingHour.setVisibility(View.GONE);
		}
		else {
			lyt_openingHour.setVisibility(View.VISIBLE);
			lyt_closingHour.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn)) {
			// A new object is built for the listener, so the value passed into the constructor is
			// never overwritten.
			OperationalHour hour = new OperationalHour();
			if (cb_24jam.isChecked()) {
				hour.openingHour = OPENING_TIME_24_HOUR;
				hour.closingHour = CLOSING_TIME_24_HOUR;
			}
			else {
				int opening_hour = tp_openingHour.getCurrentHour();
				int opening_minute = tp_openingHour.getCurrentMinute();
				// Hours and minutes are zero-padded to two digits, so 7 and 5 give "07:05", while
				// 14 and 30 give "14:30".
				if (opening_hour < 10) {
					hour.openingHour = "0"+ opening_hour + ":";
				}
				else {
					hour.openingHour = opening_hour + ":";
				}
				if (opening_minute < 10) {
					hour.openingHour = hour.openingHour + "0" + opening_minute;
				}
				else {
					hour.openingHour = hour.openingHour + opening_minute;
				}

				int closing_hour = tp_closingHour.getCurrentHour();
				int closing_minute = tp_closingHour.getCurrentMinute();
				if (closing_hour < 10) {
					hour.closingHour = "0"+ closing_hour + ":";
				}
				else {
					hour.closingHour = closing_hour + ":";
				}
				if (closing_minute < 10) {
					hour.closingHour = hour.closingHour + "0" + closing_minute;
				}
				else {
					hour.closingHour = hour.closingHour + closing_minute;
				}
			}
			// The listener receives the new OperationalHour before the dialog closes.
			listener.onDialogDismissListener(hour);
			this.dismiss();
		}
	}

	/**
	 * Holds an opening and closing time as "HH:mm" strings, and this dialog both reads and writes
	 * it.
	 */
	public static class OperationalHour {
		public String openingHour;
		public String closingHour;
	}
}
