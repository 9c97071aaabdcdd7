/*
 * Shows a popup listing users ranked for one ranking type, taken from the "Type" argument.
 * onCreateView sets the title for that type, asks CtrlView_Prf to fetch the ranking, and starts a
 * CursorLoader. The loader runs raw SQL through DBProvider.URI_SQL_QUERY, joining SKRankingList
 * with UserProfile. Each delivered cursor is swapped into the adapter, and an empty result shows a
 * message that depends on connectivity.
 */
package com.vallarel.swarakita.warga.dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.tables.Tbl_SKRankingList;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Dlg_ViewRanking extends PopFrag implements LoaderManager.LoaderCallbacks<Cursor>{
	
	private View view;
	private int type;
	private ListView listView;
	private TextView tv_empty;
	private Dlg_ViewRanking_Adapter adapter;
	
	/**
	 * The loader id separates these callbacks from any other loader; only this one is created.
	 */
	private int LOADER = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
		view = getActivity().getLayoutInflater().inflate(R.layout.dlg_viewranking, null);
		
		type = getArguments().getInt("Type");
        
        tv_empty = (TextView)view.findViewById(R.id.tv_empty);
        listView = (ListView)view.findViewById(R.id.listView);
        
        // 1 = most reports, 2 = most reviews, 3 = most credible reports
        if(type == 1){
        	setTitle(R.string.pengguna_dengan_laporan_terbanyak);
        }else if(type == 2){
        	setTitle(R.string.pengguna_dengan_ulasan_terbanyak);
        }else if(type == 3){
        	setTitle(R.string.pengguna_dengan_laporan_paling_kredibel);
        }
        
        // A type other than 1, 2 or 3 leaves the title unset but is still requested and queried.
        CtrlView_Prf.getRanking(view.getContext(), type);
        
		// The adapter starts with no cursor until onLoadFinished supplies one.
		adapter = new Dlg_ViewRanking_Adapter(view.getContext(), null, 1);
        listView.setAdapter(adapter);
        
        // initLoader reuses an existing loader with this id if one is already present, instead of
        // starting a new query.
        getLoaderManager().initLoader(LOADER, null, this);
        
		return view;
	}

	/**
	 * The int type is inlined directly into the SQL, and unit becomes a quoted constant column, so
	 * every row carries the same label. UserProfile._id is aliased as _id, and rows are ordered by
	 * RankingNumber ascending, so rank 1 comes first.
	 */
	public String getSQL(int type, String unit){
		String sql = "SELECT " +
		"SKRankingList.RankingNumber AS ranking," +
		"UserProfile._id AS _id," +
		"UserProfile.ProfileName AS username," +
		"SKRankingList.PinValue AS total," +
		"'"+unit+"' AS unit" +
		" FROM SKRankingList,UserProfile " +
		"WHERE " +
		"SKRankingList.ProfileId=UserProfile._id " +
		"AND SKRankingList.Type="+type+" " +
		"ORDER BY SKRankingList.RankingNumber ASC";
		return sql;
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		if(id == LOADER){
			String unit;
			// Type 2 counts reviews, so its rows are labelled with the review unit; every other
			// type uses the report unit.
			if(type == 2)	unit = getString(R.string.ulasan);
			else unit = getString(R.string.laporan);
			
			// The ranking table URI goes in the selection-arguments slot, but the SQL contains no
			// ? placeholders for it to bind to.
			String[] uri = { DBProvider.getUri(new Tbl_SKRankingList()).toString() };
			cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(type,unit), uri, null);
		}
		return cursorLoader;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(loader.getId() == LOADER){
			adapter.swapCursor(cursor);
			// For an empty result, the message depends on NotifConnector: a no-connection text
			// when it reports disconnected, otherwise the empty-ranking warning.
			if(cursor.getCount() == 0){
				tv_empty.setVisibility(View.VISIBLE);
				if(!NotifConnector.getInstance(view.getContext()).isConnected){
					tv_empty.setText(R.string.noConnection);
				}else{
					tv_empty.setText(R.string.warningRankEmpty);
				}
			}else{
				tv_empty.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId() == LOADER){
			// Swapping in null drops the adapter's reference to the old cursor when the loader
			// resets it.
			adapter.swapCursor(null);
		}
	}
}
