/*
 * Shows a government institute's report pins from the local Pin table, filtered to one rate group
 * or to completed pins, using a CursorLoader built on raw SQL. onCreateView reads the institute id
 * and group number, builds a SearchPin config for server paging, fills the header count from the
 * GovInstitute row, and starts the loader keyed by the group number. A content observer on the
 * user profile history URI is registered in onResume and removed in onStop; when it fires, it
 * refreshes both the count and the list. Pages that PinAdapter requests go to the server through
 * CtrlView_Gov, and the loader result decides which empty-state text shows.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.ArrayList;

public class Gov_Trc_Report_Frag extends Fragment implements
		View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	
	private View view;
	private ListView lv;
	private TextView tv_desc, tv_empty;
	/**
	 * mPinType is both the filter group and the loader id: 1, 2 and 3 pick one rate and 4 picks
	 * completed pins. Every loader callback compares against it.
	 */
	private int mGovId, mPinType;
	private DBAccess dba;
	private Context mContext;
	private SearchPin config;
	private PinAdapter adp;
	private ContentObserver mObs;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.gov_trc_report_frag, null);
		mContext = view.getContext();
		dba = new DBAccess(mContext);
		
		// The institute id comes from the host activity's intent and the group from this
		// fragment's arguments. Both are read only when the intent has extras; otherwise they keep
		// the int field default 0.
		if (getActivity().getIntent().getExtras() != null) {
			mGovId = getActivity().getIntent().getExtras().getInt("GovId", -1);
			mPinType = getArguments().getInt("Type");
		}
		
		//do config
		config = new SearchPin();
		// The config is only handed to the paging listener. getSQL applies the matching filter to
		// the local table: groups 1 to 3 ask for one incomplete rate, and group 4 asks for
		// completed pins of any of the three rates.
		config.GovInstId = mGovId;
		config.IsAllCategory = true;
		config.Name="";
		config.IsIncludeCompleteFilter = true;
		config.PinType = 1; //report
		
		if (mPinType == 1){
			config.IsComplete=false;
			ArrayList<Integer> rate = new ArrayList<Integer>();
			rate.add(1);
			config.PinRate=rate;
		} else if (mPinType == 2){
			config.IsComplete=false;
			ArrayList<Integer> rate = new ArrayList<Integer>();
			rate.add(2);
			config.PinRate=rate;
		} else if (mPinType == 3){
			config.IsComplete=false;
			ArrayList<Integer> rate = new ArrayList<Integer>();
			rate.add(3);
			config.PinRate=rate;
		} else if (mPinType == 4){
			config.IsComplete=true;
			ArrayList<Integer> rate = new ArrayList<Integer>();
			rate.add(1);
			rate.add(2);
			rate.add(3);
			config.PinRate=rate;
		}
		
		tv_desc = (TextView)view.findViewById(R.id.tv_report_desc);
		tv_empty = (TextView)view.findViewById(R.id.tv_report_empty);
		lv = (ListView)view.findViewById(R.id.lv);
		// The adapter starts with no cursor, and onLoadFinished swaps in the loader result. The
		// listener runs when the adapter asks for another server page.
		adp = new PinAdapter(getActivity(), null, listener);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		
		mObs = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// The header count and the list are both refreshed, since a change notified for
				// the profile history URI can affect either.
				if(isAdded()){ //make sure this fragment is already added to Activity, not detached etc
					requeryData();
					getLoaderManager().restartLoader(mPinType, null, Gov_Trc_Report_Frag.this);
				}
			}
		};
		
		// The count is filled before the loader starts, so the header shows a number while the
		// cursor is still loading.
		requeryData();
		getLoaderManager().initLoader(mPinType, null, this);
		
		return view;
	}
	
	/**
	 * Sets the header to the count followed by the laporan string, taking the count from the
	 * institute column that matches the group. Group 4 adds the broken and not-broken completed
	 * counts, so 3 + 5 gives "8" plus the label. With id -1 or no institute row the count stays 0.
	 */
	public void requeryData(){
		int total = 0;
		
		if (mGovId != -1) {
			GovInstitute inst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), mGovId);
			if (inst != null) {
				if (mPinType == 1){
					total = inst.REPORT_1;
				} else if (mPinType == 2){
					total = inst.REPORT_2;
				} else if (mPinType == 3){
					total = inst.REPORT_3;
				} else if (mPinType == 4){
					total = inst.REPORT_COMPLETE_BROKEN + inst.REPORT_COMPLETE_NOT_BROKEN;
				}
			}
		}
		
		String text = mContext.getString(R.string.laporan);
		text = total + " " + text;
		tv_desc.setText(text);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mObs != null){
			// Unregistering first means a repeated onResume does not register the same observer
			// twice.
			mContext.getContentResolver().unregisterContentObserver(mObs);
			mContext.getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, mObs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (mObs != null){
			mContext.getContentResolver().unregisterContentObserver(mObs);
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int pos, long id) {
		if (parent.equals(lv)) {
			// The row id is the cursor's _id column, which is the local Pin _id, so it opens that
			// pin directly.
			Ctrl_Page.open_pin(mContext, (int)id);
		}
	}
	
	/**
	 * Builds the loader query: this institute's pins joined to their author's profile history and
	 * profile, plus an optional closing statement. The LEFT JOIN keeps pins without one, leaving
	 * reportIsCompleteBroken null. IsSearchMode is fixed at 0 for rows read from the local Pin
	 * table.
	 */
	public String getSQL(){
		String r = "SELECT " 
				+ SQLWrapper.select_bulk("Pin", new String[][]{
						{"_id", "_id"},
						{"BPOM", "BPOM"},
						{"Title", "title"},
						{"CreateDate", "createDate"},
						{"Description", "description"},
						{"Picture", "picture"},
						{"LocLat", "locLat"},
						{"LocLng", "locLng"},
						{"LocationName", "locationName"},
						{"LocationDetail", "locationAddr"},
						{"AreaPKLId", "areaPKLId"},
						{"GovInstituteId", "govInstId"},
						{"CategoryId", "catId"},
						{"Type", "type"},
						{"Rate", "rate"},
						{"IsComplete", "reportIsComplete"},
						{"IsBroken", "reportIsBroken"},
						{"LikeStatus", "reportLikeStatus"},
						{"LikeCount", "reportLikeCount"},
						{"DislikeCount", "reportDislikeCount"},
						{"CommentCount", "reportCommentCount"},
						{"OutboxStatus", "outboxStatus"},
						{"IsFavorite", "FavStatus"},}
				) + ", " 
				+ "ClosingStatement.IsBroken AS reportIsCompleteBroken, " 
				+ Ctrl_User.getUserSql("Pin", "IsAnonymous", "")
				+ ", 0 AS IsSearchMode" 
				+ " FROM Pin" 
				+ ", UserProfile,UserProfile_History"
				+ " LEFT JOIN ClosingStatement ON ClosingStatement.PinId = Pin._id" 
				+ " WHERE Pin.GovInstituteId = " + mGovId 
				+ " AND Pin.ProfileHistoryId = UserProfile_History._id" 
				+" AND UserProfile_History.ProfileId=UserProfile._id"; 
		
		// IsComplete = 2 goes with the groups whose config sets IsComplete false, and 1 with group
		// 4. Any other group adds no extra filter beyond the institute id.
		if (mPinType == 1){
			r += " AND Pin.Rate = 1" + " AND Pin.IsComplete = 2" + " AND Pin.Type = 1" ;
		} else if (mPinType == 2){
			r += " AND Pin.Rate = 2" + " AND Pin.IsComplete = 2" + " AND Pin.Type = 1" ;
		} else if (mPinType ==3){
			r += " AND Pin.Rate = 3" + " AND Pin.IsComplete = 2" + " AND Pin.Type = 1" ;
		} else if (mPinType == 4){
			r += " AND Pin.IsComplete = 1" + " AND Pin.Type = 1" ;
		} 
				
		r += " ORDER BY Pin.CreateDate DESC";
		return r;
	}
	
	// ==========PIN CURSOR LOADER ==========
		@Override
		public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
			Loader<Cursor> loader = null;
			// Only the loader id equal to mPinType is served. The Pin table URI string is passed
			// as the selection argument, next to the raw SQL, to DBProvider's query URI.
			if (loaderId == mPinType) {
				String[] uri = { DBProvider.getUri(new Tbl_Pin()).toString()};
				loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
			}
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
			if (loader.getId() == mPinType) {
				adp.swapCursor(c);
				// Empty-state order: no connection wins first. Otherwise, if no SearchPin request
				// is left in the outbox, the result is truly empty; if one remains, the text says
				// loading.
				if (c.getCount() == 0){
					tv_empty.setVisibility(View.VISIBLE);
					
					if (!NotifConnector.getInstance(view.getContext()).isConnected) 
						tv_empty.setText(R.string.noConnection);
					else {
						if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
								"ServerFunction = ? ", new String[]{
										"SearchPin"
								}))
							tv_empty.setText(R.string.src_empty_result);
						else 
							tv_empty.setText(R.string.loading);
					}
				} else 
					tv_empty.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Drops the cursor so the adapter no longer holds the reset one.
			if (loader.getId() == mPinType) {
				adp.swapCursor(null);
			}
		}
		
		// ========= PAGINATION PINS DATA
		private IOnRequestPageListener listener = new IOnRequestPageListener() {
			@Override
			public void onRequestPageListener(int newPage) {
				// Each page request reuses the same config, so paging follows the filter chosen in
				// onCreateView.
				CtrlView_Gov.getPinByRate(view.getContext(), config, newPage);
			}
		};
}
