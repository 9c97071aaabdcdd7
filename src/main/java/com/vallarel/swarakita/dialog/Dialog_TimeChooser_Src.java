/*
 * Picks one time of day as an "HH:mm" string, or an empty string meaning no time. A null or empty
 * input starts with the "empty" checkbox checked and the picker hidden. Tapping the row around
 * that checkbox toggles both the checkbox and the picker's visibility together. The button reports
 * the result to the listener and closes the dialog.
 */
package com.vallarel.swarakita.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakitashared.R;

public class Dialog_TimeChooser_Src extends DlgFrag implements View.OnClickListener {
	private View view;
	private IOnDialogDismissListener listener;
	private Button btn;
	private String hour;

	private CheckBox cb_empty;
	private ViewGroup vg_empty;
	private TimePicker tp_operationalHour;

	public Dialog_TimeChooser_Src(IOnDialogDismissListener listener, String hour) {
		this.listener = listener;
		this.hour = hour;
	}

	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the hour and listener it was given: that dialog closes without showing.
	 */
	public Dialog_TimeChooser_Src() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (listener == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
		view = inflater.inflate(R.layout.dialog_timechooser_src, null);
		setTitle(getString(R.string.timechooser_title));

		vg_empty = (ViewGroup) view.findViewById(R.id.vg_empty);
		vg_empty.setOnClickListener(this);
		cb_empty = (CheckBox) view.findViewById(R.id.cb_empty);

		btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(this);

		tp_operationalHour = (TimePicker) view.findViewById(R.id.tp_operationalHour);
		tp_operationalHour.setIs24HourView(true);

		// Null and "" both start in the empty state; any other value is read as "HH:mm", so
		// "09:15" sets the picker to 9 and 15.
		if (hour != null) {
			if (!hour.equalsIgnoreCase("")) {
				String arr_operationalHour[] = hour.split(":");
				String operational_hour = arr_operationalHour[0];
				String operational_minute = arr_operationalHour[1];
				// A part that is not a number is caught and the picker keeps its default time.
				try {
					int operational_h = Integer.parseInt(operational_hour);
					int operational_m = Integer.parseInt(operational_minute);
					tp_operationalHour.setCurrentHour(operational_h);
					tp_operationalHour.setCurrentMinute(operational_m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else { // cb_empty is checked
				cb_empty.setChecked(true);
				tp_operationalHour.setVisibility(View.GONE);
			}
		}
		else { // cb_empty is checked
			cb_empty.setChecked(true);
			tp_operationalHour.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the row has a click listener, and it flips the checkbox and the picker's visibility
		// in one step so the two stay in step.
		if (v.equals(vg_empty)) {
			if (cb_empty.isChecked() == false) { // cb_empty is not checked
				cb_empty.setChecked(true);
				tp_operationalHour.setVisibility(View.GONE);
			}
			else { // cb_empty is checked
				cb_empty.setChecked(false);
				tp_operationalHour.setVisibility(View.VISIBLE);
			}
		}
		else if (v.equals(btn)) {
			// Stays "" when the empty box is checked, so "no time" reaches the listener as an
			// empty string rather than null.
			String hour_res = "";
			if (cb_empty.isChecked() == false) { // cb_empty is not checked
				int operational_hour = tp_operationalHour.getCurrentHour();
				int operational_minute = tp_operationalHour.getCurrentMinute();
				// Zero-pads both parts, so 6 and 0 give "06:00".
				if (operational_hour < 10) {
					hour_res = "0"+ operational_hour + ":";
				}
				else {
					hour_res = operational_hour + ":";
				}
				if (operational_minute < 10) {
					hour_res = hour_res + "0" + operational_minute;
				}
				else {
					hour_res = hour_res + operational_minute;
				}
			}
			listener.onDialogDismissListener(hour_res);
			this.dismiss();
		}
	}
}
