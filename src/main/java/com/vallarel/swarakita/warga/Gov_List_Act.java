/*
 * Lists the sub-institutions under one parent, given by the "GovId" extra, from the temporary
 * GovInstituteTmp table joined with Region. onCreate asks CtrlView_Gov for the sub-list and starts
 * a CursorLoader whose results replace the adapter's cursor on each load. While the list is empty,
 * a text shows either no connection or loading. Tapping an item copies that temporary record into
 * the regular institution data before opening its page, and pressing back removes the queued
 * "GetSubGovList" request for this parent.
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

import com.vallarel.swarakita.db.model.GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteTmp;
import com.vallarel.swarakita.warga.adapter.GovAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Gov;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_List_Act extends SK_Act
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Stays 0 when no extras are passed, and the query then selects Region rows whose RefId is 0.
     */
    private int GovId;

    private View view;
    private TextView tvEmpty;
    private ListView listView;
    private GovAdapter adapter;

    private static final int LOADER_ID = 50;

    public interface SearchListener {
        public void onSearchFinished();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.gov_list_act, null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            GovId = extras.getInt("GovId");
        }

        listView = (ListView) view.findViewById(R.id.listView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);

        // Built with false here, while the followed-list fragment passes true.
        adapter = new GovAdapter(this, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The sub-list request is sent before the loader is started, both with the same GovId.
        CtrlView_Gov.getSubGovList(this, this.GovId);
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

        setContentView(view);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        if (id == LOADER_ID) {
            // Region._id is matched to GovInstituteTmp._id and Region.RefId to the parent, so only
            // children of GovId are returned; GovId is an int, so only digits are concatenated.
            String sql = "SELECT GovInstituteTmp._id AS _id, GovInstituteTmp.Name AS name, GovInstituteTmp.Picture AS picture, GovInstituteTmp.Address AS addr, GovInstituteTmp.PhoneNumber AS phoneNum FROM GovInstituteTmp,Region WHERE GovInstituteTmp._id = Region._id AND Region.RefId = "
                    + GovId;

            String[] uri = {DBProvider.getUri(new Tbl_GovInstituteTmp()).toString()};

            loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            adapter.swapCursor(cursor);

            // This screen has no plain empty message, so an empty result shows either the offline
            // text or the loading text.
            if (cursor.getCount() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);

                if (NotifConnector.getInstance(view.getContext()).isConnected == false) {
                    tvEmpty.setText(R.string.noConnection);
                } else {
                    tvEmpty.setText(R.string.loading);
                }
            } else {
                // Hidden again once rows arrive, leaving the list visible on its own.
                tvEmpty.setVisibility(View.GONE);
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
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent.equals(this.listView)) {
            // id is the tapped row's _id, which is the GovInstituteTmp._id selected in the query.
            GovInstituteTmp govTmp = new DBAccess(view.getContext())
                    .query_byID(GovInstituteTmp.class, DBProvider.getUri(new Tbl_GovInstituteTmp()), id);

            if (govTmp != null) {
                // The copy runs before the page opens, and the page gets the same record's ID.
                Ctrl_Gov.copyDataFrom_GovInstTempToGovInst(view.getContext(), govTmp);
                Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), govTmp.ID);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, for the same GovId the request was made with.
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetSubGovList", GovId);
    }

}
