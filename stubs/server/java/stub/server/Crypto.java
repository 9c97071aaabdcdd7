// Stands in for the servers' side of the app's AES: AES-256/CBC/PKCS5Padding with the app's IV, fields as Base64 text.
package stub.server;

import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Crypto {
	/**
	 * The app-wide key (LG_AesEncryption); a per-device key is Crypto.key(K2 text).
	 */
	static final byte[] APP_KEY = Base64.getDecoder().decode(ConnectionConstraint.KEY);
	private static final byte[] IV = Base64.getDecoder().decode(ConnectionConstraint.IV);
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Base64(AES(UTF-8(text))).
	 */
	static String encrypt(byte[] key, String text) throws GeneralSecurityException {
		return base64(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(byte[] key, String base64Text) throws GeneralSecurityException {
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(base64Text));
		return new String(plain, StandardCharsets.UTF_8);
	}

	static byte[] key(String keyText) {
		return Base64.getDecoder().decode(keyText);
	}

	/**
	 * A new per-device key text (K2): Base64 of 32 random bytes, 44 characters.
	 */
	static String newKeyText() {
		byte[] key = new byte[32];
		RANDOM.nextBytes(key);
		return base64(key);
	}

	static String base64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
