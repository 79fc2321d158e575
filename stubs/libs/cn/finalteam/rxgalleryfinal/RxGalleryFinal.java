// Stand-in for RxGalleryFinal (RxJava 2): a builder that opens a gallery picking ONE image through the
// system picker, crops it to the aspect ratio asked for (centre crop) into a file of the app's cache
// dir, and hands it to the subscriber (an ImageRadioResultEvent) and to RxGalleryListener's
// IRadioImageCheckedListener.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import io.reactivex.Observer;

public class RxGalleryFinal {

    /** The subscriber of the gallery opened last; a newer gallery takes its place. */
    private static RxBusResultDisposable<? extends BaseResultEvent> sPending;

    private final Context context;
    private boolean image;
    private boolean radio;
    private boolean crop;
    private float aspectRatioX;
    private float aspectRatioY;
    private ImageLoaderType imageLoaderType;
    private RxBusResultDisposable<? extends BaseResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        image = true;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    /** The system picker draws the thumbnails; the loader is only required to be set. */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        this.imageLoaderType = imageLoaderType;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> rxBusResultDisposable) {
        subscriber = rxBusResultDisposable;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openGallery() {
        if (!image || !radio) {
            throw new IllegalStateException("this gallery picks one image only: call image() and radio()");
        }
        if (imageLoaderType == null) {
            throw new IllegalStateException("no image loader set: call imageLoader()");
        }
        synchronized (RxGalleryFinal.class) {
            if (sPending != null) {
                sPending.dispose();
            }
            sPending = subscriber;
        }
        if (subscriber != null) {
            RxBus.getDefault().toObservable(ImageRadioResultEvent.class).take(1).subscribe((Observer) subscriber);
        }
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(MediaActivity.EXTRA_CROP, crop);
        intent.putExtra(MediaActivity.EXTRA_ASPECT_RATIO_X, aspectRatioX);
        intent.putExtra(MediaActivity.EXTRA_ASPECT_RATIO_Y, aspectRatioY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
