/*
 * Shows a header that expands and collapses a group of radio buttons, one per visibility label,
 * and reports which option is chosen. setList builds the buttons and a parallel id array. Each
 * button's checked listener tracks the selection, and getSelectedVisibilityId maps the chosen
 * position back to the caller's id.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallarel.swarakitashared.R;

public class LayoutSetVisibility extends LinearLayout {

	private View view;
	private ImageView imgArrow;
	private RadioGroup radioGroup;
	private int[] visibilityId;
	private int selectedPosition = 0;
	private ViewGroup header;

	public LayoutSetVisibility(Context context) {
		super(context);
		setAttr();
	}

	public LayoutSetVisibility(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr();
	}

	public LayoutSetVisibility(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr();
	}

	private void setAttr() {
		view = View.inflate(getContext(), R.layout.layout_set_visibility, this);
		header = (ViewGroup) view.findViewById(R.id.header);
		imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

		// Tapping the header toggles the radio group between VISIBLE and GONE and swaps the arrow
		// to match, pointing up while the list is open.
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radioGroup.getVisibility() == VISIBLE) {
					imgArrow.setImageResource(R.drawable.ic_arrow_grey_down);
					radioGroup.setVisibility(View.GONE);
				} else {
					imgArrow.setImageResource(R.drawable.ic_arrow_grey_up);
					radioGroup.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Each call adds a new set of buttons to the group and leaves earlier ones in place.
	 */
	public void setList(int selectedPosition, int[] visibilityId, String[] listVisibility) {
		this.selectedPosition = selectedPosition;
		// The loop copies one id per label, so visibilityId needs at least as many entries as
		// listVisibility.
		this.visibilityId = new int[visibilityId.length];
		RadioButton rb;
		View v;

		for (int index = 0; index < listVisibility.length; index++) {
			this.visibilityId[index] = visibilityId[index];

			v = View.inflate(view.getContext(), R.layout.dialogfragment_combobox_rb, null);
			rb = (RadioButton) v.findViewById(R.id.rb);
			// Ids are offset by 100, so the third button gets id 102.
			rb.setId(index + 100);
			rb.setText(listVisibility[index]);
			
			final int pos = index;
			rb.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
				int position = pos;

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked)
						LayoutSetVisibility.this.selectedPosition = position;
				}
			});
			// The button is checked before it is added, so its listener fires and sets
			// selectedPosition to the same index.
			if (index == selectedPosition)
				rb.setChecked(true);
			radioGroup.addView(rb);
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public int getSelectedVisibilityId() {
		// With ids {10, 20, 30} and the second option chosen, this returns 20.
		return visibilityId[selectedPosition];
	}
}
