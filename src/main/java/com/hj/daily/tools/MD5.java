/*
 * Returns the lowercase hex MD5 of the UTF-8 bytes of a text; the two-argument overload hashes the
 * method name joined directly to the username.
 */
package com.hj.daily.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tokens for the API: the lowercase hex MD5 of a text, such as the name of the method called.
 */
public class MD5 {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask turns a negative byte such as -1 into 255, so each byte prints as
				// exactly two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 会员接口的token: 接口名加用户名 */
	public static String md5(String method, String username) {
		return md5(method + username);
	}
}
