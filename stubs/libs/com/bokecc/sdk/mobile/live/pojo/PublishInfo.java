// Stand-in for the CC live SDK's PublishInfo: the room's publishing state, handed to onLogin. It carries nothing here; the app only receives it.
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
