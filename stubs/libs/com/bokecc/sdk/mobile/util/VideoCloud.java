// Stand-in helper for the CC video cloud SDK (not a class of the real SDK): where the stand-in
// video cloud lives. The base address is the Java system property "cc.server", read on every use,
// default http://127.0.0.1:18765/cc; GET {cc.server}/media/{id} answers the media of a video id or
// of a live record id (404 for an unknown id).
package com.bokecc.sdk.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class VideoCloud {

    public static final String SERVER_PROPERTY = "cc.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18765/cc";

    private VideoCloud() {
    }

    public static String serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    public static String mediaUrl(String id) {
        return serverUrl() + "/media/" + encode(id == null ? "" : id).replace("+", "%20");
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
