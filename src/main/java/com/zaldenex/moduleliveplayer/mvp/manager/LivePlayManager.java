/*
 * Bridges the CC live SDK (DWLive) to IPlayManager. initData builds login parameters from a
 * PlayBean, registers a login listener and starts the login, which reports back through
 * InitDataListener. initVideoPlayer then creates a DWLivePlayer, subscribes this object to its
 * prepared, info and size events, and hands the player, the DocView and this object (as
 * DWLiveListener) to DWLive. Playback start and stop go through the DWLive singleton, while pause,
 * resume, surface and size queries act on the player field directly. Player events are forwarded
 * to the stored PlayListener, and most SDK live-room callbacks are empty.
 */
package com.zaldenex.moduleliveplayer.mvp.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;
import com.calsalia.easydev.other.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播播放管理
 */
public class LivePlayManager implements DWLiveListener, IPlayManager, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    private static final String LOG_TAG = "LivePlayManager";

    /**
     * Set by initVideoPlayer; each forwarding callback checks it for null before use.
     */
    private IPlayManager.PlayListener playListener;
    /**
     * Stays null until initVideoPlayer runs with a non-null context and docView, so every query
     * below falls back to a default while it is null.
     */
    private DWLivePlayer player = null;

    /**
     * Copies only the non-empty fields of data, so a null PlayBean or empty strings produce a
     * LoginInfo whose unset fields keep their defaults. userName maps to the viewer name and
     * userPwd to the viewer token.
     */
    private LoginInfo buildLoginInfo(PlayBean data){
        LoginInfo loginInfo = new LoginInfo();
        if(data!=null){
            String roomId = data.getRoomId();
            if(!TextUtils.isEmpty(roomId)){
                loginInfo.setRoomId(roomId);
            }
            String userId = data.getUserId();
            if(!TextUtils.isEmpty(userId)){
                loginInfo.setUserId(userId);
            }
            String userName = data.getUserName();
            if(!TextUtils.isEmpty(userName)){
                loginInfo.setViewerName(userName);
            }
            String userPwd = data.getUserPwd();
            if(!TextUtils.isEmpty(userPwd)){
                loginInfo.setViewerToken(userPwd);
            }
        }
        return loginInfo;
    }

    @Override
    public void initData(Context context, PlayBean data, IPlayManager.InitDataListener listener) {
        // The login listener and LoginInfo must be registered before startLogin below, because the
        // SDK reports the result of that login through them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Room, template and viewer details are not kept; only success is signalled.
                if(listener!=null){
                    listener.initDataSuccess();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // Any login exception becomes a plain initDataFail with no error detail passed on.
                if(listener!=null){
                    listener.initDataFail();
                }
            }
        }, buildLoginInfo(data));
        // Starts the asynchronous login using the parameters registered just above.
        DWLive.getInstance().startLogin();
    }

    @Override
    public void initVideoPlayer(Context context, DocView docView, IPlayManager.PlayListener l) {
        AppLogger.debug(LOG_TAG, "initVideoPlayer()");
        // The listener is stored even when setup is skipped below, so later player callbacks would
        // still reach it.
        this.playListener = l;
        if (context != null && docView != null) {
            //初始化播放器播放参数属性
            player = new DWLivePlayer(context);
            // Registering this object on the player is what makes onPrepared, onInfo and
            // onVideoSizeChanged below fire.
            player.setOnPreparedListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);
            // This object also becomes the DWLiveListener, so the room callbacks at the end of the
            // class are invoked by the SDK.
            DWLive.getInstance().setDWLivePlayParams(this,context,docView,player);
        } else {
            // The player field is left as it was, so a first call that lands here keeps it null.
            AppLogger.debug(LOG_TAG, "context or docView is null");
        }
    }

    @Override
    public void startPlay(Surface holder) {
        if (holder != null) {
            // Playback starts through the DWLive singleton, which owns the player registered in
            // initVideoPlayer, rather than through player.start().
            DWLive.getInstance().start(holder);
            AppLogger.debug(LOG_TAG, " DWLiveReplay.getInstance().start()");
        }else{
            AppLogger.debug(LOG_TAG,"surface is null");
        }

    }

    @Override
    public void stopPlay() {
        // Stops through DWLive; the player object is not released here.
        DWLive.getInstance().stop();
    }

    @Override
    public boolean isPlaying() {
        // Returns false before initVideoPlayer has created a player.
        return player != null?player.isPlaying():false;
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 until a player exists; the real size also arrives through onVideoSizeChanged.
        return player != null?player.getVideoWidth():0;
    }

    @Override
    public int getVideoHeight() {
        return player != null?player.getVideoHeight():0;
    }

    /**
     * Has no effect; getPlaySpeed always reports 1f whatever is passed here.
     */
    @Override
    public void setPlaySpeed(float speed) {

    }

    @Override
    public float getPlaySpeed() {
        return 1f;
    }

    @Override
    public void startVideo() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public long getPlayPosition() {
        // Always 0, as is the duration below; this class reports no position or length for the
        // live stream.
        return 0;
    }

    @Override
    public long getVideoDurationTime() {
        return 0;
    }

    @Override
    public String getVideoTitle() {
        String title = "";
        // Reads the room info from the SDK, which is only filled after a successful login. Before
        // that, or when the room name is null, the empty title is returned.
        if(DWLive.getInstance().getRoomInfo()!=null && DWLive.getInstance().getRoomInfo().getName()!=null){
            title = DWLive.getInstance().getRoomInfo().getName();
        }
        return title;
    }

    @Override
    public void pauseVideo() {
        // Acts on the player directly; resuming goes through startVideo.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void setSeekPosition(long progress) {

    }

    @Override
    public void onDestory() {
        // The player is paused, stopped and then released, in that order, before the SDK session
        // is torn down.
        if (player != null) {
            // 停止播放
            player.pause();
            player.stop();
            // 释放播放器资源
            player.release();
        }
        // The SDK stop and destroy run even when no player was ever created.
        DWLive.getInstance().stop();
        DWLive.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        AppLogger.debug(LOG_TAG, "onPause():");
        if (player != null) {
            // Pauses only a playing player, so calling it while paused or before init does
            // nothing.
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public boolean isPlayComplete() {
        // Always false; a live stream is never reported as complete here.
        return false;
    }

    @Override
    public void setSurface(Surface holder) {
        // Both the player and the surface must be non-null; otherwise the call is ignored.
        if (player != null && holder != null) {
            player.setSurface(holder);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (playListener != null) {
            // Forwards the player's prepared event; the IMediaPlayer argument is not passed on.
            playListener.onPrepared();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // With no listener, false tells the player the info event was not handled.
        return playListener != null? playListener.onInfo(what, extra):false;
    }

    // 当前分辨率 切换 刷新布局 监听方法
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The sample aspect ratio values are dropped; only pixel width and height reach the
        // listener.
        if (playListener != null) {
            playListener.onVideoSizeChanged(width, height);
        }
    }


    /**
     * Apart from onLiveStatus, the DWLiveListener callbacks from here down do nothing, so chat,
     * Q&A, document paging, lottery, vote and questionnaire events are ignored.
     */
    @Override
    public void onQuestion(Question arg0) {

    }

    @Override
    public void onPublishQuestion(String Id) {

    }

    @Override
    public void onAnswer(Answer arg0) {

    }

    @Override
    public void onLiveStatus(DWLive.PlayStatus arg0) {
        // Only the PLAYING and PREPARING states are logged; every other state falls through with
        // no action.
        switch (arg0) {
            case PLAYING:
                AppLogger.debug("直播中");
                break;
            case PREPARING:
                AppLogger.debug("直播尚未开始！");
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamEnd(boolean endFlag) {
    }

    @Override
    public void onHistoryChatMessage(ArrayList<ChatMessage> arg0) {

    }

    @Override
    public void onPublicChatMessage(ChatMessage arg0) {
    }

    @Override
    public void onSilenceUserChatMessage(ChatMessage arg0) {

    }

    @Override
    public void onPrivateQuestionChatMessage(ChatMessage arg0) {

    }

    @Override
    public void onPrivateAnswerChatMessage(ChatMessage arg0) {

    }

    @Override
    public void onPrivateChat(PrivateChatInfo arg0) {

    }

    @Override
    public void onPrivateChatSelf(PrivateChatInfo arg0) {

    }

    @Override
    public void onUserCountMessage(int arg0) {

    }

    @Override
    public void onPageChange(String docId, String docPageId,
                             int pageNum, int step) {

    }

    @Override
    public void onNotification(String notice) {
    }

    @Override
    public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> broadbrastMsgs) {
    }

    @Override
    public void onBroadcastMsg(String message) {

    }

    @Override
    public void onInformation(String information) {

    }

    /**
     * SDK runtime exceptions arrive here, separate from the login listener's onException, and are
     * not forwarded to the PlayListener.
     */
    @Override
    public void onException(DWLiveException exception) {

    }

    /**
     * The default quality and the list of available qualities are ignored, so no quality switch is
     * offered.
     */
    @Override
    public void onInitFinished(int defaultValue, List<QualityInfo> rateValues) {

    }

    /**
     * A kick-out from the room is ignored; playback is not stopped here.
     */
    @Override
    public void onKickOut() {

    }

    @Override
    public void onLivePlayedTime(int arg0) {

    }

    @Override
    public void onLivePlayedTimeException(Exception arg0) {

    }

    @Override
    public void isPlayedBack(boolean arg0) {

    }

    @Override
    public void onStatisticsParams(Map<String, String> arg0) {

    }

    @Override
    public void onCustomMessage(String arg0) {
    }

    @Override
    public void onBanStream(String arg0) {

    }

    @Override
    public void onUnbanStream() {

    }

    @Override
    public void onAnnouncement(boolean arg0, String arg1) {
    }

    @Override
    public void onRollCall(int timeout) {
    }

    @Override
    public void onStartLottery(String cmd) {
    }

    @Override
    public void onLotteryResult(boolean result, String requestCmd, String name, String code) {
    }

    @Override
    public void onStopLottery(String cmd) {
    }

    @Override
    public void onVoteStart(int voteId, int count) {
    }

    @Override
    public void onVoteStop() {
    }

    @Override
    public void onVoteResult(JSONObject json) {
    }

    @Override
    public void onQuestionnairePublish(QuestionnaireInfo info) {
    }

    @Override
    public void onQuestionnaireStop(String id) {
    }

    /**
     * Also ignored, like the other questionnaire callbacks.
     */
    @Override
    public void onExeternalQuestionnairePublish(String questionnaireId, String url) {

    }
}
