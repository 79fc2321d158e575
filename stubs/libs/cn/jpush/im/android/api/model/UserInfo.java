/*
 * Stand-in for the JMessage user model.
 */
package cn.jpush.im.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final String userName;
    private final String nickname;

    public UserInfo(String userName, String nickname) {
        this.userName = userName;
        this.nickname = nickname;
    }

    public String toJson() {
        try {
            return new JSONObject().put("username", userName).put("nickname", nickname).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
