/*
 * Lets the user choose a new location for a pin on a map and hands it back to the calling screen.
 * onCreate sets up a place search box fed by two lookup services, the map, a my-location button
 * and the starting pin. The starting pin comes from saved state when present and otherwise from
 * intent extras; onSaveInstanceState writes the camera and pin values that onCreate reads back. A
 * long press drops a temporary pin through addPin and opens a popup, which either returns the
 * pressed coordinates or removes the pin. onStop cancels any pending search.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.foursquare.FoursquareVenue;
import com.vallarel.swarakita.foursquare.Venue;
import com.vallarel.swarakita.geocode.GoogleGeocode;
import com.vallarel.swarakita.geocode.Result;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.view.PopupPin;

import java.util.ArrayList;
import java.util.List;

/*
 * Pindah lokasi pin di peta.
 * 
 * Input extra: KEY_CURR_LAT, KEY_CURR_LNG, KEY_TYPE, KEY_RATE.
 * Hasil (RESULT_OK): RESULT_NEW_LAT, RESULT_NEW_LNG.
 */
public class Map_ChangeLocation_Act extends SK_Act implements GoogleMap.OnMapLongClickListener {

	public static final String KEY_CURR_LAT = "lat";
    public static final String KEY_CURR_LNG = "lng";
	public static final String KEY_TYPE = "pinType";
	public static final String KEY_RATE = "pinRate";
	
	/**
	 * These keys live in the saved-state bundle, apart from the intent extras, so sharing the
	 * strings "lat" and "lng" with KEY_CURR_LAT and KEY_CURR_LNG mixes nothing.
	 */
	private static final String INST_STATE_LAT = "lat";
    private static final String INST_STATE_LNG = "lng";
    private static final String INST_STATE_ZOOM = "zoom";
    private static final String INST_STATE_PIN_LAT = "pinLat";
    private static final String INST_STATE_PIN_LNG = "pinLng";
    private static final String INST_STATE_PIN_TYPE = "pinType";
    private static final String INST_STATE_PIN_RATE = "pinRate";
    
    public static final float ZOOM_SEARCH = 10.0f;
    /**
     * Zoom used for a starting pin and for a picked search result that has no viewport.
     */
    public static final float ZOOM_PIN = 16.0f;
    /**
     * Starting point when the intent gives no usable coordinates and the map has no location fix.
     */
    public static final LatLng POS_DEFAULT = new LatLng(-6.200000d, 106.800000d);
    
    public static final String RESULT_NEW_LAT = "newlat";
    public static final String RESULT_NEW_LNG = "newlng";
    
	private View view;
	private GoogleMap map;
	private ImageButton btn_myLoc;
	
    private double mCurLat;
    private double mCurLng;
    private int mPinType;
    private int mPinRate;
    
    /**
     * mCurrentMarker is the starting pin; mSearchMarker marks the last picked search result, and
     * at most one such marker is on the map at a time.
     */
    private Marker mCurrentMarker;
    private Marker mSearchMarker;
	
	// Search Place
    private GoogleGeocode geocoder;
    private FoursquareVenue venuecoder;
 
    /**
     * Backing list for suggestions, cleared at the start of each search.
     */
    private ArrayList<SuggestionPlace> arr_search;
	private SuggestionAdapter adp_search;
	
	private ViewGroup vg_search;
	private AutoCompleteTextView et_search;
	private ProgressBar pb_search;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = getLayoutInflater().inflate(R.layout.map_changelocation_act, null);
		
        // search location
        geocoder = new GoogleGeocode();
        venuecoder = new FoursquareVenue();
        
		arr_search = new ArrayList<SuggestionPlace>();
		
		super.setContentView(view);
		
