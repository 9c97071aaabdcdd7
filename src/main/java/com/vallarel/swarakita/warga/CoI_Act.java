/*
 * Shows the user's pinned circles either on a Google map or as a list, with a button that toggles
 * between the two. A single cursor loader runs a raw SQL query over the Circle table, and each
 * result goes to both the list adapter and the map adapter. Tapping a list row or a marker opens
 * that circle's view, and a long press on a row opens a rename dialog unless an outbox send is
 * pending for it. At startup the camera is zoomed in and centred on the first stored circle; if
 * there is none, it is centred on the device's last location or on POS_DEFAULT.
 */
package com.vallarel.swarakita.warga;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.function.LocationUtil;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;

public class CoI_Act extends SK_Act implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		View.OnClickListener, GoogleMap.OnMarkerClickListener {

	/**
	 * Every loader callback checks this ID and ignores other loaders.
	 */
	private static final int LID_COI = 1;
	private static final int MODE_MAP = 1, MODE_LIST = 2;
	/**
	 * Set once in onCreate; the later camera moves change only the centre, so this zoom level
	 * stays.
	 */
	private final static float ZOOM = 11F;
	/**
	 * Used when no circle is stored and no last location is available.
	 */
	public static final LatLng POS_DEFAULT = new LatLng(-6.2, 106.8);

	private ListView lv;
	private CursorAdapter adp;
	private MapCircleAdapter adp_map;
	private TextView tv_empty;
	private View view;
	private Button btn_switch;

	private MapFragment mapFrag;
	private GoogleMap map;
	private int mode = MODE_MAP;

	// This boolean variable is used to decide when will the app display
	// Toast about no CoI exists
	private boolean showEmptyCoIToast = true;
	/**
	 * Created only when no circle row exists, so it stays null otherwise, which is why onDestroy
	 * checks it.
	 */
	private LocationClient loc_client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept in a field because child views are found through it and it gives the Toast context
		// in the context menu.
		view = getLayoutInflater().inflate(R.layout.coi_act, null);
		super.setContentView(view);

