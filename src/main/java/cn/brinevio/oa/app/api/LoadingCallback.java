package cn.brinevio.oa.app.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.brinevio.oa.app.beans.Response;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.InvocationError;

/**
 * 带加载框的应答回调：创建时显示加载框（context是未结束的Activity时），应答到达后先关闭再分发。
 * 用户按返回键取消加载框时，取消onRequest交来的请求
 */
public abstract class LoadingCallback<T> extends ResponseCallback<T> {

    private ProgressDialog dialog;
    private Cancelable request;

    public LoadingCallback(Context context) {
        this(context, "请稍候...");
    }

    public LoadingCallback(Context context, String message) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (request != null) {
                        request.cancel();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 请求发出后交来可取消的句柄
     */
    public void onRequest(Cancelable cancelable) {
        request = cancelable;
    }

    /**
     * 关闭加载框；请求出错时在分发之前调用，子类重写出错方法也不影响
     */
    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已随Activity关闭
            }
        }
    }

    @Override
    public void onResponse(Response<T> response) {
        dismiss();
        super.onResponse(response);
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        dismiss();
        super.onErrorResponse(error);
    }
}
