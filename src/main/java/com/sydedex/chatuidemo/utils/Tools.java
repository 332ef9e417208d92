/*
 * Computes MD5 digests as hex strings.
 */
package com.sydedex.chatuidemo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {

	/**
	 * The MD5 digest of the UTF-8 bytes of s, as 32 lower-case hex digits.
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Writes the high nibble, then the low one; & 0xf drops the sign, e.g. byte -1
				// gives 15 and 15, so "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these errors are not expected.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
