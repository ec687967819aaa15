package cn.brinevio.oa.app.checkin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.Location;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.checkin.interfaces.CheckInCallback;
import cn.brinevio.oa.app.checkin.interfaces.ICheckInType;
import cn.brinevio.oa.app.location.LocationManager2;
import cn.brinevio.oa.app.utils.DeviceUtils;

import com.baidu.location.BDLocation;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

/**
 * 后台打卡：收到带打卡记录（EXTRA_CHECK_IN）的启动后，先定位，把位置、用户和SIM卡号填进记录，
 * 再由子类提交；进度和结果由子类显示。一次只做一个打卡，做完后服务停止
 */
public abstract class BaseCheckInService extends Service implements CheckInCallback {

    public static final String EXTRA_CHECK_IN = "check_in";

    private ICheckInType checkIn;
    private boolean running;

    /** 提交打卡记录，应答交给listener */
    protected abstract void submit(ICheckInType checkInType, Listener<Response<ICheckInType>> listener);

    /** 没有可打卡的内容（没有记录、定位失败或提交不成） */
    protected abstract void showEmpty();

    protected abstract void showLoading(String message);

    /** 服务器没有给出打卡结果时，显示它的应答 */
    protected abstract void showResponse(Response<ICheckInType> response);

    protected abstract void showResult(ICheckInType checkInType);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ICheckInType type = intent == null ? null : (ICheckInType) intent.getParcelableExtra(EXTRA_CHECK_IN);
        if (type == null) {
            if (!running) {
                onCancel();
                onFinish();
            }
        } else if (!running) {
            running = true;
            checkIn = type;
            onStart();
            LocationManager2.getInstance().requestLocation(new LocationManager2.LocationListener2() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    onLocationReceived(new Location(bdLocation.getLatitude(), bdLocation.getLongitude(),
                            bdLocation.getAddrStr()));
                }

                @Override
                public void onLocationStatus(BDLocation bdLocation) {
                    onCancel();
                    onFinish();
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onStart() {
        showLoading("正在定位...");
    }

    @Override
    public void onLocationReceived(Location location) {
        checkIn.setUserId(UserSession.getUserInfo(this).getId());
        checkIn.setIccId(DeviceUtils.getIccid(this));
        checkIn.setPositionData(location.toPositionData());
        checkIn.setPositionDesc(location.getAddress());
        checkIn.setActrualPOI(location.getAddress());
        showLoading("正在打卡...");
        submit(checkIn, new Listener<Response<ICheckInType>>() {
            @Override
            public void onResponse(Response<ICheckInType> response) {
                BaseCheckInService.this.onResponse(response);
                onFinish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onCancel();
                onFinish();
            }
        });
    }

    @Override
    public void onResponse(Response<ICheckInType> response) {
        if (response != null && response.getCode() == 0 && response.getPayload() != null) {
            showResult(response.getPayload());
        } else if (response != null) {
            showResponse(response);
        } else {
            showEmpty();
        }
    }

    @Override
    public void onCancel() {
        showEmpty();
    }

    @Override
    public void onFinish() {
        running = false;
        checkIn = null;
        stopSelf();
    }
}
