package cn.brinevio.oa.app.api;

import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

/**
 * 服务器应答的回调：code为0时把payload交给onSuccess，否则交给onErrorResponse(Response)；
 * 请求失败交给onErrorResponse(InvocationError)。两个出错方法默认弹出提示
 */
public abstract class ResponseCallback<T> implements Listener<Response<T>> {

    @Override
    public void onResponse(Response<T> response) {
        if (response != null && response.getCode() == 0) {
            onSuccess(response.getPayload());
        } else {
            onErrorResponse(response);
        }
    }

    public abstract void onSuccess(T payload);

    /**
     * 服务器返回了非0的code，默认提示它的description
     */
    public void onErrorResponse(Response<T> response) {
        if (response != null && response.getDescription() != null) {
            ToastUtils.showToast(response.getDescription());
        } else {
            ToastUtils.showToast(ErrorUtils.getErrorMessage(io.teldalio.common.http.ErrorType.UNKNOWN_ERROR));
        }
    }

    /**
     * 请求没有得到应答（网络、超时、解析等），默认提示错误类型对应的说明
     */
    @Override
    public void onErrorResponse(InvocationError error) {
        ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
    }
}
