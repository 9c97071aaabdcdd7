/*
 * Shows a government institute's announcement topics (InstituteTopic rows with TopicType 1) in a
 * list under a scrolling tab header, reading them from the local database through a CursorLoader.
 * The institute id comes from the hosting activity's intent extras. A combo box in the header
 * chooses all, PTSP-only or non-PTSP posts; each choice asks CtrlView_Gov.getGovTopicList for page
 * 0, resets the adapter's paging and restarts the loader so the SQL is rebuilt from the new flags.
 * The adapter requests further pages through requestPageListener, which uses the same flags.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ComboBox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Trc_Anc_Frag extends ScrollTabHolderFragment
								implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

	/**
	 * Loader id passed to initLoader and restartLoader and checked in onCreateLoader.
	 */
	public static final int LOADER_ID = 13;

	private View view,header;
	private ListView listView;
	private ComboBox sk_cb;
	
	private CursorAdapter adapter;
	private DBAccess dba;
	
	/**
	 * Filled from the "GovId" extra and 0 when the activity has no extras; it is built into the
	 * SQL and into every fetch request.
	 */
	private int GovId = 0;
	private Gov_Trc_Anc_Adapter adp;
	/**
	 * Filter flags shared by the combo callback, onCreateLoader and requestPageListener:
	 * isCheckPTSP turns the PTSP filter on and isPTSP picks which value it matches.
	 */
	private boolean isPTSP, isCheckPTSP;
	private TextView tvEmpty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.gov_trc_successstory_frag, null);
		header = inflater.inflate(R.layout.gov_trc_header_frag, null);
		tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);
		
		dba = new DBAccess(view.getContext());
		
		Bundle bd = getActivity().getIntent().getExtras();
		if (bd != null) {
			GovId = bd.getInt("GovId");
		}
		
		sk_cb = (ComboBox) header.findViewById(R.id.sk_cb);
		sk_cb.setVisibility(View.VISIBLE);
		sk_cb.setList(getFragmentManager(),
				getString(R.string.tampilkan_pengumuman),
				new String[]{getString(R.string.pengumuman_semua),
						getString(R.string.pengumuman_ptsp),
						getString(R.string.pengumuman_kelurahan)
						}, new ComboBox.IOnSKComboBoxCheckedListener() {
					
					@Override
					public void onSKComboBoxChecked(int pos) {
						
						// Position 0 only clears isCheckPTSP and leaves isPTSP as it was, which
						// has no effect because onCreateLoader ignores isPTSP while isCheckPTSP is
						// false.
						if (pos == 0) {
							isCheckPTSP = false;
						} else if (pos == 1) {
							isCheckPTSP = true;
							isPTSP = true;
						} else if (pos == 2) {
							isCheckPTSP = true;
							isPTSP = false;
						}
						// The flags are set before this fetch and before restartLoader because
						// both the request and the SQL in onCreateLoader read them at call time.
						CtrlView_Gov.getGovTopicList(view.getContext(),
								GovId, 1,
								isPTSP, isCheckPTSP, 0);
						((Gov_Trc_Anc_Adapter) adapter).resetPageIndex();
						
						// restartLoader drops the old loader so onCreateLoader runs again with the
						// new filter; initLoader would keep reusing the existing loader.
						getLoaderManager().restartLoader(LOADER_ID, null, Gov_Trc_Anc_Frag.this);
						
					}
				});
		
		listView = (ListView) view.findViewById(R.id.listView);
		
		// Placeholder
		View placeHolder = inflater.inflate(
				R.layout.view_header_placeholder, listView, false);
		// The placeholder becomes list position 0 and the header holding the combo and empty text
		// becomes position 1, which adjustScroll relies on.
		listView.addHeaderView(placeHolder);
		listView.addHeaderView(header);
		// The adapter starts with no cursor and calls requestPageListener when it needs another
		// page.
		adapter = new Gov_Trc_Anc_Adapter(getActivity(), null, 1, requestPageListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		getLoaderManager().initLoader(LOADER_ID, null, this);
		
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Marks this institute's notifications as read whenever the fragment stops, passing the
		// fixed value 4 with GovId.
		Ctrl_Notif.setGovNotifToRead(view.getContext(),
				GovId,
				4);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		Loader<Cursor> loader = null;
		
		if (id == LOADER_ID) {
			// Example: combo position 1 sets both flags true and gives " AND
			// UserProfile_History.IsPTSP = 1"; position 0 leaves this empty so every topic of the
			// institute is listed.
			String IsPTSPStr = "";
			if (isCheckPTSP) {
				
				if (isPTSP) {
					IsPTSPStr = " AND UserProfile_History.IsPTSP = 1";
				} else {
					IsPTSPStr = " AND UserProfile_History.IsPTSP = 0";
				}
				
			}
			
			// Joins each topic to the history row that posted it and to that row's profile, and
			// keeps only this institute's TopicType 1 topics, newest first. The _id alias is the
			// row id that CursorAdapter and onItemClick use.
			String sql = "SELECT InstituteTopic._id AS _id,"
							+" InstituteTopic.ServerId AS topicServerId,"
							+" InstituteTopic.Picture AS TopicPicture,"
							+" InstituteTopic.Title AS TopicTitle,"
							+" InstituteTopic.Description AS TopicDescription,"
							+" InstituteTopic.CreateDate AS TopicCreateDate,"
							+" InstituteTopic.LikeCount AS TotalLike,"
							+" InstituteTopic.DisLikeCount AS TotalDislike,"
							+" InstituteTopic.CommentCount AS TotalComment,"
							+" InstituteTopic.LikeStatus AS LikeStatus, "
							+Ctrl_User.getUserSql("")+
						" FROM InstituteTopic,UserProfile,UserProfile_History"
							+" WHERE InstituteTopic.GovInstituteId="+GovId
							+" AND InstituteTopic.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id"
							+" AND InstituteTopic.TopicType = 1"
							+IsPTSPStr
						+" ORDER BY InstituteTopic.CreateDate DESC";
			
			// The InstituteTopic table URI goes into the loader's selection-arguments slot, with
			// the raw SQL as the selection and DBProvider.URI_SQL_QUERY as the target.
			String[] refTables = {
					DBProvider.getUri(new Tbl_InstituteTopic()).toString() };
			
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
			
			// For an empty result the connection check comes first, so an offline device always
			// shows the no-connection text.
			if (cursor.getCount() == 0) {
				tvEmpty.setVisibility(View.VISIBLE);
				
				if (!NotifConnector.getInstance(view.getContext()).isConnected) {
					tvEmpty.setText(R.string.noConnection);
				} else {
					// When connected, the outbox table is checked for this GovId with
					// "GetGovTopicList": a true result from query_isEmpty shows the
					// no-announcements text, and a false one shows the loading text.
					if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
								"ReferenceId = ? AND ServerFunction=?",
					new String[]{GovId+"", "GetGovTopicList"})) {
						tvEmpty.setText(R.string.trc_anc_empty);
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
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER) {
			// Drops the adapter's cursor when the loader resets, under the same CURR_LOADER check.
			adapter.swapCursor(null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		if (parent.equals(listView)) {
			
			DBAccess dba = new DBAccess(view.getContext());
			
			// arg3 is the adapter's row id, which is the query's _id alias, so the topic is looked
			// up by its local id; nothing opens if no row matches.
			InstituteTopic itm = dba.query_byID(InstituteTopic.class,
					DBProvider.getUri(new Tbl_InstituteTopic()),
					arg3);
			
			if (itm != null) {
				Ctrl_Page.open_Gov_Anc_Detail(view.getContext(), itm.ID);
			}
		}
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {

		// When the tab holder reports 0 and the list is already at or past the header, the
		// position is kept so the list is not pulled back to the top.
		if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
			return;
		}

		// Otherwise places position 1, the header, scrollHeight pixels from the top; for example,
		// 0 puts it flush with the top edge.
		listView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards each scroll to the tab holder with this tab's index so the shared header can
		// follow it; nothing is forwarded until a holder is set.
		if (mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, mPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
/**
 * This is a field initializer, but view is read only when a page is requested, which happens after
 * onCreateView has set it.
 */
private IOnRequestPageListener requestPageListener = new IOnRequestPageListener() {
		
		@Override
		public void onRequestPageListener(int pageIndex) {
			CtrlView_Gov.getGovTopicList(view.getContext(),
					GovId, 1,
					isPTSP, isCheckPTSP, pageIndex);			
		}
};
}
