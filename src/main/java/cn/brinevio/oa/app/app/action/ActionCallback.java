/*
 * Notified by AppAction whenever its download or install status changes, so views can redraw.
 */
package cn.brinevio.oa.app.app.action;

public interface ActionCallback {
    public void onChanged();
}
