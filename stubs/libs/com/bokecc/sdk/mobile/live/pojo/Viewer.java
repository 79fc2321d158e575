// Stand-in for the CC live SDK's Viewer: the viewer a live login signed in as, with its name.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private final String name;

    public Viewer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
