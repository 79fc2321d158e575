/*
 * Generates random alphanumeric strings.
 */
package com.calsalia.baseproject.utils;

import java.security.SecureRandom;

public class CommonUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 由字母和数字组成的随机串
     */
    public static String generateRandomString(int length) {
        // Each position picks uniformly among the 62 letters and digits using SecureRandom. A
        // length of 0 gives an empty string, and a negative length throws from the StringBuilder
        // constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
