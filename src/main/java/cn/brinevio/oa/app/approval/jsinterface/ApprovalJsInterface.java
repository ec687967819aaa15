/*
 * Bridges the approval web page and the native app: every @JavascriptInterface method here can be
 * called from page script in the WebView. Most of them forward to the hosting activity only when
 * the context is an ApprovalHomeActivity and otherwise do nothing. getLocalImage remembers which
 * page image asked for a picture, so that native code can read it back through getImgId once the
 * picker returns. The user getters read UserSession on every call.
 */
package cn.brinevio.oa.app.approval.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.approval.acitvity.ApprovalHomeActivity;
import cn.brinevio.oa.app.approval.acitvity.ChooseAdminActivity;
import cn.brinevio.oa.app.dialog2.PhotoPickerDialog;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

public class ApprovalJsInterface {

    private final String TAG = "ApprovalJsInterface";
    private Context mContext;
    /**
     * Holds the image id from the latest getLocalImage call that opened the picker. It starts
     * empty and each new request overwrites it, so only the most recent request is remembered.
     */
    private String mImgId;


    public ApprovalJsInterface(Context context) {
        mContext = context;
        mImgId = new String();
    }

    /**
     * 让客户端显示一个照相机图片选择器，返回一张图片到网页
     * @param imgId
     */
    @JavascriptInterface
    public void getLocalImage(String imgId){
        // The picker needs an Activity to show over. With any other context nothing opens, and
        // mImgId keeps its previous value.
        if(mContext instanceof Activity){
            PhotoPickerDialog.getInstance().showPicker((Activity) mContext);
            // The id is stored only after the picker has been shown, so a request that opened
            // nothing leaves the old id in place.
            mImgId = imgId;
        }else{
            LogUtils.d(TAG, "上下文不是Activity，无法打开对话框");
        }
    }

    /**
     * 选择要打开的联系人列表
     */
    @JavascriptInterface
    public void chooseContacts(){
        // The contact chooser opens only from an Activity context; otherwise the call is silently
        // ignored.
        if(mContext instanceof Activity){
            ChooseAdminActivity.launchWithRequestCode((Activity)mContext,14);
        }
    }
    /**
     * 从网页设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setTitle(String title) {
        // Hosts other than ApprovalHomeActivity ignore this call, as they do the other forwarding
        // calls below.
        if (mContext instanceof ApprovalHomeActivity) {
            ((ApprovalHomeActivity) mContext).callbackSetTitle(title);
        }
    }

    /**
     * 在web上的弹出toast
     *
     * @param message
     */
    @JavascriptInterface
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * 获取本地登录用户的token
     */
    @JavascriptInterface
    public String getyjtToken() {
        // The session is read afresh on each call, so the page gets the values of whichever user
        // is logged in at that moment.
        return UserSession.getUserInfo(mContext).getYjtToken();
    }

    /**
     * 获取本地登录用户的custId
     */
    @JavascriptInterface
    public String getLocalCustId() {
        return UserSession.getUserInfo(mContext).getCustId();
    }

    /**
     * 获取本地登录用户的ID
     */
    @JavascriptInterface
    public long getUserId() {
        return UserSession.getUserInfo(mContext).getId();
    }

    /**
     * 显示选择更多
     */
    @JavascriptInterface
    public void showChooseMore() {
        if (mContext instanceof ApprovalHomeActivity) {
            ((ApprovalHomeActivity) mContext).callbackshowChooseMore();
        }
    }

    /**
     * 离开选择更多
     */
    @JavascriptInterface
    public void hideChooseMore() {
        if (mContext instanceof ApprovalHomeActivity) {
            ((ApprovalHomeActivity) mContext).callbackLeaveChooseMore();
        }
    }

    /**
     * 打开提交对话框
     */
    @JavascriptInterface
    public void openCommitProgressDialog() {
        if (mContext instanceof ApprovalHomeActivity) {
            ((ApprovalHomeActivity) mContext).callbackShowCommitDialog();
        }
    }

    /**
     * 关闭提交对话框
     */
    @JavascriptInterface
    public void closeCommitProgressDialog() {
        if (mContext instanceof ApprovalHomeActivity) {
            ((ApprovalHomeActivity) mContext).callbackDismissCommitDialog();
        }
    }

    /**
     * 展示图片详情的页面
     */
    @JavascriptInterface
    public void setShowPictureState() {
        if(mContext instanceof ApprovalHomeActivity){
            ((ApprovalHomeActivity) mContext).callbackShowPicture();
        }
    }

    /**
     * Not callable from script; native code uses it to find out which page image a picked photo
     * belongs to.
     */
    public String getImgId() {
        return mImgId;
    }
}
