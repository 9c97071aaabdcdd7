/*
 * Builds a three-item multi-select control from the safety_radio_button layout, with each row
 * toggling its own checked flag and icon independently. The content is inflated in
 * onFinishInflate, so the rows exist only once XML inflation has finished. Clicks go through
 * onClick to toggleItem, and getState exposes the flags.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

public class SafetyCheckBox extends RadioGroup implements View.OnClickListener {
	
	private View view;
	/**
	 * Holds one flag per row, indexed 0 to 2 in the same order as vg_1 to vg_3.
	 */
	private boolean[] mCheckedItem;
	private Context mContext;
	private ViewGroup vg_1, vg_2, vg_3;
	private ImageView iv_1, iv_2, iv_3;
	private TextView tvDesc;
	
	public SafetyCheckBox(Context context) {
		super(context);
		mContext = context;
	}
	
	public SafetyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.safety_radio_button, null);
		
		tvDesc  = (TextView) view.findViewById(R.id.tvDesc);
		// The description text is hidden and this class never shows it again.
		tvDesc.setVisibility(View.GONE);
		
		mCheckedItem = new boolean[3];

		// retrieve and set listener
		vg_1 = (ViewGroup) view.findViewById(R.id.vg_1);
		vg_1.setOnClickListener(this);
		vg_2 = (ViewGroup) view.findViewById(R.id.vg_2);
		vg_2.setOnClickListener(this);
		vg_3 = (ViewGroup) view.findViewById(R.id.vg_3);
		vg_3.setOnClickListener(this);
		
		// set initial image
		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_1.setImageResource(R.drawable.ic_report_1_unchecked);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_2.setImageResource(R.drawable.ic_report_2_unchecked);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		iv_3.setImageResource(R.drawable.ic_report_3_unchecked);
		
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Flips the flag for pos and swaps that row's icon between its checked and unchecked
	 * drawables. The array is indexed before the branch, so pos must be 0 to 2 or this throws.
	 * Calling it before onFinishInflate fails because the array is not yet created.
	 */
	public void toggleItem(int pos) {
		mCheckedItem[pos] = !mCheckedItem[pos];
		if (pos == 0) {
			if (mCheckedItem[pos]) {
				iv_1.setImageResource(R.drawable.ic_report_1);
			} else {
				iv_1.setImageResource(R.drawable.ic_report_1_unchecked);
			}
		} else if (pos == 1) {
			if (mCheckedItem[pos]) {
				iv_2.setImageResource(R.drawable.ic_report_2);
			} else {
				iv_2.setImageResource(R.drawable.ic_report_2_unchecked);
			}
		} else if (pos == 2) {
			if (mCheckedItem[pos]) {
				iv_3.setImageResource(R.drawable.ic_report_3);
			} else {
				iv_3.setImageResource(R.drawable.ic_report_3_unchecked);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(vg_1)) {
			toggleItem(0);
		} else if (v.equals(vg_2)) {
			toggleItem(1);
		} else if (v.equals(vg_3)) {
			toggleItem(2);
		}
	}
	
	/**
	 * Returns the live array, so changes the caller makes alter this view's state.
	 */
	public boolean[] getState() {
		return mCheckedItem;
	}
	
}
