// Stand-in for the CC live SDK's DWLiveReplayListener: the events of a replay. The stand-in cloud
// keeps no chat, Q&A or slides of a recording; it reports onInitFinished and errors.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

public interface DWLiveReplayListener {

    void onQuestionAnswer(TreeSet<ReplayQAMsg> messages);

    void onChatMessage(TreeSet<ReplayChatMsg> messages);

    void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> messages);

    void onPageInfoList(ArrayList<ReplayPageInfo> pages);

    void onPageChange(String docId, String docName, int pageNum, int step);

    void onException(DWLiveException exception);

    void onInitFinished();
}
