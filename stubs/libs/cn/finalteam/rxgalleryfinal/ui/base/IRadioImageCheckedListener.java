// Stand-in for RxGalleryFinal: told the cropped image (a java.io.File) of a one-image gallery, and
// asked whether the gallery closes after it.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
