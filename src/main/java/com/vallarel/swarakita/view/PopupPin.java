/*
 * Shows a pin-options popup window whose rows are switched on by option code, and reports the
 * picked code back through OnPopupChosenListener. The constructor inflates the layout and routes
 * every row's click to onClick. Callers then pick the visible rows with setChoice or
 * setChangeLocChoice before showing the popup. A click records its code in mChosen and dismisses
 * the popup, and dismiss hands mChosen to the listener.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallarel.swarakitashared.R;

public class PopupPin extends PopupWindow implements View.OnClickListener {
	
	/**
	 * The option codes run from 1 to 6. No row ever maps to 0, so an mChosen of 0 means nothing
	 * has been picked yet.
	 */
	public static final int OPTION_MARK = 1;
	public static final int OPTION_REPORT = OPTION_MARK + 1; //2
	public static final int OPTION_REVIEW = OPTION_REPORT + 1; //3
	public static final int OPTION_COI = OPTION_REVIEW + 1; //4
	public static final int OPTION_UKM = OPTION_COI + 1; //5
	public static final int OPTION_CHANGELOC = OPTION_UKM + 1; //6
	
	private View view;
	/**
	 * This is never reset, so it keeps the last picked code across later showings of the popup.
	 */
	private int mChosen;
	private Context mContext;
	private OnPopupChosenListener mListener;
	private ViewGroup vg_mark, vg_report, vg_review, vg_coi, vg_ukm, vg_changeloc;
	
	@SuppressWarnings("deprecation")
	public PopupPin(Context context, OnPopupChosenListener lst) {
		super(context);
		mContext = context;
		mListener = lst;
		// Inflate layout from XML
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's XML layout params, which is why the size
		// is set explicitly below.
		view = inflater.inflate(R.layout.popup_pin, null);
		
		vg_mark = (ViewGroup) view.findViewById(R.id.lyt_mark);
		vg_mark.setOnClickListener(this);
		vg_report = (ViewGroup) view.findViewById(R.id.lyt_report);
		vg_report.setOnClickListener(this);
		vg_review = (ViewGroup) view.findViewById(R.id.lyt_review);
		vg_review.setOnClickListener(this);
		vg_coi = (ViewGroup) view.findViewById(R.id.lyt_coi);
		vg_coi.setOnClickListener(this);
		vg_ukm = (ViewGroup) view.findViewById(R.id.lyt_ukm);
		vg_ukm.setOnClickListener(this);
		vg_changeloc = (ViewGroup) view.findViewById(R.id.lyt_changeloc);
		vg_changeloc.setOnClickListener(this);
		
		// Set properties
		setContentView(view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With outside touches and focus enabled, a tap outside the popup also dismisses it, and
		// that still goes through dismiss() and calls the listener.
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dlg_bg));
	}
	
	public interface OnPopupChosenListener {
		public void onChosen(int choice);
	}
	
	/**
	 * First hides all six rows, then shows each row whose code appears in choice. Unknown codes
	 * are ignored and duplicates are harmless. An empty array leaves every row hidden, for example
	 * {1, 3} shows only the mark and review rows.
	 */
	public void setChoice(int[] choice) {
		vg_mark.setVisibility(View.GONE);
		vg_report.setVisibility(View.GONE);
		vg_review.setVisibility(View.GONE);
		vg_coi.setVisibility(View.GONE);
		vg_ukm.setVisibility(View.GONE);
		vg_changeloc.setVisibility(View.GONE);
		
		for (int i=0; i<choice.length; i++) {
			if(choice[i] == OPTION_MARK) {
				vg_mark.setVisibility(View.VISIBLE);
			} else if(choice[i] == OPTION_REPORT) {
				vg_report.setVisibility(View.VISIBLE);
			} else if(choice[i] == OPTION_REVIEW) {
				vg_review.setVisibility(View.VISIBLE);
			} else if(choice[i] == OPTION_COI) {
				vg_coi.setVisibility(View.VISIBLE);
			} else if(choice[i] == OPTION_UKM) {
				vg_ukm.setVisibility(View.VISIBLE);
			} else if(choice[i] == OPTION_CHANGELOC) {
				vg_changeloc.setVisibility(View.VISIBLE);
			}
		}
		// Reapplies the wrap-content size so the popup fits the rows that are now visible.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setChangeLocChoice(int pinType, int pinRate) {
		int[] targetOpt = {OPTION_CHANGELOC};
		setChoice(targetOpt);
		
		MapMarker.getPinImageRes(pinType, pinRate, 2, 2, 2);
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked row back to its option code. A view that is not one of the six rows
		// leaves mChosen unchanged.
		if (v.equals(vg_mark)) {
			mChosen = OPTION_MARK;
		} else if (v.equals(vg_report)) {
			mChosen = OPTION_REPORT;
		} else if (v.equals(vg_review)) {
			mChosen = OPTION_REVIEW;
		} else if (v.equals(vg_coi)) {
			mChosen = OPTION_COI;
		} else if (v.equals(vg_ukm)) {
			mChosen = OPTION_UKM;
		} else if (v.equals(vg_changeloc)) {
			mChosen = OPTION_CHANGELOC;
		}
		dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		mListener.onChosen(mChosen);
	}
	
}
