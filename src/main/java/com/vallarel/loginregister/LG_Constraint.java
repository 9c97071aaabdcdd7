package com.vallarel.loginregister;

import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;

public class LG_Constraint {
	/**
	 * These values are Base64 encoded and are decoded again on every getter call; when the
	 * ConnectionConstraint server setting is set, the two URL getters use that address instead.
	 */
	private static final String LG_WEBSERVICE_URL = "aHR0cHM6Ly8yMDIuNzguMjAwLjkzOjY1MzIwL01lbWJlci8=";
	
	private static final String LG_LOGO_URL = "aHR0cHM6Ly8yMDIuNzguMjAwLjkzOjY1MzIwL3NreWRyZWVtLmh0bWw=";
	
	private static final String LG_HOSTNAME = "MjAyLjc4LjIwMC45Mw==";
	
	/**
	 * get url of webservice
	 * @return url of webservice
	 */
	public static String getWEBSERVICE_URL() {
		// Callers append a path directly to this result, so it is used as a prefix.
		if (ConnectionConstraint.getServerSetting() != null)
			return ConnectionConstraint.getServerSetting() + "/account/";
		String URL = Base64Encoder.decodeString(LG_WEBSERVICE_URL);
		return URL;
	}

	public static String getLOGO_URL() {
		if (ConnectionConstraint.getServerSetting() != null)
			return ConnectionConstraint.getServerSetting() + "/account/logo";
		String URL = Base64Encoder.decodeString(LG_LOGO_URL);
		return URL;
	}

	public static String getHOSTNAME() {
		String HOST = Base64Encoder.decodeString(LG_HOSTNAME);
		return HOST;
	}
}
