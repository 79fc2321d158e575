/*
 * Stand-in for the JMessage IM client: a plain stand-in of the IM service. It keeps the
 * registered event receivers and hands each event that the service sends (sendEvent; in a test,
 * the test's own call) to every receiver's public onEventMainThread(<event type>) on the main
 * thread.
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JMessageClient {
    private static final List<Object> receivers = new ArrayList<>();

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * The service side: delivers an event to the registered receivers.
     */
    public static void sendEvent(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                synchronized (JMessageClient.class) {
                    targets = new ArrayList<>(receivers);
                }
                for (Object receiver : targets) {
                    try {
                        Method method = receiver.getClass().getMethod("onEventMainThread", event.getClass());
                        method.invoke(receiver, event);
                    } catch (NoSuchMethodException e) {
                        // this receiver does not take this event type
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        });
    }
}
