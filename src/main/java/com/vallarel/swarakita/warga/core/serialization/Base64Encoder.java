/*
 * Wraps Android's Base64 with NO_WRAP in both directions, and adds a helper that decodes Base64
 * text straight into a UTF-8 String.
 */
package com.vallarel.swarakita.warga.core.serialization;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 codec of the protocol: standard alphabet, '=' padding and no line breaks.
 */
public class Base64Encoder {

	public static byte[] encode(byte[] data)
	{
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * An empty text (a key that is not stored) gives an empty array.
	 */
	public static byte[] decode(String data)
	{
		if (data.equals(""))
			return new byte[0];
		// Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
		// reaches the caller.
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static String decodeString(String data)
	{
		String result = "";
		try {
			result = new String(decode(data), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
