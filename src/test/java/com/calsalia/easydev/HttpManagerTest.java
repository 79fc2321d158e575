/*
 * Sends a real request through AppHelper's HttpManager and a Retrofit interface to a
 * MockWebServer, and records which NetRequestCallback method fires. The response's code field
 * decides the path: "Y" reaches onSucceed with the parsed data, code "L" reaches onFailed with
 * code and message, and both an HTTP 500 and a refused connection reach onError. The request is
 * bound to the host activity's DESTROY event, so destroying the host before the reply gives no
 * callback. Callbacks arrive asynchronously, so each test waits with TestHosts.waitFor until calls
 * is non-empty.
 */
package com.calsalia.easydev;

import com.calsalia.easydev.TestHosts.HostActivity;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * A form-encoded POST to a path relative to the base URL; the token is sent as the body
     * "token=t1".
     */
    public interface Api {
        @FormUrlEncoded
        @POST("user/get.do")
        Observable<BaseResponse<User>> getUser(@Field("token") String token);
    }

    public static class User {
        String name;
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> calls = new ArrayList<>();
    private ActivityController<HostActivity> controller;

    /**
     * Each callback appends one line to calls, so the list shows both which path ran and how many
     * times it ran.
     */
    private final NetRequestCallback<BaseResponse<User>> callback = new NetRequestCallback<BaseResponse<User>>() {
        @Override
        public void onSucceed(BaseResponse<User> response) {
            calls.add("succeed " + response.getData().name);
        }

        @Override
        public void onFailed(String code, String msg) {
            calls.add("failed " + code + " " + msg);
        }

        @Override
        public void onError(HttpThrowable throwable) {
            calls.add("error");
        }
    };

    /**
     * Shared condition for waitFor: true once any callback has been recorded.
     */
    private final Callable<Boolean> called = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return !calls.isEmpty();
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        AppHelper.init(RuntimeEnvironment.getApplication());
        // The base URL points at the mock server and must be set before initHttpManager, which
        // builds the client from this config.
        AppHelper.getHttpConfig().setBaseUrl(server.url("/").toString()).setConnectTimeout(5);
        AppHelper.initHttpManager();
        controller = Robolectric.buildActivity(HostActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void request() {
        Observable<BaseResponse<User>> call = AppHelper.getHttpManager().getService(Api.class).getUser("t1");
        // The lifecycle transformer ties the call to the activity, so the result is dropped once
        // DESTROY arrives.
        AppHelper.getHttpManager().commonFilterRequest(call, RxLifecycleUtils.bindUntilEvent(controller.get(), ActivityEvent.DESTROY), callback);
    }

    @Test
    public void codeYReachesOnSucceedWithTheParsedData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"Y\",\"msg\":\"\",\"data\":{\"name\":\"li\"}}"));
        request();
        assertTrue(TestHosts.waitFor(called));
        assertEquals("[succeed li]", calls.toString());
        // The recorded request body confirms that the token was form-encoded.
        assertEquals("token=t1", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void otherCodeReachesOnFailedWithCodeAndMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"L\",\"msg\":\"token invalid\"}"));
        request();
        assertTrue(TestHosts.waitFor(called));
        assertEquals("[failed L token invalid]", calls.toString());
    }

    @Test
    public void httpFailureAndRefusedConnectionReachOnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        request();
        assertTrue(TestHosts.waitFor(called));
        assertEquals("[error]", calls.toString());

        calls.clear();
        // With the server shut down, the second request fails to connect, and this also reaches
        // onError rather than onFailed.
        server.shutdown();
        request();
        assertTrue(TestHosts.waitFor(called));
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void noCallbackAfterTheHostIsDestroyed() throws Exception {
        // The body is delayed 300 ms, so the activity is destroyed while the reply is still
        // pending.
        server.enqueue(new MockResponse().setBody("{\"code\":\"Y\",\"data\":{}}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        request();
        controller.pause().stop().destroy();
        Thread.sleep(600);
        // The sleep goes past the delay, and waitFor then allows up to five more seconds for any
        // stray callback; its result is ignored because false is expected.
        TestHosts.waitFor(called);
        assertTrue(calls.isEmpty());
    }
}
