/*
 * Shows a list of string choices as radio buttons in one group, with the button at the given
 * position checked at the start. The constructor with arguments supplies the title, choices,
 * listener and position. onCreateView builds one button per choice from a row layout. It wires
 * each button so that the first check reports that choice's index and text to the listener and
 * closes the dialog.
 */
package com.vallarel.swarakita.dialog;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallarel.swarakita.view.ComboBox;
import com.vallarel.swarakitashared.R;

@TargetApi(12)
public class DialogFragment_Combobox extends DlgFrag {

	private View view;

	private String title;
	private RadioGroup radioGroup;
	private String[] choice;
	private ComboBox.SK_ComboboxSelected listener;
	private int currentPosition;

	public DialogFragment_Combobox(String title, String[] choice, ComboBox.SK_ComboboxSelected listener, int currentPosition) {
		this.title = title;
		this.choice = choice;
		this.listener = listener;
		this.currentPosition = currentPosition;
	}

	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the choices and listener it was given: that dialog closes without showing.
	 */
	public DialogFragment_Combobox() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null listener means the dialog came from the no-argument constructor, so it closes and
		// no view is built.
		if (listener == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}
		view = inflater.inflate(R.layout.dialogfragment_combobox, null);

		setTitle(title);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

		for(int index = 0; index < choice.length; index++){
			// Copied into a final local so each anonymous listener below keeps its own index
			// instead of the loop variable.
			final int pos = index;
			View v = View.inflate(view.getContext(), R.layout.dialogfragment_combobox_rb, null);
			RadioButton rb = (RadioButton) v.findViewById(R.id.rb);
			// Ids are offset by 100, so the choice at index 2 gets id 102.
			rb.setId(index + 100);
			rb.setText(choice[index]);
			// The initial check happens before the change listener is attached, so pre-selecting
			// the current position does not report a selection or close the dialog.
			if(index == currentPosition){
				rb.setChecked(true);
			}
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				int position = pos;
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						listener.onSkComboboxSelected(position, choice[position]);
						DialogFragment_Combobox.this.dismiss();
					}
				}
			});
			radioGroup.addView(rb);
		}

		return view;
	}

}
