/*
 * Wraps a Retrofit instance: getService turns an API interface into a callable service, and
 * commonFilterRequest runs the Observable such a service returns, sending each BaseResponse to a
 * NetRequestCallback according to its code. Work is subscribed on the io scheduler and results are
 * observed on the Android main thread, so every callback method runs on the main thread.
 */
package com.calsalia.easydev.http;

import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * 网络请求：取得Retrofit接口，并把请求结果按返回码分发给回调
 */
public class HttpManager {
    /**
     * 请求成功的返回码
     */
    private static final String CODE_SUCCEED = "Y";
    private final Retrofit retrofit;

    public HttpManager(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 在io线程请求，在主线程回调；transformer绑定页面生命周期，页面销毁后不再回调
     */
    public <T extends BaseResponse<?>> void commonFilterRequest(Observable<T> observable, ObservableTransformer<T, T> transformer,
                                                                final NetRequestCallback<T> callback) {
        // observeOn comes before compose, so the lifecycle transformer sees items already on the
        // main thread. The Disposable passed to onSubscribe is not kept, so within this method
        // only the transformer can end the stream early.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T response) {
                        // Comparing from the constant's side sends a null code to onFailed instead
                        // of throwing; for example, code "N" with msg "bad" yields onFailed("N",
                        // "bad").
                        if (CODE_SUCCEED.equals(response.getCode())) {
                            callback.onSucceed(response);
                        } else {
                            callback.onFailed(response.getCode(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(new HttpThrowable(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
