/*
 * Shows ranking rows from a cursor as list items. getView inflates the row layout only when no
 * recycled view is given, keeps its four text views in a ViewHolder tag, moves the adapter's
 * cursor to the row's position, and fills rank, username, total and unit from columns found by the
 * alias names below.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.warga.R;

class Dlg_ViewRanking_Adapter extends CursorAdapter {

	/**
	 * Column names the cursor's query must use. CursorAdapter needs the row id column to be named
	 * _id.
	 */
	public static final String ALIAS_PID = "_id";
	public static final String ALIAS_RANKING = "ranking";
	public static final String ALIAS_USERNAME = "username";
	public static final String ALIAS_VALUE = "total";
	public static final String ALIAS_UNIT = "unit";

	private Context context;
	private Cursor cursor;

	public Dlg_ViewRanking_Adapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a new row is inflated and tagged with its holder. A recycled view already has its
		// text views in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dlg_viewranking_listitem, null);

			holder = new ViewHolder();

			holder.tvIndex = (TextView) convertView.findViewById(R.id.tvIndex);
			holder.tvUsername = (TextView) convertView.findViewById(R.id.tvUsername);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The adapter's one cursor is shared by all rows, so it must be moved to this row before
		// any value is read.
		getCursor().moveToPosition(position);
		cursor = getCursor();

		// Rank 3 shows as "3." and the total is turned into plain text.
		holder.tvIndex.setText(cursor.getInt(cursor.getColumnIndex(ALIAS_RANKING)) + ".");
		holder.tvUsername.setText(cursor.getString(cursor.getColumnIndex(ALIAS_USERNAME)));
		holder.tvCount.setText(cursor.getInt(cursor.getColumnIndex(ALIAS_VALUE)) + "");
		holder.tvUnit.setText(cursor.getString(cursor.getColumnIndex(ALIAS_UNIT)));

		return convertView;
	}

	public static class ViewHolder {
		private TextView tvIndex;
		private TextView tvUsername;
		private TextView tvCount;
		private TextView tvUnit;
	}
}
