/*
 * Hex-encoded MD5 of a string's UTF-8 bytes, used here for request signatures and for cache file
 * names.
 */
package com.selnerex.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private MD5Util() {
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters; null for null input.
	 */
	public static String getMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The high nibble comes first: byte 0x3f gives '3' then 'f'. Masking with 0x0f
				// drops the sign bits that >> copies in for negative bytes.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
