package com.calsalia.baseproject.utils.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

/**
 * <p>
 * 一个Toast的代理类,目的是在检测到通知权限未展开情况下依旧toast
 */
public class ToastWrapper {

	//消息是否允许展示
	private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";
	private static final String OP_CHECK_METHOD ="checkOpNoThrow";
	//0:使用系统Toast<br />
	//1:使用CustomToast<br />
	private static int mode = 0;
	/**
	 * Either a CustomToast or a system Toast, chosen once in the constructor. The *2 methods
	 * dispatch on its runtime type.
	 */
	private Object delegate;


	/**
	 * Uses the system Toast when notifications are enabled or the context is an Application;
	 * otherwise it uses the CustomToast overlay.
	 */
	private ToastWrapper(Context context, String text, int duration, int gravity){
		if(context != null){

			// mode is static, so each construction overwrites the choice made by the previous one.
			if (context instanceof Application) {
				mode = 0;
			} else {
				mode = isNotificationEnabled(context) ? 0 : 1;
			}

			if (mode == 1) {
				// A negative gravity, which the three-argument factories pass as -1, keeps the
				// default placement.
				if (gravity >= 0) {
					delegate = CustomToast.makeText(context, text, duration, gravity);
				} else {
					delegate = CustomToast.makeText(context, text, duration);
				}
            } else {
				// The duration goes straight to the system Toast. SHORT_DURATION 0 and
				// LONG_DURATION 1 equal Toast.LENGTH_SHORT and LENGTH_LONG.
				delegate = Toast.makeText(context, text, duration);
				if (gravity >= 0) {
					((Toast) delegate).setGravity(gravity, 0, 0);
				}
            }
		}
	}

	private ToastWrapper(Context context, int resId, int duration, int gravity){
		if(context != null){
			if (context instanceof Application) {
				mode = 0;
			} else {
				mode = isNotificationEnabled(context) ? 0 : 1;
			}

			// The resource variant also requires an Activity for the overlay. Other
			// non-Application contexts fall back to the system Toast even with notifications off.
			if (mode == 1 && context instanceof Activity) {
				if (gravity >= 0) {
					delegate = CustomToast.makeText(context, resId, duration, gravity);
				} else {
					delegate = CustomToast.makeText(context, resId, duration);
				}
            } else {
				delegate = Toast.makeText(context, resId, duration);
				if (gravity >= 0) {
					((Toast) delegate).setGravity(gravity, 0, 0);
				}
            }
		}
	}

	/**
	 * Make a standard toast that just contains a text view.
	 *
	 * @param context
	 *            The context to use. Usually your
	 *            {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param text
	 *            The text to show.
	 * @param duration
	 *            How long to display the message. Either {@link CustomToast#LONG_DURATION}
	 *            or {@link CustomToast#SHORT_DURATION}
	 */
    public static ToastWrapper makeText(Context context, String text, int duration) {
		// Returns null for a null context, so callers must check before calling show().
		return context == null ? null : new ToastWrapper(context, text, duration, -1);
	}

	/**
	 * Make a standard toast that just contains a text view with the text from a
	 * resource.
	 *
	 * @param context
	 *            The context to use. Usually your
	 *            {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param resId
	 *            The resource id of the string resource to use. Can be
	 *            formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link CustomToast#LONG_DURATION}
	 *            or {@link CustomToast#SHORT_DURATION}
	 *
	 * @throws android.content.res.Resources.NotFoundException
	 *             if the resource can't be found.
	 */
    public static ToastWrapper makeText(Context context, int resId, int duration) {
		return context == null ? null : new ToastWrapper(context, resId, duration, -1);
	}

	/**
	 * Make a standard toast that just contains a text view.
	 *
	 * @param context
	 *            The context to use. Usually your
	 *            {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param text
	 *            The text to show.
	 * @param duration
	 *            How long to display the message. Either {@link CustomToast#LONG_DURATION}
	 *            or {@link CustomToast#SHORT_DURATION}
	 */
    public static ToastWrapper makeText(Context context, String text, int duration, int gravity) {
		return context == null ? null : new ToastWrapper(context, text, duration, gravity);
	}

	/**
	 * Make a standard toast that just contains a text view with the text from a
	 * resource.
	 *
	 * @param context
	 *            The context to use. Usually your
	 *            {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param resId
	 *            The resource id of the string resource to use. Can be
	 *            formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link CustomToast#LONG_DURATION}
	 *            or {@link CustomToast#SHORT_DURATION}
	 *
	 * @throws android.content.res.Resources.NotFoundException
	 *             if the resource can't be found.
	 */
    public static ToastWrapper makeText(Context context, int resId, int duration, int gravity) {
		return context == null ? null : new ToastWrapper(context, resId, duration, gravity);
	}

	public void show() {
		if (delegate != null) {
			if (delegate instanceof CustomToast) {
				((CustomToast) delegate).show();
			} else if (delegate instanceof Toast){
				((Toast) delegate).show();
			}
		}
    }

	public void cancel() {
		if (delegate != null) {
			if(delegate instanceof CustomToast){
				((CustomToast) delegate).cancel();
			}else if (delegate instanceof Toast){
				((Toast) delegate).cancel();
			}
		}
	}

	public void setText(CharSequence text) {
		if (delegate != null) {
			if(delegate instanceof CustomToast){
                ((CustomToast) delegate).setText(text);
            }else if (delegate instanceof Toast){
				((Toast) delegate).setText(text);
			}
		}
	}

	/**
	 * 判断手机是否能给当前应用推送通知
	 * (用于判断系统提供的通知功能是否打开了, 而不是厂商提供)
	 *
	 * @return true: 打开; false: 未打开
	 */
	private boolean isNotificationEnabled(Context context) {
		if (context == null) {
			return false;
		}

		// Below API 19 this reports false, so any non-Application context there gets the overlay.
		if (Build.VERSION.SDK_INT >= 19) {
			NotificationManagerCompat manager = NotificationManagerCompat.from(context);
			boolean isOpened = manager.areNotificationsEnabled();
			return isOpened;
		} else {
			return false;
		}
	}
}
