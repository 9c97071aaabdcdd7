// Stand-in for Google Play services maps (not served by any registry here): keeps markers, circles, camera, padding,
// the my-location flag, UiSettings and the app's listeners in memory and calls the listeners; draws no map. The
// perform*() methods let a test or host act as the user.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.location.Location;
import android.view.View;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	private static final float MIN_ZOOM = 2f;
	private static final float MAX_ZOOM = 21f;
	private static final double MAX_LAT = 85.05112878;

	private final MapFragment mFragment;
	private final ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	private final ArrayList<Circle> mCircles = new ArrayList<Circle>();
	private final UiSettings mUiSettings = new UiSettings();
	private final int[] mPadding = new int[4];
	private CameraPosition mCamera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
	private boolean mMyLocationEnabled;
	private Marker mInfoWindowMarker;
	private View mInfoWindowView;

	private OnCameraChangeListener mOnCameraChangeListener;
	private OnMarkerClickListener mOnMarkerClickListener;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private OnMapLongClickListener mOnMapLongClickListener;
	private InfoWindowAdapter mInfoWindowAdapter;

	GoogleMap(MapFragment fragment) {
		mFragment = fragment;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		mMarkers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		mCircles.add(circle);
		return circle;
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public void moveCamera(CameraUpdate update) {
		LatLng target = mCamera.target;
		float zoom = mCamera.zoom;
		// Bounds are fitted even before layout, using a 360x640 dp view; the library throws
		// IllegalStateException when the map has no size yet.
		if (update.bounds != null) {
			double x1 = x(update.bounds.southwest.longitude);
			double x2 = x(update.bounds.northeast.longitude);
			if (x2 < x1) {
				x2 += 1;	// bounds across the 180th meridian
			}
			double y1 = y(update.bounds.northeast.latitude);
			double y2 = y(update.bounds.southwest.latitude);
			target = new LatLng(lat((y1 + y2) / 2), lng((x1 + x2) / 2));
			float[] size = viewSizeDp(update.padding);
			double worldDp = Math.min(size[0] / Math.max(x2 - x1, 1e-12), size[1] / Math.max(y2 - y1, 1e-12));
			zoom = (float) (Math.log(worldDp / 256) / Math.log(2));
		} else {
			if (update.target != null) {
				target = update.target;
			}
			if (!Float.isNaN(update.zoom)) {
				zoom = update.zoom;
			}
		}
		if (!(zoom > MIN_ZOOM)) {
			zoom = MIN_ZOOM;
		}
		mCamera = CameraPosition.fromLatLngZoom(target, Math.min(zoom, MAX_ZOOM));
		if (mOnCameraChangeListener != null) {
			mOnCameraChangeListener.onCameraChange(mCamera);
		}
	}

	/** Web Mercator: at zoom z the world is 256 * 2^z dp wide; the view less its padding is what shows. */
	public Projection getProjection() {
		float[] size = viewSizeDp(0);
		double world = 256 * Math.pow(2, mCamera.zoom);
		double cx = x(mCamera.target.longitude);
		double cy = y(mCamera.target.latitude);
		double hw = size[0] / 2 / world;
		double hh = size[1] / 2 / world;
		LatLng southwest = new LatLng(lat(Math.min(1, cy + hh)), lng(cx - hw));
		LatLng northeast = new LatLng(lat(Math.max(0, cy - hh)), lng(cx + hw));
		return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		mPadding[0] = left;
		mPadding[1] = top;
		mPadding[2] = right;
		mPadding[3] = bottom;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	/**
	 * Comes from the newest last known platform fix, not the map's own location layer, so it can
	 * be null or stale while enabled.
	 */
	public Location getMyLocation() {
		if (!mMyLocationEnabled) {
			return null;
		}
		return LocationClient.getLastKnownLocation(mFragment.getActivity());
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mOnCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mOnMapLongClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	// ---- used by Marker / Circle ----

	/** Only one info window is open at a time; its view comes from the adapter (null without one). */
	public void showInfoWindow(Marker marker) {
		View v = null;
		if (mInfoWindowAdapter != null) {
			v = mInfoWindowAdapter.getInfoWindow(marker);
			if (v == null) {
				v = mInfoWindowAdapter.getInfoContents(marker);
			}
		}
		// Nothing is drawn on the map; the chosen view is only kept for getInfoWindowView(), where
		// the library would render it above the marker.
		mInfoWindowMarker = marker;
		mInfoWindowView = v;
	}

	public Marker getInfoWindowMarker() {
		return mInfoWindowMarker;
	}

	public View getInfoWindowView() {
		return mInfoWindowView;
	}

	public void removeMarker(Marker marker) {
		mMarkers.remove(marker);
		if (mInfoWindowMarker == marker) {
			mInfoWindowMarker = null;
			mInfoWindowView = null;
		}
	}

	public void removeCircle(Circle circle) {
		mCircles.remove(circle);
	}

	// ---- acting as the user ----

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(mMarkers);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(mCircles);
	}

	public void performLongClick(LatLng point) {
		if (mOnMapLongClickListener != null) {
			mOnMapLongClickListener.onMapLongClick(point);
		}
	}

	/** Unless the listener consumes the click, the camera centres on the marker and its info window opens. */
	public void performMarkerClick(Marker marker) {
		if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	public void performInfoWindowClick(Marker marker) {
		if (mOnInfoWindowClickListener != null) {
			mOnInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	// ---- Web Mercator ----

	/** Width and height in dp of the map view (360x640 dp if not laid out) less padding and 2 * extra px. */
	private float[] viewSizeDp(int extra) {
		View v = mFragment.getView();
		float density = (v != null ? v.getResources() : Resources.getSystem()).getDisplayMetrics().density;
		float w = 360 * density;
		float h = 640 * density;
		if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
			w = v.getWidth();
			h = v.getHeight();
		}
		return new float[] {
			(w - mPadding[0] - mPadding[2] - 2 * extra) / density,
			(h - mPadding[1] - mPadding[3] - 2 * extra) / density };
	}

	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	private static double y(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private static double lng(double x) {
		return x * 360 - 180;
	}

	private static double lat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
