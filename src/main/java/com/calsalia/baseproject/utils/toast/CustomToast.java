package com.calsalia.baseproject.utils.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 自定义toast，可以任意位置显示
 */
public class CustomToast {
	/** Show the view or text notification for a short period of time.  This is the default.
	 */
	public static final int SHORT_DURATION = 0;

	/** Show the view or text notification for a long period of time.
	 */
	public static final int LONG_DURATION = 1;

	/**
	 * Used both as the log tag and as the title of the overlay window.
	 */
	private static final String TAG = "EToast2";

	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	/** 自定义toast显示的时间*/
	private Long duration = 2000L;
	/** 虚拟toast*/
	private Toast toast;
	/** 显示的提示文本*/
	private CharSequence text;
	/** 真实显示toast*/
	private static  Toast sToast;
	/** toast显示的view*/
	private static View sToastView;
	/** 倒计时*/
	private static Timer sTimer;
	private static Handler sHandler;

	/**
	 * Constructor
	 */
	private CustomToast(Context context, CharSequence text, int duration){
		// SHORT_DURATION maps to 2000 ms and LONG_DURATION to 3500 ms; any other value keeps the
		// 2000 ms default.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.text = text;
		if(duration == SHORT_DURATION){
			this.duration = 2000L;
		}else if(duration == LONG_DURATION){
			this.duration = 3500L;
		}

		// Only an instance created while nothing is on screen builds the view. While a toast is
		// showing, later instances leave toast and layoutParams unset, and show() just swaps the
		// text on the shared view.
		if (sToast == null) {
			// The system Toast only supplies its standard view and text. The view is added to the
			// window directly, so visibility is timed here, not by LENGTH_SHORT.
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			sToastView = toast.getView();
			// 设置 toast 显示的位置
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			// 设置动画
			layoutParams.windowAnimations = -1;
			// 设置 flag
			layoutParams.setTitle(TAG);
            // Not focusable and not touchable, so input goes to the window underneath. The screen
            // stays on while the overlay is shown.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.y = 200;
		}

		// One handler is shared by all instances. The no-argument constructor binds it to the
		// calling thread's Looper, so the first CustomToast must be made on a thread with a
		// Looper. The timer's callback is routed through it so removal runs on that thread.
		if (sHandler == null) {
			sHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
                    /*
                     * 到时后取消显示Toast
                     * 这样就可以自定义 Toast 显示时间
                     */
					cancel();
				}
			};
		}
	}

	/**
	 * Constructor
	 */
	private CustomToast(Context context, CharSequence text, int duration, int gravity){
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.text = text;
		if(duration == SHORT_DURATION){
			this.duration = 2000L;
		}else if(duration == LONG_DURATION){
			this.duration = 3500L;
		}

		if (sToast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			sToastView = toast.getView();
            // 设置 toast 显示的位置
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			// 设置动画
			layoutParams.windowAnimations = -1;
			// 设置 flag
			layoutParams.setTitle(TAG);
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			// Horizontal centering is always added to the caller's gravity.
			layoutParams.gravity = gravity | Gravity.CENTER_HORIZONTAL;
			layoutParams.y = 200;
		}

		if (sHandler == null) {
			sHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
                    /*
                     * 到时后取消显示Toast
                     * 这样就可以自定义 Toast 显示时间
                     */
					cancel();
				}
			};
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
	 *            How long to display the message. Either {@link #LONG_DURATION}
	 *            or {@link #SHORT_DURATION}
	 */
	public static CustomToast makeText(Context context, String text, int duration) {
		return new CustomToast(context, text, duration);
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
	 *            The resource id of the string resource to use.
	 * @param duration
	 *            How long to display the message. Either {@link #LONG_DURATION}
	 *            or {@link #SHORT_DURATION}
	 * 
	 * @throws android.content.res.Resources.NotFoundException
	 *             if the resource can't be found.
	 */
	public static CustomToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId).toString(), duration);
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
	 *            How long to display the message. Either {@link #LONG_DURATION}
	 *            or {@link #SHORT_DURATION}
	 */
    public static CustomToast makeText(Context context, String text, int duration, int gravity) {
		return new CustomToast(context, text, duration, gravity);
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
	 *            The resource id of the string resource to use.
	 * @param duration
	 *            How long to display the message. Either {@link #LONG_DURATION}
	 *            or {@link #SHORT_DURATION}
	 *
	 * @throws android.content.res.Resources.NotFoundException
	 *             if the resource can't be found.
	 */
	public static CustomToast makeText(Context context, int resId, int duration, int gravity) {
		return makeText(context, context.getText(resId).toString(), duration, gravity);
	}

	/**
	 * Show the view for the specified duration.
	 */
	public void show() { 
		// The first show attaches the shared view. Later shows while it is visible only replace
		// the text and restart the countdown, so each call keeps the toast up for the full
		// duration from that moment.
		try {
			if(sToast == null){
				windowManager.addView(sToastView, layoutParams);
				sToast = toast;
			}else {
				if(sTimer != null){
					// Stops the previous countdown so it cannot remove the view under the new
					// text.
					sTimer.cancel();
				}
				sToast.setText(text);
			}
			sTimer = new Timer();
			/*
			 * 定时器
			 * 显示时间到后发送消息
			 */
			sTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread; the message makes the handler call cancel().
					sHandler.sendEmptyMessage(1);
				}
			}, duration);
		} catch (Exception e) {
            // Any failure, such as the window manager rejecting the view, is only logged.
            Log.e(TAG, e.toString());
            
		}
	} 

	/**
	 * Close the view if it's showing, or don't show it if it isn't showing yet.
	 * You do not normally have to call this.  Normally view will disappear on its own
	 * after the appropriate duration.
	 */
	public void cancel() {
		// removeView throws IllegalArgumentException when the view is not attached. Ignoring it
		// lets cancel() run twice or before show().
		try {
			windowManager.removeView(sToastView);
		} catch (IllegalArgumentException e) {
		}
		if (sTimer != null) {
			sTimer.cancel();
		}
		if (sToast != null) {
			sToast.cancel();
		}
		// Clearing the statics sends the next instance back through the first-show path,
		// rebuilding the view, params and handler.
		sTimer = null;
		toast = null;
		sToast = null;
		sToastView = null;
		sHandler = null;
	}

    public void setText(CharSequence text) {
        this.text = text;
        if (toast != null) {
            toast.setText(text);
        }
    }
}
