/*
 * Shows pins or per-region pin summaries on a map and lets the user place a report, review, radius
 * or CoI marker by long-pressing. Each camera change picks a view level from the zoom, stores the
 * visible bounds in the browse configs, passes them to CtrlView_Map, then points the shared
 * CursorLoader at new SQL from getSQL; the loaded cursor feeds MapAdapter, which draws the
 * markers. A ContentObserver on the outbox temp table shows the progress bar while browse requests
 * are queued. switchMode swaps the overlay panels, and the seek bar resizes the circle being
 * placed. The filter dialog rewrites browseConfig and reloads, and the search box merges
 * suggestions from the Google geocoder and Foursquare venue search.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.vallarel.swarakita.data.map.BrowsePin;
import com.vallarel.swarakita.data.map.BrowsePinRadius;
import com.vallarel.swarakita.data.map.BrowsePinSummary;
import com.vallarel.swarakita.db.model.PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.foursquare.FoursquareVenue;
import com.vallarel.swarakita.foursquare.Venue;
import com.vallarel.swarakita.function.LocationUtil;
import com.vallarel.swarakita.geocode.GoogleGeocode;
import com.vallarel.swarakita.geocode.Result;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.view.PopupPin;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_CoI;
import com.vallarel.swarakita.warga.dialog.Dlg_MapFilter;
import com.vallarel.swarakita.warga.view.SkyAds;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity acts as the loader callback, click handler, map listener, filter listener and
 * seek-bar listener, so many callbacks share the fields below and branch on mMode and viewlevel.
 */
public class Map_Act extends SK_Act implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnCameraChangeListener, Dlg_MapFilter.FilterViewListener, GoogleMap.OnMarkerClickListener, SeekBar.OnSeekBarChangeListener {
	// KEY CODE REQUEST FROM ACTIVITY
	public static final int REQ_CODE_REPORT = 1;
	/**
	 * Request codes passed to the report and review pages; onActivityResult uses them to remove
	 * the placeholder marker once those pages return.
	 */
	public static final int REQ_CODE_REVIEW = 2;
	public static final int REQ_CODE_UKM = 3;
	
	// PARAM KEY
	public static final String KEY_OPEN_LAT = "lat";
	/**
	 * Intent extras: when no saved state exists and the extras hold KEY_OPEN_LAT, the camera opens
	 * on this point at ZOOM_PIN. The longitude is read without a check, so a missing KEY_OPEN_LNG
	 * gives 0.0.
	 */
	public static final String KEY_OPEN_LNG = "lng";
	
	// MAP ZOOM
	public static final float ZOOM_DEFAULT = 15;
	/**
	 * ZOOM_DEFAULT also acts as the threshold in onCameraChange: zoom 15 or more switches to pin
	 * level.
	 */
	public static final float ZOOM_MYLOC = 16;
	public static final float ZOOM_NEW_CIRCLE = 13;
	public static final float ZOOM_PIN = 16;
	public static final float ZOOM_SEARCH = 10;
	
	/**
	 * Fallback camera target, used at start-up and when the location client has no last location.
	 */
	public static final LatLng POS_DEFAULT = new LatLng(-6.200000, 106.800000);
	
	// VIEW LEVEL
	public static final int LEVEL_PIN = -1;
	
	// STATE KEY
	private static final String INST_STATE_LAT = "lat";
	/**
	 * Bundle keys for the camera target and zoom, written in onSaveInstanceState and read first in
	 * onCreate.
	 */
	private static final String INST_STATE_LNG = "lng";
	private static final String INST_STATE_ZOOM = "zoom";
	
	// UI MODE
	private static final int MODE_NORMAL = 1;
	/**
	 * NORMAL shows the search bar, MARK shows the slider and mark panel, and NEWCOI shows the
	 * slider and the new-CoI confirm panel.
	 */
	private static final int MODE_NEWCOI = 2;
	private static final int MODE_MARK = 3;
	
	// DATABASE
	CursorLoader cursorLoader;
	/**
	 * obs drives the request spinner. obs_summary re-sends changes to the PinSummary and Pin
	 * tables as changes to the PinSrc URI.
	 */
	ContentObserver obs_summary; private ContentObserver obs;
	
	/**
	 * Id of the single cursor loader; onCreateLoader, onLoadFinished and onLoaderReset act only on
	 * this id.
	 */
	private static int LID = 1;
	
	// VIEW MEMBER
	private View view;
	/**
	 * Null when the map fragment gives no map; in that case onCreate hides the panels and
	 * registers no map listeners.
	 */
	private GoogleMap map;
	private ImageButton btn_filter, btn_myLoc, btn_mark_list;
	private Button btn_mark_cancel, btn_newCoI_ok, btn_newCoI_cancel;
	private ViewGroup vg_search, vg_slider_range, vg_mark, vg_newCoI;
	private AutoCompleteTextView et_search;
	private ProgressBar pb_request, pb_search;
	/**
	 * arr_search is one list shared by every SuggestionAdapter built for the search box; each
	 * query clears it and rebuilds the adapter around it.
	 */
	private SuggestionAdapter adp_search; private ArrayList<SuggestionPlace> arr_search;
    private SeekBar sb_range;
    private TextView tv_sb_min, tv_sb_max;
	
