// Stand-in for RxGalleryFinal: holds the listener that the gallery tells about the cropped image.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryListener {

    private static final RxGalleryListener sInstance = new RxGalleryListener();

    private IRadioImageCheckedListener mRadioImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return sInstance;
    }

    public void setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
        mRadioImageCheckedListener = listener;
    }

    public IRadioImageCheckedListener getRadioImageCheckedListener() {
        return mRadioImageCheckedListener;
    }
}
