// Stand-in for RxGalleryFinal: the subscriber given to RxGalleryFinal.subscribe; onEvent gets the result.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import io.reactivex.observers.DisposableObserver;

public abstract class RxBusResultDisposable<T extends BaseResultEvent> extends DisposableObserver<T> {

    private static final String TAG = "RxBusResultDisposable";

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e(TAG, "onEvent failed", e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "result bus failed", e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
