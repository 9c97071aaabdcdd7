/*
 * Shows the user's notifications as a list built from the local Alert table, and opens the
 * matching page when a row is tapped. onCreate inflates the layout, attaches Notif_Adapter and an
 * empty-state label to the ListView, then starts a cursor loader. onCreateLoader builds one UNION
 * query with a branch per ApplicationTypeId; each branch joins Alert to the profile history and to
 * the item it refers to, then collapses alerts per day and per item into a groupedCount.
 * onLoadFinished and onLoaderReset hand the cursor to the adapter or take it away. onItemClick
 * loads the tapped Alert, maps its type to a page, and onStop clears expired and system
 * notifications.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.Alert;
import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetter;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Notif_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	/**
	 * Used both to start the loader and to recognise it in every callback; any other id gets a
	 * null loader from onCreateLoader and is ignored by the other callbacks.
	 */
	private static final int LOADER_ID = 90;
	
	private ListView listView;
	/**
	 * Built with no cursor; it holds rows only after onLoadFinished swaps one in.
	 */
	private Notif_Adapter adapter;
	/**
	 * Root of the inflated layout, kept so onCreateLoader and onStop can take a Context from it;
	 * both depend on onCreate having set it.
	 */
	private View view;
	private TextView tvEmpty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflated with no parent, so it has no layout params from a container until
		// setContentView attaches it.
		view = getLayoutInflater().inflate(R.layout.notif_act, null);

		// get list view
		listView = (ListView) view.findViewById(R.id.listView);
		
		// set adapter
		adapter = new Notif_Adapter(this, null, 1);
		// The adapter starts with a null cursor, so the list is empty until the loader delivers
		// data.
		listView.setAdapter(adapter);
		// Taps are routed to onItemClick, which checks that the parent is this ListView.
		listView.setOnItemClickListener(this);
		
		// empty
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		// tvEmpty is shown whenever the adapter has no rows, including the time before the first
		// load finishes.
		listView.setEmptyView(tvEmpty);
		
		// The content view is set before the loader starts, so the list and empty view are on
		// screen when the first cursor arrives.
		setContentView(view);
				
		// call loader
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}
		
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null for any id other than LOADER_ID.
		CursorLoader result = null;
		
		if (id == LOADER_ID) {
			String sql_wrap_pre = "SELECT * FROM (";
			String sql_wrap_post = ")";
			// Each branch opens with "SELECT * FROM (" and sql_orderby closes that parenthesis, so
			// a branch's own ORDER BY sits inside a subquery rather than directly on a UNION
			// member, which SQLite rejects.
			String SELECT = sql_wrap_pre;
			SELECT += "SELECT ";
			SELECT += "Alert" + "." + "AlertDate" + " AS " + "dateTime" + ", ";
			// The first 11 characters of AlertDate form the grouping key, so alerts whose
			// AlertDate strings share those characters count as the same day.
			SELECT += "SUBSTR(" + "Alert" + "." + "AlertDate" + ",1,11) AS " + "date" + ", ";
			SELECT += "Alert" + "." + "_id" + " AS " + "_id" + ", ";
			SELECT += "Alert" + "." + "ApplicationTypeId" + " AS " + "notifType" + ", ";
			SELECT += "Alert" + "." + "ReferenceId" + " AS " + "RefId" + ", ";
			SELECT += "Alert" + "." + "flag" + " AS " + "readStatus" + ", ";
			// With GROUP BY, the other selected columns come from one row of each group, so _id,
			// RefId and readStatus describe a single alert while groupedCount counts them all. For
			// example, three alerts on the same pin on the same day give one row with groupedCount
			// 3.
			SELECT += "COUNT(" + "Alert" + "." + "_id" + ")" + " AS " + "groupedCount";
			String FROM = " FROM " + "Alert" + ", ";
			FROM = FROM + "UserProfile" + ", ";
			FROM = FROM + "UserProfile_History";
			// Tables are listed comma-separated, so these conditions act as inner joins; an alert
			// with no matching profile history row, or a history row with no profile, drops out of
			// every branch that uses FROM and WHERE.
			String WHERE = " WHERE " + "Alert" + "." + "ProfileHistoryId" + " = ";
			WHERE = WHERE + "UserProfile_History" + "." + "_id";
			WHERE = WHERE + " AND ";
			WHERE = WHERE + "UserProfile_History" + "." + "ProfileId" + " = ";
			WHERE = WHERE + "UserProfile" + "." + "_id";
			String sql_groupby = " GROUP BY " + "date";
			String sql_orderby = " ORDER BY " + "dateTime" + " DESC"+sql_wrap_post;
			
			// each part groups by date and by the referenced item
			String sql = "SELECT * FROM (";
			
			// [ApplicationTypeId = 1, pin report]
			sql = sql + SELECT;
			// UNION matches columns by position, so every branch must list the same number of
			// columns in the same order; types that lack a value fill the slot with '' or 0.
			sql = sql + ", ''" + " AS " + "content";
			sql = sql + ", " + "Pin" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", " + "Pin" + "." + "Rate" + " AS " + "reportRate";
			sql = sql + ", " + "Pin" + "." + "Type" + " AS " + "reportType";
			// pin author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("Pin", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "Pin";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "Pin" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 1;
			sql = sql + sql_groupby;
			// Grouping by day and pin gives one row per pin per day.
			sql = sql + ", " + "Pin" + "." + "_id";
			sql = sql + sql_orderby;
			// UNION, not UNION ALL, removes rows that are identical across branches; notifType
			// differs between branches, so rows of different types are never merged.
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 2, pin report]
			sql = sql + SELECT;
			sql = sql + ", '' AS " + "content";
			sql = sql + ", " + "Pin" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", " + "Pin" + "." + "Rate" + " AS " + "reportRate";
			sql = sql + ", " + "Pin" + "." + "Type" + " AS " + "reportType";
			// Uses the one-argument form of getUserSql, with no table to read the anonymity flag
			// from.
			sql = sql + ", " + Ctrl_User.getUserSql("");
			sql = sql + FROM;
			sql = sql + ", " + "Pin";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "Pin" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 2;
			sql = sql + sql_groupby;
			sql = sql + ", " + "Pin" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 3, citizen letter]
			sql = sql + SELECT;
			sql = sql + ", '' AS " + "content";
			sql = sql + ", '' AS " + "reportPicture";
			sql = sql + ", 0" + " AS " + "reportRate";
			sql = sql + ", 0" + " AS " + "reportType";
			// citizen letter author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("CitizenLetter", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "CitizenLetter";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "CitizenLetter" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 3;
			sql = sql + sql_groupby;
			// Letters are grouped per institute per day, not per letter; this matches onItemClick,
			// which opens the institute's letter list for type 3.
			sql = sql + ", " + "CitizenLetter" + "." + "GovInstituteId";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 6, PTSP letter]
			sql = sql + SELECT;
			sql = sql + ", '' AS " + "content";
			sql = sql + ", '' AS " + "reportPicture";
			sql = sql + ", 0" + " AS " + "reportRate";
			sql = sql + ", 0" + " AS " + "reportType";
			// PTSP letter author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("PTSPLetter", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "PTSPLetter";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "PTSPLetter" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 6;
			sql = sql + sql_groupby;
			sql = sql + ", " + "PTSPLetter" + "." + "GovInstituteId";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 11, PTSP comment]
			sql = sql + SELECT;
			// The comment text comes from PTSPComment.Content, unlike the pin comment branches,
			// which use Alert.AlertMessage.
			sql = sql + ", " + "PTSPComment" + "." + "Content" + " AS " + "content";
			sql = sql + ", '' AS " + "reportPicture";
			sql = sql + ", 0" + " AS " + "reportRate";
			sql = sql + ", 0" + " AS " + "reportType";
			// PTSP comment author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("PTSPComment", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "PTSPComment";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "PTSPComment" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 11;
			sql = sql + sql_groupby;
			// Grouped by the parent letter, so several comments on one letter on the same day
			// collapse into one row.
			sql = sql + ", " + "PTSPComment" + "." + "PTSPLetterId";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 4, announcement]
			sql = sql + SELECT;
			// The topic title is used as the row content and its picture as the image.
			sql = sql + ", " + "InstituteTopic" + "." + "Title" + " AS " + "content";
			sql = sql + ", " + "InstituteTopic" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", 0" + " AS " + "reportRate";
			sql = sql + ", 0" + " AS " + "reportType";
			sql = sql + ", " + Ctrl_User.getUserSql("");
			sql = sql + FROM;
			sql = sql + ", " + "InstituteTopic";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "InstituteTopic" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 4;
			sql = sql + sql_groupby;
			sql = sql + ", " + "InstituteTopic" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 7, pin comment]
			sql = sql + SELECT;
			// Pin comments show the alert's own message, and the picture, rate and type of the pin
			// the comment belongs to.
			sql = sql + ", " + "Alert" + "." + "AlertMessage" + " AS " + "content";
			sql = sql + ", " + "Pin" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", " + "Pin" + "." + "Rate" + " AS " + "reportRate";
			sql = sql + ", " + "Pin" + "." + "Type" + " AS " + "reportType";
			// pin comment author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("PinComment", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "Pin";
			sql = sql + "," + "PinComment";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "PinComment" + "." + "_id";
			sql = sql + " AND ";
			// This second join, from comment to pin, is what makes the pin's columns available; a
			// comment whose pin is missing drops out.
			sql = sql + "Pin" + "." + "_id" + "=" + "PinComment" + "." + "PinId";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 7;
			sql = sql + sql_groupby;
			// Grouped by the parent pin, so all comments on one pin on the same day give one row.
			sql = sql + ", " + "Pin" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 5, pin comment]
			sql = sql + SELECT;
			// Same shape as the type 7 branch; only the ApplicationTypeId filter differs, so the
			// two stay separate rows.
			sql = sql + "," + "Alert" + "." + "AlertMessage" + " AS " + "content";
			sql = sql + ", " + "Pin" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", " + "Pin" + "." + "Rate" + " AS " + "reportRate";
			sql = sql + ", " + "Pin" + "." + "Type" + " AS " + "reportType";
			// pin comment author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("PinComment", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "Pin";
			sql = sql + "," + "PinComment";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "PinComment" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Pin" + "." + "_id" + "=" + "PinComment" + "." + "PinId";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 5;
			sql = sql + sql_groupby;
			sql = sql + ", " + "Pin" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 8, pin picture comment]
			sql = sql + SELECT;
			sql = sql + ", " + "Alert" + "." + "AlertMessage" + " AS " + "content";
			sql = sql + ", 0 AS " + "reportPicture";
			sql = sql + ", 0 AS " + "reportRate";
			sql = sql + ", 0 AS " + "reportType";
			// pin picture comment author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("PinPictureComment", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "PinPicture";
			sql = sql + "," + "PinPictureComment";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "PinPictureComment" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "PinPicture" + "." + "_id" + "=" + "PinPictureComment" + "." + "PinPictureId";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 8;
			sql = sql + sql_groupby;
			sql = sql + ", " + "PinPicture" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 9, gov institute]
			sql = sql + sql_wrap_pre;
			sql = sql + "SELECT ";
			sql = sql + "Alert" + "." + "AlertDate" + " AS " + "dateTime" + ", ";
			sql = sql + "SUBSTR(" + "Alert" + "." + "AlertDate" + ",1,11) AS " + "date" + ", ";
			sql = sql + "Alert" + "." + "_id" + " AS " + "_id" + ", ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + " AS " + "notifType" + ", ";
			sql = sql + "Alert" + "." + "ReferenceId" + " AS " + "RefId" + ", ";
			sql = sql + "Alert" + "." + "flag" + " AS " + "readStatus" + ", ";
			sql = sql + "COUNT(" + "Alert" + "." + "_id" + ")" + " AS " + "groupedCount";
			sql = sql + ", " + "''"+" AS "+"content";
			sql = sql + ", " + "0" + " AS " + "reportPicture";
			sql = sql + ", " + "0" + " AS " + "reportRate";
			sql = sql + ", " + "0" + " AS " + "reportType";
			// user columns filled from the gov institute
			sql = sql + ", " + "'"+1+"'"+" AS " + "IsAnonymous";
			sql = sql + ", " + "'"+1+"'"+" AS " + "ActiveStatus";
			sql = sql + ", " + "''"+" AS " + "PID";
			sql = sql + ", " + "0"+" AS " + "UserPoinCounter";
			sql = sql + ", " + "0"+" AS " + "UserTotalReport";
			sql = sql + ", " + "0"+" AS " + "UserTotalReview";
			sql = sql + ", " + "0"+" AS " + "UserTotalBrokenReport";
			sql = sql + ", " + "'"+0+"'"+" AS " + "UserVerified";
			sql = sql + ", " + "'"+1+"'"+" AS " + "UserNameAnon";
			sql = sql + ", " + "GovInstitute" + "." + "Name" + " AS " + "UserNameSirklet";
			sql = sql + ", " + "''"+" AS " + "UserPictureAnon";
			sql = sql + ", " + "GovInstitute" + "." + "Picture" + " AS " + "UserPictureSirklet";
			sql = sql + ", " + "''"+" AS " + "UserNIP";
			sql = sql + ", " + "0"+" AS " + "ProfileHistoryId";
			sql = sql + ", " + "0"+" AS " + "UserGovInstituteId";
			sql = sql + ", " + "0"+" AS " + "UserPTSPStatus";
			sql = sql + ", " + "0"+" AS " + "UserPositionSortNumber";
			sql = sql + ", " + "''"+" AS " + "UserPositionLabel";
			
			sql = sql + " FROM ";
			sql = sql + "Alert" + ",";
			sql = sql + "GovInstitute";
			sql = sql + " WHERE ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "GovInstitute" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 9;
			// One row per institute per day.
			sql = sql + sql_groupby + "," + "GovInstitute" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 10, citizen letter comment]
			sql = sql + SELECT;
			sql = sql + "," + "Alert" + "." + "AlertMessage" + " AS " + "content";
			sql = sql + ", 0 AS " + "reportPicture";
			sql = sql + ", 0 AS " + "reportRate";
			sql = sql + ", 0 AS " + "reportType";
			// citizen letter comment author's user columns
			sql = sql + ", " + Ctrl_User.getUserSql("CitizenLetterComment", "IsAnonymous", "");
			sql = sql + FROM;
			sql = sql + ", " + "CitizenLetterComment";
			sql = sql + WHERE;
			sql = sql + " AND ";
			// The type filter comes before the reference join here; the order of AND terms does
			// not change the result.
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 10;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "CitizenLetterComment" + "." + "_id";
			// Grouped by the parent citizen letter, which is also what onItemClick opens for type
			// 10.
			sql = sql + sql_groupby + "," + "CitizenLetterComment" + "." + "CitizenLetterId";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 12, success story]
			sql = sql + SELECT;
			sql = sql + "," + "InstituteTopic" + "." + "Title" + " AS " + "content";
			sql = sql + ", " + "InstituteTopic" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", 0 AS " + "reportRate";
			sql = sql + ", 0 AS " + "reportType";
			sql = sql + ", " + Ctrl_User.getUserSql("");
			sql = sql + FROM;
			sql = sql + ", " + "InstituteTopic";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "InstituteTopic" + "." + "_id";
			sql = sql + " AND ";
			// Types 12, 13 and 14 share the type 4 shape and differ only in the ApplicationTypeId
			// filter.
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 12;
			sql = sql + sql_groupby + "," + "InstituteTopic" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 13, documentation]
			sql = sql + SELECT;
			sql = sql + "," + "InstituteTopic" + "." + "Title" + " AS " + "content";
			sql = sql + ", " + "InstituteTopic" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", 0 AS " + "reportRate";
			sql = sql + ", 0 AS " + "reportType";
			sql = sql + ", " + Ctrl_User.getUserSql("");
			sql = sql + FROM;
			sql = sql + ", " + "InstituteTopic";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "InstituteTopic" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 13;
			sql = sql + sql_groupby + "," + "InstituteTopic" + "." + "_id";
			sql = sql + sql_orderby;
			sql = sql + " UNION ";
			
			// [ApplicationTypeId = 14, blog]
			sql = sql + SELECT;
			sql = sql + "," + "InstituteTopic" + "." + "Title" + " AS " + "content";
			sql = sql + ", " + "InstituteTopic" + "." + "Picture" + " AS " + "reportPicture";
			sql = sql + ", 0 AS " + "reportRate";
			sql = sql + ", 0 AS " + "reportType";
			sql = sql + ", " + Ctrl_User.getUserSql("");
			sql = sql + FROM;
			sql = sql + ", " + "InstituteTopic";
			sql = sql + WHERE;
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ReferenceId" + "=" + "InstituteTopic" + "." + "_id";
			sql = sql + " AND ";
			sql = sql + "Alert" + "." + "ApplicationTypeId" + "=" + 14;
			sql = sql + sql_groupby + "," + "InstituteTopic" + "." + "_id";
			sql = sql + sql_orderby;			
			// Closes the outer wrapper and orders all merged rows by dateTime, newest first. The
			// comparison is on AlertDate as stored.
			sql = sql + ") ORDER BY " + "dateTime" + " DESC";
			
			// The Alert table URI string is the only selection argument sent to DBProvider with
			// the raw SQL.
			String[] WHERE_ARG = {
					DBProvider.getUri(new Tbl_Alert()).toString()
			};
			
			// The SQL travels as the selection, with no projection and no sort order. CursorLoader
			// runs it off the main thread and delivers the result to onLoadFinished.
			result = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, WHERE_ARG, null);
		}
		
		// Null when the id was not LOADER_ID.
		return result;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId()==LOADER_ID) {
			// swapCursor does not close the previous cursor; the loader owns and closes the
			// cursors it delivered.
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId()==LOADER_ID) {
			// Removes the adapter's reference before the loader closes the cursor, so the list
			// never reads a closed cursor.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onStop() {
		// Runs every time the activity leaves the screen, not only when it finishes, so cleanup
		// repeats on each stop.
		super.onStop();
		
		Ctrl_Remover.remove_exp_notif(this);
		// Uses the stored root view's context, which exists only after onCreate has run.
		Ctrl_Notif.clearAllOSNotif(view.getContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Inside this method the parameter view is the tapped row, which hides the field of the
		// same name; page contexts come from that row.
		if (parent.equals(listView)) {
			// For a CursorAdapter, id is the row's _id column, which is one alert from the grouped
			// set, so only that alert is looked up.
			Alert alert = dba.query_byID(Alert.class, DBProvider.getUri(new Tbl_Alert()), id);
			// If the alert is gone, nothing opens and system notifications stay. Otherwise they
			// are cleared after any type, including one that matches no branch below.
			if (alert != null) {
				// Pin notifications carry the pin id directly in REFERENCE_ID.
				if (alert.APPLICATION_TYPE_ID == 1) {
					Ctrl_Page.open_pin(view.getContext(), alert.REFERENCE_ID);
				}
				else if (alert.APPLICATION_TYPE_ID == 2) {
					Ctrl_Page.open_pin(view.getContext(), alert.REFERENCE_ID);
				}
				else if (alert.APPLICATION_TYPE_ID == 7 ||
						alert.APPLICATION_TYPE_ID == 5)
				{
					// Comment alerts reference the comment, so it is loaded to reach its pin; if
					// the comment row is missing, no page opens.
					PinComment tmp = dba.query_byID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), alert.REFERENCE_ID);
					if (tmp != null) {
						Ctrl_Page.open_pin(view.getContext(), tmp.PIN_ID);
					}
				}
				else if (alert.APPLICATION_TYPE_ID == 8) {
					// Picture comments open the photo page for the commented picture, not the pin.
					PinPictureComment tmp = dba.query_byID(PinPictureComment.class, DBProvider.getUri(new Tbl_PinPictureComment()), alert.REFERENCE_ID);
					if (tmp != null) {
						Ctrl_Page.open_pinPhoto(view.getContext(), tmp.PIN_PICTURE_ID);
					}
				}
				else if (alert.APPLICATION_TYPE_ID == 3) {
					// Letter alerts open the institute's letter list, using the letter's
					// GOV_INSTITUTE_ID.
					CitizenLetter tmp = dba.query_byID(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), alert.REFERENCE_ID);
					if (tmp != null) {
						Ctrl_Page.open_Gov_Trc_CitizenLetter(view.getContext(), tmp.GOV_INSTITUTE_ID);
					}
				}
				else if (alert.APPLICATION_TYPE_ID == 6) {
					PTSPLetter tmp = dba.query_byID(PTSPLetter.class, DBProvider.getUri(new Tbl_PTSPLetter()), alert.REFERENCE_ID);
					if (tmp != null) {
						Ctrl_Page.open_Gov_Trc_PTSPLetter(view.getContext(), tmp.GOV_INSTITUTE_ID);
					}
				}
				else if (alert.APPLICATION_TYPE_ID == 11) {
					// PTSP comments open the detail page of the letter they belong to.
					PTSPLetterComment tmp = dba.query_byID(PTSPLetterComment.class, DBProvider.getUri(new Tbl_PTSPLetterComment()), alert.REFERENCE_ID);
					if (tmp != null) {
						Ctrl_Page.open_Gov_PTSPLetter_Detail(view.getContext(), tmp.PTSP_LETTER_ID);
					}
				}
				else if (alert.APPLICATION_TYPE_ID == 4) {
					// Topic-based types 4, 13, 14 and 12 pass REFERENCE_ID straight to their
					// detail pages, matching the InstituteTopic join in the query.
					Ctrl_Page.open_Gov_Anc_Detail(view.getContext(), alert.REFERENCE_ID);
				}
				else if (alert.APPLICATION_TYPE_ID == 13) {
					Ctrl_Page.open_Gov_Documentation_Detail(view.getContext(), alert.REFERENCE_ID);
				}
				else if (alert.APPLICATION_TYPE_ID == 14) {
					Ctrl_Page.open_Gov_Blog_Detail(view.getContext(), alert.REFERENCE_ID);
				}
				else if (alert.APPLICATION_TYPE_ID == 9) {
					// Type 9 references the institute itself.
					Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), alert.REFERENCE_ID);
				}
				else if (alert.APPLICATION_TYPE_ID == 10)
				{
					// Citizen letter comments resolve to their parent letter before opening its
					// detail page.
					CitizenLetterComment tmp = dba.query_byID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), alert.REFERENCE_ID);
					if (tmp != null) {
						Ctrl_Page.open_Gov_CitizenLetter_Detail(view.getContext(), tmp.CITIZEN_LETTER_ID);
					}
				}
				else if (alert.APPLICATION_TYPE_ID == 12)
				{
					Ctrl_Page.open_Gov_SuccessStory_Detail(view.getContext(), alert.REFERENCE_ID);
				}
				
				// clear the notif
				Ctrl_Notif.clearAllOSNotif(view.getContext());
			}
		}
	}
}
