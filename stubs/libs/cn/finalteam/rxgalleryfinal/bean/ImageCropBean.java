// Stand-in for RxGalleryFinal: the picked image, as the file it was cropped into.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {

    private final String cropPath;

    public ImageCropBean(String cropPath) {
        this.cropPath = cropPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
