// Stand-in for Google Play services common (not served by any registry here): the services always count as available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {}

	/**
	 * Always SUCCESS in this stub, unlike Play services, which checks the installed services and
	 * can return the other codes.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
