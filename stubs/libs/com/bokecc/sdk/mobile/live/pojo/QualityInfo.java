// Stand-in for the CC live SDK's QualityInfo: a stream quality choice. The stand-in cloud sends none; only the type is used.
package com.bokecc.sdk.mobile.live.pojo;

public class QualityInfo {
}
