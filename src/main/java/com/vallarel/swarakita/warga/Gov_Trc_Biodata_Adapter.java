/*
 * Fills the institute staff list rows from a cursor, doing all row work in getView instead of
 * through newView and bindView. Each row reuses a ViewHolder and reads the picture, name, NIP and
 * position columns at its cursor position. Only the row whose UserPositionSortNumber is 1 shows a
 * wealth-report button.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.function.SK_Application;

class Gov_Trc_Biodata_Adapter extends CursorAdapter {

	/**
	 * Gov_Trc_Biodata_Frag uses this name as the alias for UserProfile._id; because it is _id, it
	 * also serves as the row id column that CursorAdapter requires.
	 */
	public static final String ALIAS_GOV_USER_ID = BaseColumns._ID;

	/**
	 * Kept as a FragmentActivity for the inflater and for the support fragment manager that the
	 * wealth-report dialog needs.
	 */
	private FragmentActivity act;

	public Gov_Trc_Biodata_Adapter(FragmentActivity context, Cursor cursor,
			int flags) {
		super(context, cursor, flags);

		act = context;

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		View _v = convertView;

		// A new row is inflated once and its child views are cached in a ViewHolder tag; a
		// recycled row reuses the tag and skips the findViewById calls.
		if (_v == null) {
			LayoutInflater inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_v = inflater.inflate(R.layout.gov_trc_biodata_listitem, null);

			vh = new ViewHolder();
			vh.pp = (ProfilePicture) _v.findViewById(R.id.pp);
			vh.tvJabatan = (TextView) _v.findViewById(R.id.tvJabatan);
			vh.tvNama = (TextView) _v.findViewById(R.id.tvNama);
			vh.tvNIP = (TextView) _v.findViewById(R.id.tvNIP);
			vh.btnHarta = (Button) _v.findViewById(R.id.btnHarta);

			_v.setTag(vh);

		} else {
			vh = (ViewHolder) _v.getTag();
		}

		Cursor cursor = getCursor();
		// The position already matches the cursor, because the ListView subtracts its header views
		// before calling the adapter.
		cursor.moveToPosition(position);

		cursor = getCursor();

		// The columns read below must be in the query; getColumnIndex returns -1 for a missing
		// name.
		vh.pp.setImagePath(SK_Application.PATH_PICTURE,
				cursor.getString(cursor
						.getColumnIndex("UserPictureSirklet")),
				R.drawable.def_pp_male_sirklet);

		vh.tvNama.setText(cursor.getString(cursor
				.getColumnIndex("UserNameSirklet")));
		vh.tvNIP.setText(cursor.getString(cursor
				.getColumnIndex("UserNIP")));

		Ctrl_User.setPosition(vh.tvJabatan, cursor);

		int PosSortNumber = cursor.getInt(cursor
				.getColumnIndex("UserPositionSortNumber"));
		// Visibility is set in both branches because a recycled row may still show the button from
		// an earlier position.
		if (PosSortNumber == 1) {
			// The profile id is captured as final so the click listener opens the dialog for this
			// row's UserProfile id.
			final int pid = cursor.getInt(cursor
					.getColumnIndex(ALIAS_GOV_USER_ID));
			vh.btnHarta.setVisibility(View.VISIBLE);
			vh.btnHarta.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Ctrl_Page.dlg_wealth_report(act.getSupportFragmentManager(), pid);
				}
			});
		} else {
			vh.btnHarta.setVisibility(View.GONE);
		}

		return _v;
	}

	public static class ViewHolder {
		private ProfilePicture pp;
		private TextView tvJabatan, tvNama, tvNIP;
		private Button btnHarta;
	}

}
