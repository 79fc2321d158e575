// Stand-in for the CC live SDK's PrivateChatInfo: a private chat message. The stand-in cloud sends none; only the type is used.
package com.bokecc.sdk.mobile.live.pojo;

public class PrivateChatInfo {
}
