/*
 * Turns a password into a lowercase hex MD5 string.
 */
package com.calsalia.baseproject.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：注册、找回密码和登录都以同一方式发送密码
 */
public class EncryptUtils {

    /**
     * @return 密码的MD5（32位小写十六进制）
     */
    public static String encrypt(String pwd) {
        try {
            // Hashes the UTF-8 bytes into a 16-byte digest, which becomes 32 characters. b & 0xff
            // maps each signed byte to 0–255 and %02x pads it to two digits; for example, byte -1
            // becomes ff.
            byte[] digest = MessageDigest.getInstance("MD5").digest(pwd.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
