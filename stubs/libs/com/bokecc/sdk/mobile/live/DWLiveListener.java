// Stand-in for the CC live SDK's DWLiveListener: the events of a live room. The stand-in cloud
// has no chat, Q&A, votes or lotteries; it reports the live status and errors.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DWLiveListener {

    void onQuestion(Question question);

    void onPublishQuestion(String questionId);

    void onAnswer(Answer answer);

    void onLiveStatus(DWLive.PlayStatus status);

    void onStreamEnd(boolean endNormal);

    void onHistoryChatMessage(ArrayList<ChatMessage> messages);

    void onPublicChatMessage(ChatMessage message);

    void onSilenceUserChatMessage(ChatMessage message);

    void onPrivateQuestionChatMessage(ChatMessage message);

    void onPrivateAnswerChatMessage(ChatMessage message);

    void onPrivateChat(PrivateChatInfo info);

    void onPrivateChatSelf(PrivateChatInfo info);

    void onUserCountMessage(int count);

    void onPageChange(String docId, String docPageId, int pageNum, int step);

    void onNotification(String notice);

    void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> messages);

    void onBroadcastMsg(String message);

    void onInformation(String information);

    void onException(DWLiveException exception);

    void onInitFinished(int defaultQuality, List<QualityInfo> qualities);

    void onKickOut();

    void onLivePlayedTime(int seconds);

    void onLivePlayedTimeException(Exception exception);

    void isPlayedBack(boolean playedBack);

    void onStatisticsParams(Map<String, String> params);

    void onCustomMessage(String message);

    void onBanStream(String reason);

    void onUnbanStream();

    void onAnnouncement(boolean removed, String announcement);

    void onRollCall(int timeout);

    void onStartLottery(String lotteryId);

    void onLotteryResult(boolean won, String lotteryId, String winnerName, String code);

    void onStopLottery(String lotteryId);

    void onVoteStart(int voteId, int count);

    void onVoteStop();

    void onVoteResult(JSONObject result);

    void onQuestionnairePublish(QuestionnaireInfo info);

    void onQuestionnaireStop(String questionnaireId);

    void onExeternalQuestionnairePublish(String questionnaireId, String url);
}
