package cn.brinevio.oa.app.patrol.activitys;

import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.Response;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表的应答：请求期间标题栏显示进度；出错时（已提示）显示空列表
 */
abstract class RecordListCallback<T> extends ResponseCallback<List<T>> {

    private final BaseActivity3 activity;

    RecordListCallback(BaseActivity3 activity) {
        this.activity = activity;
        activity.showProgressBar();
    }

    abstract void show(List<T> items);

    @Override
    public void onSuccess(List<T> items) {
        activity.dismissProgressBar();
        show(items == null ? new ArrayList<T>() : items);
    }

    @Override
    public void onErrorResponse(Response<List<T>> response) {
        activity.dismissProgressBar();
        super.onErrorResponse(response);
        show(new ArrayList<T>());
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        activity.dismissProgressBar();
        super.onErrorResponse(error);
        show(new ArrayList<T>());
    }
}
