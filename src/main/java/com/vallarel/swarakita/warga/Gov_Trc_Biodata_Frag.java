/*
 * Lists the staff of a government institute under a scrolling tab header, loading profiles through
 * a CursorLoader and showing them with Gov_Trc_Biodata_Adapter. The institute id comes from the
 * intent's "GovId" extra and is built into the SQL. Only the loader callbacks feed the adapter. An
 * empty result is explained in the header as no connection, a pending fetch or no data.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Trc_Biodata_Frag extends ScrollTabHolderFragment
								implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AbsListView.OnScrollListener {
	
	public static final int LOADER_ID = 11;
	
	private View view,header;
	private ListView listView;
	
	private CursorAdapter adapter;
	private DBAccess dba;
	
	/**
	 * Stays 0 when the activity has no extras, in which case the query matches the institute id 0.
	 */
	private int GovId = 0;
	private TextView tvEmpty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.gov_trc_biodata_frag, null);
		header = inflater.inflate(R.layout.gov_trc_header_frag, null);
		tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);
		
		// +++ DBAccess
		dba = new DBAccess(view.getContext());
		
		Bundle bd = getActivity().getIntent().getExtras();
		if (bd != null) {
			GovId = bd.getInt("GovId");
		}
		
		listView = (ListView) view.findViewById(R.id.listView);
		
		// Placeholder
		View placeHolder = inflater.inflate(
				R.layout.view_header_placeholder, listView, false);
		// The placeholder comes first, then the header that holds tvEmpty.
		listView.addHeaderView(placeHolder);
		listView.addHeaderView(header);
		// The adapter starts with no cursor; rows appear once onLoadFinished swaps one in.
		adapter = new Gov_Trc_Biodata_Adapter(getActivity(), null, 1);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		getLoaderManager().initLoader(LOADER_ID, null, this);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		
		Loader<Cursor> loader = null;
		
		if (id == LOADER_ID) {
			// Reaches each profile only through its latest history row (LatestPHID), keeps those
			// whose history belongs to this institute, and sorts by PositionSortNumber ascending.
			// UserProfile._id is aliased to the adapter's id column so the wealth-report button
			// receives the profile id.
			String sql = "SELECT UserProfile._id AS "+Gov_Trc_Biodata_Adapter.ALIAS_GOV_USER_ID+", "
							+Ctrl_User.getUserSql("")+""
						+" FROM UserProfile,UserProfile_History"
							+" WHERE UserProfile.LatestPHID = UserProfile_History._id"
							+" AND UserProfile_History.GovInstituteId = "+GovId
						+" ORDER BY UserProfile_History.PositionSortNumber ASC";
			
			// The UserProfile_History table URI goes into the selection-arguments slot, with the
			// raw SQL as the selection and DBProvider.URI_SQL_QUERY as the target.
			String[] refTables = {
					DBProvider.getUri(new Tbl_UserProfile_History()).toString() };
			
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null,
					sql, refTables, null);
			
			
		}
		
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		// Acts only when the finished loader's id equals Gov_Trc_Act.CURR_LOADER.
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER) {
			adapter.swapCursor(cursor);
			
			if (cursor.getCount() == 0) {
				tvEmpty.setVisibility(View.VISIBLE);
				
				// Without a connection the no-connection text is shown, whatever the outbox holds.
				if (!NotifConnector.getInstance(view.getContext()).isConnected) {
					tvEmpty.setText(R.string.noConnection);
				} else {
					// When connected, the outbox table is checked for this GovId with
					// "GetGovUserList": a true result from query_isEmpty shows the empty-staff
					// text, and a false one shows the loading text.
					if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
								"ReferenceId = ? AND ServerFunction=?",
					new String[]{GovId+"", "GetGovUserList"})) {
						tvEmpty.setText(R.string.trc_biodata_empty);
					} else {
						tvEmpty.setText(R.string.loading);
					}
				}
			} else {
				tvEmpty.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor on reset, under the same CURR_LOADER check.
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER) {
			adapter.swapCursor(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Left empty, so this list keeps its scroll position when the tab holder asks the tabs to
	 * align.
	 */
	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards each scroll with this tab's mPosition so the shared header can follow it;
		// nothing is forwarded until a holder is set.
		if (mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, mPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

	}
}
