/*
 * Supplies the rows of the side drawer, each with an icon, a name, a highlight for the selected
 * row and a dot that appears when unread alerts exist. The constructor reads, once, the ids of the
 * government institutes the current profile follows. getView picks the alert check by position:
 * the circle tab joins flagged alerts to the user's own pins, the government tab asks Ctrl_Notif
 * about each followed institute, and every other row with alert types checks the Alert table for
 * flagged rows of those types.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;

class DrawerAdapter extends ArrayAdapter<DrawerItem> {

	private DBAccess dba;
	/**
	 * The current profile id, read once and used in the circle tab's alert SQL.
	 */
	private int myPID;
	/**
	 * Index of the highlighted row; -1 highlights none.
	 */
	private int mSelected;
	/**
	 * Snapshot of followed institute ids taken at construction; later follows or unfollows are not
	 * seen by this adapter.
	 */
	private ArrayList<Integer> flwGovId;

	public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
		super(context, 0, items);
		dba = new DBAccess(context);
		myPID = GeneralFunction.getMyPID(context);
		mSelected = -1;

		flwGovId = new ArrayList<Integer>();
		ArrayList<GovInstituteFollow> arrGov = dba.query(
				GovInstituteFollow.class,
				DBProvider.getUri(new Tbl_GovInstituteFollow()),
				null,
				"ProfileId = ? ",
				new String[] { new StringBuilder().append(GeneralFunction.getMyPID(context)).toString() },
				null);
		for (int i=0; i<arrGov.size(); i++)
			flwGovId.add(arrGov.get(i).GOV_INSTITUTE_ID);
	}

	public void setItemChecked(int selected) {
		mSelected = selected;
		// Redraws every row so only the newly selected position shows the highlight.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row view on each call instead of reusing convertView.
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sk_drawer_item, null);

		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		iv.setImageResource(((DrawerItem) getItem(position)).resid_icon);

		ImageView iv_notif = (ImageView) view.findViewById(R.id.iv_notif);
		// Rows without alert type ids never show the dot.
		if (((DrawerItem) getItem(position)).notifId == null) {
			iv_notif.setVisibility(View.GONE);
		} else {
			String listOfInt = GeneralFunction.convertArrayToString(((DrawerItem) getItem(position)).notifId);
			if (position == SK_Act.TAB_COI) {
				String sql = "SELECT * FROM Alert,Pin "
						+ "WHERE Alert.ApplicationTypeId in " + listOfInt
						+ " AND Alert.flag = 1 AND Alert.ReferenceId = Pin._id "
						+ "AND Pin.ProfileId = " + myPID + " " + "LIMIT 1";

				Cursor cursor = dba.rawQuery(sql);
				// LIMIT 1 in the query means one matching alert is enough to show the dot.
				if (cursor != null && cursor.getCount() > 0)
					iv_notif.setVisibility(View.VISIBLE);
				else
					iv_notif.setVisibility(View.GONE);
				if (cursor != null)
					cursor.close();
			}
			else if (position == SK_Act.TAB_GOV) {
				boolean hasNotif = false;
				// Stops at the first followed institute that reports a notification.
				for (int i=0; i<flwGovId.size() && !hasNotif; i++)
					hasNotif = Ctrl_Notif.isGovHasNotif(view.getContext(), flwGovId.get(i));

				if (hasNotif) 
					iv_notif.setVisibility(View.VISIBLE);
				else
					iv_notif.setVisibility(View.GONE);
			}	
			else if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()),
					"ApplicationTypeId in " + listOfInt + " AND flag = ? ", new String[] { "1" }))
				iv_notif.setVisibility(View.GONE);
			else
				iv_notif.setVisibility(View.VISIBLE);
		}

		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(((DrawerItem) getItem(position)).resid_name);

		View hl = view.findViewById(R.id.highlight);
		// Only the row at the selected index shows the highlight view.
		if (mSelected == position)
			hl.setVisibility(View.VISIBLE);
		else
			hl.setVisibility(View.GONE);

		return view;
	}

}