        vg_search = (ViewGroup) view.findViewById(R.id.vg_search);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.et_search);
        pb_search = (ProgressBar) view.findViewById(R.id.pb_search);
        pb_search.setVisibility(View.GONE);
        
        // When getMap gives null, the search box is hidden and none of the listener, camera or pin
        // setup below runs, so the screen has no pin.
        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        btn_myLoc = (ImageButton) view.findViewById(R.id.btnMyLoc);
		
        if (map == null) {
        	// sembunyikan map search
			vg_search.setVisibility(View.GONE);
        } else {
        	// Atur Control
			et_search.setThreshold(3);
			// The dropdown threshold is 3 characters, but a search starts only from 4, per the
			// length check in afterTextChanged.
			et_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {};

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {};

				@Override
				public void afterTextChanged(final Editable s) {
					// kalau teks kosong, hapus marker pencarian
					if(s.toString().length() == 0 && mSearchMarker != null)
						mSearchMarker.remove();
					
					pb_search.setVisibility(View.GONE);
					// isPerformingCompletion is true while the field is filled from a picked
					// suggestion, so picking an item starts no new search. Text of 3 characters or
					// fewer cancels any pending request to both services instead.
					if(s.toString().length() > 3 && et_search.isPerformingCompletion() == false) {
						// cari
						arr_search.clear();

						pb_search.setVisibility(View.VISIBLE);
						
						// Both services get the same text. Each callback builds its own
						// SuggestionAdapter over arr_search, sets it on the field and hides the
						// progress bar, so the service that answers last decides the adapter in
						// use.
						geocoder.geocode(s.toString(), new GoogleGeocode.GC_Listener() {

							@Override
							public void onLocationFound(List<Result> locations) {
								int i;
								adp_search = new SuggestionAdapter(Map_ChangeLocation_Act.this, arr_search);
								
								for(i = 0; i < locations.size(); i++) {
									SuggestionPlace obj = new SuggestionPlace();
									obj.name = locations.get(i).formattedAddress;
									// Geocode results carry a viewport, kept as ne and sw so that
									// picking one can fit the camera to it.
									obj.loc = new LatLng(locations.get(i).geometry.location.lat, locations.get(i).geometry.location.lng);
									obj.ne = new LatLng(locations.get(i).geometry.viewport.northeast.lat, locations.get(i).geometry.viewport.northeast.lng);
									obj.sw = new LatLng(locations.get(i).geometry.viewport.southwest.lat, locations.get(i).geometry.viewport.southwest.lng);
									adp_search.add(obj);
								}
								
								et_search.setAdapter(adp_search);
								et_search.showDropDown();
								pb_search.setVisibility(View.GONE);
							}
			
						});
						
						venuecoder.geocode(s.toString(), new FoursquareVenue.VenueListener() {

							@Override
							public void onLocationFound(List<Venue> locations) {
								int i;
								adp_search = new SuggestionAdapter(Map_ChangeLocation_Act.this, arr_search);
								
								for(i = 0; i < locations.size(); i++) {
									SuggestionPlace obj = new SuggestionPlace();
									String formattedAddr = locations.get(i).getFormattedAddress();
									obj.name = locations.get(i).name + ", " + formattedAddr;
									// Venue results set only loc, leaving ne and sw null, so
									// picking one zooms to ZOOM_PIN instead of fitting bounds.
									obj.loc = new LatLng(locations.get(i).location.lat, locations.get(i).location.lng);
									adp_search.add(obj);
								}
								
								et_search.setAdapter(adp_search);
								et_search.showDropDown();
								pb_search.setVisibility(View.GONE);
							}
			
						});
					} else {
						// cancel geocoding operation.
						geocoder.geocode_cancel();
						venuecoder.geocode_cancel();
					}
				}
			});
			
			et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View itemView, int position, long id) {
					// Ignores a position beyond the count of the adapter currently held in
					// adp_search.
					if(adp_search.getCount() > position) {
						SuggestionPlace res = adp_search.getItem(position);
						
						LatLng target = new LatLng(res.loc.latitude, res.loc.longitude);
						CameraUpdate update = CameraUpdateFactory.newLatLng(target);
						map.moveCamera(update);
						
						// coba update latlng search
						// kalau null, zoom to standar
						if(res.ne != null & res.sw != null) {
							// The bounds move with 0 padding replaces the centering above, e.g. a
							// city's viewport then fills the map edge to edge.
							update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(res.sw, res.ne), 0);
							map.moveCamera(update);
						} else {
							update = CameraUpdateFactory.zoomTo(ZOOM_PIN);
							map.moveCamera(update);
						}
						
						// set marker
						if(mSearchMarker != null)
							mSearchMarker.remove();
						
						// The previous search marker was removed just above, so picks replace the
						// marker rather than stacking.
						mSearchMarker = map.addMarker(MapMarker.pin_search(target));
					}
				}
			});
	        
			// Atur Map
	        map.setPadding(0, 70, 0, 0);
	        map.setMyLocationEnabled(true);
	        map.getUiSettings().setMyLocationButtonEnabled(false);
	        map.getUiSettings().setZoomControlsEnabled(false);
	        map.setOnMapLongClickListener(this);
	        
	        // tombol lokasi saya
		    btn_myLoc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getMyLocation stays null until a fix arrives; until then a press only shows
					// a toast.
					if(map.getMyLocation() == null) {
		        		Toast.makeText(Map_ChangeLocation_Act.this, R.string.map_searching_myLocation, Toast.LENGTH_SHORT).show();
		        	}
					else {
						CameraUpdate update;
				        LatLng target = new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());            
				        update = CameraUpdateFactory.newLatLng(target);
				        map.moveCamera(update);
					}
				}
	           
	        });
		    
		    // Check Current Position/Location
		    if (savedInstanceState != null && savedInstanceState.containsKey(INST_STATE_LAT)) {
		    	// recover saved state
		    	LatLng lastPos = new LatLng(savedInstanceState.getDouble(INST_STATE_LAT), savedInstanceState.getDouble(INST_STATE_LNG));
	        	// Saved state wins over intent extras and restores the camera and the pin.
	        	CameraUpdate update = CameraUpdateFactory.newLatLng(lastPos);
	        	map.moveCamera(update);
	        	
	        	float lastZoom = savedInstanceState.getFloat(INST_STATE_ZOOM);
	        	update = CameraUpdateFactory.zoomTo(lastZoom);
	        	map.moveCamera(update);
	        	
	        	// Type and rate are restored before addPin, which reads them from these fields.
	        	mPinType = savedInstanceState.getInt(INST_STATE_PIN_TYPE);
	        	mPinRate = savedInstanceState.getInt(INST_STATE_PIN_RATE);
	        	// The pin keys exist only when onSaveInstanceState had a current marker, so a
	        	// screen that had no pin comes back without one.
	        	if (savedInstanceState.containsKey(INST_STATE_PIN_LAT)) {
	        		mCurLat = savedInstanceState.getDouble(INST_STATE_PIN_LAT);
	        		mCurLng = savedInstanceState.getDouble(INST_STATE_PIN_LNG);
	        		mCurrentMarker = addPin(mCurLat, mCurLng);
	        	}
		    } else {
		    	// With no extras at all, no camera move, pin or help toast happens.
		    	if(getIntent().getExtras() != null) {
		    		// check curr lat
			    	if(getIntent().getExtras().containsKey(KEY_CURR_LAT)) {
			    		mCurLat = getIntent().getExtras().getDouble(KEY_CURR_LAT);
			    		mCurLng = getIntent().getExtras().getDouble(KEY_CURR_LNG);
			    	}
			    	
			    	// A zero in either coordinate counts as missing, e.g. lat 0 with lng 106.8
			    	// also falls back, first to the current fix, then to POS_DEFAULT.
			    	if (mCurLat == 0 || mCurLng == 0) {
			    		if(map.getMyLocation() != null) {
			    			mCurLat = map.getMyLocation().getLatitude();
			    			mCurLng = map.getMyLocation().getLongitude();
			    		} else {
			    			mCurLat = POS_DEFAULT.latitude;
			    			mCurLng = POS_DEFAULT.longitude;
			    		}
			    	}
			    	
			    	
			    	// Read before addPin below, which styles the pin from these fields;
			    	// Bundle.getInt gives 0 for a missing key.
			    	mPinType = getIntent().getExtras().getInt(KEY_TYPE);
			    	mPinRate = getIntent().getExtras().getInt(KEY_RATE);
			    	
			    	// set this position as default
			    	LatLng pos = new LatLng(mCurLat, mCurLng);
			    	CameraUpdate update = CameraUpdateFactory.newLatLng(pos);
					map.moveCamera(update);
					// zoomTo keeps the center just set and changes only the zoom.
					update = CameraUpdateFactory.zoomTo(ZOOM_PIN);
					map.moveCamera(update);
			    	
	                // add initial marker, at the starting position with the starting type and rate
	                mCurrentMarker = addPin(mCurLat, mCurLng);
	        		
			    	// Tampilkan Pesan
			    	Toast.makeText(this, getString(R.string.map_changelocation_help), Toast.LENGTH_LONG).show();
			    }
		    }
        }
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Stores the camera so it can be restored in onCreate. The pin, its type and rate are
    	// stored too.
    	super.onSaveInstanceState(outState);
    	
    	// Nothing is saved without a map, so the next onCreate takes the intent path.
    	if(map != null) {
			outState.putDouble(INST_STATE_LAT, map.getCameraPosition().target.latitude);
	    	outState.putDouble(INST_STATE_LNG, map.getCameraPosition().target.longitude);
	    	outState.putFloat(INST_STATE_ZOOM, map.getCameraPosition().zoom);
	    	outState.putInt(INST_STATE_PIN_TYPE, mPinType);
	    	outState.putInt(INST_STATE_PIN_RATE, mPinRate);
	    	if(mCurrentMarker != null) {
	    		outState.putDouble(INST_STATE_PIN_LAT, mCurLat);
	    		outState.putDouble(INST_STATE_PIN_LNG, mCurLng);
	    	}
    	}
    }

	/**
	 * A marker added at 0,0 and handed to MapMarker.pin with the given position and the current
	 * type and rate.
	 */
	private Marker addPin(double lat, double lng) {
		Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)));
		PinSrc pin = new PinSrc();
		pin.LOC_LAT = lat;
		pin.LOC_LNG = lng;
		// The pin's look follows the current mPinType and mPinRate, so these must be set before
		// any call.
		pin.TYPE = mPinType;
		pin.RATE = mPinRate;
		MapMarker.pin(marker, pin);
		return marker;
	}

	@Override
	public void onMapLongClick(final LatLng latLng) {
		// The temporary pin uses the same type and rate as the starting pin.
		final Marker tempMark = addPin(latLng.latitude, latLng.longitude);
		
		PopupPin pop = new PopupPin(this, new PopupPin.OnPopupChosenListener() {
			@Override
			public void onChosen(int option) {
				switch(option) {
				case 6:
					// pilihan pindah lokasi
					Intent result = getIntent();
					result.putExtra(RESULT_NEW_LAT, latLng.latitude);
					result.putExtra(RESULT_NEW_LNG, latLng.longitude);
					setResult(RESULT_OK, result);
					
					finish();
					break;
					
				default:
					// batal: hapus pin sementara
					if(tempMark != null)
						tempMark.remove();
				}
			}
		});
		
		pop.setChangeLocChoice(mPinType, mPinRate);
		
		// tampil pop up ditempat
		if(map.getCameraPosition().target.latitude > latLng.latitude)
			pop.showAtLocation(view, Gravity.TOP, 0, 300);
		else
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 200);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// Cancels any pending request of both services when the screen stops.
		if(geocoder != null)
			geocoder.geocode_cancel();
		
		if(venuecoder != null)
			venuecoder.geocode_cancel();
	}
}
