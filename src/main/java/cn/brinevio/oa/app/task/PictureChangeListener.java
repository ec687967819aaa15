/*
 * Callback a host activity implements to hear when the picked picture list changes.
 */
package cn.brinevio.oa.app.task;

public interface PictureChangeListener {

    void onPicturesChanged();
}
