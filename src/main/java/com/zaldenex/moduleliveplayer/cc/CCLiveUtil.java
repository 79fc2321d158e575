/*
 * Turns a replay start bean into the replay SDK's login info and starts a replay login on the
 * shared DWLiveReplay instance, reporting the result through a two-method callback. login hands
 * the SDK the listener and the parameters before it calls startLogin, so both are in place when
 * the login runs.
 */
package com.zaldenex.moduleliveplayer.cc;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.calsalia.baseproject.jimurouter.bean.LiveReplayStartBean;

public class CCLiveUtil {

    /**
     * Copies only the non-null fields and leaves the new object's defaults for the rest, so a null
     * bean gives an empty ReplayLoginInfo rather than an exception. The user name is set as the
     * viewer name and the password as the viewer token.
     */
    static public ReplayLoginInfo toReplayLoginInfo(LiveReplayStartBean recordInfo) {
        ReplayLoginInfo loginInfo = new ReplayLoginInfo();
        if (recordInfo != null) {
            if (recordInfo.getUserId() != null) { // 用户ID
                loginInfo.setUserId(recordInfo.getUserId());
            }
            if (recordInfo.getRoomId() != null) { // 房间ID
                loginInfo.setRoomId(recordInfo.getRoomId());
            }
            if (recordInfo.getLiveId() != null) { // 直播id
                loginInfo.setLiveId(recordInfo.getLiveId());
            }
            if (recordInfo.getRecordId() != null) { // 直播回放id
                loginInfo.setRecordId(recordInfo.getRecordId());
            }
            if (recordInfo.getUserName() != null) { // 用户姓名
                loginInfo.setViewerName(recordInfo.getUserName());
            }
            if (recordInfo.getUserPwd() != null) { // 账号密码
                loginInfo.setViewerToken(recordInfo.getUserPwd());
            }
        }
        return loginInfo;
    }

    static public void login(final LiveReplayStartBean recordInfo, final PlayLoginLoginListener listener) {
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo) {
                // The template info is dropped, so callers learn only that the login succeeded.
                // With a null listener, both outcomes are ignored.
                if (listener != null)
                    listener.onLoginSuccess();
            }

            @Override
            public void onException(DWLiveException e) {
                if (listener != null)
                    listener.onLoginFail();
            }

        }, toReplayLoginInfo(recordInfo));
        DWLiveReplay.getInstance().startLogin();
    }

    public interface PlayLoginLoginListener {
        void onLoginSuccess();

        void onLoginFail();
    }
}
