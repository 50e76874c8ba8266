package com.wellevio.lib.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) of the web API's data: the key and the IV are the first 8 bytes of the
 * key string, the cipher text travels as Base64.
 */
public class Des {

	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, encryptKey);
		return Base64.getEncoder().encodeToString(cipher.doFinal(encryptString.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, decryptKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(decryptString.trim())), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes));
		return cipher;
	}
}
