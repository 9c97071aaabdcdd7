/*
 * Shows a five-year wealth report for one user profile. onCreateView loads the profile whose id
 * arrives in the "RefId" argument. It labels five consecutive years starting at the profile's
 * YEAR_POSITION and writes each year's wealth value, grouped by formatNumber, where one is stored.
 * Without that argument, or with no matching profile, the year and wealth views keep their layout
 * contents.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Dlg_WealthReport extends DlgFrag {
	private View view;
	private Context mContext;
	private UserProfile user;
	private int userId;
	private TextView tvYear1, tvYear2, tvYear3, tvYear4, tvYear5;
	private TextView tvWealth1, tvWealth2, tvWealth3, tvWealth4, tvWealth5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(
				R.layout.dlg_wealthreport, null);
		mContext = view.getContext();

		// ini buat dlgfrag
		setTitle(getString(R.string.dlg_wealth_title));

		tvYear1 = (TextView) view.findViewById(R.id.tvYear1);
		tvYear2 = (TextView) view.findViewById(R.id.tvYear2);
		tvYear3 = (TextView) view.findViewById(R.id.tvYear3);
		tvYear4 = (TextView) view.findViewById(R.id.tvYear4);
		tvYear5 = (TextView) view.findViewById(R.id.tvYear5);
		tvWealth1 = (TextView) view.findViewById(R.id.tvWealth1);
		tvWealth2 = (TextView) view.findViewById(R.id.tvWealth2);
		tvWealth3 = (TextView) view.findViewById(R.id.tvWealth3);
		tvWealth4 = (TextView) view.findViewById(R.id.tvWealth4);
		tvWealth5 = (TextView) view.findViewById(R.id.tvWealth5);

		// yang ini ke UserProfile
		if ((getArguments().containsKey("RefId"))) {
			userId = getArguments().getInt("RefId");
			DBAccess db = new DBAccess(mContext);

			user = db.query_byID(UserProfile.class,
					DBProvider.getUri(new Tbl_UserProfile()), userId);

			if (user != null) {
				// klo gaada tahun set aja tahun lima tahun kebelakang dari skrg
				if (user.YEAR_POSITION == 0) {
					// A zero year counts as none stored. Falling back to the current year Y minus
					// 4 makes the labels run from Y-4 to Y, ending at the current year.
					user.YEAR_POSITION = DateTime.getCurrentYear() - 4;
				}

				tvYear1.setText(user.YEAR_POSITION + "");
				tvYear2.setText((user.YEAR_POSITION + 1) + "");
				tvYear3.setText((user.YEAR_POSITION + 2) + "");
				tvYear4.setText((user.YEAR_POSITION + 3) + "");
				tvYear5.setText((user.YEAR_POSITION + 4) + "");

				// A missing value for a year leaves that wealth view as the layout set it.
				// formatNumber is only ever called with a non-null string.
				if (user.WEALTH_REPORT_Y1 != null)
					tvWealth1.setText(formatNumber(user.WEALTH_REPORT_Y1));
				if (user.WEALTH_REPORT_Y2 != null)
					tvWealth2.setText(formatNumber(user.WEALTH_REPORT_Y2));
				if (user.WEALTH_REPORT_Y3 != null)
					tvWealth3.setText(formatNumber(user.WEALTH_REPORT_Y3));
				if (user.WEALTH_REPORT_Y4 != null)
					tvWealth4.setText(formatNumber(user.WEALTH_REPORT_Y4));
				if (user.WEALTH_REPORT_Y5 != null)
					tvWealth5.setText(formatNumber(user.WEALTH_REPORT_Y5));
			}

		}

		return view;
	}

	/**
	 * Builds the result from the last character backwards. A dot is placed before character i when
	 * the count of characters from i to the end is a multiple of three, but never before the first
	 * character. Then "Rp " is prefixed. Example: "1234567" gives "Rp 1.234.567", "123" gives "Rp
	 * 123", and "" gives "Rp ". Every character is counted, whether or not it is a digit.
	 */
	public String formatNumber(String number) {
		String r = "";
		for (int i = number.length() - 1; i >= 0; i--) {
			r = number.charAt(i) + r;

			if (i != 0) {
				if ((number.length() - i) % 3 == 0) {
					r = "." + r;
				}
			}
		}

		r = "Rp " + r;
		return r;
	}
}
