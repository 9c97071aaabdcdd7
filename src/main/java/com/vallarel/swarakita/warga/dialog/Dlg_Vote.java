/*
 * Shows a vote dialog with a title, an info text and one radio button per choice, with the first
 * one checked. Checking a button stores its index in selectedPosition. The vote button passes the
 * id at that index in choiceId to the listener and then closes the dialog. choice and choiceId are
 * parallel arrays, so choiceId needs an entry for every choice.
 */
package com.vallarel.swarakita.warga.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.warga.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class Dlg_Vote extends DlgFrag {

	/**
	 * Index into choice and choiceId of the checked button. It stays 0, the preselected first
	 * choice, until another button is checked.
	 */
	private int selectedPosition;
	private String title;
	private String info;
	private String choice[];
	private int[] choiceId;
	private View view;
	private TextView tvInfo;
	private Button btnVote;
	private RadioGroup radioGroup;
	private IOnVoteSelectedListener listener;

	public static abstract class IOnVoteSelectedListener {
		public abstract void onVoteSelectedListener(int selectedChoiceId);
	}

	public Dlg_Vote(String title, String info, String choice[], int[] choiceId,
			IOnVoteSelectedListener listener) {
		this.title = title;
		this.info = info;
		this.choice = choice;
		this.choiceId = choiceId;
		this.listener = listener;
	}

	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the choices and listener it was given: that dialog closes without showing.
	 */
	public Dlg_Vote() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (listener == null) {
			// Turning off dialog display before dismissing, and returning no view, means nothing
			// is shown.
			setShowsDialog(false);
			dismiss();
			return null;
		}

		view = inflater.inflate(R.layout.dlg_vote, null);

		setTitle(title);
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		tvInfo.setText(info);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		btnVote = (Button) view.findViewById(R.id.btnVote);

		for (int i = 0; i < choice.length; i++) {
			View vRb = View.inflate(view.getContext(),
					R.layout.dialogfragment_combobox_rb, null);
			RadioButton rb = (RadioButton) vRb.findViewById(R.id.rb);
			// Gives each button its own id, offset by 100, so the third choice (i = 2) gets 102.
			// RadioGroup tells its buttons apart by id to keep only one checked.
			rb.setId(i + 100);
			rb.setText(choice[i]);

			final int pos = i;

			// The first button is checked before its listener is attached, so the listener doesn't
			// fire here. selectedPosition already holds 0.
			if (i == 0) {
				rb.setChecked(true);
			}

			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				int position;

				{
					position = pos;
				}

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectedPosition = position;
					}
				}
			});

			radioGroup.addView(rb);
		}

		btnVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With choices {"A","B"} and ids {7,9}, checking B sets selectedPosition to 1, so
				// the listener receives 9.
				listener.onVoteSelectedListener(choiceId[selectedPosition]);
				dismiss();
			}
		});

		return view;
	}
}
