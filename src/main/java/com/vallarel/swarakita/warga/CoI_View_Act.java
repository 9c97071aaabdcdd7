/*
 * Shows the pins that fall inside one saved circle, either as markers on a map or as a scrolling
 * list. onCreate loads the circle by the id passed in the intent, draws its radius on the map and
 * centres the camera there or on the saved camera state. It then starts a cursor loader whose SQL
 * is built from the filter dialog's current choices. onLoadFinished keeps only rows within the
 * circle's radius and hands that one list to both the list adapter and the map adapter. Two
 * content observers are registered in onResume and removed in onStop: circle table changes redraw
 * the header, and profile history changes rerun the query.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.LocationUtil;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.warga.adapter.DetailPin;
import com.vallarel.swarakita.warga.adapter.PinMarkAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_MapFilter;

import java.util.ArrayList;

public class CoI_View_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		GoogleMap.OnMarkerClickListener, AdapterView.OnItemClickListener, Dlg_MapFilter.FilterViewListener {

	/**
	 * Saved-state keys; onCreate takes the presence of the latitude key as the sign that camera
	 * and mode were saved.
	 */
	private static final String INST_STATE_LNG = "lng";
	private static final String INST_STATE_LAT = "lat";
	/**
	 * Loader id; every loader callback below acts only when the id matches this value.
	 */
	private static final int LID = 1;
	public static final String KEY_COI_ID = "coiID";
	
	//view
	private View view;
	
	//properties
	private int _id;
	/**
	 * Loaded once in onCreate and then read by the header, the map overlay, the radius check and
	 * every server page request.
	 */
	private Circle coi;

	// UI Variable
	private MapFragment mapFrag;
	private GoogleMap map;
	private TextView tv_header_name;
	private TextView tv_header_detail;
	private TextView tv_header_summary;
	private ImageButton btn_filter;
	private ImageButton btn_switchView;
	private ListView lv;
	
	//objs
	private CoIMapAdapter adp_map;
	private ArrayAdapter<DetailPin> adp_list;
	/**
	 * The two display modes; onClick swaps between them and drawPage shows the matching views.
	 */
	private static final int MODE_MAP = 1, MODE_LIST = 2;
	private int mode = MODE_MAP;
	private static final String INST_STATE_MODE = "mode";
	private static final String INST_STATE_ZOOM = "zoom";
	/**
	 * Zoom used when there is no saved camera state.
	 */
	private static final float ZOOM_LEVEL = 13f;
	/**
	 * obs redraws the header when the circle table changes; obsUser restarts the pin loader when
	 * profile history changes.
	 */
	private ContentObserver obs;
	private ContentObserver obsUser;

	// Dialog
	private Dlg_MapFilter filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.coi_view_act, null);

		// Get Property
		try {
			// Falls back to -1 when the intent has no circle id extra.
			_id = getIntent().getExtras().getInt(KEY_COI_ID, -1);
			coi = dba.query_byID(Circle.class, DBProvider.getUri(new Tbl_Circle()), _id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set UI References
		tv_header_name = (TextView) view.findViewById(R.id.tv_name);
		tv_header_detail = (TextView) view.findViewById(R.id.tv_detail);
		tv_header_summary = (TextView) view.findViewById(R.id.tv_summary);
		mapFrag = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
		map = mapFrag.getMap();
		map.setOnMarkerClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(false);
		// Draws the circle's area on the map, centred on its stored coordinates and sized by its
		// radius.
		map.addCircle(MapMarker.pin_add_coi_reg(this, new LatLng(coi.LOC_LAT, coi.LOC_LNG), coi.RADIUS));
		// Starts with no data; onLoadFinished later fills it through swap.
		adp_map = new CoIMapAdapter(map, null);
		
		// Restores mode and camera only when onSaveInstanceState ran with a map present, since it
		// writes all four keys together; centre and zoom are applied as two separate camera moves.
		if(savedInstanceState != null && savedInstanceState.containsKey(INST_STATE_LAT)){
			mode = savedInstanceState.getInt(INST_STATE_MODE);
			LatLng latLng = new LatLng(savedInstanceState.getDouble(INST_STATE_LAT), savedInstanceState.getDouble(INST_STATE_LNG));
			CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
			map.moveCamera(center);
			
			float savedZoom = savedInstanceState.getFloat(INST_STATE_ZOOM);
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(savedZoom);
			map.moveCamera(zoom);
		}
		else{
			mode = MODE_MAP;
			LatLng latLng = new LatLng(coi.LOC_LAT, coi.LOC_LNG);
			CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
			map.moveCamera(center);
			
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_LEVEL);
			map.moveCamera(zoom);
		}
		
		// The filter dialog has to exist before the loader starts below, because getSQL reads its
		// type and category choices.
		btn_filter = (ImageButton) view.findViewById(R.id.btnFilter);
		btn_filter.setOnClickListener(this);
		filter = new Dlg_MapFilter(this);
		filter.setOnFilterChangeListener(this);

		lv = (ListView) view.findViewById(R.id.lv);
		// The list adapter receives the page listener so it can ask for further pages from the
		// server.
		adp_list = new PinMarkAdapter(this, new ArrayList<DetailPin>(), listener);
		lv.setAdapter(adp_list);
		lv.setOnItemClickListener(this);
		
		btn_switchView = (ImageButton) view.findViewById(R.id.btn_switchView);
		btn_switchView.setOnClickListener(this);

		// Fetch Data
		getSupportLoaderManager().initLoader(LID, null, this);
		// Applies the current mode, restored or default, to the visible views.
		drawPage();
		
		// Register Change observer
		obs = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
			};
		};
		
		obsUser = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(LID, null, CoI_View_Act.this);
			};
		};
		
		super.setContentView(view);
		// Requests the first page, index 0, of this circle's pins from the server, keyed by its
		// server id.
		CtrlView_Map.getPinListByCircleId(view.getContext(), coi.SERVER_ID, 0);
	}
	
	/**
	 * Fills the header from the circle as loaded in onCreate; the summary is the sum of three
	 * totals, so 3 reports, 2 reviews and 1 UKM show "6" followed by the summary string.
	 */
	public void updateHeader(){
		tv_header_name.setText(coi.NAME);
		tv_header_detail.setText(coi.DETAIL);		
		tv_header_summary.setText((coi.TOTAL_REPORT + coi.TOTAL_REVIEW + coi.TOTAL_UKM) + " " + getString(R.string.coi_post_summary));
	}
	
	/**
	 * Called with a page index by the list adapter; forwards it to the same server request used
	 * for page 0.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {
		
		@Override
		public void onRequestPageListener(int pageIndex) {
			CtrlView_Map.getPinListByCircleId(view.getContext(), coi.SERVER_ID, pageIndex);
		}
	};

	/**
	 * Map mode shows the map and filter button and hides the list, list mode does the reverse; the
	 * switch button always shows the icon of the other mode.
	 */
	public void drawPage(){
		if(mode == MODE_MAP){
			mapFrag.getView().setVisibility(View.VISIBLE);
			btn_filter.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			
			btn_switchView.setImageResource(R.drawable.ic_coi_view_list);
		}
		else if(mode == MODE_LIST){
			mapFrag.getView().setVisibility(View.GONE);
			btn_filter.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);			
			
			btn_switchView.setImageResource(R.drawable.ic_coi_view_map);	
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Mode and camera are saved only while a map exists, keeping all four keys present or
		// absent together.
		if(map != null){
			outState.putInt(INST_STATE_MODE, mode);
			outState.putDouble(INST_STATE_LAT, map.getCameraPosition().target.latitude);
			outState.putDouble(INST_STATE_LNG, map.getCameraPosition().target.longitude);		
			outState.putFloat(INST_STATE_ZOOM, map.getCameraPosition().zoom);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Rerunning the query on every resume picks up data changed while the activity was hidden.
		// Each observer is unregistered before it is registered, so repeated resumes do not
		// register it twice.
		getSupportLoaderManager().restartLoader(LID, null, this);
		if(obs != null) getContentResolver().unregisterContentObserver(obs);
		if(obs != null) getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Circle()), false, obs);
		if(obsUser != null) getContentResolver().unregisterContentObserver(obsUser);
		if(obsUser != null) getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obsUser);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Observers registered in onResume are removed here once the activity stops.
		if(obs != null) getContentResolver().unregisterContentObserver(obs);
		if(obs != null) getContentResolver().unregisterContentObserver(obsUser);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true lets the options menu be shown.
		return true;
	}
		
	@Override
	public void onClick(View v) {
		// Matches the clicked view against the stored button references.
		if(v.equals(btn_filter)){
			filter.show(getSupportFragmentManager(), "");
		}else if(v.equals(btn_switchView)){
			// Flips between the two modes and redraws; any other mode value leaves the page
			// unchanged.
			if(mode == MODE_MAP){
				mode = MODE_LIST;
				drawPage();
			}
			else if(mode == MODE_LIST){
				mode = MODE_MAP;
				drawPage();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, any pending outbox entry for this circle's pin request
		// is removed, matched by the server function name and the circle's server id.
		super.onBackPressed();
		
		// delete outstanding request
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(this.view.getContext(), "GetPinListByCircleId", coi.SERVER_ID);
	}
	
	/**
	 * Builds the raw SQL for the loader; the type and category clauses each start from the
	 * always-false "1<0" so every chosen filter can be joined with OR.
	 */
	private String getSQL(){
		// Selects pin columns under aliases, the closing statement's broken flag, a count of
		// unread flagged alerts for each pin, user columns and a constant search-mode flag; pins
		// are tied to their profile through profile history.
		String r =  "SELECT "
		+ SQLWrapper.select_bulk("Pin", new String[][]{					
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
		+ ", ClosingStatement.IsBroken AS reportIsCompleteBroken, "
		+ "( SELECT COUNT(*) FROM Alert WHERE (Alert.ApplicationTypeId = 1) AND Alert.flag=1 AND Alert.ReferenceId=Pin._id) as unreadCount, "
		+ Ctrl_User.getUserSql("Pin", "IsAnonymous", "") + ", "
		+ "0 AS IsSearchMode "
		+ "FROM Pin, UserProfile,UserProfile_History "
		+ "LEFT JOIN ClosingStatement ON ClosingStatement.PinId = Pin._id "
		+ "WHERE Pin.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id AND ( 1<0 ";		
		
		// Rating filters match finished type-1 pins with IsComplete=2 by rate 1, 2 or 3; completed
		// means type 1 with IsComplete=1, review is type 2 and UKM is type 3. With nothing chosen
		// the clause stays "( 1<0 )" and no pin matches.
		if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_RATE1))
			r += " OR (Type=1 AND IsComplete=2 AND Rate=1)";
		if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_RATE2))
			r += " OR (Type=1 AND IsComplete=2 AND Rate=2)";
		if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_RATE3))
			r += " OR (Type=1 AND IsComplete=2 AND Rate=3)";
		if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_COMPLETED))
			r += " OR (Type=1 AND IsComplete=1)";
		if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_REVIEW))
			r += " OR (Type=2)";
		if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_UKM))
			r += " OR (Type=3)";
		
		r += ")";
		
		// build query catagory
		r += " AND ( 1<0 ";
		// Builds one IN list from the chosen category ids: choices 4 and 7 give "( 1<0 OR
		// CategoryId IN (4,7))", while no choice leaves "( 1<0 )", which matches no pin.
		for(int i=0; i<filter.getCatState().size(); i++){
			if(i == 0){
				r += " OR CategoryId IN (";
			}
			else{
				r += ",";
			}
			r += filter.getCatState().get(i);				
			if(i == filter.getCatState().size() - 1){
				r += ")";
			}
		}	
		
		r += ")";
		
		return r;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if(id == LID){
			Uri uri = DBProvider.getUri(new Tbl_Pin());
			// Sends the built SQL as the selection to the provider's raw query URI, with the Pin
			// table URI as the only selection argument.
			return new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), new String[]{uri.toString()}, null);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(loader.getId() == LID){
			// The header is redrawn on every load, before the rows are filtered.
			updateHeader();
			ArrayList<DetailPin> data = new ArrayList<DetailPin>(); 
			
			for(int i = 0; cursor != null && i < cursor.getCount(); i++){
				cursor.moveToPosition(i);
				
				// The circle's centre is used as a Location so LocationUtil can measure each pin
				// against it.
				Location lCoI = new Location("data");
				lCoI.setLatitude(coi.LOC_LAT);
				lCoI.setLongitude(coi.LOC_LNG);
				lCoI.setAltitude(0);
				
				Location lPin = new Location("data");
				lPin.setLatitude(cursor.getDouble(cursor.getColumnIndex("locLat")));
				lPin.setLongitude(cursor.getDouble(cursor.getColumnIndex("locLng")));
				lPin.setAltitude(0);
				
				// Keeps a pin only when its distance is strictly below the radius: with radius
				// 500, a distance of 320 is kept and a distance of 500 is dropped.
				if(coi.RADIUS > LocationUtil.distance(lCoI, lPin)){
					DetailPin pin = new DetailPin(cursor, 0);
					data.add(pin);
				}
			}
			
			// The list and the map both receive the same filtered list, so the two modes always
			// show the same pins.
			adp_list.clear();
			adp_list.addAll(data);
			
			adp_map.swap(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId() == LID){
			adp_list.clear();
			
			// The map adapter gets null, the same value it was created with in onCreate.
			adp_map.swap(null);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Ctrl_Page.open_pin(this, adp_map.getId(marker));
		// Returning false lets the map also carry out its default marker click handling after the
		// pin page opens.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the pin shown in the clicked row, using the item's id.
		if(parent.equals(lv)) Ctrl_Page.open_pin(this, adp_list.getItem(position).ID);	
	}

	@Override
	public void onFilterClosed(ArrayList<Integer> types, ArrayList<Integer> ids) {
		// Rerunning the loader rebuilds the SQL from the filter dialog's current state; the passed
		// lists are not read.
		getSupportLoaderManager().restartLoader(LID, null, this);		
	}
	
}
