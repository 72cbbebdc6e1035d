/*
 * Computes the MD5 payment signature through an eagerly built singleton, returning 32 lowercase
 * hex characters.
 */
package com.dalvomex.pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5签名：对 "待签名串&key=密钥" 取MD5，输出小写十六进制
 */
public class Md5Algorithm {

	private static Md5Algorithm instance = new Md5Algorithm();

	private Md5Algorithm() {
	}

	public static Md5Algorithm getInstance() {
		return instance;
	}

	public String sign(String content, String key) {
		try {
			// The key is appended as "&key=" after the content, and the bytes are taken as UTF-8
			// before hashing.
			byte[] digest = MessageDigest.getInstance("MD5").digest((content + "&key=" + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff" and
				// not as a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Checked exceptions are rethrown unchecked, so callers do not have to declare them.
			throw new IllegalStateException(e);
		}
	}
}
