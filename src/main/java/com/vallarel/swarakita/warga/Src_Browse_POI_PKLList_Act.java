/*
 * Shows the server search results for one PKL area, whose ID comes from the "RefId" intent extra,
 * as a paged list with a search box in the list header. refreshResult empties the PinSrc table,
 * stores the keyword, asks CtrlView_Map for page 0 and restarts the CursorLoader. The loader reads
 * PinSrc rows of Type 3 for this area through DBProvider's raw SQL URI, and onLoadFinished hands
 * the cursor to PinAdapter and picks the empty-state text. The adapter asks for later pages
 * through getPagingListener. While the screen is active, a ContentObserver on the
 * UserProfile_History URI re-runs the query, and tapping a row copies that pin into the local pin
 * table and opens it.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.adapter.PinAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBProvider;

/**
 * Activity untuk menampilkan list report dari area PKL
 */
@SuppressLint("NewApi")
public class Src_Browse_POI_PKLList_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private PinAdapter adp;
    private View view;
    private ListView listView;
    private ContentObserver obs;
    private ImageButton btn_filter;
    private TextView tvEmpty;
    private ProgressBar pb;
    /**
     * Stays 0 when the intent has no "RefId" extra; it is used both in the SQL filter and in every
     * server page request.
     */
    private int AreaPKLId = 0;
    /**
     * Holds the last accepted search text so that later page requests from the adapter reuse the
     * same keyword.
     */
    private String keyword ="";
    /**
     * Never assigned, so it is 0; the same ID must be used in initLoader, restartLoader and the
     * loader callbacks.
     */
    private int LOADER_ID;
    private EditText etSearch;
    private ImageButton btnSearch;
    private View vg_header;
    /**
     * Listener untuk merequest paging (lazy)
     */
    IOnRequestPageListener getPagingListener = new IOnRequestPageListener() {
        @Override
        public void onRequestPageListener(int pageIndex) {
            // Sends the area, the current keyword and the page index to the server request; the
            // results are stored in PinSrc, which the loader then reads.
            CtrlView_Map.getPinListByPKLArea(Src_Browse_POI_PKLList_Act.this, AreaPKLId, keyword, pageIndex);
        }
    };


    /**
     * Membuat view untuk menampilkan list report area PKL
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.src_browse_pkl_detail_act, null);

        // get args
        if (getIntent().getExtras() != null) {
            AreaPKLId = getIntent().getExtras().getInt("RefId", 0);
        }
        // find views
        pb = (ProgressBar) view.findViewById(R.id.pb);

        // The header is inflated on its own and added to the list, so the search box and
        // empty-state text scroll with the rows.
        vg_header =  getLayoutInflater().inflate(R.layout.src_browse_pkl_detail_header,null);
        etSearch = (EditText) vg_header.findViewById(R.id.etSearch);
        btnSearch = (ImageButton) vg_header.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);

        // set views
        btn_filter = (ImageButton) view.findViewById(R.id.btn_filter);
        btn_filter.setVisibility(View.GONE);

        listView = (ListView) view.findViewById(R.id.listView);
        // Starts with no cursor until the first load finishes; the paging listener lets the
        // adapter ask for further pages.
        adp = new PinAdapter(this, null, getPagingListener);
        // Passing false for isSelectable means taps on the header never reach onItemClick.
        listView.addHeaderView(vg_header, null, false);
        listView.setAdapter(adp);
        listView.setOnItemClickListener(this);

        // create observer (autosync list if something changed)
        obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Restarting the loader re-runs getSQL so that changes under the observed URI
                // appear in the list.
                getSupportLoaderManager().restartLoader(LOADER_ID, null, Src_Browse_POI_PKLList_Act.this);
            }
        };

        // set title from profil
        AreaPKL areaPKL = dba.query_byID(AreaPKL.class, DBProvider.getUri(new Tbl_AreaPKL()), AreaPKLId);
        // The title is left unchanged when no AreaPKL row matches AreaPKLId.
        if (areaPKL != null)
            setTitle(areaPKL.AREA_TITLE);

        // init loader
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

        // requesr server (inisial hit)
        refreshResult("");


        // The view is set only after refreshResult has run, so the header has no height yet and
        // the scroll offset there is 0.
        setContentView(view);
    }

    /**
     * Do sync after app always get focus
     */
    @Override
    public void onResume() {
        super.onResume();
        if (obs != null) {
            // Unregistering first keeps the observer registered once however often onResume runs;
            // false means only the exact UserProfile_History URI triggers it, not its descendants.
            getContentResolver().unregisterContentObserver(obs);
            getContentResolver().registerContentObserver(
                    DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
        }
    }

    /**
     * Releases Content Observer when app not focused
     */
    @Override
    public void onStop() {
        super.onStop();
        // Balances the registration made in onResume, so no reloads run while the activity is
        // stopped.
        if (obs != null)
            getContentResolver().unregisterContentObserver(obs);
    }

    public String getSQL() {
        // Joins PinSrc to UserProfile_History and UserProfile and left-joins ClosingStatement, so
        // pins without a closing statement still appear with a null reportIsCompleteBroken. The
        // keyword is not part of this query: refreshResult clears PinSrc before each new request,
        // so the rows present belong to the current search. IsSearchMode is a constant column of 1
        // on every row.
        String sql = "SELECT "
                + SQLWrapper.select_bulk(
                "PinSrc",
                new String[][]{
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
                        {"IsFavorite", "FavStatus"}
                })
                + ", "
                + "ClosingStatement.IsBroken AS reportIsCompleteBroken, "
                + Ctrl_User.getUserSql("PinSrc", "IsAnonymous", "")
                + ", 1 AS IsSearchMode"
                + " FROM "
                + "PinSrc, UserProfile,UserProfile_History LEFT JOIN ClosingStatement"
                + " ON ClosingStatement.PinId = PinSrc._id"
                + " WHERE "
                /* join */
                + "PinSrc.ProfileHistoryId = UserProfile_History._id"
                + " AND "
                + "UserProfile_History.ProfileId=UserProfile._id"
                + " AND "
                /* filter */
                + "PinSrc.Type=3"
                + " AND "
                + "PinSrc.AreaPKLId="
                + AreaPKLId;

        return sql;
    }

    /**
     * Merequest database cursor dgn query db
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cl = null;
        if (id == LOADER_ID) {
            // The PinSrc table URI goes in the selection-arguments slot, while the raw SQL goes in
            // the selection slot.
            String[] args = {DBProvider.getUri(new Tbl_Pin_Src()).toString()};
            cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY,
                    null, getSQL(), args, null);
        }
        // Returns null for any ID other than LOADER_ID.
        return cl;
    }

    /**
     * Mereset cursor adapter dan cek result lalu tanpilkan kondisi data
     */
    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
        if (arg0.getId() == LOADER_ID) {
            adp.swapCursor(cursor);
            // An empty result has three possible texts. With no connection it shows noConnection.
            // When no outbox row for GetPinListByPKLArea remains, the request has finished and it
            // shows the empty-result text. Otherwise it shows the loading text and leaves the
            // progress bar visible.
            if (cursor.getCount() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                // check error type
                NotifConnector nc = NotifConnector
                        .getInstance(view.getContext());
                if (nc.isConnected != true){
                    pb.setVisibility(View.GONE);
                    tvEmpty.setText(R.string.noConnection);
                }
                else if (dba.query_isEmpty(
                        DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
                        "ServerFunction = ? ",
                        new String[] { "GetPinListByPKLArea" })) {
                    // if themp tracker empty
                    pb.setVisibility(View.GONE);
                    tvEmpty.setText(R.string.src_empty_result);
                } else
                    // resutl still loading
                    tvEmpty.setText(R.string.loading);

            } else {
                // Any rows mean the request has produced data, so both the progress bar and the
                // empty text are hidden.
                pb.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Detrotry cursor adapter
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is about to release.
        if (loader.getId() == LOADER_ID)
            adp.swapCursor(null);
    }

    /**
     * Salah satu item pada list detail ini
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.equals(listView)) {
            // The id is the PinSrc _id selected in getSQL; the row is copied into the local pin
            // table and the returned local ID is what open_pin receives.
            int localPinID = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(this.view.getContext(),
                (int) id);
            Ctrl_Page.open_pin(this.view.getContext(), localPinID);

        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(btnSearch))
        {
            String key  = etSearch.getText().toString();
            // Rejects only keywords of 1 or 2 non-space characters: "ab" shows a toast, "abc"
            // searches, and an empty or all-space entry searches with the untrimmed text.
            if(key.trim().length()>0&&key.trim().length()<3)
                Toast.makeText(view.getContext(), R.string.src_error_keyword_minchar, Toast.LENGTH_SHORT).show();
            else //request server
            {
                refreshResult(key);
            }
        }
    }

    /**
     * Rerequest result from server
     */
    private void refreshResult(String searchKey)
    {
        // clear
        dba.delete(DBProvider.getUri(new Tbl_Pin_Src()), null, null);

        // The keyword must be stored before the page-0 request, because the listener reads this
        // field.
        this.keyword = searchKey;
        getPagingListener.onRequestPageListener(0);
        // The adapter's page counter is reset so that scrolling asks for page 1 next and not a
        // page from the previous search.
        adp.resetPageIndex();
        pb.setVisibility(View.VISIBLE);
        // Restarting the loader re-queries the now-empty table at once, so old results disappear
        // while the new ones arrive.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);

        // scroll to top
        listView.smoothScrollToPositionFromTop(0, -vg_header.getHeight());
    }
}
