// Stand-in for Google Play services location (not served by any registry here): connects at once (posted on the main
// looper; disconnect() drops a connection not yet made) and hands getLastLocation() on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mConnected = new Runnable() {
		@Override
		public void run() {
			mCallbacks.onConnected(null);
		}
	};

	/**
	 * failedListener is dropped, so a failure is never reported; the library calls it when the
	 * connection fails.
	 */
	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
	}

	@Override
	public void connect() {
		mHandler.post(mConnected);
	}

	@Override
	public void disconnect() {
		mHandler.removeCallbacks(mConnected);
	}

	/**
	 * Reads the platform LocationManager's last fixes, not the fused provider the library uses, so
	 * the result may be older or null.
	 */
	public Location getLastLocation() {
		return getLastKnownLocation(mContext);
	}

	/**
	 * The newest last known fix over GPS, network and passive providers, skipping the ones this app may not read; null
	 * if there is none. Also used by GoogleMap.getMyLocation().
	 */
	public static Location getLastKnownLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : PROVIDERS) {
			Location loc;
			try {
				loc = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				continue;
			}
			if (loc != null && (best == null || loc.getTime() > best.getTime())) {
				best = loc;
			}
		}
		return best;
	}
}
