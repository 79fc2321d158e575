// Stand-in for the CC live SDK's TemplateInfo: the layout template of the room a login entered, with its name.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {

    private final String name;

    public TemplateInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
