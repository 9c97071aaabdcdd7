/*
 * Shows a scrolling list of announcement topics from followed government institutes. The list is
 * read from the local database through a CursorLoader, while server fetches fill that database
 * page by page. onCreateView wires the list, starts the loader and asks the server for page 0, and
 * onScroll asks for later pages as the user nears the end, advancing mPageIndex. Each finished
 * load is swapped into Gov_Anc_Frag_Adapter, and when it is empty onLoadFinished picks the
 * empty-state text from connection state, followed institutes and pending outbox requests. Tapping
 * a row looks up the topic by its local id and opens its detail page.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Anc_Frag extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private View view;
	private ViewGroup emptyView;
	private TextView tvEmpty, tvEmptyDesc;
	/**
	 * Next page number to ask the server for; page 0 is requested in onCreateView, so this starts
	 * at 1 and rises by one per request.
	 */
	private int mPageIndex = 1;
	private ListView listView;
	private DBAccess dba;
	
	private CursorAdapter adapter;
	/**
	 * Identifies this fragment's only loader; each callback ignores any other id.
	 */
	private final static int LOADER_ID = 88;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gov_anc_frag, null);
		dba = new DBAccess(view.getContext());
		
		emptyView = (ViewGroup) view.findViewById(R.id.emptyView);
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tvEmptyDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
		listView = (ListView) view.findViewById(R.id.listView);
		// Starts with no cursor; onLoadFinished supplies one through swapCursor.
		adapter = new Gov_Anc_Frag_Adapter(getFragmentManager(), view.getContext(), null, CursorAdapter.FLAG_AUTO_REQUERY);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The ListView shows emptyView whenever the adapter has no rows, and onLoadFinished fills
		// its two texts.
		listView.setEmptyView(emptyView);
		getLoaderManager().initLoader(LOADER_ID, null, this);
		
		// Asks for the first page (index 0). The list shows only what the loader reads from the
		// local database, not anything this call returns.
		CtrlView_Gov.getGovTopicList(view.getContext(), 0, 
				1, false, false, 0);
		
		return view;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		
		if (id == LOADER_ID) {
			// Topics of followed government institutes, joined with the poster's profile
			String SQL_Query = "SELECT " +
					"InstituteTopic._id AS _id, " +
					"InstituteTopic.ServerId AS topicServerId, " +
					"InstituteTopic.Picture AS TopicPicture, " +
					"InstituteTopic.Title AS TopicTitle, " +
					"InstituteTopic.Description AS TopicDescription, " +
					"InstituteTopic.CreateDate AS TopicCreateDate, " +
					
					"InstituteTopic.LikeCount AS TotalLike, " +
					"InstituteTopic.DisLikeCount AS TotalDislike, " +
					"InstituteTopic.CommentCount AS TotalComment, " +
					"InstituteTopic.LikeStatus AS LikeStatus, " +
					Ctrl_User.getUserSql("") + 
					" FROM InstituteTopic,GovInstitute,UserProfile,UserProfile_History" +
					
					" WHERE InstituteTopic.GovInstituteId=GovInstitute._id AND " + 
					
					"InstituteTopic.ProfileHistoryId = UserProfile_History._id AND " +
					
					"UserProfile_History.ProfileId = UserProfile._id AND " +
					
					"GovInstitute.IsFollowed = 1" +
					
					" ORDER BY InstituteTopic.CreateDate DESC";
			
			// The raw SQL travels as the selection and the topic table's URI as its only selection
			// argument, both sent to the provider's generic query URI.
			Uri sqlQueryUri = DBProvider.getUri(new Tbl_InstituteTopic());
			String[] params = new String[]{ sqlQueryUri.toString() };
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, SQL_Query, params, null);
		
		} 
		// Null for any id other than LOADER_ID.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// swapCursor returns the old cursor without closing it, leaving cursors delivered by
			// the loader to the loader to close.
			adapter.swapCursor(cursor);
			if (cursor.getCount() == 0) {
				// Checks run in order and the first match wins: offline, then no followed
				// institutes, then no queued GetGovTopicList outbox row with ReferenceId 0;
				// otherwise a request is still queued, so loading is shown.
				if (NotifConnector.getInstance(view.getContext()).isConnected == false) {
					tvEmpty.setText(R.string.noConnection);
					tvEmptyDesc.setText("");
				} else {
					if (dba.query_isEmpty(DBProvider.getUri(new Tbl_GovInstituteFollow()))  == true) {
						tvEmpty.setText(R.string.anc_frag_empty);
						tvEmptyDesc.setText(R.string.anc_frag_empty_desc);
					} else {
						if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
							"ReferenceId = ? AND ServerFunction = ?", 
							new String[]{"0", "GetGovTopicList"})  == true) {
							tvEmpty.setText(R.string.trc_anc_empty);
							tvEmptyDesc.setText(R.string.trc_anc_empty_desc);
						} else {
							tvEmpty.setText(R.string.loading);
							tvEmptyDesc.setText("");
						}
					}
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			// Drops the cursor the loader is about to invalidate, so the adapter stops reading it.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		if (parent.equals(listView)) {
			// id is the row's _id column, which the query aliases from InstituteTopic._id, so it
			// is a local id rather than a server id.
			DBAccess dba = new DBAccess(view.getContext());
			InstituteTopic ancTopic = dba.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), id);
			// A row deleted since the list loaded yields null, and the tap is then ignored.
			if (ancTopic != null) {
				Ctrl_Page.open_Gov_Anc_Detail(view.getContext(), ancTopic.ID);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Request the next page once the list is scrolled to 10 items before the end of the loaded pages
		boolean loadMore = (mPageIndex*20 - 10 <= firstVisibleItem + visibleItemCount);
		// The formula assumes each page adds 20 rows. With mPageIndex 1 it fires when the last
		// visible position reaches 10, and with 2 at 30. Reaching or passing the threshold plus the
		// increment means each page is requested once per threshold.
		if (loadMore==true) {
			// Here view is the AbsListView parameter, which shadows the fragment's view field.
			CtrlView_Gov.getGovTopicList(view.getContext(), 0, 
					1, false, false, mPageIndex);
			mPageIndex++;
		}
	}
}
