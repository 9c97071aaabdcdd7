/*
 * Lists the current user's own pins from the local database, newest first, filtered by a title
 * search. A cursor loader runs a raw SQL query through DBProvider; every search edit restarts it,
 * and onLoadFinished swaps the resulting cursor into a PinAdapter. The adapter asks for more pages
 * through listener, which calls CtrlView_Map.getMyPinList, and onCreate requests page 0. Tapping a
 * row opens the pin only when its outbox status is 0, and leaving clears the temporary outbox
 * entries for "GetMyPinList".
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class Mrp_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	/**
	 * The one loader id; onCreateLoader, onLoadFinished and onLoaderReset each act only on it.
	 */
	final static private int LOADER_ID = 23;
	
	private View view;
	private CursorAdapter adapter;
	private EditText etSearch;
	private ListView listView;
	/**
	 * Forwards the adapter's page request; view must already be set, which onCreate does before
	 * creating the adapter.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		
		@Override
		public void onRequestPageListener(int pageIndex) {
			CtrlView_Map.getMyPinList(view.getContext(), pageIndex);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		
		view = getLayoutInflater().inflate(R.layout.mrp_act, null);
		etSearch = (EditText)view.findViewById(R.id.etSearch);
		listView = (ListView)view.findViewById(R.id.listView);
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Restarting makes onCreateLoader rebuild the SQL from the current search text.
				getSupportLoaderManager().restartLoader(LOADER_ID, null, Mrp_Act.this);
			}
		});		
		
		adapter = new PinAdapter(this, null, listener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		setContentView(view);
		
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
		// Requests the first page of this user's pins; the loader shows whatever is already stored
		// meanwhile.
		CtrlView_Map.getMyPinList(view.getContext(), 0);
	}
			
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		Loader<Cursor> loader = null;
		if (id == LOADER_ID) {
			String keyword = etSearch.getText().toString();
			String kw = keyword.trim();
			// The trimmed keyword is matched against Title; when where_search returns an empty
			// string no clause is appended, otherwise it is joined with AND.
			String sqlFilter = SQLWrapper.where_search("Title", kw);
			
			if(!sqlFilter.equalsIgnoreCase(""))
				sqlFilter = " AND " + sqlFilter;
			
			// Columns are pulled with aliases from select_bulk pairs; unreadCount counts this
			// pin's comments with a flag 1 alert of application type 5 or 2; the LEFT JOIN keeps
			// pins without a closing statement; rows are limited to the current profile through
			// UserProfile_History.
			String sql = 
						"SELECT " + SQLWrapper.select_bulk("Pin"
								, new String [][]{
										{"_id", "_id"}
										, {"BPOM", "BPOM"}
										, {"Title", "title"}
										, {"CreateDate", "createDate"}
										, {"Description", "description"}
										, {"Picture", "picture"}
										, {"LocLat", "locLat"}
										, {"LocLng", "locLng"}
										, {"LocationName", "locationName"}
										, {"LocationDetail", "locationAddr"}
										, {"AreaPKLId", "areaPKLId"}
										, {"GovInstituteId", "govInstId"}
										, {"CategoryId", "catId"}
										, {"Type", "type"}
										, {"Rate", "rate"}
										, {"IsComplete", "reportIsComplete"}
										, {"IsBroken", "reportIsBroken"}
										, {"LikeStatus", "reportLikeStatus"}
										, {"LikeCount", "reportLikeCount"}
										, {"DislikeCount", "reportDislikeCount"}
										, {"CommentCount", "reportCommentCount"}
										, {"OutboxStatus", "outboxStatus"}
                                        , {"IsFavorite", "FavStatus"}
								})
								+ ", ClosingStatement.IsBroken AS reportIsCompleteBroken"
								+ ", ( SELECT COUNT(PinComment._id) FROM Alert,PinComment"
									+" WHERE (Alert.ApplicationTypeId = 5"
										+" OR Alert.ApplicationTypeId = 2)"
									+ " AND Alert.ReferenceId=PinComment._id AND Alert.flag=1"
									+" AND PinComment.PinId=Pin._id"
									+" GROUP BY PinComment.PinId) as unreadCount, "
								+ Ctrl_User.getUserSql("Pin", "IsAnonymous", "") + ", "
								+ "0 AS IsSearchMode"
								+ " FROM Pin, UserProfile,UserProfile_History"
                                + " LEFT JOIN ClosingStatement ON ClosingStatement.PinId"
										+ " = Pin._id" //optional reference
								+ " WHERE Pin.ProfileHistoryId = UserProfile_History._id"
								+ " AND UserProfile_History.ProfileId = UserProfile._id"
								+ " AND UserProfile._id = "+ GeneralFunction.getMyPID(this)
								+ sqlFilter
								+ " ORDER BY "
								+ "Pin.CreateDate DESC";
			String [] uri = {DBProvider.getUri(new Tbl_Pin()).toString()};
			// The raw SQL goes in the selection slot and the Pin table URI in the
			// selection-arguments slot, against DBProvider.URI_SQL_QUERY.
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		}
		
		return loader;
	}	
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// swapCursor leaves closing the old cursor to the loader.
			adapter.swapCursor(cursor);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			adapter.swapCursor(null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(listView)) {	
			// The clicked row id is looked up again; a missing pin, or one whose outbox status is
			// not 0, does nothing.
			Pin pin = this.dba.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), id);			
			
			if(pin!=null&&pin.OUTBOX_STATUS==0)
				Ctrl_Page.open_pin(Mrp_Act.this, (int)id);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes first, then removes the temporary outbox entries for this list's server
		// function.
		super.onBackPressed();
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(view.getContext(), "GetMyPinList");
	}	
}
