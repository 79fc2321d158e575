// Stand-in for the CC live SDK's Question: a question in the room's Q&A. The stand-in cloud sends none; only the type is used.
package com.bokecc.sdk.mobile.live.pojo;

public class Question {
}
