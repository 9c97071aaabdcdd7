/*
 * Shows one government institute's success-story topics as a list that scrolls inside a tabbed
 * holder. onCreateView reads GovId from the host activity's intent. It builds the list with a
 * spacer header and a content header that carries the empty-state text, then starts a CursorLoader
 * whose raw SQL selects that institute's topics with TopicType 3, newest first. Results reach the
 * adapter through onLoadFinished, which also picks the empty-state message, and the adapter asks
 * for more pages through a listener that calls CtrlView_Gov.getGovTopicList. A row click opens the
 * detail page, and onStop marks the institute's notifications as read.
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
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

/**
 * The fragment handles loader callbacks, item clicks and scroll events itself, so onCreateView
 * registers it for all three.
 */
public class Gov_Trc_SuccessStory_Frag extends ScrollTabHolderFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,AbsListView.OnScrollListener {

// tag
	public static final int LOADER_ID = 16;

	// variables
	private int GovId = 0;

	// views
	private View view;
	private CursorAdapter adapter;
	/**
	 * Lives in the content header rather than the fragment layout, so the empty-state message
	 * shows as a list row below the spacer.
	 */
	private TextView tvEmpty;
	private ListView listView;
	private View header;

	// temp objects
	private DBAccess dba;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.gov_trc_successstory_frag, null);
		header = inflater.inflate(R.layout.gov_trc_header_frag, null);

		tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);
		dba = new DBAccess(view.getContext());

		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			GovId = bundle.getInt("GovId");
		}

		listView = (ListView) view.findViewById(R.id.listView);
		// The placeholder is added first so it sits at list position 0, and the content header
		// lands at position 1, which adjustScroll relies on.
		View placeHolderView = inflater.inflate(
				R.layout.view_header_placeholder, listView, false);
		listView.addHeaderView(placeHolderView);
		listView.addHeaderView(header);
		
		// The adapter calls this with the page to fetch. It passes the same 3 that the SQL uses
		// for TopicType, along with two false flags, to getGovTopicList.
		IOnRequestPageListener reqPageListener = new  IOnRequestPageListener() {
			
			@Override
			public void onRequestPageListener(int pageIndex) {
                CtrlView_Gov.getGovTopicList(view.getContext(), GovId,
                        3, false,
                        false, pageIndex);
			}
		};
		
		adapter = new Gov_Trc_SuccessStory_Adapter(
				view.getContext(), null, 1, reqPageListener);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// initLoader reuses a surviving loader with LOADER_ID or else calls onCreateLoader;
		// results arrive in onLoadFinished.
		getLoaderManager().initLoader(LOADER_ID, null, this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		
	}

	@Override
	public void onStop() {
		super.onStop();

		// Runs on every stop, passing GovId and 12, so leaving the screen always triggers the
		// marking whether or not the list was scrolled.
		Ctrl_Notif.setGovNotifToRead(view.getContext(), GovId,
				12);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader cLoader = null;

		// Only LOADER_ID builds a loader; any other id gets null back.
		if (id == LOADER_ID) {

			String[] projection = null;

			// Comma joins tie each topic to the profile history and user that posted it. The three
			// LEFT JOINs add the question content of type 1, the extended record's category, and
			// the writer resolved through ProfileHistoryIdOri, so a topic missing any of those
			// rows still appears, with null in those columns. GovId is an int joined straight into
			// the text.
			String sql = "SELECT " + "InstituteTopic._id AS _id, "
					+ "InstituteTopic.Title AS TopicTitle, "
					+ "InstituteTopic.Description AS TopicDescription, "
					+ "InstituteTopic.CreateDate AS TopicCreateDate, "
					+ "InstituteTopic.LikeCount AS TotalLike, "
					+ "InstituteTopic.DisLikeCount AS TotalDislike, "
					+ "InstituteTopic.CommentCount AS TotalComment, "
					+ "InstituteTopic.LikeStatus AS LikeStatus, "
					+ Ctrl_User.getUserSql("") + ", "
					+ "SuccessStory.SuccessStoryQuestionContent AS TopicContent, "
					+ "Writer._id AS WriterPID, "
					+ "Writer.ProfileName AS WriterName, "
					+ "Writer.Position AS WriterPosition, "
					+ "Writer.IsPTSP AS WriterPTSPStatus, "
					+ "Writer.GovInstituteId AS WriterRegionId, "
					+ "SuccessStoryExtended.CategoryId AS TopicCategory "
					+

					"FROM InstituteTopic,UserProfile,UserProfile_History "
					+

					"LEFT JOIN "
					+ "(SELECT InstituteTopicId,SuccessStoryQuestionContent "
					+ "FROM SuccessStory "
					+ "WHERE SuccessStoryQuestionType = "
					+ 1
					+ ") AS SuccessStory " + " ON "
					+ "SuccessStory.InstituteTopicId = InstituteTopic._id " +

					"LEFT JOIN "
					+ "(SELECT _id,InstituteTopicId,ProfileHistoryIdOri,CategoryId "
					+ "FROM SuccessStoryExtended) AS SuccessStoryExtended "
					+ " ON " + "SuccessStoryExtended.InstituteTopicId = "
					+ "InstituteTopic._id " +

					"LEFT JOIN (SELECT "
					+ "UserProfile._id as _id,UserProfile.ProfileName,UserProfile_History._id as phid,"
					+ "UserProfile_History.Position,"
					+ "UserProfile_History.IsPTSP,"
					+ "UserProfile_History.GovInstituteId "
					+ "FROM UserProfile,UserProfile_History WHERE "
					+ "UserProfile._id = UserProfile_History.ProfileId) AS Writer "
					+ " ON " + "Writer.phid = "
					+ "SuccessStoryExtended.ProfileHistoryIdOri " +

					"WHERE " + "InstituteTopic.GovInstituteId=" + GovId
					+ " AND InstituteTopic.ProfileHistoryId = "
					+ "UserProfile_History._id "
					+ "AND UserProfile_History.ProfileId = UserProfile._id "
					+ "AND InstituteTopic.TopicType = "
					+ 3 + " ";

			// *****************************************************//
			// sort
			sql += "ORDER BY InstituteTopic.CreateDate DESC";

			// condition
			String[] selArgs = new String[] { DBProvider.getUri(
					new Tbl_InstituteTopic()).toString() };

			// The ORDER BY is already in the SQL, so the provider gets no separate sort order.
			String sortOrder = null;

			// For DBProvider.URI_SQL_QUERY the whole statement goes in the selection slot, and the
			// InstituteTopic URI string is the only selection argument.
			cLoader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, projection, sql, selArgs,
					sortOrder);

		}
		return cLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		int loaderId = loader.getId();

		// Acts only when the loader's id equals Gov_Trc_Act.CURR_LOADER; for any other id the
		// adapter and the empty text stay as they were.
		if (loaderId == Gov_Trc_Act.CURR_LOADER) {
			adapter.swapCursor(data);

			// With no rows the message is chosen in order. Offline gives noConnection. Online with
			// no outbox row for GetGovTopicList and this GovId shows the empty message. A row
			// still in the outbox shows loading.
			if (data.getCount() == 0) {

				tvEmpty.setVisibility(View.VISIBLE);
				if (!NotifConnector.getInstance(view.getContext()).isConnected) {

					tvEmpty.setText(R.string.noConnection);
				} else {

					if (dba.query_isEmpty(DBProvider
							.getUri(new Tbl_Svc_OutboxTemp()),
							"ReferenceId = ? AND ServerFunction=?",
							new String[] { GovId + "",
									"GetGovTopicList" })) {

						tvEmpty.setText(R.string.trc_successstory_empty);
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
		int loaderId = loader.getId();

		if (loaderId == Gov_Trc_Act.CURR_LOADER) {
			// Lets go of the cursor the loader is about to close, so the list stops reading from
			// it.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header rows also reach this listener. The id is looked up in InstituteTopic, and a null
		// result opens nothing.
		if (parent.equals(listView)) {
			InstituteTopic iTopic = (new DBAccess(this.view.getContext()))
					.query_byID(InstituteTopic.class,
							DBProvider.getUri(new Tbl_InstituteTopic()), id);
			if (iTopic != null) {
				Ctrl_Page.open_Gov_SuccessStory_Detail(this.view.getContext(),
						iTopic.ID);
			}
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// Position 0 is the spacer and 1 the content header. A zero offset while the list is
		// already past the spacer keeps the user's place. Otherwise position 1 is set scrollHeight
		// pixels from the top; for example, 120 puts the header's top 120 px down.
		if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
			return;
		}
		
		listView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// mScrollTabHolder and mPosition are inherited. Each scroll is forwarded with this tab's
		// position, and nothing is sent before a holder is set.
		if(mScrollTabHolder != null)
			mScrollTabHolder.onScroll(view, mPosition);
		
	}

}
