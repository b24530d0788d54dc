/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, taking key and iv as UTF-8 bytes and
 * returning the result as Base64 on a single line.
 */
package com.example.cloudvideo.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES/CBC/PKCS5Padding，密钥和向量取字符串的UTF-8字节，结果为Base64文本
 */
public class AesUtil {

	public static String encrypt(String key, String iv, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// init throws unless the key bytes are a valid AES key length and the iv bytes number
		// exactly 16.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
