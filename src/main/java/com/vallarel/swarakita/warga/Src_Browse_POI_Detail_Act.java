/*
 * Searches PKL areas by keyword and lists the cached AreaPKL rows with paging. It reuses the PKL
 * detail layouts and hides the filter button. A refresh clears the AreaPKL table, requests page 0
 * from the server with the keyword field, and restarts a loader over the whole table. The
 * adapter's later page requests reuse the same keyword.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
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

import com.vallarel.swarakita.db.tables.Tbl_AreaPKL;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBProvider;

@SuppressLint("NewApi")
public class Src_Browse_POI_Detail_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, View.OnClickListener
{

	private View view;
	private int LOADER_ID;
	private ListView listView;
	private TextView tvEmpty;
	private View vg_header; 
	private EditText etSearch;
	private ImageButton btnSearch,btn_filter;
	/**
	 * Read by the paging listener at call time, so it must be set before a page is requested.
	 */
	private String keyword = "";
		
	private POIAdapter adp;
	private ProgressBar pb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.src_browse_pkl_detail_act, null);

		//=========================================================================

		pb = (ProgressBar)view.findViewById(R.id.pb);
		
		//=========================================================================

		vg_header = getLayoutInflater().inflate(R.layout.src_browse_pkl_detail_header, null);
		etSearch = (EditText)vg_header.findViewById(R.id.etSearch);
		btnSearch = (ImageButton)vg_header.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		tvEmpty = (TextView) vg_header.findViewById(R.id.tvEmpty);

		//=========================================================================

		btn_filter = (ImageButton)view.findViewById(R.id.btn_filter);
		btn_filter.setVisibility(View.GONE);
		
		//=========================================================================
		
		listView = (ListView)view.findViewById(R.id.listView);
		// getPagingListener is a field initializer, so it is already set when onCreate passes it
		// to the adapter here.
		adp = new POIAdapter(this, null,getPagingListener);
		listView.addHeaderView(vg_header, null, false);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);

		//=========================================================================
		
		getSupportLoaderManager().initLoader(LOADER_ID, null, this); 

		//=========================================================================
		
		refreshResult("");
		
		//=========================================================================
		
		setContentView(view);
	}


	/**
	 * Sends the stored keyword with each page index. Later pages therefore continue the last
	 * search rather than the current text in the box.
	 */
	IOnRequestPageListener getPagingListener = new IOnRequestPageListener()
	{			
		public void onRequestPageListener(int pageIndex)
		{
			CtrlView_Map.searchPKLArea(Src_Browse_POI_Detail_Act.this, keyword, pageIndex);
		}
	};
	
	
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) 
	{
		// Reads every AreaPKL row without selection or sort, because refreshResult clears the
		// table before each search.
		return (id == LOADER_ID) ? new CursorLoader(view.getContext(), DBProvider.getUri(new Tbl_AreaPKL()), null, null, null, null) : null;
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) 
	{
		if (loader.getId() == LOADER_ID)
		{
			adp.swapCursor(cursor);
			// An empty list shows a message that depends on state. Offline shows no-connection.
			// Online with no SearchPKLArea request pending in the outbox shows the empty-result
			// text. Otherwise "loading" is shown and the progress bar stays visible.
			if (cursor.getCount() == 0)
			{
				tvEmpty.setVisibility(View.VISIBLE);
				if (!NotifConnector.getInstance(view.getContext()).isConnected)
				{
					pb.setVisibility(View.GONE);
					tvEmpty.setText(R.string.noConnection);
				}
				else
				{
					if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? ",new String[]{"SearchPKLArea"}))
					{
						pb.setVisibility(View.GONE);
						tvEmpty.setText(R.string.src_empty_result);
					}
					else
					{
						tvEmpty.setText(R.string.loading);
					}
				}
			}
			else
			{
				pb.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
		}
	}

	public void onLoaderReset(Loader<Cursor> loader) 
	{
		if (loader.getId() == LOADER_ID)
			adp.swapCursor(null);
	}

	//=========================================================================

	public void onItemClick(AdapterView<?> parent, View view, int which, long id) 
	{
		if (parent.equals(listView))
		{
			// The cursor's _id is the local AreaPKL id that the dialog expects.
			int localAreaPKLId = (int)id;
			Ctrl_Page.dlg_viewareapkl(getSupportFragmentManager(), localAreaPKLId);
		}
	}

	//=========================================================================

	public void onClick(View v) 
	{
		if (v.equals(btnSearch))
		{
			String keyword = etSearch.getText().toString();

			// The same rule as the PKL screen applies: a trimmed keyword of one or two characters
			// is refused, and empty or three or more refreshes.
			if (keyword.trim().length() > 0 && keyword.trim().length() < 3)
				Toast.makeText(view.getContext(), R.string.src_error_keyword_minchar, Toast.LENGTH_SHORT).show();
			else
				refreshResult(keyword);
		}
	}

	//=========================================================================

	private void refreshResult(String keyword)
	{
		// Deletes every cached area first, and sets the keyword before the page-0 request because
		// the listener reads the field.
		dba.delete(DBProvider.getUri(new Tbl_AreaPKL()), null,null);
		this.keyword = keyword;
		getPagingListener.onRequestPageListener(0);
		// The adapter's page counter is reset so later page requests start over for the new
		// keyword.
		adp.resetPageIndex();

		pb.setVisibility(View.VISIBLE);
		getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
		listView.smoothScrollToPositionFromTop(0, -vg_header.getHeight());
	}

	
}
