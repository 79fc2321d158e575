/*
 * Encrypts and decrypts text with AES, turning any key string into a 128-bit key and carrying the
 * cipher text as Base64. encrypt and decrypt both get a fresh Cipher from one helper, so the two
 * directions always share the same key derivation and transformation.
 */
package com.calsalia.baseproject.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES/ECB/PKCS5Padding，密钥取密钥字符串UTF-8字节的SHA-256前16字节，
 * 密文以Base64（NO_WRAP）文本传递。服务端用同一算法加密下发的私钥。
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @throws GeneralSecurityException 密钥不符或密文损坏（包括不是Base64文本）
     */
    public static String decrypt(String key, String text) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new GeneralSecurityException("not a cipher text", e);
        }
        // An empty input decodes to zero bytes. It is rejected here with the same exception type
        // as other bad cipher text.
        if (data.length == 0) {
            throw new GeneralSecurityException("not a cipher text");
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // SHA-256 yields 32 bytes and only the first 16 are kept, so AES runs with a 128-bit key.
        // The same key string always gives the same 16 bytes on both ends.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }
}
