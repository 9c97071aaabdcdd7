/*
 * Shows the user's progress toward the next report title and the next review title, using the
 * locally stored profile. For each count it walks UserTitle.LEVEL to find the highest level
 * reached, labels the bar with that level and the next one, and sets a 0–100 bar to how far the
 * count lies between them. At the top level the next title is hidden and the bar stays at 0. The
 * report section also shows the number of broken reports and their share as a percentage. Both
 * seek bars are disabled, so they only display progress.
 */
package com.vallarel.swarakita.warga.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.text.DecimalFormat;

public class Dlg_TitleProgress extends PopFrag {

	private View view;
	private UserProfile myData;

	private UserTitle titleReport, titleReportNext;
	private TextView tvReport_max, tvReport_min, tv_thumbReport, tv_brokenReport;
	private SeekBar sb_report;

	private UserTitle titleReview, titleReviewNext;
	private TextView tvReview_max, tvReview_min, tv_thumbReview;
	private SeekBar sb_review;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dlg_titleprogress, null);
		setTitle(R.string.dlg_title_progress_title);

		titleReport = (UserTitle) view.findViewById(R.id.userTitleReport);
		titleReportNext = (UserTitle) view
				.findViewById(R.id.userTitleReportNext);
		tvReport_min = (TextView) view.findViewById(R.id.sbReport_min);
		tvReport_max = (TextView) view.findViewById(R.id.sbReport_max);
		tv_thumbReport = (TextView) view.findViewById(R.id.thumbReport);
		tv_brokenReport = (TextView) view.findViewById(R.id.brokenReport);
		sb_report = (SeekBar) view.findViewById(R.id.sb_report);
		sb_report.setEnabled(false);

		titleReview = (UserTitle) view.findViewById(R.id.userTitleReview);
		titleReviewNext = (UserTitle) view
				.findViewById(R.id.userTitleReviewNext);
		tvReview_min = (TextView) view.findViewById(R.id.sbReview_min);
		tvReview_max = (TextView) view.findViewById(R.id.sbReview_max);
		tv_thumbReview = (TextView) view.findViewById(R.id.thumbReview);
		sb_review = (SeekBar) view.findViewById(R.id.sb_review);
		sb_review.setEnabled(false);

		myData = GeneralFunction.getMyProfile(view.getContext());
		// With no stored profile, the views keep their layout defaults.
		if (myData != null) {
			titleReport.setReportTitle(myData.TOTAL_REPORT);
			tv_thumbReport.setText(myData.TOTAL_REPORT + " pin");

			String broken = getString(R.string.dlg_title_table_jmlh_broken);
			// With zero reports the share would divide by zero, so %2 becomes a dash.
			if (myData.TOTAL_REPORT == 0) {
				broken = broken.replace("%1", myData.TOTAL_BROKEN_REPORT + "")
						.replace("%2", "-");
			} else {
				broken = broken
						.replace("%1", myData.TOTAL_BROKEN_REPORT + "");
				// Gives the share of broken reports as a percentage with at most two decimals: 3
				// broken of 8 gives 37.5, and 1 of 3 gives 33.33.
				broken = broken
						.replace(
								"%2",
								new DecimalFormat("#.##")
										.format(((double) myData.TOTAL_BROKEN_REPORT / myData.TOTAL_REPORT) * 100)
										+ "");
			}
			tv_brokenReport.setText(broken);

			// Stops at the first level above the count, so lReport - 1 is the highest level
			// reached and lReport is the next one. lReport equals LEVEL.length when every level is
			// reached.
			int lReport = 0;
			while (lReport < UserTitle.LEVEL.length
					&& myData.TOTAL_REPORT >= UserTitle.LEVEL[lReport]) {
				lReport++;
			}
			tvReport_min.setText(UserTitle.LEVEL[lReport - 1] + " pin");

			sb_report.setMax(100);
			if (lReport < UserTitle.LEVEL.length) {
				tvReport_max.setText(UserTitle.LEVEL[lReport] + " pin");

				// Multiplying before the integer division keeps whole percents. If the levels
				// around a count of 30 were 10 and 50, progress would be 20 * 100 / 40 = 50.
				int prog = (myData.TOTAL_REPORT - UserTitle.LEVEL[lReport - 1])
						* 100
						/ (UserTitle.LEVEL[lReport] - UserTitle.LEVEL[lReport - 1]);
				sb_report.setProgress(prog);

				titleReportNext.setVisibility(View.VISIBLE);
				titleReportNext.setReportTitle(UserTitle.LEVEL[lReport]);
			} else {
				tvReport_max.setText("-");
				sb_report.setProgress(0);
				titleReportNext.setVisibility(View.GONE);
			}

			titleReview.setReviewTitle(myData.TOTAL_REVIEW);
			tv_thumbReview.setText(myData.TOTAL_REVIEW + " pin");

			// Same level search and progress calculation as for reports, applied to the review
			// count.
			int lReview = 0;
			while (lReview < UserTitle.LEVEL.length
					&& myData.TOTAL_REVIEW >= UserTitle.LEVEL[lReview]) {
				lReview++;
			}
			tvReview_min.setText(UserTitle.LEVEL[lReview - 1] + " pin");

			sb_review.setMax(100);
			if (lReview < UserTitle.LEVEL.length) {
				tvReview_max.setText(UserTitle.LEVEL[lReview] + " pin");
				int prog = (myData.TOTAL_REVIEW - UserTitle.LEVEL[lReview - 1])
						* 100
						/ (UserTitle.LEVEL[lReview] - UserTitle.LEVEL[lReview - 1]);
				sb_review.setProgress(prog);

				titleReviewNext.setVisibility(View.VISIBLE);
				titleReviewNext.setReviewTitle(UserTitle.LEVEL[lReview]);
			} else {
				tvReview_max.setText("-");
				sb_review.setProgress(0);
				titleReviewNext.setVisibility(View.GONE);
			}
		}

		return view;
	}
}
