/*
 * Lists the followers of one institution, whose id arrives as the "GovId" extra, by joining
 * GovInstituteFollow with UserProfile through a CursorLoader. onCreate asks CtrlView_Gov for
 * follower page 0, and the adapter requests later pages as rows are drawn. After each load the
 * header shows the institution's stored follow count, tapping a follower opens a profile dialog,
 * and pressing back clears this screen's queued request and its data.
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

import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Flw_List_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Stays 0 when the activity starts without extras.
     */
    private int govId;
    private TextView tvInfo;
    private ListView listView;
    private Gov_Flw_List_Adapter adapter;
    private static final int LOADER_ID = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.like_page_act, null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            govId = extras.getInt("GovId");
        }
        this.tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter gets govId so it can request further follower pages on its own.
        adapter = new Gov_Flw_List_Adapter(this, null, 1, govId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Page 0 is requested here, and the adapter continues from page 1.
        CtrlView_Gov.getGovFollower(view.getContext(), govId, 0);
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

        setContentView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the queued "GetGovInstFollowers" outbox entry for this institution, after
        // super.onBackPressed has already started finishing the activity.
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetGovInstFollowers", govId);
        // delete all data from this screen
        Ctrl_Remover.delete_gov_flw_list(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        if (id == LOADER_ID) {
            // LatestPHID is aliased to _id, so the id given to onItemClick is that value;
            // Ctrl_User.getUserProfileSql supplies the other columns.
            String sql = "SELECT UserProfile.LatestPHID AS _id, " +
                    Ctrl_User.getUserProfileSql() +
                    " FROM GovInstituteFollow,UserProfile WHERE GovInstituteFollow.GovInstituteId=" + govId +
                    " AND GovInstituteFollow.ProfileId = UserProfile._id";

            String[] uri = {DBProvider.getUri(new Tbl_GovInstituteFollow()).toString()};

            loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            adapter.swapCursor(cursor);

            // The count comes from the GovInstitute record rather than cursor.getCount, so it can
            // exceed the rows loaded; with FOLLOW_COUNT 57 the text reads "57 " plus the pengikut
            // string.
            GovInstitute govInst = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), govId);
            if (govInst != null) {
                this.tvInfo.setText(govInst.FOLLOW_COUNT + " " + this.getText(R.string.pengikut));
            }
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
        // Rows whose id is -1 open nothing, and any other id is narrowed to int for dlg_profile.
        if (id != -1) {
            Ctrl_Page.dlg_profile(this.getSupportFragmentManager(), (int) id);
        }
    }

}
