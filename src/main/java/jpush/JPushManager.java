/*
 * Wraps JPushInterface.init in an eagerly created singleton with no state; init passes the
 * application straight through.
 */
package jpush;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送初始化
 */
public class JPushManager {
    private static final JPushManager instance = new JPushManager();

    public static JPushManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        JPushInterface.init(application);
    }
}
