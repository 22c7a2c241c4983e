/*
 * Decrypts hex-encoded DES text with a fixed key string and returns the plaintext, or null for
 * null input or on any failure.
 */
package com.bratevel.common.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesUtil {
	public static String decrypt(String content) {
		String str = null;
		if (content != null) {
			str = decryptDes(content, "DES_KEY_PLACEHOLDER");
		}
		return str;
	}

	private static String decryptDes(String data, String key) {
		try {
			byte[] arrayOfByte = HexCodec.hexToBytes(data);
			SecureRandom localSecureRandom = new SecureRandom();
			// DESKeySpec uses the first 8 bytes of the key's default-charset bytes.
			DESKeySpec localDESKeySpec = new DESKeySpec(key.getBytes());
			SecretKey localSecretKey = SecretKeyFactory.getInstance("DES")
					.generateSecret(localDESKeySpec);
			Cipher localCipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE. Any exception is printed and null is returned. The
			// result is decoded with the platform default charset.
			localCipher.init(2, localSecretKey, localSecureRandom);
			return new String(localCipher.doFinal(arrayOfByte));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
}
