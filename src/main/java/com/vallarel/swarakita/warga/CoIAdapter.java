/*
 * Lists circles from a cursor, one row per circle showing its name, its detail and the sum of its
 * report, review and UKM counts, with a "new" mark when alerts name the circle. Each swapCursor
 * call rebuilds the set of flagged circle server IDs from the alert table, and getView reads that
 * set, so the marks follow the latest swap. Each row's unpin button opens a two-button
 * confirmation dialog whose "yes" action passes the row's local _id to CtrlView_Map.removeCircle.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.Alert;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.util.ArrayList;

class CoIAdapter extends CursorAdapter {

	private Context context;
	private DBAccess dba;
	/**
	 * Server IDs kept as strings, because getView matches them against the row's ServerId turned
	 * into text.
	 */
	private ArrayList<String> listOfNewPinInCircle = new ArrayList<String>();
	private FragmentManager mFragmentManager;

	public CoIAdapter(Context context, FragmentManager fm, Cursor c) {
		super(context, c, 0);
		mFragmentManager = fm;
		dba = new DBAccess(context);
		this.context = context;
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		super.swapCursor(newCursor);

		// A fresh list on every swap, so IDs from alerts that no longer match the query drop out.
		listOfNewPinInCircle = new ArrayList<String>();
		// Only alerts with ApplicationTypeId 1 and flag 1 count. Each ALERT_MESSAGE is split on
		// commas, so "12,40" adds "12" and "40"; duplicates are kept, which contains() ignores.
		ArrayList<Alert> listOfAlert = dba.query(Alert.class,
				DBProvider.getUri(new Tbl_Alert()), null,
				"ApplicationTypeId = ? AND flag = ?", new String[] {
						"1", "1" }, null);
		for (int a = 0; a < listOfAlert.size(); a++) {
			String[] circleSID = (listOfAlert.get(a).ALERT_MESSAGE).split(",");
			for (int b = 0; b < circleSID.length; b++) {
				listOfNewPinInCircle.add(circleSID[b]);
			}
		}

		return newCursor;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// rows are built in getView
		return null;
	}

	class ViewHolder {
		TextView tv_name, tv_detail, tv_summary;
		ImageButton btn_unpin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		View row = convertView;

		// A new row is inflated only when there is no recycled one, and its views are cached in
		// the tag for reuse.
		if (row == null) {
			row = li.inflate(R.layout.coi_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
			holder.tv_detail = (TextView) row.findViewById(R.id.tv_detail);
			holder.tv_summary = (TextView) row.findViewById(R.id.tv_summary);
			holder.btn_unpin = (ImageButton) row.findViewById(R.id.btn_unpin);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Get item
		Cursor cur = getCursor();
		// The adapter's one shared cursor is moved to this row, and columns are found by name.
		cur.moveToPosition(position);
		// Final because the unpin confirmation listener captures it.
		final int id = cur.getInt(cur.getColumnIndex("_id"));
		int serverID = cur.getInt(cur.getColumnIndex("ServerId"));
		final String name = cur.getString(cur.getColumnIndex("Name"));
		String detail = cur.getString(cur.getColumnIndex("Detail"));
		// For example, 3 reports, 1 review and 0 UKM give "4 " followed by the summary string.
		int numOfPin = cur.getInt(cur.getColumnIndex("TotalReport"))
				+ cur.getInt(cur.getColumnIndex("TotalReview"))
				+ cur.getInt(cur.getColumnIndex("TotalUkm"));

		// set item data
		holder.tv_name.setText("");
		// tv_name was emptied just above, so the appends below rebuild the text rather than adding
		// to a recycled row's text. The int is turned into text, 12 becoming "12", to match the
		// stored IDs.
		boolean isNew = listOfNewPinInCircle.contains(serverID + "");
		holder.tv_name.append(SpannableUtil.newNotif(context, isNew));
		holder.tv_name.append(name);
		holder.tv_detail.setText(detail);
		holder.tv_summary.setText(numOfPin + " "
				+ mContext.getString(R.string.coi_post_summary));

		// set button
		holder.btn_unpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// assurance dialog
				final DialogFragmentWarning dlg = new DialogFragmentWarning();
				// The "no" button only dismisses the dialog, and the "yes" button removes the
				// circle by its local _id, not by its ServerId.
				dlg.show2Btn(mFragmentManager, mContext
						.getString(R.string.coi_unpin_dlg_title), mContext
						.getString(R.string.coi_unpin_dlg_content) + " " + name
						+ "?", mContext.getString(R.string.coi_unpin_dlg_no),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						}, mContext.getString(R.string.coi_unpin_dlg_yes),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CtrlView_Map.removeCircle(mContext, id);
							}
						});
			}
		});

		return row;
	}

}
