/*
 * Searches government institutes by name and lists results from the local GovInstituteTmp table.
 * The search button validates the keyword, asks CtrlView_Gov for page 0 and restarts a
 * CursorLoader whose raw SQL filters the table with LIKE. When a search returns no rows,
 * onLoadFinished shows a no-connection message, an empty-result message once no SearchGov request
 * is left in the outbox, or keeps the spinner while one is pending. Scrolling asks for further
 * pages, and tapping a row copies it into the institute data before opening that institute's page.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_GovInstituteTmp;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.adapter.GovAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Gov_Search_Frag extends Fragment 
			implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	
	/**
	 * Identifies this fragment's single loader in its callbacks.
	 */
	private static final int LOADER_ID = 66;
	
	private GovAdapter adapter;
	private DBAccess dba;
	private EditText etSearch;
	private Button btnSearch;
	private ProgressBar pb;
	private ListView listView;
	private TextView tvEmpty;
	private View view;
	private String keyword;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gov_search_frag, null);
		dba = new DBAccess(view.getContext());
		
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		btnSearch = (Button) view.findViewById(R.id.btn_search);
		pb = (ProgressBar) view.findViewById(R.id.pb);
		listView = (ListView) view.findViewById(R.id.listView);
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		
		adapter = new GovAdapter(getActivity(), null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The first load runs with a null keyword, so it lists every row in GovInstituteTmp.
		getLoaderManager().initLoader(LOADER_ID, null, this);
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyword = etSearch.getText().toString();
				// Only the trimmed length is checked; the keyword is stored and sent untrimmed.
				if(keyword.trim().length()<1) {
					etSearch.setError(getString(R.string.warningPencarian1Huruf));
					return;// minimum 1 character for searching goverment
				}
				etSearch.setError(null);
				pb.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.INVISIBLE);
				tvEmpty.setVisibility(View.GONE);
				// The click requests page 0 and resets mPage to 1, so the first scroll request
				// asks for page 1.
				mPage = 1;
				CtrlView_Gov.searchGovInstitute(view.getContext(), 0, keyword);
				// Restarting makes onCreateLoader build the SQL again with the new keyword.
				getLoaderManager().restartLoader(LOADER_ID, null, Gov_Search_Frag.this);
			}
		});
		
		pb.setVisibility(View.GONE);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if(id==LOADER_ID) {
			String sql = "SELECT GovInstituteTmp._id AS _id, GovInstituteTmp.Name AS name, "+
					"GovInstituteTmp.Picture AS picture, GovInstituteTmp.PhoneNumber AS phoneNum, "+
					"GovInstituteTmp.Address AS addr FROM GovInstituteTmp";
			if(keyword!=null && !keyword.equalsIgnoreCase("")) {
				// quotes doubled so the keyword stays inside the SQL literal
				sql += " WHERE GovInstituteTmp.Name LIKE '%"+keyword.replace("'", "''")+"%'";
			}
			// The table URI is passed in the selection-args slot of the raw-SQL provider query.
			String[] uri = { DBProvider.getUri(new Tbl_GovInstituteTmp()).toString()};
			loader = new CursorLoader(
					view.getContext(),
					DBProvider.URI_SQL_QUERY,
					null, sql, uri, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if(loader.getId()==LOADER_ID) {
			adapter.swapCursor(data);
			// The messages below are chosen only for a search that returned nothing; any result,
			// or no keyword, goes to the else branch that restores the button.
			if(data.getCount()==0 && keyword!=null && !keyword.equalsIgnoreCase("")) {
				NotifConnector connector = NotifConnector.getInstance(view.getContext());
				if(!connector.isConnected) {
					btnSearch.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
					tvEmpty.setText(getString(R.string.noConnection));
					tvEmpty.setVisibility(View.VISIBLE);
				} else {
					// check request is pending or not
					if(dba.query_isEmpty(
							DBProvider.getUri(new Tbl_Svc_OutboxTemp()), 
							"ServerFunction = ?", 
							new String[] {"SearchGov"})) {
						btnSearch.setVisibility(View.VISIBLE);
						pb.setVisibility(View.GONE);
						// empty result
						tvEmpty.setText(getString(R.string.src_empty_result)+" \""+keyword+"\"");
						tvEmpty.setVisibility(View.VISIBLE);
					} else {
						// A pending request leaves the spinner visible and the search button
						// hidden.
						tvEmpty.setVisibility(View.GONE);
					}
				}
			} else {
				btnSearch.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId()==LOADER_ID) {
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		if(parent.equals(listView)) {
			// The row id is the aliased GovInstituteTmp._id, so it looks up the same temporary
			// row.
			GovInstituteTmp govTmp = new DBAccess(view.getContext()).query_byID(GovInstituteTmp.class, 
							DBProvider.getUri(new Tbl_GovInstituteTmp()), id);
			if(govTmp!=null) {
				// The copy is made before the page opens, and govTmp.ID is passed to the page.
				Ctrl_Gov.copyDataFrom_GovInstTempToGovInst(view.getContext(), govTmp);
				Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), govTmp.ID);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	private int mPage = 1;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A next page is requested when the visible end reaches mPage*20-10: 10 for page 1, 30 for
		// page 2, 50 for page 3. The check fires once per threshold reached or passed, and mPage
		// then moves the threshold on.
		if(mPage*20-10<=firstVisibleItem+visibleItemCount) {
			CtrlView_Gov.searchGovInstitute(view.getContext(), mPage, keyword);
			mPage++;
		}
	}
	
	public interface SearchListener {
		public void onSearchFinished();
	}
	
}
