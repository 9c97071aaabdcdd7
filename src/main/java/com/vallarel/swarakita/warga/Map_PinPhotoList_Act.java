/*
 * Shows a grid of the pictures that belong to one pin, read from the PinPicture table through a
 * CursorLoader, and opens a viewer when one is tapped. The pin id, the type and a kuliner flag
 * come from intent extras. The type and the flag pick the page title and decide how a tap is
 * handled.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Map_PinPhotoList_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	private GridView gv;
	private PinPhotoAdapter adp;
	public static final String KEY_PIN_ID = "pinId",
		KEY_PIN_TYPE = "pinType";
	int mPinId = 0,
		mPinType = 0;
	private View view;
	boolean isKuliner;
	public static final String KEY_IS_KULINER = "isKuliner";
	private static final int LOADER_ID = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.map_pinphotolist_act, null);
		setContentView(view);

		gv = (GridView) view.findViewById(R.id.gv);
		adp = new PinPhotoAdapter(this, null, 1);
		gv.setAdapter(adp);
		gv.setOnItemClickListener(this);

		// The loader starts only when a pin id is given; otherwise the activity finishes, though
		// the title below is still set.
		if (getIntent().getExtras().containsKey(KEY_PIN_ID)) {
			mPinId = getIntent().getExtras().getInt(KEY_PIN_ID);
			mPinType = getIntent().getExtras().getInt(KEY_PIN_TYPE);
			isKuliner = getIntent().getExtras().getBoolean(KEY_IS_KULINER, false);
			getSupportLoaderManager().initLoader(LOADER_ID, null, this);
		}
		else
			finish();
		
		if ((mPinType == 3) && (isKuliner))
			setTitle(R.string.pagetitle_map_pin_photo_list_pkl_kuliner);
		else if ((mPinType == 3) && (!isKuliner))
			setTitle(R.string.pagetitle_map_pin_photo_list_pkl_non_kuliner);
		else
			setTitle(R.string.pagetitle_map_pin_photo_list_not_pkl);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader r = null;
		if (id == LOADER_ID) {
			String[] uri = new String[] {DBProvider.getUri(new Tbl_PinPicture()).toString()};
			// Selects the pin's pictures except those with PinPictureType 1; mPinId is an int, so
			// it is concatenated straight into the SQL.
			String sql = "SELECT * FROM PinPicture WHERE PinId=" + mPinId
					+ " AND PinPictureType <> 1";
			r = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		}
		return r;
	}
	
	@Override public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// The adapter takes the new cursor directly, and onLoaderReset hands it null.
			adp.swapCursor(cursor);
		}
	}
	
	@Override public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(gv)) {
			// Type 3 passes the row id straight through. Other types load the PinPicture row and
			// pass its PIN_PICTURE value with the label "AddNewPin", doing nothing when the row is
			// missing.
			if (mPinType == 3)
				Ctrl_Page.open_pinPhoto(this, (int) id);
			else {
				PinPicture pic = dba.query_byID(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), id);
				if (pic != null)
					Ctrl_Page.open_viewPhoto(this, pic.PIN_PICTURE, "AddNewPin");
			}
		}
	}
	
}
