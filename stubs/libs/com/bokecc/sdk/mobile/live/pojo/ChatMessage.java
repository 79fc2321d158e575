// Stand-in for the CC live SDK's ChatMessage: a chat message of the room, with its text.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
