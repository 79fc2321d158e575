// Stand-in for RxGalleryFinal: what every gallery result event is.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public interface BaseResultEvent {
}