	/**
	 * Created only when neither saved state nor intent extras supply a starting position.
	 */
	private LocationClient loc_client;
	private GoogleGeocode geocoder;
	private FoursquareVenue venuecoder;
	/**
	 * At most one search marker exists; picking a suggestion replaces it, and emptying the text
	 * removes it.
	 */
	private Marker mSearchMarker;
	
	/**
	 * Draws the markers for the loader cursor; it starts with no cursor until onLoadFinished swaps
	 * one in.
	 */
	private MapAdapter adp;
	
	private Dlg_MapFilter filter;
	
	/**
	 * viewlevel is LEVEL_PIN (-1) for pins or 0 to 4 for summary levels, set on each camera
	 * change; until the first change it is 0.
	 */
	private int mMode = MODE_NORMAL, viewlevel;
	/**
	 * Visible bounds from the last camera change; getSQL reads them, so it needs at least one
	 * onCameraChange first.
	 */
	private LatLngBounds viewport;
	
	/**
	 * browseConfig carries filter flags plus the viewport for pin-level requests;
	 * browseSummaryConfig carries the viewport plus the region level.
	 */
	private BrowsePin browseConfig = new BrowsePin();
	private BrowsePinSummary browseSummaryConfig = new BrowsePinSummary();
	
	/**
	 * The ad is requested once, on the first camera change.
	 */
	private boolean firstCamChange =true; // used to track first camera change
	
	@Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		view = getLayoutInflater().inflate(R.layout.map_act, null);
		
		geocoder = new GoogleGeocode();
		venuecoder = new FoursquareVenue();
        
        // The inflated view is kept in a field because later lookups and popups use it. Just after
        // this, outbox temp rows for BrowsePin are deleted each time the activity is created.
        super.setContentView(view);
        
    	// remove outbox temp by its function OR just when map_act is started
    	Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(this, "BrowsePin");
    	
	    // views init
	    pb_request = (ProgressBar) view.findViewById(R.id.pb); pb_request.setVisibility(View.GONE);
	    
