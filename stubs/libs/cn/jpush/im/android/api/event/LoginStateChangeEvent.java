/*
 * Stand-in for the JMessage login state event: why the logged-in IM user changed state.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {
    private final Reason reason;
    private final UserInfo myInfo;

    public enum Reason {
        user_logout, user_password_change, user_deleted
    }

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        this.reason = reason;
        this.myInfo = myInfo;
    }

    public Reason getReason() {
        return reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
