/*
 * Encrypts bytes for the server with the device's AES key from shared preferences. On each call
 * encrypt reads the stored key and the IV, Base64-decodes both and returns the ciphertext. The
 * padding rounds the output up to whole 16-byte blocks, so 20 bytes of data give 32.
 */
package com.vallarel.swarakita.warga.core.encryption;

import android.content.Context;

import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the per-device key. The key is the text VerifyDevice delivered and
 * LG_CtrlRcv stored in File2 under "K2": the Base64 form of a 32-byte key. The IV is the app-wide
 * ConnectionConstraint.IV.
 */
public class AesEncryption {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public AesEncryption()
	{
	}

	/**
	 * Returns null when there is no usable key or the cipher fails.
	 */
	public byte[] encrypt(Context context, byte[] data)
	{
		byte[] result = null;
		try {
			String key = SharedPrefAccess.getFromXML(context, SharedPrefAccess.SHARED_PREF_CONNECTION, SharedPrefAccess.KEY_AES_KEY);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(Base64Encoder.decode(key), "AES"),
					new IvParameterSpec(Base64Encoder.decode(ConnectionConstraint.IV)));
			result = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
