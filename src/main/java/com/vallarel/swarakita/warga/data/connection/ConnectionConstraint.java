package com.vallarel.swarakita.warga.data.connection;

import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;

/**
 * Holds connection endpoints and crypto material. Both service URLs are stored Base64-encoded and
 * only decoded through their getters, unless the SERVER_SETTING system property gives a base
 * address to use instead.
 */
public class ConnectionConstraint {
    /**
     * Mutable at runtime, unlike the other constants here; whatever code assigns it decides its
     * value.
     */
    public static String WEBSOCKET_URL = "";
    private static final String WEBSERVICE_URL = "aHR0cDovLzIwMi43OC4yMDAuOTM6NjUzMDkvd3MxLjAuMzgvU3dhcmFLaXRhUkVTVDEv";

    // Crypt keys
    public static final String DEFAULT_AES_CODE = "Re";
    public static final String KEY = "qM4V0nh1IwNwg3Xf4T6OhhshlIKEm0dquyfljJfOLqg=";
    public static final String IV = "jZannFnn/TzpLjbIrMTtBg==";
    public static final String SOFTWAREVERSION_PRIVATE_KEY_D = "EkZdNPGwICGLZyvjtJl1O6KlsDmatwbgpeOCSG8JRCM02uvfKm7/2ZDRGe/VYbTGPtULxVceR3p1BGVaosir1A1fYQavNaEl36zbkx6klNtYk0r+9ix1Ar3VBv6ry2jT4nF5ovhEOMNHIM6gpDh+V4KTm6w0A9HCNuIFLXpCel1ptOwFQTmXvO/os0S8cSD+r8Y/PfntEWg6JEfbGPstMwgTmw0fwDfPGiJ5JzITQkdWZbbC/RSUJRrNrRtUtAMVyAYzfbOBr+Qv2ENBmNJdr7rSRc+dUwj2TPF+c/cppsiL4WtvfzK0LLoAxLSszH0YtcXbzoproBnCQ1Tw5ao8UG==";
    public static final String SOFTWAREVERSION_PRIVATE_KEY_MOD = "kmXO2ZHyuf1LV6B2K6s3ivhGVH3UJ62B70PnlrvElytBC66vYFXd0FosDsueii5nNM4E7Xx2VCxO4KkVJsmdd2K/TPo/JpzbJSWaLiLbpzf/BSHbUIYnrCCN7xCRhZa4gYZoVdFzxT7Itqk9Jo6m2UOQYMVILaz6LNdD+TcdE3NpCfbtptPl3UE61x0nUYVCWCg45YBTJPDTbzzrrtUSyKnkLSOsNzISVNkYAWkkAYT/a6rac1YKgaZH5yXyyiBEeFsnmzibefm2lHKSW1hRZCOw0zk6CluafOJBs8/VMdAe87PmnkJndsLBISTMTl2AELYS8wHhmsz3IU4gclN28A==";
    public static final String SOFTWAREVERSION_PUBLIC_KEY_EXP = "AQAB";
    public static final String SOFTWAREVERSION_PUBLIC_KEY_MOD = "waGm+joQhcinC6/n5K7AqDLX6Bn/LYJM3VwQhGVlXlTHnn91xqj+XjNVtT4tg/jbm10mNJd2EoDWtYCxKlFbvq77owUbBFs0hcB9uPqjvBRf1UMzlOiiU9r6Oaeqawmzk348pG4w+lGdPufE6IE7iAiF/RD1cTkqPPLGPPZN2QsPOOVJR4dwf4p63tO/hlzhugqny14myshsUxDq4MEWs3RgGMjGiVjKIUdtKiqJGQS5gc1MIzAwdyxE4MnfRRCFnFBM5okrdMptLPl5lNlZxqjd5P+g0xU2Js4VO+knlhXvF85krkRDpVcfIimoWdCWTIhzSykQ/pH49YGLOY4YCQ==";

    public static final String URL_OTHERS = "DoActivity";

    /**
     * Name of the system property that, when set (e.g. "http://127.0.0.1:41234"), is the base
     * address of every server in place of the encoded constants.
     */
    public static final String SERVER_SETTING = "swarakita.server";

    public static String getServerSetting() {
        return System.getProperty(SERVER_SETTING);
    }

    /**
     * Without the server setting it decodes on every call, so callers always get the plain URL
     * string and never the stored encoded form. With it, it is that address + "/api/".
     */
    public static String getWEBSERVICE_URL() {
        if (getServerSetting() != null)
            return getServerSetting() + "/api/";
        return Base64Encoder.decodeString(WEBSERVICE_URL);
    }

    private static final String HTTP_LINK = "aHR0cDovLzIwMi43OC4yMDAuOTM6NjUxMjcvc2t5ZmlsZXM=";

    /**
     * Same pattern as getWEBSERVICE_URL: the stored value is Base64 and is decoded per call. With
     * the server setting it is that address + "/files" (no trailing slash).
     */
    public static String getHttpLink() {
        if (getServerSetting() != null)
            return getServerSetting() + "/files";
        return  Base64Encoder.decodeString(HTTP_LINK);
    }
}
