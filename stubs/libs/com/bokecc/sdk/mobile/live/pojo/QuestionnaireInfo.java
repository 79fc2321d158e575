// Stand-in for the CC live SDK's QuestionnaireInfo: a questionnaire published in the room. The stand-in cloud sends none; only the type is used.
package com.bokecc.sdk.mobile.live.pojo;

public class QuestionnaireInfo {
}
