/*
 * Produces lowercase hexadecimal MD5 digests of strings through one lazily created shared instance
 * that holds a single MessageDigest.
 */
package com.telmerex.ringvisit.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {
	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static Md5Helper instance = null;

	private MessageDigest messageDigest = null;

	public Md5Helper() {
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static Md5Helper getInstance() {
		if (instance == null)
			instance = new Md5Helper();
		return instance;
	}

	private String hashBytes(byte[] bytes) {
		// digest() resets the MessageDigest when it finishes, so each call hashes only its own
		// input; the 16-byte result becomes 32 hex characters.
		messageDigest.update(bytes);
		return toHexString(messageDigest.digest());
	}

	private String toHex(byte[] b, int offset, int length) {
		StringBuffer sb = new StringBuffer(length * 2);
		for (int i = offset; i < offset + length; ++i) {
			appendHexByte(b[i], sb);
		}
		return sb.toString();
	}

	private void appendHexByte(byte b, StringBuffer sb) {
		// Masking before the shift removes sign extension: byte 0xA7 gives high 10 and low 7,
		// which appends a7.
		int high = (b & 0xf0) >> 4;
		int low = b & 0x0f;
		char ch1 = HEX_DIGITS[high];
		char ch2 = HEX_DIGITS[low];
		sb.append(ch1);
		sb.append(ch2);
	}

	private String toHexString(byte[] b) {
		return toHex(b, 0, b.length);
	}

	public String md5(String message) {
		// getBytes uses the platform default charset, so non-ASCII text can hash differently on
		// different platforms.
		return this.hashBytes(message.getBytes());
	}
}
