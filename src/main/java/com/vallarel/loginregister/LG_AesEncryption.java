/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using one key and IV
 * read from ConnectionConstraint on every call. encrypt and decrypt differ only in the mode they
 * pass to doCipher, so data one encrypts the other decrypts, and any failure comes back as null.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.swarakita.warga.core.serialization.Base64Encoder;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the app-wide key, usable before the device has a key of its own.
 * ConnectionConstraint.KEY is the Base64 form of a 32-byte key and ConnectionConstraint.IV of a
 * 16-byte IV.
 */
public class LG_AesEncryption {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public LG_AesEncryption()
	{
	}

	/**
	 * Returns null when the cipher fails.
	 */
	public byte[] encrypt(Context context, byte[] data)
	{
		return doCipher(Cipher.ENCRYPT_MODE, data);
	}

	/**
	 * Returns null when the data is not a valid ciphertext for this key.
	 */
	public byte[] decrypt(Context context, byte[] data)
	{
		return doCipher(Cipher.DECRYPT_MODE, data);
	}

	private byte[] doCipher(int mode, byte[] data)
	{
		byte[] result = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// A new Cipher is created and initialised on each call, so calls share no cipher state
			// and the key and IV are decoded again every time.
			cipher.init(mode,
					new SecretKeySpec(Base64Encoder.decode(ConnectionConstraint.KEY), "AES"),
					new IvParameterSpec(Base64Encoder.decode(ConnectionConstraint.IV)));
			// With PKCS5 padding, encrypting adds 1 to 16 bytes, so 20 bytes in gives 32 out;
			// decrypting bad padding or a length that is not a multiple of 16 throws, which ends
			// as null.
			result = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
