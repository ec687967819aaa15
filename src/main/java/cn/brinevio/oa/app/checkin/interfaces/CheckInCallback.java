/*
 * Callback for a check-in task that combines locating and a request, reporting start, the received
 * location, the server response, cancellation and finish.
 */
package cn.brinevio.oa.app.checkin.interfaces;

import cn.brinevio.oa.app.beans.Location;
import cn.brinevio.oa.app.beans.Response;

/**
 * 打卡任务(定位+请求)回调接口
 */
public interface CheckInCallback {

    void onStart();

    void onLocationReceived(Location location);

    void onResponse(Response<ICheckInType> aryResponse);

    void onCancel();

    void onFinish();
}
