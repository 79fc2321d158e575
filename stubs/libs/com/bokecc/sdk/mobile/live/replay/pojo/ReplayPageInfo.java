// Stand-in for the CC live SDK's ReplayPageInfo: a slide page of a replay. The stand-in cloud sends none; only the type is used.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {
}