	    // show pb_request if outbox is a browse function
	    obs = new ContentObserver(new Handler()) {
	    	@Override
	    	public void onChange(boolean selfChange) {
	    		super.onChange(selfChange);

			    // The spinner stays visible while any outbox temp row has ServerFunction BrowsePin
			    // or BrowsePinSummary. The Handler is created in onCreate, so onChange runs on the
			    // main thread and may touch views.
			    if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ? OR ServerFunction = ?", new String[] {"BrowsePin", "BrowsePinSummary"})) {
			    	pb_request.setVisibility(View.GONE);
			    } else {
			    	pb_request.setVisibility(View.VISIBLE);
			    }
	    	}
	    };
	    // With notifyForDescendants false, only changes on the exact outbox temp URI reach obs.
	    getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), false, obs);
	    
	    vg_search = (ViewGroup) view.findViewById(R.id.vg_search);
	    et_search = (AutoCompleteTextView) view.findViewById(R.id.et_search);
	    arr_search = new ArrayList<SuggestionPlace>();
	    adp_search = new SuggestionAdapter(this, arr_search);
	    et_search.setAdapter(adp_search);
	    
	    pb_search = (ProgressBar) view.findViewById(R.id.pb_search); pb_search.setVisibility(View.GONE);
	    
	    vg_slider_range = (ViewGroup) view.findViewById(R.id.vg_slider_range);
	    sb_range = (SeekBar) view.findViewById(R.id.sb_newCoI_size);
	    tv_sb_min = (TextView) view.findViewById(R.id.sb_newCoI_min);
	    tv_sb_max = (TextView) view.findViewById(R.id.sb_newCoI_max);
	    
	    vg_mark = (ViewGroup) view.findViewById(R.id.vg_mark);
	    btn_mark_list = (ImageButton) view.findViewById(R.id.btn_mark_list);
	    btn_mark_cancel = (Button) view.findViewById(R.id.btn_mark_cancel);
	    
	    vg_newCoI = (ViewGroup) view.findViewById(R.id.vg_newCoI);
	    btn_newCoI_ok = (Button) view.findViewById(R.id.btn_newCoI_ok);
	    btn_newCoI_cancel = (Button) view.findViewById(R.id.btn_newCoI_cancel);
	    
	    // The filter dialog is created before the map check because onClick, getSQL and the
	    // default browse config all read its state.
	    filter = new Dlg_MapFilter(this);
	    
	    // map init
	    map = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMap();
	    btn_myLoc = (ImageButton) view.findViewById(R.id.btnMyLoc);
	    btn_filter = (ImageButton) view.findViewById(R.id.btnFilter);
	    btn_filter.setOnClickListener(this);
	    btn_filter.setVisibility(View.GONE);
	    
	    // Without a map the search, new-CoI and filter controls stay hidden and the rest of the
	    // setup is skipped, leaving the screen inert.
	    if (map == null)  {
        	vg_search.setVisibility(View.GONE);
        	vg_newCoI.setVisibility(View.GONE);
        	btn_filter.setVisibility(View.GONE);
		} else {
			// The dropdown may open from 3 characters, but afterTextChanged sends queries only
			// above 3, so the first request goes out at the fourth character.
			et_search.setThreshold(3);
			et_search.addTextChangedListener(new TextWatcher() {
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {}
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			    @Override
			    public void afterTextChanged(Editable s) {
			    	// Clearing the text removes the search marker from the map.
			    	if (s.toString().length() == 0 && mSearchMarker != null) {
			    		mSearchMarker.remove();
			    	}
			    	
			    	pb_search.setVisibility(View.GONE);
			    	
			    	// isPerformingCompletion is true while a picked suggestion is written into the
			    	// field; skipping that case keeps a pick from starting a new search. Short
			    	// text and completions instead cancel any pending requests in the else branch.
			    	if (s.toString().length() > 3 && !et_search.isPerformingCompletion()) {
			    		// The list is cleared once per query. Both callbacks below add their
			    		// results to new adapters over the same list, so the dropdown is rebuilt
			    		// as each source answers.
			    		arr_search.clear();
			    		pb_search.setVisibility(View.VISIBLE);
			    		// google
			    		geocoder.geocode(s.toString(), new GoogleGeocode.GC_Listener() {
			    			@Override
			    			public void onLocationFound(List<Result> locations) {
			    				adp_search = new SuggestionAdapter(Map_Act.this, arr_search);
			    				for (int i = 0; i < locations.size(); i++) {
				        			SuggestionPlace obj = new SuggestionPlace();
				        			obj.name = locations.get(i).formattedAddress;
				        			obj.loc = new LatLng(locations.get(i).geometry.location.lat, locations.get(i).geometry.location.lng);
				        			// Geocoder results carry viewport corners, which a pick uses
				        			// to fit the camera. Venue results below set only loc, so
				        			// picking one zooms to ZOOM_PIN instead.
				        			obj.ne = new LatLng(locations.get(i).geometry.viewport.northeast.lat, locations.get(i).geometry.viewport.northeast.lng);
				        			obj.sw = new LatLng(locations.get(i).geometry.viewport.southwest.lat, locations.get(i).geometry.viewport.southwest.lng);
			    				
			    					adp_search.add(obj);
				        		}
				        		
								et_search.setAdapter(adp_search);
								et_search.showDropDown();
								pb_search.setVisibility(View.GONE);
			    			};
			        	});
			    		
			    		// foursquare
			    		venuecoder.geocode(s.toString(), new FoursquareVenue.VenueListener() {
			    			
			    			@Override
			    			public void onLocationFound(List<Venue> locations) {
			    				adp_search = new SuggestionAdapter(Map_Act.this, arr_search);
			    				for (int i = 0; i < locations.size(); i++) {
				        			SuggestionPlace obj = new SuggestionPlace();
				        			
				        			String formattedAddr = locations.get(i).getFormattedAddress();
				        			
				        			obj.name = locations.get(i).name+", "+formattedAddr;
				        			obj.loc = new LatLng(locations.get(i).location.lat, locations.get(i).location.lng);
				    				
			    					adp_search.add(obj);
				        		}
				        		
								et_search.setAdapter(adp_search);
								et_search.showDropDown();
								pb_search.setVisibility(View.GONE);
			    			};
			        	});
					} else {
						geocoder.geocode_cancel();
						venuecoder.geocode_cancel();
					}
			    }
			});
			
			et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                	// Guards against a click position beyond the current adapter, which can be
                	// replaced while the dropdown is open.
                	if (adp_search.getCount() > position) {
                		SuggestionPlace res = adp_search.getItem(position);
                		
                        LatLng target = new LatLng(res.loc.latitude, res.loc.longitude);
                        CameraUpdate move = CameraUpdateFactory.newLatLng(target);
				        map.moveCamera(move);
				        
                        // When both corners are present, the bounds fit with 0 padding replaces
                        // the zoom of the plain move above; otherwise the camera stays centred on
                        // the target at ZOOM_PIN.
                        if (res.ne != null & res.sw != null) {
        		            CameraUpdate zoom = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(res.sw, res.ne), 0);
        		     	    map.moveCamera(zoom);
                        } else {
                    	    CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_PIN);
                    	    map.moveCamera(zoom);
                        }
				     	
				     	if (mSearchMarker != null) {
				     		mSearchMarker.remove();
			    		};
                        // The search marker is placed at the suggestion's point, not at the centre
                        // of its bounds.
                        mSearchMarker = map.addMarker(MapMarker.pin_search(target));
                	}
                }
            });
			
	        btn_mark_list.setOnClickListener(this);
			btn_mark_cancel.setOnClickListener(this);
			
			btn_newCoI_ok.setOnClickListener(this);
	        btn_newCoI_cancel.setOnClickListener(this);
			
	        // Progress runs from 0 to 100 and maps to a radius of 500 to 3000 m in
	        // onProgressChanged and onClick.
	        sb_range.setMax(100);
	        sb_range.setOnSeekBarChangeListener(this);
	        
        	// The adapter starts without a cursor; onLoadFinished supplies one.
        	adp = new MapAdapter(this, map, null);
        	
			// The blue location dot is shown, but the built-in button and zoom controls are off;
			// btn_myLoc stands in for the button.
			map.setMyLocationEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			
			map.setOnCameraChangeListener(this);	
			map.setOnMarkerClickListener(this);
			map.setOnMapLongClickListener(this);
			
			btn_myLoc.setOnClickListener(this);

			map.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
			// Clicking a summary info window finds the PinSummary row by the marker's id and opens
			// the page for its GOV_INSTITUTE_ID; nothing opens when no row matches.
			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					int id = adp.getId(marker);
					PinSummary pinSummary = dba.query_byID(PinSummary.class, DBProvider.getUri(new Tbl_PinSummary()), id);
					if (pinSummary != null) {
						Ctrl_Page.open_Gov_Trc_Trc_Act(view.getContext(), pinSummary.GOV_INSTITUTE_ID);
					}
				}
			});
			
			// if last map activity state exists 
			if (savedInstanceState != null && savedInstanceState.containsKey(INST_STATE_LAT)) {
				// use last move to map
		    	LatLng lastPos = new LatLng(savedInstanceState.getDouble(INST_STATE_LAT), savedInstanceState.getDouble(INST_STATE_LNG));
		    	// First choice for the start position: the camera saved in onSaveInstanceState.
		    	// Target and zoom are applied as two separate moves.
		    	CameraUpdate move = CameraUpdateFactory.newLatLng(lastPos);
		        map.moveCamera(move);
		        
		    	float lastZoom = savedInstanceState.getFloat(INST_STATE_ZOOM);
			    CameraUpdate zoom = CameraUpdateFactory.zoomTo(lastZoom);
			    map.moveCamera(zoom);
			} else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_OPEN_LAT)) {
				// Second choice: a point passed in the intent, shown at ZOOM_PIN.
				double lat = getIntent().getExtras().getDouble(KEY_OPEN_LAT);
				double lng = getIntent().getExtras().getDouble(KEY_OPEN_LNG);
				
				LatLng pos = new LatLng(lat, lng);
	        	CameraUpdate move = CameraUpdateFactory.newLatLng(pos);
		        map.moveCamera(move);
		        
		        CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_PIN);
		        map.moveCamera(zoom);
			} else {
				// move initial position
				// instantiate loc_client
				loc_client = new LocationClient(this, new GooglePlayServicesClient.ConnectionCallbacks() {
					@Override
					public void onDisconnected() {}
					@Override
					public void onConnected(Bundle bundle) {
						LatLng pos;
						
						// Once connected, the camera jumps to the last known location at
						// ZOOM_MYLOC, or to POS_DEFAULT when none is known.
						if (loc_client.getLastLocation() != null) {
							pos = LocationUtil.toLatLng(loc_client.getLastLocation());
						} else {
							pos = POS_DEFAULT;
						}
						
						CameraUpdate move = CameraUpdateFactory.newLatLng(pos);
				        map.moveCamera(move);
				        
				        CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_MYLOC);
				        map.moveCamera(zoom);
					}
				}, new GooglePlayServicesClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult arg0) {
					}
				});
				
				// run loc_client
				loc_client.connect();
				
				// The camera is set to POS_DEFAULT at ZOOM_DEFAULT straight away, so the map has a
				// position while the client connects; if the connection fails, the camera stays
				// here.
				CameraUpdate move = CameraUpdateFactory.newLatLng(POS_DEFAULT);
		        map.moveCamera(move);
		        
		        CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_DEFAULT);
		        map.moveCamera(zoom);
			}
			
			/***** CONFIGURE UI *****/
			// Init Filter
	        filter.setOnFilterChangeListener(this);
			
			// Switch Mode
			switchMode(MODE_NORMAL);
			
			// Set default Browse Configuration
			browseConfig.PinCategoryId = null;
			// Default browse settings: no category or rate filter, and the include flags taken
			// from the filter dialog's initial state.
			browseConfig.PinRates = null;
			browseConfig.IsIncludeComplete = filter.includeComplete();
	    	browseConfig.IsIncludeReview = filter.includeReview();
	    	browseConfig.IsIncludeUKM = filter.includeUkm();
	    	browseConfig.IsCoordinateOnly = filter.includeAll();
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Camera state is saved only when a map exists, which is what lets onCreate check for
		// INST_STATE_LAT.
		if (map != null) {
			outState.putDouble(INST_STATE_LAT, map.getCameraPosition().target.latitude);
			outState.putDouble(INST_STATE_LNG, map.getCameraPosition().target.longitude);
			outState.putFloat(INST_STATE_ZOOM, map.getCameraPosition().zoom);
		}
	}
	
	/**
	 * Needs a non-null map, since every branch sets its padding. Padding in dp is scaled by
	 * density, e.g. 140 dp at density 2 gives 280 px, keeping the map's centre and controls clear
	 * of the overlay panels.
	 */
	public void switchMode(int mode) {
		// switch mode
		mMode = mode;
		float density = getResources().getDisplayMetrics().density;
		
		if (mMode == MODE_NORMAL) {
			vg_search.setVisibility(View.VISIBLE);
			vg_slider_range.setVisibility(View.GONE);
			vg_mark.setVisibility(View.GONE);
			vg_newCoI.setVisibility(View.GONE);
			map.setPadding(0, (int) (70 * density), 0, 0);
		} else if (mMode == MODE_MARK) {
			map.setPadding(0, (int) (140 * density), 0, 0);
			vg_search.setVisibility(View.GONE);
			vg_slider_range.setVisibility(View.VISIBLE);
			vg_mark.setVisibility(View.VISIBLE);
			vg_newCoI.setVisibility(View.GONE);
			
			sb_range.setProgress(0);
			// onProgressChanged is called directly because setProgress fires no change when the
			// value is already 0. Progress 0 gives a 500 m radius, which replaces the 2000 m
			// circle drawn on long-click.
			onProgressChanged(sb_range, 0, false);
			tv_sb_min.setText("0.5 km");
			tv_sb_max.setText("3 km");
			
			// The list button works only at pin level with at least one loaded pin, since it
			// browses pins within the circle.
			if (viewlevel == LEVEL_PIN && adp.getCount() != 0) {
				btn_mark_list.setEnabled(true);
			} else {
				btn_mark_list.setEnabled(false);
			}
		} else if (mMode == MODE_NEWCOI) {
			map.setPadding(0, (int) (60 * density), 0, 0);
			vg_search.setVisibility(View.GONE);
			vg_slider_range.setVisibility(View.VISIBLE);
			vg_mark.setVisibility(View.GONE);
			vg_newCoI.setVisibility(View.VISIBLE);
			
			sb_range.setProgress(60);
			// Progress 60 gives 2500 * 60 / 100 + 500 = 2000 m, matching the radius the new CoI
			// circle was drawn with.
			onProgressChanged(sb_range, 60, false);
			tv_sb_min.setText("0.5 km");
			tv_sb_max.setText("3 km");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_myLoc)) {
			// Without a location fix yet, a toast is shown; otherwise the camera centres on the
			// user and keeps the current zoom.
			if (map.getMyLocation() == null) {
				Toast.makeText(this, R.string.map_searching_myLocation, Toast.LENGTH_SHORT).show();
			} else {
				CameraUpdate move = CameraUpdateFactory.newLatLng(new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude()));
		        map.moveCamera(move);
			}
		} else if (v.equals(btn_filter)) {
			filter.show(getSupportFragmentManager(), "");
		} else if (v.equals(btn_mark_list)) {
			// Same mapping as onProgressChanged but in integer metres, e.g. progress 33 gives
			// 82500 / 100 + 500 = 1325.
			int distance = (sb_range.getProgress() * 2500 / 100) + 500;
			
			BrowsePinRadius bpr = new BrowsePinRadius();
			bpr.IsCoordinateOnly = browseConfig.IsCoordinateOnly;
			bpr.IsIncludeComplete = browseConfig.IsIncludeComplete;
			bpr.IsIncludeReview = browseConfig.IsIncludeReview;
			bpr.IsIncludeUKM = browseConfig.IsIncludeUKM;
			bpr.PinCategoryId = browseConfig.PinCategoryId;
			bpr.PinRates = browseConfig.PinRates;
			bpr.Radius = distance;
			// The radius request copies every filter setting from browseConfig and adds the
			// circle's centre and radius. The same object goes to the server controller and to the
			// mark page.
			bpr.Lat = newMark.getPosition().latitude; bpr.Lng = newMark.getPosition().longitude;
			CtrlView_Map.browsePinCircle(this, bpr);
			Ctrl_Page.open_mapMark(this, bpr);
		} else if (v.equals(btn_mark_cancel)) {
			// Cancelling a mark removes its marker and circle and returns to normal mode.
			if (newMark != null) {
				newMark.remove();
			}
			
			if (newCircle != null) {
				newCircle.remove();
			}
			
			switchMode(MODE_NORMAL);
		} else if (v.equals(btn_newCoI_ok)) {
			if (newCircle != null) {
				Dlg_CoI dlg = new Dlg_CoI();
				Bundle args = new Bundle();
				args.putDouble("coiLat", newCircle.getCenter().latitude);
				args.putDouble("coiLng", newCircle.getCenter().longitude);
				// The radius is truncated to whole metres for the dialog; the centre goes under
				// coiLat and coiLng.
				args.putInt("coiRadius", (int) newCircle.getRadius());
				dlg.setArguments(args);
				dlg.show(getSupportFragmentManager(), "");
				dlg.setListener(new Dlg_CoI.DismissListener() {
					@Override
					public void onDismiss(int code) {
						// Only dismiss code 2 leaves new-CoI mode; other codes keep the circle and
						// the panel in place.
						if (code == 2) {
							if (newMark != null) {
		        				newMark.remove();
		        			}
							
							switchMode(MODE_NORMAL);

							// force trigger changeCamera
							onCameraChange(map.getCameraPosition());
						}
					}
				});
			}
		} else if (v.equals(btn_newCoI_cancel)) {	
			if (newMark != null) {
				newMark.remove();
			}
			
			if (newCircle != null) {
				newCircle.remove();
			}
			
			switchMode(MODE_NORMAL);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		// progress p gives 500 + 25p metres: 0 gives 500, 60 gives 2000 and 100 gives 3000. The
		// value is read from the seek bar rather than from the argument, so direct calls from
		// switchMode give the same result.
		if (newCircle != null) {
			double progress = seekBar.getProgress();
		    
			// 2500 = (3 - 0.5) * 1000
		    double radius = (2500 * progress / 100) + 500;					    
		    newCircle.setRadius(radius);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	/**
	 * Single placeholder marker shared by the long-press options, the cancel buttons and
	 * onActivityResult; a new placement overwrites the reference.
	 */
	Marker newMark;
	@Override
	public boolean onMarkerClick(Marker marker) {
		// At pin level, a known marker's PinSrc row is copied into the Pin table and the pin page
		// opens with the new local id, while -1 means the marker maps to no row. At summary levels
		// only the info window opens. Returning true stops the map's default marker handling.
		if (viewlevel == LEVEL_PIN) {
			int id = adp.getId(marker);

			if (id != -1) {
				// copy from pinsrc
				int localPinId = Ctrl_Map.copyDataFrom_TblPinSrc_to_TblPin(this, id);
				Ctrl_Page.open_pin(this, localPinId);
			}
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	Circle newCircle;
	@Override
	public void onMapLongClick(LatLng latLng) {
		// Long presses are ignored while a circle is being placed, so only one placement runs at a
		// time.
		if (mMode == MODE_NEWCOI || mMode == MODE_MARK) {
			return;
		}
		
		// A temporary marker shows the pressed point while the popup is open and is removed once
		// an option is chosen.
		final Marker tempMark = map.addMarker(MapMarker.pin_temp(latLng));
		PopupPin pin = new PopupPin(this, new PopupPin.OnPopupChosenListener() {
			@Override
			public void onChosen(int option) {
				final LatLng pos = tempMark.getPosition();
				
				if (tempMark != null) {
					tempMark.remove();
				}
				
				// Option 1 draws a radius circle and enters MARK mode; options 2 and 3 drop a
				// marker and open the report or review page; option 4 centres a CoI circle at
				// ZOOM_NEW_CIRCLE and enters NEWCOI mode. Both circles start at 2000 m.
				if (option == 1) {
					CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_DEFAULT);
					map.moveCamera(zoom);
					
					newMark = map.addMarker(MapMarker.pin_add_coi(pos));
					newCircle = map.addCircle(MapMarker.pin_mark_reg(Map_Act.this, pos, 2000));
					
					switchMode(MODE_MARK);
				} else if (option == 2) {
					newMark = map.addMarker(MapMarker.pin_add_report(pos));
					Ctrl_Page.open_newreport(Map_Act.this, REQ_CODE_REPORT, pos);
				} else if (option == 3) {
					newMark = map.addMarker(MapMarker.pin_add_review(pos));
					Ctrl_Page.open_newreview(Map_Act.this, REQ_CODE_REVIEW, pos);
				} else if (option == 4) {
					newMark = map.addMarker(MapMarker.pin_add_coi(pos));
					newCircle = map.addCircle(MapMarker.pin_add_coi_reg(Map_Act.this, pos, 2000));
					
					CameraUpdate move = CameraUpdateFactory.newLatLng(pos);
			        map.moveCamera(move);
			        
					CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_NEW_CIRCLE);
					map.moveCamera(zoom);
					
					switchMode(MODE_NEWCOI);
				}
			}
		});
		
		pin.setChoice(new int[] {1, 2, 3, 4});
		
		// When the camera target lies north of the pressed point, the press is in the lower half,
		// so the popup opens at the top; otherwise it opens at the bottom.
		if (map.getCameraPosition().target.latitude > latLng.latitude) {
			pin.showAtLocation(view, Gravity.TOP, 0, 200);	
		} else {
			pin.showAtLocation(view, Gravity.BOTTOM, 0, 100);	
		}
	}

	@Override
	public void onFilterClosed(ArrayList<Integer> types, ArrayList<Integer> ids) {
		// Every include flag is reset, then set again only for the types picked: rate types
		// collect into PinRates, and completed, review and UKM set their flags. IsCoordinateOnly
		// stays false after any filter change.
		browseConfig.PinCategoryId = ids;
		browseConfig.IsCoordinateOnly = false;
    	browseConfig.IsIncludeComplete = false;
    	browseConfig.IsIncludeReview = false;
    	browseConfig.IsIncludeUKM = false;
    	
    	ArrayList<Integer> pinRates = new ArrayList<Integer>();
		
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i) == Dlg_MapFilter.TYPE_RATE1 || types.get(i) == Dlg_MapFilter.TYPE_RATE2 || types.get(i) == Dlg_MapFilter.TYPE_RATE3) {
				pinRates.add(types.get(i));
			} else {
				if (types.get(i) == Dlg_MapFilter.TYPE_COMPLETED) {
			    	browseConfig.IsIncludeComplete = true;
				} else if (types.get(i) == Dlg_MapFilter.TYPE_REVIEW) {
			    	browseConfig.IsIncludeReview = true;
				} else if (types.get(i) == Dlg_MapFilter.TYPE_UKM) {
			    	browseConfig.IsIncludeUKM = true;
				}
			}
		}
		
		browseConfig.PinRates = pinRates;
		
		// Only pin-level requests use these filters, so the server is asked again only at pin
		// level.
		if (viewlevel == LEVEL_PIN) {
			CtrlView_Map.browsePin(view.getContext(), browseConfig);
		}
		
    	// The local query reads the dialog state directly through getSQL, so the loader is pointed
    	// at fresh SQL in both cases.
    	if (cursorLoader != null) {
    		cursorLoader.setSelection(getSQL());
    		cursorLoader.onContentChanged();
    	} else {
    		getSupportLoaderManager().restartLoader(LID, null, this);
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The placeholder marker is removed whenever the report or review page returns, whatever
		// its result code.
		if (requestCode == REQ_CODE_REPORT) {
			if (newMark != null) {
				newMark.remove(); newMark = null;
			}
		} else if (requestCode == REQ_CODE_REVIEW) {
			if (newMark != null) {
				newMark.remove(); newMark = null;
			}
		}
	}

	private String getSQL() {
		// getting sql query based on current view port and zoom level
		double lat1 = viewport.southwest.latitude;
		double lng1 = viewport.southwest.longitude;
		double lat2 = viewport.northeast.latitude;
		double lng2 = viewport.northeast.longitude;
		double latExpand = (lat2 - lat1) / 4;
		double lngExpand = (lng2 - lng1) / 4;
		lat1 -= latExpand;
		lat2 += latExpand;
		lng1 -= lngExpand;
		lng2 += lngExpand;
		String r;

		if (viewlevel == LEVEL_PIN) {
			/* - - - Pin Level - - - */

			r = "SELECT *, '-1' AS admLevel FROM PinSrc WHERE LocLat>" + lat1 + " AND " + "LocLng" + ">" + lng1 + " AND " + "LocLat" + "<" + lat2 + " AND " + "LocLng" + "<" + lng2;

			// Each clause starts with the always-false 1<0, and every enabled filter adds an OR.
			// With no type chosen, no pin matches.
			r = r + " AND ( 1<0 ";

			// Filter Complete / Review
			if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_RATE1)) { r += " OR (Type=1 AND IsComplete=2 AND Rate=1)"; }
			if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_RATE2)) { r += " OR (Type=1 AND IsComplete=2 AND Rate=2)"; }
			if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_RATE3)) { r += " OR (Type=1 AND IsComplete=2 AND Rate=3)"; }
			if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_COMPLETED)) { r += " OR (Type=1 AND IsComplete=1)"; }
			if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_REVIEW)) { r += " OR (Type=2)"; }
			if (filter.getTypeState().contains(Dlg_MapFilter.TYPE_UKM)) { r += " OR (Type=3)"; }

			r += ")";

			// Filter Category
			r += " AND ( 1<0 ";

			for (int i = 0; i < filter.getCatState().size(); i++) {
				// Categories become one IN list, e.g. ids 4 and 7 give " OR CategoryId IN (4,7)".
				// An empty category list likewise matches no pins.
				if (i == 0) { r += " OR CategoryId IN ("; } else { r += ","; }
				r += filter.getCatState().get(i);
				if (i == filter.getCatState().size() - 1) { r += ")"; };
			}

			// Rows returned here carry admLevel -1, and summary rows carry their level as a
			// string, so MapAdapter can tell the two row kinds apart.
			r += ")";
		} else {
			/* - - - Region Summary Level - - - */

			r = "SELECT *, '" + viewlevel + "' AS " + "admLevel" + " FROM " + "PinSummary" + " WHERE " + "LocLat" + ">" + lat1 + " AND " + "LocLng" + ">" + lng1 + " AND " + "LocLat" + "<" + lat2 + " AND " + "LocLng" + "<" + lng2 + " AND " + "Level" + "=" + viewlevel + " AND (" + "NumOfReport1" + "+" + "NumOfReport2" + "+" + "NumOfReport3" + "+" + "NumOfReportComplete" + "+" + "NumOfReview" + "+" + "NumOfUkm" + ")>0";
		}

		return r;
    }
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		
		if (id == LID) {
			String[] uri = new String[] {DBProvider.getUri(new Tbl_Pin_Src()).toString()};
			cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
			
			if (obs_summary == null) {
				// Registered once: changes to the PinSummary or Pin tables are re-sent as PinSrc
				// changes, so observers of the PinSrc URI see them too.
				obs_summary = new ContentObserver(new Handler()) {
					@Override
					public void onChange(boolean selfChange) {
						super.onChange(selfChange);
						getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin_Src()), null); }
				};

				getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_PinSummary()), false, obs_summary);
				getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Pin()), false, obs_summary);
			}
			
			loader = cursorLoader;
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LID) {
			// Without a count check here, the list button is enabled in MARK mode whenever a load
			// finishes at pin level.
			adp.swapCursor(cursor);
			
			if (mMode == MODE_MARK) {
				if (viewlevel == LEVEL_PIN) {
					btn_mark_list.setEnabled(true);
				} else {
					btn_mark_list.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LID) {
			// Releases the cursor held by the adapter before the loader drops it.
			adp.swapCursor(null);
			
			if (obs_summary != null) {
				obs_summary = null;
			}
		}
	}
	
	@Override
	public void onCameraChange(CameraPosition position) {
		// get zoom level and init viewlevel
		float zoom = position.zoom;
		
		// Zoom maps to a level: 15 and up is pins (-1), 14 is 4, 12.5 is 3, 11 is 2, 10 is 1 and
		// below 10 is 0. For example, zoom 13 gives level 3. The filter button shows only at pin
		// level.
		if (zoom >= ZOOM_DEFAULT) {
			// pin level
			viewlevel = -1;
			btn_filter.setVisibility(View.VISIBLE);
		} else {
			btn_filter.setVisibility(View.GONE);
			
			if (zoom >= 14) {
				// district
				viewlevel = 4;
			} else if (zoom >= 12.5) {
				// regency/city
				viewlevel = 3;
			} else if (zoom >= 11) {
				// province
				viewlevel = 2;
			} else if (zoom >= 10) {
				// region
				viewlevel = 1;
			} else {
				// country
				viewlevel = 0;
			}
		}
		
		// getting sql query based on current view port and zoom level
		viewport = map.getProjection().getVisibleRegion().latLngBounds;
		// The exact visible bounds, without the margin getSQL adds, go to both server request
		// configs.
		double sw_lat = viewport.southwest.latitude; // swLat
		double sw_lng = viewport.southwest.longitude; // swLng
		double ne_lat = viewport.northeast.latitude; // neLat
		double ne_lng = viewport.northeast.longitude; // neLng
		
		// set comprehensive browselevelPin
    	browseConfig.NE_Lat = ne_lat;
    	browseConfig.NE_Lng = ne_lng;
    	browseConfig.SW_Lat = sw_lat;
    	browseConfig.SW_Lng = sw_lng;
		
    	// set browse summary viewport and level
    	browseSummaryConfig.NE_Lat = ne_lat;
    	browseSummaryConfig.NE_Lng = ne_lng;
    	browseSummaryConfig.SW_Lat = sw_lat;
    	browseSummaryConfig.SW_Lng = sw_lng;
    	browseSummaryConfig.RegionLevel = viewlevel;
    	
		// Only the request matching the current level is sent; the other config keeps its last
		// values.
		if (viewlevel == LEVEL_PIN) {
			CtrlView_Map.browsePin(view.getContext(), browseConfig);
		} else {
			CtrlView_Map.browsePinSummary(view.getContext(), browseSummaryConfig);
		}
		
    	// The first call creates the loader through onCreateLoader. After that, only the selection
    	// of the existing loader is replaced with the new viewport and level, and the loader reloads.
    	if (cursorLoader != null) {
    		cursorLoader.setSelection(getSQL());
    		cursorLoader.onContentChanged();
    	} else {
    		getSupportLoaderManager().restartLoader(LID, null, this);
    	}
    	
    	// Prepare advertising request on first camera change
    	if (firstCamChange) {
    		// Runs once, on the first camera change, after the start-up camera moves.
    		SkyAds.SkyAdsRequest req = new SkyAds.SkyAdsRequest();
    		req.size = 1;
    		req.priority = 4;
    		((SkyAds) view.findViewById(R.id.skyads)).requestAd(req);
    		firstCamChange = false;
    	}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Pending place searches are cancelled when the activity stops; their callbacks would
		// otherwise update the dropdown afterwards.
		if (geocoder != null) geocoder.geocode_cancel();
		if (venuecoder != null) venuecoder.geocode_cancel();
	}
	
	@Override
	public void onDestroy() {
		// Releases the location client and both content observers registered in onCreate and
		// onCreateLoader.
		if (loc_client != null) loc_client.disconnect();
		if (obs != null) getContentResolver().unregisterContentObserver(obs);
		if (obs_summary != null) {
			getContentResolver().unregisterContentObserver(obs_summary);
			obs_summary = null;
		}
		super.onDestroy();
	}
}
