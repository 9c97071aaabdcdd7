/*
 * Hashes a string with CRC32 from java.util.zip into a short hex name of fixed length.
 */
package com.vallarel.swarakita.type;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Short hashes for building names, not for security.
 */
public class Crypto {
	
	/**
	 * CRC32 of the UTF-8 text as 8 lower-case hex characters. null is hashed as "", so it gives
	 * "00000000".
	 */
	public static String hash32_toHex(String input) {
		if (input == null) {
			input = "";
		}
		
		CRC32 crc = new CRC32();
		try {
			crc.update(input.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// %08x pads small values with zeros, so every result is exactly 8 characters, for example
		// 0x1a2b becomes "00001a2b".
		return String.format("%08x", crc.getValue());
	}
}
