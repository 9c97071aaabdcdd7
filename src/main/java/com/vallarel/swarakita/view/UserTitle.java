/*
 * Shows a user's rank badges: one icon picked from the report count, one from the review count,
 * and a credibility mark. The ten thresholds in LEVEL map a count to one of ten drawables per
 * kind. setTitle shows a single badge from whichever count is higher, setDetailTitle shows both,
 * and isCredible decides the mark.
 */
package com.vallarel.swarakita.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarel.swarakitashared.R;

@SuppressLint("NewApi")
public class UserTitle extends LinearLayout {
	private ImageView ivCred;
	private ImageView iv1, iv2;

	/**
	 * Lower bounds of the ten ranks in ascending order; a count reaches rank n+1 once it is at
	 * least LEVEL[n].
	 */
	public static final int[] LEVEL = {0, 10, 67, 129, 281, 726, 1989, 5812, 10000, 50000};

	private LayoutInflater inflater;
	public UserTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate();
	}
	public UserTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}
	public UserTitle(Context context) {
		super(context);
		onCreate();
	}

	public void onCreate() {
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE; inflating with attach true
		// adds the layout's children to this view, which the findViewById calls below rely on.
		inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
		inflater.inflate(R.layout.user_title, this, true);

		ivCred = (ImageView) this.findViewById(R.id.ivCred);
		ivCred.setImageResource(R.drawable.ic_cred);

		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
	}

	public void setTitle(int totalReport, int totalReview, int totalReportBroken) {
		if(isCredible(totalReport, totalReportBroken))
			ivCred.setVisibility(VISIBLE);
		else
			ivCred.setVisibility(GONE);

		// Ties go to the report badge, and the second icon is always hidden here.
		if(totalReport >= totalReview)
			iv1.setImageResource(getReportTitle(totalReport));
		else
			iv1.setImageResource(getReviewTitle(totalReview));

		iv2.setVisibility(GONE);
	}

	public void setDetailTitle(int totalReport, int totalReview, int totalReportBroken) {
		if(isCredible(totalReport, totalReportBroken))
			ivCred.setVisibility(VISIBLE);
		else
			ivCred.setVisibility(GONE);

		iv1.setImageResource(getReportTitle(totalReport));
		iv2.setImageResource(getReviewTitle(totalReview));
		iv2.setVisibility(VISIBLE);
	}

	/**
	 * Credible means at least LEVEL[1] (10) reports and at most 30% broken: 20 reports with 6
	 * broken gives 30 and passes, 7 broken gives 35 and fails. Zero reports fail the first test
	 * whatever the division yields.
	 */
	public static boolean isCredible(int totalReport, int totalReportBroken) {
		double fraction = (double)totalReportBroken / (double)totalReport;
		// the threshold is a percentage of broken reports
		fraction *= 100;
		if((totalReport >= UserTitle.LEVEL[1]) && (fraction <= 30))
			return true;
		else
			return false;
	}

	/**
	 * Shows only the report badge, hiding the credibility mark and second icon; setReviewTitle
	 * does the same for reviews.
	 */
	public void setReportTitle(int numReport) {
		ivCred.setVisibility(GONE);
		iv1.setImageResource(getReportTitle(numReport));
		iv2.setVisibility(GONE);
	}

	public void setReviewTitle(int numReview) {
		ivCred.setVisibility(GONE);
		iv1.setImageResource(getReviewTitle(numReview));
		iv2.setVisibility(GONE);
	}

	/**
	 * Walks the thresholds from the lowest: 70 reports is not below 10 or 67 but below 129, so
	 * title_3a; 50000 or more gives title_10a, and negative counts land in the first rank.
	 */
	public int getReportTitle(int numReport) {
		int id;
		if(numReport < UserTitle.LEVEL[1])
			id = R.drawable.title_1a;
		else if(numReport < UserTitle.LEVEL[2])
			id = R.drawable.title_2a;
		else if(numReport < UserTitle.LEVEL[3])
			id = R.drawable.title_3a;
		else if(numReport < UserTitle.LEVEL[4])
			id = R.drawable.title_4a;
		else if(numReport < UserTitle.LEVEL[5])
			id = R.drawable.title_5a;
		else if(numReport < UserTitle.LEVEL[6])
			id = R.drawable.title_6a;
		else if(numReport < UserTitle.LEVEL[7])
			id = R.drawable.title_7a;
		else if(numReport < UserTitle.LEVEL[8])
			id = R.drawable.title_8a;
		else if(numReport < UserTitle.LEVEL[9])
			id = R.drawable.title_9a;
		else
			id = R.drawable.title_10a;
		return id;
	}

	/**
	 * Same thresholds as getReportTitle, choosing from the b drawables instead.
	 */
	public int getReviewTitle(int numReview) {
		int id;
		if(numReview < UserTitle.LEVEL[1])
			id = R.drawable.title_1b;
		else if(numReview < UserTitle.LEVEL[2])
			id = R.drawable.title_2b;
		else if(numReview < UserTitle.LEVEL[3])
			id = R.drawable.title_3b;
		else if(numReview < UserTitle.LEVEL[4])
			id = R.drawable.title_4b;
		else if(numReview < UserTitle.LEVEL[5])
			id = R.drawable.title_5b;
		else if(numReview < UserTitle.LEVEL[6])
			id = R.drawable.title_6b;
		else if(numReview < UserTitle.LEVEL[7])
			id = R.drawable.title_7b;
		else if(numReview < UserTitle.LEVEL[8])
			id = R.drawable.title_8b;
		else if(numReview < UserTitle.LEVEL[9])
			id = R.drawable.title_9b;
		else
			id = R.drawable.title_10b;
		return id;
	}
}
