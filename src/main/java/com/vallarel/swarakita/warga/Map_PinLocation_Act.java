/*
 * Shows one stored pin on a map, given its id in the intent, with a marker, an info window, a
 * directions button and, for some pin types, a route text. onCreate loads the pin and places the
 * camera and the marker. onSaveInstanceState keeps the camera target and zoom, which onCreate
 * reuses instead of centring on the pin again. onClick builds a Google Maps directions URL from
 * the device location to the pin, and falls back to a LocationClient when no cached fix exists.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.view.MapMarker;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Map_PinLocation_Act extends SK_Act implements View.OnClickListener {
	private GoogleMap map;
	public static final float ZOOM_SEARCH = 10;
	public static final float ZOOM_PIN = 16;
	private static final String INST_STATE_LAT = "lat";
	private static final String INST_STATE_LNG = "lng";
	private static final String INST_STATE_ZOOM = "zoom";
	public static final LatLng POS_DEFAULT = new LatLng(-6.200000,106.800000);
	public static final String KEY_PIN_ID = "pinId";
	private Marker mCurrentMarker;
	private int mPinId;
	private Pin mPin;
	private View view;
	private ImageButton btn_getDir;
	private ImageButton btn_route;
	private LocationClient loc_client;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.map_pinlocation_act, null);
		super.setContentView(view);
		// getMap can return null, so all map setup below sits inside the null check.
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		
		btn_getDir = (ImageButton) view.findViewById(R.id.btnGetDir);
		// Both buttons stay hidden unless a pin is loaded below.
		btn_getDir.setVisibility(View.GONE);
		btn_getDir.setOnClickListener(this);
		
		btn_route = (ImageButton) view.findViewById(R.id.btnRoute);
		btn_route.setVisibility(View.GONE);
		btn_route.setOnClickListener(this);
		
		if (map != null) {
			map.setPadding(0, 70, 0, 0);
			map.setMyLocationEnabled(true);
			// The my-location layer is shown, but its button is hidden.
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);

			map.setInfoWindowAdapter(new PinLocInfoWindowAdapter(this));
			
			// restore
			boolean restored = (savedInstanceState != null) && savedInstanceState.containsKey(INST_STATE_LAT);
			if (restored) {
				LatLng lastPos = new LatLng(
					savedInstanceState.getDouble(INST_STATE_LAT),
					savedInstanceState.getDouble(INST_STATE_LNG));
				
				CameraUpdate move = CameraUpdateFactory.newLatLng(lastPos);
				map.moveCamera(move);
				
				float lastZoom = savedInstanceState.getFloat(INST_STATE_ZOOM);
				CameraUpdate zoom = CameraUpdateFactory.zoomTo(lastZoom);
				map.moveCamera(zoom);
			}
				// Without extras no pin is loaded and the map shows no marker.
				if (getIntent().getExtras() != null) {
					if (getIntent().getExtras().containsKey(KEY_PIN_ID)) {
						mPinId = getIntent().getExtras().getInt(KEY_PIN_ID);
						mPin = dba.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), mPinId);
					}
					
					// A missing key or an id with no row leaves mPin null, and the activity
					// closes.
					if (mPin == null) {
						finish();
					}
					else {
						// A restored camera position takes priority over centring on the pin at
						// ZOOM_PIN.
						if (!restored) {
						LatLng pos = new LatLng(mPin.LOC_LAT, mPin.LOC_LNG);
						CameraUpdate move = CameraUpdateFactory.newLatLng(pos);
						map.moveCamera(move);
						
						CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_PIN);
						map.moveCamera(zoom);
						}
						
						// add marker
						mCurrentMarker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)));
						// The marker is created at 0,0 and handed to MapMarker.pin together with a
						// PinSrc that copies the pin's coordinates, type and rate.
						PinSrc pin = new PinSrc();
						pin.LOC_LAT = mPin.LOC_LAT;
						pin.LOC_LNG = mPin.LOC_LNG;
						pin.TYPE = mPin.TYPE;
						pin.RATE = mPin.RATE;
						MapMarker.pin(mCurrentMarker, pin);
						mCurrentMarker.setTitle(mPin.LOCATION_NAME);
						mCurrentMarker.setSnippet(mPin.LOCATION_DETAIL);
						// Title and snippet feed PinLocInfoWindowAdapter, and the info window
						// opens at once without a tap.
						mCurrentMarker.showInfoWindow();
						
						btn_getDir.setVisibility(View.VISIBLE);
						
						// The route button appears only for types 2 and 3 that have a non-empty
						// ROUTE.
						if ((mPin.TYPE == 2) || (mPin.TYPE == 3)) {
							if ((mPin.ROUTE != null) && (!mPin.ROUTE.equals(""))) {
								btn_route.setVisibility(View.VISIBLE);
							}
						}
					}
				}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (map != null) {
			outState.putDouble(INST_STATE_LAT, map.getCameraPosition().target.latitude);
			outState.putDouble(INST_STATE_LNG, map.getCameraPosition().target.longitude);
			outState.putFloat(INST_STATE_ZOOM, map.getCameraPosition().zoom);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_getDir)) {
			Location pos = null;
			LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// get last cached location
			for (String provider : locManager.getProviders(true)) {
				pos = locManager.getLastKnownLocation(provider);
				if (pos != null)
					break;
			}
			
			if ((pos == null) || (mPin == null)) {
				// With no cached fix the client connects asynchronously. onConnected asks for the
				// last location, and each failure path shows the same toast.
				loc_client = new LocationClient(this, new GooglePlayServicesClient.ConnectionCallbacks() {
					@Override
					public void onDisconnected() {
						Toast.makeText(Map_PinLocation_Act.this, getString(R.string.mappin_getdirection_failed), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onConnected(Bundle connectionHint) {
						Location pos = loc_client.getLastLocation();
						if ((pos != null) && (mPin != null)) {
							// For a device at -6.1,106.7 and a pin at -6.3,106.9 this gives
							// saddr=-6.1,106.7&daddr=-6.3,106.9.
							String url = "http://maps.google.com/maps?saddr=" +
							pos.getLatitude() + "," + pos.getLongitude() +
							"&daddr=" + mPin.LOC_LAT + "," + mPin.LOC_LNG;
							
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
							// The intent names the Maps app's activity directly instead of letting
							// the system choose a handler.
							intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
							startActivity(intent);
						}
						else
							Toast.makeText(Map_PinLocation_Act.this, getString(R.string.mappin_getdirection_failed), Toast.LENGTH_LONG).show();
					}
				}, new GooglePlayServicesClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						Toast.makeText(Map_PinLocation_Act.this, getString(R.string.mappin_getdirection_failed), Toast.LENGTH_LONG).show();
					}
				});
				loc_client.connect();
			}
			else {
				// Same URL as in the connected callback, built straight from the cached fix.
				String url = "http://maps.google.com/maps?saddr=" +
				pos.getLatitude() + "," + pos.getLongitude() +
				"&daddr=" + mPin.LOC_LAT + "," + mPin.LOC_LNG;
				
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		}
		else if (v.equals(btn_route)) {
			DialogFragmentWarning dialog = new DialogFragmentWarning();
			// Shows the pin's ROUTE text in a one-button dialog; the button's listener does
			// nothing itself.
			dialog.show1Btn(getSupportFragmentManager(),
				getString(R.string.dlg_view_route_title),
				mPin.ROUTE,
				getString(R.string.close),
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// close
				}});
		}
	}
	
}
