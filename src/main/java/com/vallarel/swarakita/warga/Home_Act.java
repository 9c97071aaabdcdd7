/*
 * Shows a home feed that merges four kinds of post, keyed by AppsId values 1 to 4, from the local
 * Recent table, and lets the user filter it through a combo box. A filter choice sets the filter
 * fields, then asks for page 0 through the request-page listener. That request empties Recent and
 * calls CtrlView_Map.browseAllPost with those fields. The same listener is handed to PostAdapter
 * for later pages. A CursorLoader runs the raw SQL from getSQL and hands the cursor to the
 * adapter. The loader is rerun on filter changes, on resume, and when UserProfile_History changes
 * while the activity is started. Tapping a row opens a detail page chosen by the row's post type.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.tables.Tbl_Recent;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ComboBox;
import com.vallarel.swarakita.warga.adapter.PostAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Home_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Every loader callback checks this id, so callbacks for any other loader are ignored.
     */
    private static final int LOADER_ID = 35;

    private ComboBox sk_cb;

    private TextView tvEmpty;

    private PostAdapter adp;
    private ListView listView;

    /**
     * Stays false until onCreate sets it just before the first page request.
     */
    private boolean isAllPost;

    /**
     * Both arrays start empty. The first request in onCreate therefore sends isAllPost true, empty
     * type arrays and both letter flags false, unlike picking the first combo entry, which fills
     * them.
     */
    private int[] selectedPinType = new int[0];
    private int[] selectedGovTopicType = new int[0];
    private boolean isIncludeCitizenLetter;
    private boolean isIncludePTSPLetter;

    private ContentObserver obs;

    /**
     * Called with offset 0 by the activity and with other offsets through PostAdapter, which
     * receives it in onCreate.
     */
    private IOnRequestPageListener listener = new IOnRequestPageListener() {
        @Override
        public void onRequestPageListener(int offset) {
            // Offset 0 means a fresh feed: the adapter's page index is reset and every Recent row
            // is deleted, so rows fetched under an earlier filter do not stay in the list.
            if(offset == 0) {
                adp.resetPageIndex();

                dba.delete_table(DBProvider.getUri(new Tbl_Recent()));
            }

            // Only offsets 0 to 9 start a fetch; an offset of 10 or more does nothing.
            if (offset < 10) {
                CtrlView_Map.browseAllPost(Home_Act.this,
                        offset,
                        isAllPost,
                        selectedPinType,
                        selectedGovTopicType,
                        isIncludeCitizenLetter,
                        isIncludePTSPLetter);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in the inherited view field; later code takes its Context from it for the loader,
        // the connection check and page navigation.
        this.view = getLayoutInflater().inflate(R.layout.home_act, null);
        setContentView(view);

        // post type filter
        sk_cb = (ComboBox)view.findViewById(R.id.sk_cb);
        // The label order here fixes the index passed to onSKComboBoxChecked: 0 all, 1 report, 2
        // review, 3 gov, 4 pkl.
        sk_cb.setList(getSupportFragmentManager(),
                getString(R.string.recent_update_title),
                new String[] {
                        getString(R.string.recent_update_all),
                        getString(R.string.recent_update_report),
                        getString(R.string.recent_update_review),
                        getString(R.string.recent_update_gov),
                        getString(R.string.recent_update_pkl)},
                new ComboBox.IOnSKComboBoxCheckedListener() {
                    @Override
                    public void onSKComboBoxChecked(int which) {

                        // The gov topic numbers 1, 4, 2 and 3 are the same govTopicType values
                        // that onItemClick maps to the announcement, blog, documentation and
                        // success story pages.
                        if(which == 0){ // all post
                            isAllPost = true;
                            isIncludeCitizenLetter = true;
                            isIncludePTSPLetter = true;
                            selectedPinType = new int[] {1, 2, 3};
                            selectedGovTopicType = new int[]{1, 4, 2, 3};
                        }else if(which == 1){ // report
                            isAllPost = false;
                            isIncludeCitizenLetter = false;
                            isIncludePTSPLetter = false;
                            selectedPinType = new int[]{1};
                            selectedGovTopicType = new int[]{};
                        }else if(which == 2){ // review
                            isAllPost = false;
                            isIncludeCitizenLetter = false;
                            isIncludePTSPLetter = false;
                            selectedPinType = new int[]{2};
                            selectedGovTopicType = new int[]{};
                        }else if(which == 3){ // gov
                            isAllPost = false;
                            isIncludeCitizenLetter = true;
                            isIncludePTSPLetter = true;
                            selectedPinType = new int[]{};
                            selectedGovTopicType = new int[]{1, 4, 2, 3};
                        }else if(which == 4){ // pkl
                            isAllPost = false;
                            isIncludeCitizenLetter = false;
                            isIncludePTSPLetter = false;
                            selectedPinType = new int[]{3};
                            selectedGovTopicType = new int[]{};
                        }

                        // Filters must be assigned before this call because browseAllPost reads
                        // the fields directly. An index outside 0 to 4 leaves them unchanged but
                        // still refreshes the feed.
                        listener.onRequestPageListener(0);

                        // Reruns the query so the list reflects the emptied Recent table right
                        // away, instead of showing stale rows until new data arrives.
                        getSupportLoaderManager().restartLoader(LOADER_ID, null, Home_Act.this);
                    }
                });
        tvEmpty = (TextView)view.findViewById(R.id.tvEmpty);
        // Starts with no cursor; onLoadFinished supplies one.
        adp = new PostAdapter(Home_Act.this, null, listener);
        listView = (ListView)view.findViewById(R.id.listView);
        listView.setAdapter(adp);
        listView.setOnItemClickListener(this);
        // The loader is started before the first page request, so its cursor follows Recent as
        // that request changes it.
        getSupportLoaderManager().initLoader(LOADER_ID, null, Home_Act.this);
        isAllPost = true;
        listener.onRequestPageListener(0);

        // The Handler is created on the main thread here, so onChange runs on it and can safely
        // restart the loader.
        obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                getSupportLoaderManager().restartLoader(LOADER_ID, null, Home_Act.this);
            }
        };

        // Tells the first onResume that follows that initLoader has already started the query.
        isCreate = true;
    }

    /**
     * Set true only at the end of onCreate and cleared by every onResume, so it marks just the
     * first resume after creation.
     */
    private boolean isCreate = false;

    @Override
    public void onStart() {
        super.onStart();

        // Watches only the exact UserProfile_History URI, because descendant notifications are
        // off. Registration lasts from onStart until the matching onStop.
        getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On a later resume the query is rerun, so changes made to the tables while another screen
        // was in front become visible.
        if(!isCreate) {
            getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        }

        isCreate = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        getContentResolver().unregisterContentObserver(obs);
    }

    /**
     * Builds one row per Recent row, joined to UserProfile_History and UserProfile, with user
     * columns from Ctrl_User.getUserSqlWOAnonym. Each other column is a CASE on AppsId whose
     * branches read the matching source table by ServerId. Types without the field get '' or -99,
     * while a CASE with no ELSE yields NULL for unmatched AppsId values. For example, an AppsId 2
     * row takes Title and LikeCount from InstituteTopic, CategoryId -99 and IsAnonymous 1.
     * reportIsCompleteBroken goes through ClosingStatement.PinId, and rows sort by the CreateDate
     * alias, newest first.
     */
    private String getSQL() {
        // untuk mempermudah baca script sql
        String sql = "SELECT " +
                        "Recent._id AS _id," +
                        " Recent.AppsId AS postType," +
                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "_id") +
                            caseStatement(2, "InstituteTopic", "_id") +
                            caseStatement(3, "CitizenLetter", "_id") +
                            caseStatement(4, "PTSPLetter", "_id") +
                        " END AS " + "postLocalId," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "Title") +
                            caseStatement(2, "InstituteTopic", "Title") +
                        " ELSE ''" +
                        " END AS " + "Title" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "CreateDate") +
                            caseStatement(2, "InstituteTopic", "CreateDate") +
                            caseStatement(3, "CitizenLetter", "CreateDate") +
                            caseStatement(4, "PTSPLetter", "CreateDate") +
                        " END AS " + "CreateDate" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "LocationName") +
                        " ELSE ''" +
                        " END AS " + "LocationName" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "LocationDetail") +
                        " ELSE ''" +
                        " END AS " + "LocationDescription" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "AreaPKLId") +
                        " ELSE ''" +
                        " END AS " + "areaPKLId" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "CategoryId") +
                        " ELSE " + -99 +
                        " END AS " + "CategoryId" + "," +

                        " CASE AppsId" +
                            caseStatement(3, "CitizenLetter", "GovInstituteId") +
                            caseStatement(4, "PTSPLetter", "GovInstituteId") +
                        " ELSE ''" +
                        " END AS " + "GovInstituteId" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "Description") +
                            caseStatement(2, "InstituteTopic", "Description") +
                            caseStatement(3, "CitizenLetter", "Content") +
                            caseStatement(4, "PTSPLetter", "Content") +
                        " END AS " + "Description" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "ProfileId") +
                            caseStatement(2, "InstituteTopic", "ProfileId") +
                            caseStatement(3, "CitizenLetter", "ProfileId") +
                            caseStatement(4, "PTSPLetter", "ProfileId") +
                        " END AS " + "PID" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "LikeCount") +
                            caseStatement(2, "InstituteTopic", "LikeCount") +
                        " ELSE " + -99 +
                        " END AS " + "LikeCount" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "DislikeCount") +
                            caseStatement(2, "InstituteTopic", "DisLikeCount") +
                        " ELSE " + -99 +
                        " END AS " + "DislikeCount" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "CommentCount") +
                            caseStatement(2, "InstituteTopic", "CommentCount") +
                            caseStatement(3, "CitizenLetter", "CommentCount") +
                            caseStatement(4, "PTSPLetter", "CommentCount") +
                        " END AS " + "CommentCount" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "BPOM") +
                        " ELSE ''" +
                        " END AS " + "BPOM" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "Type") +
                        " ELSE " + -99 +
                        " END AS " + "ReportType" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "Rate") +
                        " ELSE " + -99 +
                        " END AS " + "ReportRate" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "IsComplete") +
                        " ELSE " + -99 +
                        " END AS " + "reportIsComplete" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "IsBroken") +
                        " ELSE " + -99 +
                        " END AS " + "reportIsBroken" + "," +

                        " CASE AppsId" +
                        " WHEN " + 1 +
                            " THEN (" +
                                        "SELECT " + "ClosingStatement" + "." + "IsBroken" +
                                        " FROM " + "ClosingStatement" + "," + "PinSrc" +
                                        " WHERE " + "PinSrc" + "." + "ServerId" + "=" + "Recent" + "." + "ServerID" +
                                        " AND " + "PinSrc" + "." + "_id" + "=" + "ClosingStatement" + "." + "PinId" +
                                    ")" +
                        " ELSE " + -99 +
                        " END AS " + "reportIsCompleteBroken" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "IsFavorite") +
                        " ELSE " + -99 +
                        " END AS " + "reportIsFavorite" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "Picture") +
                        " ELSE " + -99 +
                        " END AS " + "reportPicture" + "," +

                        " CASE AppsId" +
                            caseStatement(2, "InstituteTopic", "TopicType") +
                        " ELSE " + -99 +
                        " END AS " + "govTopicType" + "," +

                        " CASE AppsId" +
                            caseStatement(1, "PinSrc", "IsAnonymous") +
                        " WHEN " + 2 +
                            " THEN " + 1 +
                            caseStatement(3, "CitizenLetter", "IsAnonymous") +
                            caseStatement(4, "PTSPLetter", "IsAnonymous") +
                        " END AS " + "IsAnonymous" +
                ", " +
                        Ctrl_User.getUserSqlWOAnonym("") +
                " FROM " + "Recent" + "," + "UserProfile" + "," + "UserProfile_History" +
                " WHERE " + "Recent" + "." + "ProfileHistoryID" + "=" + "UserProfile_History" + "." + "_id" +
                " AND " + "UserProfile_History" + "." + "ProfileId" + "=" + "UserProfile" + "." + "_id" +
                " ORDER BY " + "CreateDate" + " DESC";

        return sql;
    }

    /**
     * Produces one WHEN branch holding a scalar subquery. For example, (1, "PinSrc", "Title")
     * gives " WHEN 1 THEN (SELECT Title FROM PinSrc WHERE PinSrc.ServerId=Recent.ServerID)". In
     * SQLite the subquery yields NULL when no row matches and the first row when several do.
     */
    private String caseStatement(int appId, String tableName, String columnName) {
        String statement = " " +
                "WHEN " + appId + " " +
                "THEN " +
                "(" +
                "SELECT " + columnName +
                " FROM " + tableName +
                " WHERE " + tableName + ".ServerId" + "=" + "Recent.ServerID" +
                ")";

        return statement;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        // Any other id yields a null loader.
        if(id == LOADER_ID) {
            String[] uri = new String[1];
            uri[0] = DBProvider.getUri(new Tbl_Recent()).toString();

            // Queries the provider's raw-SQL URI with the generated statement as the selection
            // text and the Recent table URI string as its only argument.
            loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == LOADER_ID) {
            // swapCursor leaves closing the returned old cursor to the loader, which owns the
            // cursors it delivers.
            adp.swapCursor(data);

            // An empty feed gets one of three messages. With no connection, noConnection is shown.
            // Otherwise, if no outbox entry with ServerFunction BrowseAllPost is pending, the
            // empty-result text is shown. If one is still pending, loading is shown because the
            // fetch has not finished.
            if(data.getCount() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);

                if(!NotifConnector.getInstance(view.getContext()).isConnected) {
                    tvEmpty.setText(R.string.noConnection);
                } else {
                    if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? ", new String[] {"BrowseAllPost"})) {
                        tvEmpty.setText(R.string.src_empty_result);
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
        if(loader.getId() == LOADER_ID) {
            // Drops the adapter's reference before the loader releases its cursor.
            adp.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter's cursor is the one from the last onLoadFinished; moving it to the clicked
        // position makes the getInt calls read that row.
        Cursor cursor = adp.getCursor();
        cursor.moveToPosition(i);

        int postType = cursor.getInt(cursor.getColumnIndex("postType"));
        // The value is the postLocalId column, which getSQL fills with the _id of the matching
        // source row, not a server id.
        int postServerId = cursor.getInt(cursor.getColumnIndex("postLocalId"));

        if(postType == 1) {

            // A pin row is copied from the PinSrc table into the Pin table first, and the pin page
            // opens with the local id returned by that copy.
            int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(Home_Act.this.view.getContext(), postServerId);

            Ctrl_Page.open_pin(Home_Act.this.view.getContext(), localPinId);
        } else if(postType == 2) {
            // Gov topics share postType 2, so the govTopicType column selects the detail page. Any
            // value other than 1 to 4 opens nothing.
            int govTopicType = cursor.getInt(cursor.getColumnIndex("govTopicType"));

            if(govTopicType == 1) {
                Ctrl_Page.open_Gov_Anc_Detail(Home_Act.this.view.getContext(), postServerId);
            } else if(govTopicType == 4) {
                Ctrl_Page.open_Gov_Blog_Detail(Home_Act.this.view.getContext(), postServerId);
            } else if(govTopicType == 2) {
                Ctrl_Page.open_Gov_Documentation_Detail(Home_Act.this.view.getContext(), postServerId);
            } else if(govTopicType == 3) {
                Ctrl_Page.open_Gov_SuccessStory_Detail(Home_Act.this.view.getContext(), postServerId);
            }
        } else if(postType == 3) {
            // The letter types 3 and 4 open their pages directly with the row id. A postType
            // outside 1 to 4 makes the click do nothing.
            Ctrl_Page.open_Gov_CitizenLetter_Detail(Home_Act.this.view.getContext(), postServerId);
        } else if(postType == 4) {
            Ctrl_Page.open_Gov_PTSPLetter_Detail(Home_Act.this.view.getContext(), postServerId);
        }
    }
}
