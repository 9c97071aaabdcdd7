/*
 * Reads device details: the IMEI and SIM serial number from TelephonyManager, and the last known
 * location. profile is private and static, and it is 0 in the code shown; at 0 both identifier
 * methods return the real telephony values, while each other listed value replaces them with a
 * fixed string. The identifier methods use the TelephonyManager fetched in the constructor, so the
 * instance must be built first; getLocation is static and takes its own Context.
 */
package com.vallarel.swarakita.function;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

public class CommonFunction {

    private Context _context;
    /**
     * Picks which identifier set is returned; 0 keeps the telephony values, and 1 to 12, 100 to
     * 121, and -2 to -4 each map to their own strings.
     */
    private static int profile = 0;
    TelephonyManager tm;

    public CommonFunction(Context cntx)
    {
        _context = cntx;
        // Fetched once here; both identifier methods read through it.
        tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // returns the device IMEI, or a fixed identifier when a profile other than 0 is selected
    public String getDeviceNumber()
    {
        // Read for every profile, so the phone-state permission is needed even when a profile
        // replaces the value; it can be null on a device without telephony.
        String imei = tm.getDeviceId();
        // Each value is checked in turn; a profile that is not listed keeps the telephony value,
        // and profiles 12 and 116 return the same string.
        if (profile == 1) imei = "350000000000001";
        else if (profile == 2) imei = "350000000000002";
        else if (profile == 3) imei = "777777777777773";
        else if (profile == 4) imei = "350000000000004";
        
        else if (profile == 5) imei = "900000000000001";
        
        else if (profile == 6) imei = "111111112222223";
        else if (profile == 7) imei = "111111112222225";
        else if (profile == 8) imei = "111111112222226";
        else if (profile == 9) imei = "111111112222227";
        else if (profile == 10) imei = "111111112222228";
        else if (profile == 11) imei = "565656565656565";
        
        else if (profile == 12) imei = "000000000000072";
        
        else if (profile == 100) imei = "112233445566000";
        else if (profile == 101) imei = "112233445566001";
        else if (profile == 102) imei = "112233445566002";
        else if (profile == 103) imei = "112233445566003";
        else if (profile == 104) imei = "112233445566004";
        else if (profile == 105) imei = "112233445566005";
        else if (profile == 106) imei = "112233445566006";
        else if (profile == 107) imei = "112233445566007";
        else if (profile == 108) imei = "112233445566008";
        else if (profile == 109) imei = "112233445566009";    
        else if (profile == 110) imei = "112233445566010";
        else if (profile == 111) imei = "112233445566011";
        else if (profile == 112) imei = "112233445566012";
        else if (profile == 113) imei = "112233445566013";
        else if (profile == 114) imei = "112233445566014";
        else if (profile == 115) imei = "112233445566015";
        else if (profile == 116) imei = "000000000000072";
        else if (profile == 117) imei = "112233445566017";
        else if (profile == 118) imei = "112233445566018";
        else if (profile == 119) imei = "112233445566019";
        else if (profile == 120) imei = "112233445566020";
        else if (profile == 121) imei = "112233445566021";
        else if (profile == -2) imei = "111111113333331";
        else if (profile == -3) imei = "111111113333320";
        else if (profile == -4) imei = "111111112222200";

        return imei;
    }

    // returns the SIM serial number, or a fixed identifier when a profile other than 0 is selected
    public String getSimNumber()
    {
        // Like the IMEI, this is read first and can be null when no SIM is present.
        String simNumber = tm.getSimSerialNumber();

        // Uses the same profile numbers as getDeviceNumber; from 6 up and for the negative
        // profiles the SIM string equals the device string, while profiles 1 to 5 have separate
        // SIM strings.
        if (profile == 1) simNumber = "8962000000000000001f";
        else if (profile == 2) simNumber = "8962000000000000002f";
        else if (profile == 3) simNumber = "77777777777777777772";
        else if (profile == 4) simNumber = "89620000000000000004";
        
        else if (profile == 5) simNumber = "90000000000000000001";
        
        else if (profile == 6) simNumber = "111111112222223";
        else if (profile == 7) simNumber = "111111112222225";
        else if (profile == 8) simNumber = "111111112222226";
        else if (profile == 9) simNumber = "111111112222227";
        else if (profile == 10) simNumber = "111111112222228";
        else if (profile == 11) simNumber = "565656565656565";
        
        else if (profile == 12) simNumber = "000000000000072";
        
        else if (profile == 100) simNumber = "112233445566000";
        else if (profile == 101) simNumber = "112233445566001";
        else if (profile == 102) simNumber = "112233445566002";
        else if (profile == 103) simNumber = "112233445566003";
        else if (profile == 104) simNumber = "112233445566004";
        else if (profile == 105) simNumber = "112233445566005";
        else if (profile == 106) simNumber = "112233445566006";
        else if (profile == 107) simNumber = "112233445566007";
        else if (profile == 108) simNumber = "112233445566008";
        else if (profile == 109) simNumber = "112233445566009";    
        else if (profile == 110) simNumber = "112233445566010";
        else if (profile == 111) simNumber = "112233445566011";
        else if (profile == 112) simNumber = "112233445566012";
        else if (profile == 113) simNumber = "112233445566013";
        else if (profile == 114) simNumber = "112233445566014";
        else if (profile == 115) simNumber = "112233445566015";
        else if (profile == 116) simNumber = "000000000000072";
        else if (profile == 117) simNumber = "112233445566017";
        else if (profile == 118) simNumber = "112233445566018";
        else if (profile == 119) simNumber = "112233445566019";
        else if (profile == 120) simNumber = "112233445566020";
        else if (profile == 121) simNumber = "112233445566021";
        else if (profile == -2) simNumber = "111111113333331";
        else if (profile == -3) simNumber = "111111113333320";
        else if (profile == -4) simNumber = "111111112222200";
      
        return simNumber;
    }
    
    // last known location, preferring the network provider over GPS
    public static Location getLocation(Context context){
    	Location loc = null;
    	try{
    		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Both providers are checked up front; if neither is enabled, loc stays null and is
            // returned as is.
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
 
            if (isGPSEnabled || isNetworkEnabled) {
                if ((isNetworkEnabled)  && (locationManager != null)) {
                    loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // GPS is used only when the network gave no cached fix, for example right after
                // boot; either fix can be old, since no new update is requested.
                if ((isGPSEnabled) && (loc == null) && (locationManager != null)) {
                	loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	// Null when both providers are off, when neither has a cached fix, or after an exception.
    	return loc;
    }
}