		// The map comes from the platform FragmentManager, while the list's dialogs use the
		// support one.
		mapFrag = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		map = mapFrag.getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setOnMarkerClickListener(this);
		// Starts with no cursor; onLoadFinished supplies one.
		adp_map = new MapCircleAdapter(this, map, null);

		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		lv = (ListView) view.findViewById(R.id.lv);
		adp = new CoIAdapter(this, getSupportFragmentManager(), null);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);

		btn_switch = (Button) view.findViewById(R.id.btn_switchView);
		btn_switch.setOnClickListener(this);

		getSupportLoaderManager().initLoader(LID_COI, null, this);

		// Applies the starting map mode: map shown, list and empty text hidden.
		drawPage();

		// A long press on a list row leads to onCreateContextMenu.
		registerForContextMenu(lv);
		
		// Fetch the user's circle list
		CtrlView_Map.getMyCircleList(this);
		
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM);
		map.moveCamera(zoom);

		// With no selection, this returns the first Circle row, or null when the table is empty.
		Circle coi1 = dba.query_first(Circle.class, DBProvider
				.getUri(new Tbl_Circle()), null, null, null);
		if (coi1 != null) {
			CameraUpdate move = CameraUpdateFactory.newLatLng(new LatLng(
					coi1.LOC_LAT, coi1.LOC_LNG));
			map.moveCamera(move);
		} else {
			// The connection is asynchronous, so the camera first moves to POS_DEFAULT below and
			// onConnected moves it again once a location is available.
			loc_client = new LocationClient(this,
					new GooglePlayServicesClient.ConnectionCallbacks() {
						@Override
						public void onDisconnected() {
						}

						@Override
						public void onConnected(Bundle bundle) {
							LatLng pos = POS_DEFAULT;
							// getLastLocation may be null, and the camera then stays at
							// POS_DEFAULT.
							if (loc_client.getLastLocation() != null) {
								pos = LocationUtil.toLatLng(loc_client
										.getLastLocation());
							}
							CameraUpdate move = CameraUpdateFactory
									.newLatLng(pos);
							map.moveCamera(move);
						}
					}, new GooglePlayServicesClient.OnConnectionFailedListener() {
						// On failure the camera simply stays at POS_DEFAULT.
						@Override
						public void onConnectionFailed(ConnectionResult result) {
						}
					});
			loc_client.connect();

			CameraUpdate move = CameraUpdateFactory.newLatLng(POS_DEFAULT);
			map.moveCamera(move);
		}
	}

	@Override
	protected void onDestroy() {
		if (loc_client != null) {
			loc_client.disconnect();
		}
		super.onDestroy();
	}

	public String getSQL() {
		return "SELECT * FROM Circle";
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cl = null;

		if (id == LID_COI) {
			// Any loader ID other than LID_COI leaves cl null.
			String[] uri = { DBProvider.getUri(new Tbl_Circle()).toString() };
			cl = new CursorLoader(this, DBProvider.URI_SQL_QUERY, null,
					getSQL(), uri, null);
		}

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if (loader.getId() == LID_COI) {
			// Both views share the same cursor; the list adapter's swap also reloads the
			// alert-based new marks.
			adp.swapCursor(c);
			adp_map.swapCursor(c);

			// The toast appears at most once per activity instance, on the first empty result;
			// later empty reloads stay silent.
			if (showEmptyCoIToast && c.getCount() == 0) {
				showEmptyCoIToast = false;
				Toast.makeText(this, R.string.coi_no_circle_pinned,
						Toast.LENGTH_SHORT).show();
			}

			// The empty text is shown only in list mode; drawPage handles it when the mode
			// changes.
			if (mode == MODE_LIST && c.getCount() == 0) {
				tv_empty.setVisibility(View.VISIBLE);
			} else {
				tv_empty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LID_COI) {
			// Drops both adapters' hold on the cursor the loader is releasing.
			adp.swapCursor(null);
			adp_map.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(lv)) {
			// The id supplied by the CursorAdapter is the row's _id column.
			Ctrl_Page.open_coiView(CoI_Act.this, (int) id);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		if (v.equals(lv)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The long-pressed row's _id, used to load its Circle record.
			long cid = info.id;

			Circle circle = dba.query_byID(Circle.class, DBProvider
					.getUri(new Tbl_Circle()), cid);

			if (circle != null) {
				// ongoing outbox process, disable rename
				if (circle.OUTBOX_STATUS == 1) {
					// The rename dialog is not opened in this case.
					Toast.makeText(view.getContext(),
							R.string.warningInProgress, Toast.LENGTH_SHORT)
							.show();
				} else {
					Ctrl_Page.dlg_coi_rename(getSupportFragmentManager(),
							(int) cid);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_switch)) {
			if (mode == MODE_MAP) {
				mode = MODE_LIST;
				drawPage();
			} else if (mode == MODE_LIST) {
				mode = MODE_MAP;
				drawPage();
			}
		}
	}

	/**
	 * In list mode the empty text is only ever made visible here, because switching from map mode
	 * has already hidden it.
	 */
	public void drawPage() {
		if (mode == MODE_MAP) {
			mapFrag.getView().setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			tv_empty.setVisibility(View.GONE);
			btn_switch.setText(R.string.coi_switch_to_list);
		} else if (mode == MODE_LIST) {
			mapFrag.getView().setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			if (adp.getCount() == 0) {
				tv_empty.setVisibility(View.VISIBLE);
			}
			btn_switch.setText(R.string.coi_switch_to_map);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// getId gives -1 for a marker the map adapter does not hold. Returning false keeps the
		// map's default marker behaviour of centring it and showing its info window.
		Ctrl_Page.open_coiView(CoI_Act.this, adp_map.getId(marker));
		return false;
	}
}
