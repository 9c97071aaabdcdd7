/*
 * Builds a single-choice picker over three icon rows, using the same layout as the multi-select
 * control. Positions 1 to 3 identify the rows. checkItem highlights one row, unchecks the other
 * two, and reports the position to a stored listener. The content is inflated in onFinishInflate,
 * which selects row 1 by default before any caller can attach a listener.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.vallarel.swarakitashared.R;

public class SafetyRadioGroup extends RadioGroup implements View.OnClickListener {
	
	private View view;
	/**
	 * Holds the last position passed to checkItem, which can be outside 1 to 3.
	 */
	private int mCheckedItem;
	private Context mContext;
	private ViewGroup vg_1, vg_2, vg_3;
	private ImageView iv_1, iv_2, iv_3;
	private RadioGroup.OnCheckedChangeListener mListener;
	
	public SafetyRadioGroup(Context context) {
		super(context);
		mContext = context;
	}
	
	public SafetyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.safety_radio_button, null);

		// retrieve and set listener
		vg_1 = (ViewGroup) view.findViewById(R.id.vg_1);
		vg_1.setOnClickListener(this);
		vg_2 = (ViewGroup) view.findViewById(R.id.vg_2);
		vg_2.setOnClickListener(this);
		vg_3 = (ViewGroup) view.findViewById(R.id.vg_3);
		vg_3.setOnClickListener(this);
		
		// retrieve image
		iv_1 = (ImageView) view.findViewById(R.id.iv_1);
		iv_2 = (ImageView) view.findViewById(R.id.iv_2);
		iv_3 = (ImageView) view.findViewById(R.id.iv_3);
		
		// first option by default
		checkItem(1);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}
	
	/**
	 * Any pos is stored, but only 1, 2 or 3 changes the icons and notifies the listener.
	 * Re-selecting the current row notifies the listener again.
	 */
	public void checkItem(int pos) {
		mCheckedItem = pos;
		if (pos == 1) {
			iv_1.setImageResource(R.drawable.ic_report_1);
			iv_2.setImageResource(R.drawable.ic_report_2_unchecked);
			iv_3.setImageResource(R.drawable.ic_report_3_unchecked);
			if (mListener != null) mListener.onCheckedChanged(this, 1);
		} else if (pos == 2) {
			iv_1.setImageResource(R.drawable.ic_report_1_unchecked);
			iv_2.setImageResource(R.drawable.ic_report_2);
			iv_3.setImageResource(R.drawable.ic_report_3_unchecked);
			if (mListener != null) mListener.onCheckedChanged(this, 2);
		} else if (pos == 3) {
			iv_1.setImageResource(R.drawable.ic_report_1_unchecked);
			iv_2.setImageResource(R.drawable.ic_report_2_unchecked);
			iv_3.setImageResource(R.drawable.ic_report_3);
			if (mListener != null) mListener.onCheckedChanged(this, 3);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(vg_1)) {
			checkItem(1);
		} else if (v.equals(vg_2)) {
			checkItem(2);
		} else if (v.equals(vg_3)) {
			checkItem(3);
		}
	}
	
	public int getState() {
		// Maps any stored value outside 1 to 3 to 0, meaning no valid selection.
		return mCheckedItem == 1 ? 1
				: mCheckedItem == 2 ? 2
				: mCheckedItem == 3 ? 3
				: 0;
	}
	
}
