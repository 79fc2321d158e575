// Stand-in for RxGalleryFinal: the image loader a gallery is set up with.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO
}
