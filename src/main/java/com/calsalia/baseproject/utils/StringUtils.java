package com.calsalia.baseproject.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 手机号验证
     *
     */
    public static boolean isMobileNumber(String str) {
        boolean isPhoneNum = false;
        if (!TextUtils.isEmpty(str)) {
            String strPattern = "^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(147)|(145))\\d{8}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(str);
            isPhoneNum = m.matches();
        }
        return isPhoneNum;
    }


    /**
     * For example,the mobile phone number is input:15611223344 after formating is 156 1122 3344.
     *
     * @param origin format string "123456"
     * @param core_start_position start position of formatting
     * @param gap the gap which is formatted
     * @param separator_symbol the symbol which is inserted to origin string
     * @return the formatted string
     */
    public static String formatWithSeparator(String origin, int core_start_position, int gap, char separator_symbol) {
        String result = origin;
        if (!TextUtils.isEmpty(origin)) {
            StringBuilder sb = new StringBuilder(origin);
            for (int i = 0, num = 0; i < sb.length(); i++) {
                if (i == core_start_position + num * gap + num) {
                    num += 1;
                    if (separator_symbol != sb.charAt(i)) {
                        sb.insert(i, separator_symbol);
                    }
                } else if (separator_symbol == sb.charAt(i)) {
                    sb.deleteCharAt(i);
                    i = -1;
                    num = 0;
                }
            }
            result = sb.toString();
        }
        return result;
    }



}
