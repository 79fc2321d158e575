// Stand-in for the CC live SDK's DWLiveLocalReplayListener: the events of a replay played from a
// local directory; onInfo tells the template and room of the recording.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

public interface DWLiveLocalReplayListener {

    void onQuestionAnswer(TreeSet<ReplayQAMsg> messages);

    void onChatMessage(TreeSet<ReplayChatMsg> messages);

    void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> messages);

    void onInfo(TemplateInfo templateInfo, RoomInfo roomInfo);

    void onPageInfoList(ArrayList<ReplayPageInfo> pages);

    void onPageChange(String docId, String pageId, int step, int totalStep);

    void onException(DWLiveException exception);

    void onInitFinished();
}
