/*
 * Pretty-prints a JSON object or array with four-space indentation and writes it to the debug log
 * one line at a time, inside a LogBorder frame and under a header line.
 */
package com.calsalia.easydev.other.log;

import android.util.Log;

import com.calsalia.easydev.other.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json输出器
 */
public class JsonPrinter {
    /**
     * json 美化输出
     */
    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        LogBorder.printLine(tag, true);
        message = headString + AppLogger.LINE_SEPARATOR + message;
        String[] lines = message.split(AppLogger.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        LogBorder.printLine(tag, false);
    }
}
