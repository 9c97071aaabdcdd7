/*
 * Shows one government institute's documentation topics from the local InstituteTopic table.
 * onCreateView reads the institute id from the host activity's intent and builds the list with two
 * header views. It gives the adapter a listener that asks CtrlView_Gov for a requested page, then
 * starts the cursor loader. onCreateLoader builds the raw SQL. onLoadFinished hands the resulting
 * cursor to the adapter and picks the empty-state text from connectivity and pending outbox rows.
 * A click opens the topic detail page, and onStop marks the institute's notifications as read.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Trc_Documentation_Frag extends ScrollTabHolderFragment implements
		LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener
{
	private View view;
	private ListView listView;
	private Gov_Trc_Tab_Documentation_Adapter adapter;
	private DBAccess dba;
	/**
	 * Stays 0 when the intent carries no extras; the SQL filter, the page requests and the
	 * notification update all use this value.
	 */
	private int GovId = 0;

    private TextView tvEmpty;

    private View header;

	/**
	 * The id passed to initLoader, and the only id for which onCreateLoader returns a loader; any
	 * other id yields null.
	 */
	public static final int LOADER_ID = 17;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.gov_trc_documentation_frag, null);

        header = inflater.inflate(R.layout.gov_trc_header_frag, null);
        tvEmpty = (TextView) header.findViewById(R.id.tvEmpty);

		dba = new DBAccess(view.getContext());

		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null)
			GovId = extras.getInt("GovId");

		listView = (ListView) view.findViewById(R.id.listView);

        // Inflated with the list as parent but not attached, so it gets list layout params. Adding
        // it before the empty-state header keeps it at the very top.
        View placeHolderView = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(placeHolderView);
        listView.addHeaderView(header);

        IOnRequestPageListener reqPageListener = new IOnRequestPageListener() {
            @Override
            public void onRequestPageListener(int requestedIndex) {
                // Topic type 2 matches the TopicType filter in the SQL, so rows fetched for the
                // requested page belong to this list.
                CtrlView_Gov.getGovTopicList(
                        view.getContext(),
                        GovId,
                        2,
                        false,
                        false,
                        requestedIndex);
            }
        };

        adapter = new Gov_Trc_Tab_Documentation_Adapter(getActivity(), null, 1, reqPageListener);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
		getLoaderManager().initLoader(LOADER_ID, null, this);

		return view;
	}

	@Override
	public void onResume()
	{
		// call super first
		super.onResume();
	}

	@Override
	public void onStop()
    {

		super.onStop();
		// Uses the view's context, so it relies on onCreateView having run before the fragment
		// stops.
		Ctrl_Notif.setGovNotifToRead(view.getContext(), GovId, 13);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		CursorLoader loader = null;

		if (id == LOADER_ID)
		{
			final String SEP = ", ";
			final String FROM = "SELECT ";
			final String TABLE = "InstituteTopic";

			StringBuilder sb = new StringBuilder();
			sb.append(FROM);
			{
				sb.append(TABLE + "._id AS _id" + SEP);
				sb.append(TABLE + ".Picture AS " + "TopicPicture" + SEP);
				sb.append(TABLE + ".Title AS " + "TopicTitle" + SEP);
				sb.append(TABLE + ".CreateDate AS " + "CreateDate" + SEP);
				sb.append(TABLE + ".CommentCount AS " + "CommentCount" + SEP);
				sb.append(TABLE + ".DisLikeCount AS " + "DislikeCount" + SEP);
				sb.append(TABLE + ".LikeCount AS " + "LikeCount" + SEP);
				sb.append(TABLE + ".LikeStatus AS " + "LikeStatus");
			}
			sb.append(" FROM " + TABLE);
			// GovId is concatenated as an int into the WHERE clause. With GovId 5, the result is
			// "WHERE InstituteTopic.GovInstituteId=5 AND InstituteTopic.TopicType = 2", newest
			// rows first.
			sb.append(" WHERE " + TABLE + ".GovInstituteId" + "=" + GovId);
			sb.append(" AND " + TABLE + ".TopicType" + " = " + 2);
			sb.append(" ORDER BY " + TABLE + ".CreateDate" + " DESC");

			String sql = sb.toString();
			// The SQL goes in the selection slot and the table URI in the selection-args slot of a
			// query against DBProvider.URI_SQL_QUERY.
			String[] uri = new String[]{DBProvider.getUri(new Tbl_InstituteTopic()).toString()};

			loader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY,
					null,
					sql,
					uri,
					null);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER)
		{
			adapter.swapCursor(data);

            // Chooses the empty text. With no connection, it shows noConnection. When connected
            // with no outbox row for GetGovTopicList and this GovId, nothing is pending, so it
            // shows the empty message. Otherwise a request is still queued, so it shows loading.
            if(data.getCount() == 0){
                tvEmpty.setVisibility(View.VISIBLE);

                if (!NotifConnector.getInstance(view.getContext()).isConnected)
                {
                    tvEmpty.setText(R.string.noConnection);
                }
                else
                {
                    //query outbox temp
                    boolean isEmpty = dba.query_isEmpty(
                            DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
                            "ReferenceId = ? AND ServerFunction=?",
                            new String[]{String.valueOf(GovId), "GetGovTopicList"});

                    if (isEmpty) {
                        tvEmpty.setText(R.string.trc_documentation_empty);
                    }
                    else
                    {
                        tvEmpty.setText(R.string.loading);
                    }
                }
            }
            else
            {
                tvEmpty.setVisibility(View.GONE);
            }
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		if (loader.getId() == Gov_Trc_Act.CURR_LOADER)
		{
			// Drops the adapter's cursor so the loader can close the old one.
			adapter.swapCursor(null);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
	{
		// The id comes from the query's _id column, not the list position, so the two header views
		// do not shift it. When no topic matches the id, the lookup returns null and the click is
		// ignored.
		if (parent.equals(listView))
		{
			final DBAccess db = new DBAccess(view.getContext());
			final InstituteTopic o = db.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), id);
			if (o != null )
			{
				Ctrl_Page.open_Gov_Documentation_Detail(view.getContext(), o.ID);
			}
		}
	}

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards each scroll with this fragment's tab position, so the holder can follow the
        // list that is scrolling.
        if (mScrollTabHolder != null) mScrollTabHolder.onScroll(view, mPosition);
    }
}
