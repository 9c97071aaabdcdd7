/*
 * Shows the institutions the current profile follows, as a searchable list that a CursorLoader
 * fills from a raw SQL join of GovInstitute and GovInstituteFollow. Each edit of the search box
 * restarts the loader, and onCreateLoader reads the box again, so the query follows the typed
 * text. When a load returns no rows and the box is empty, onLoadFinished picks an empty-state
 * message from connectivity and the Config table. Tapping a row looks up the institution by its
 * row id, requests its details and opens its page.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteFollow;
import com.vallarel.swarakita.warga.adapter.GovAdapter;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class Gov_Flw_Frag extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Identifies this fragment's only loader, and each loader callback checks it before acting.
     */
    private static final int LOADER_ID = 77;

    private View view;
    private ListView listView;
    private GovAdapter adapter;
    private EditText etSearch;
    private ViewGroup emptyView;
    private TextView tvEmpty;
    private TextView tvEmptyDesc;
    private DBAccess dba;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gov_flw_frag, null);

        dba = new DBAccess(view.getContext());
        listView = (ListView) view.findViewById(R.id.listView);
        // Starts with no cursor, so rows arrive only through swapCursor in onLoadFinished.
        adapter = new GovAdapter(getActivity(), null, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        this.emptyView = (ViewGroup) view.findViewById(R.id.emptyView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmptyDesc = (TextView) view.findViewById(R.id.tvEmptyDesc);
        // The list shows emptyView by itself whenever the adapter has no rows, which is why
        // onLoadFinished only changes the texts inside it.
        this.listView.setEmptyView(this.emptyView);

        etSearch = (EditText) view.findViewById(R.id.etSearch);
        this.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restarting rather than re-initialising makes onCreateLoader run again and read
                // the new keyword; typing "ab" restarts twice, once per change.
                getLoaderManager().restartLoader(LOADER_ID, null, Gov_Flw_Frag.this);
            }
        });
        // This runs after the watcher is attached, and the first query uses whatever text the box
        // holds, normally none.
        getLoaderManager().initLoader(LOADER_ID, null, this);

        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        if (id == LOADER_ID) {
            // The profile id from GeneralFunction is concatenated into the query, so only rows
            // followed by that profile come back; _id is kept because CursorAdapter needs a column
            // with that name.
            String sql = "SELECT GovInstitute._id AS _id, GovInstitute.Name AS name, GovInstitute.Picture AS picture, GovInstitute.Address AS addr, GovInstitute.PhoneNumber AS phoneNum, GovInstitute.IsFollowed AS IsFollowing, GovInstituteFollow.OutboxStatus AS OutboxStatus FROM GovInstitute,GovInstituteFollow WHERE GovInstitute._id = GovInstituteFollow.GovInstituteId AND GovInstituteFollow.ProfileId = "
                    + GeneralFunction.getMyPID(view.getContext());

            String keyword = this.etSearch.getText().toString();
            // An empty box adds no filter, so every followed institution is listed, ordered by
            // name.
            if (!keyword.equalsIgnoreCase("")) {
                // quotes are doubled so the keyword stays inside the SQL string literal
                sql += " AND GovInstitute.Name LIKE '%" + keyword.replace("'", "''") + "%'";
            }

            sql += " ORDER BY GovInstitute.Name ASC";


            // The SQL travels in the selection slot and this table URI in the selection-args slot
            // of the query on URI_SQL_QUERY.
            String[] uri = {DBProvider.getUri(new Tbl_GovInstituteFollow()).toString()};

            loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            // swapCursor hands back the old cursor without closing it, because the loader owns and
            // closes its cursors.
            adapter.swapCursor(cursor);

            // Messages are set only when nothing matched and the search box is empty, so a search
            // with no hits keeps the earlier texts.
            if (cursor.getCount() == 0 && this.etSearch.getText().toString().length() == 0) {
                // Connectivity is checked first, so being offline always shows noConnection;
                // online with query_isEmpty true for Config rows where Resync = -1 shows loading,
                // and otherwise the follow hint appears.
                if (NotifConnector.getInstance(view.getContext()).isConnected == false) {
                    tvEmpty.setText(R.string.noConnection);
                    tvEmptyDesc.setText("");

                } else if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Config()), "Resync = ?", new String[]{"-1"})) {
                    tvEmpty.setText(R.string.loading);
                    tvEmptyDesc.setText("");
                } else {
                    tvEmpty.setText(R.string.flw_frag_empty);
                    tvEmptyDesc.setText(R.string.flw_frag_empty_desc);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == LOADER_ID) {
            // Drops the adapter's reference before the loader closes the cursor.
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent.equals(this.listView)) {
            Tbl_GovInstitute table = new Tbl_GovInstitute();
            // The id from the list is the row's _id, which is GovInstitute._id, so the record is
            // read again from the provider rather than from the cursor.
            GovInstitute gov = new DBAccess(view.getContext()).query_byID(GovInstitute.class, DBProvider.getUri(table), id);

            // A null result, such as a row gone since the last load, leaves the tap with no
            // effect.
            if (gov != null) {
                CtrlView_Gov.getGovInstituteDetail(view.getContext(), gov.ID);
                Ctrl_Page.open_Gov_Trc_Act(view.getContext(), gov.ID);
            }
        }
    }
    
}
