/*
 * Lets the user pick exactly one contact as approval proxy, using BaseBindActivity's paired
 * unselected and selected lists. setUnSelectedList loads all contacts through ContactManager
 * behind a modal dialog. If a positive user id was passed in, it moves the matching contact out of
 * the unselected list and into both mSelectedList and mRequestList. Checked items come from
 * ApprovalProxyBindAdapter's single selection, which is cleared after each read. bindCondition
 * blocks adding while one contact is already selected. The right button returns the first entry of
 * mRequestList under INTENTKEY_INFO.
 */
package cn.brinevio.oa.app.approval.acitvity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.approval.adapter.ApprovalProxyBindAdapter;
import cn.brinevio.oa.app.base.activity.BaseBindActivity;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.choose.util.PinyinMatcher;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批代理人设置
 * 
 */
public class ApprovalProxySettingActivity extends BaseBindActivity<ContactInfoV2, Object> {

    /**
     * The fallback when no user id extra is present; it is negative, so the mUserId > 0 check
     * skips preselection.
     */
    public static final int DEFALUT_USERID = -30;
    public static final String INTENTKEY_INFO = "key_info";
    /**
     * launchForResult stores the user id to preselect under this key as a long.
     */
    public static final String INTENTKEY_USERID = "key_get_info";

    private ProgressDialog progressDialog;

    private long mUserId;

    @Override
    protected String getSearchHint() {
        return "搜索人员";
    }

    @Override
    public void setUnSelectedList() {
        mUserId = getIntent().getLongExtra(INTENTKEY_USERID, DEFALUT_USERID);

        // The dialog cannot be cancelled by the user; both the success and the failure callbacks
        // dismiss it.
        showRequestProgressDialog();
        ContactManager.getInstance().loadContacts(new ContactManager.DataCallback<List<ContactInfoV2>>() {

            @Override
            public void onSuccess(List<ContactInfoV2> result) {
                dismissRequestProgressDialog();
                mUnSelectedList.clear();
                mUnSelectedList.addAll(result);

                // Only the first contact whose id equals mUserId is moved. For example, id 42
                // found at index 3 is removed from mUnSelectedList and becomes the only entry in
                // both mSelectedList and mRequestList. If nothing matches, all lists stay as they
                // are.
                if (mUserId > 0) {
                    int getPosition = -1;
                    for (int i = 0; i < mUnSelectedList.size(); i++) {
                        if (mUserId == mUnSelectedList.get(i).getContactId()) {
                            getPosition = i;
                            break;
                        }
                    }

                    if (getPosition != -1) {
                        ContactInfoV2 temp = mUnSelectedList.remove(getPosition);
                        mSelectedList.clear();
                        mRequestList.clear();
                        mSelectedList.add(temp);
                        mRequestList.add(temp);
                    }
                }
                // Both adapters are refreshed even when nothing was preselected, so the unselected
                // side shows the newly loaded contacts.
                mUnSelectedAdapter.setDataListsAndRefresh(mUnSelectedList);
                mSelectedAdapter.setDataListsAndRefresh(mSelectedList);
            }

            @Override
            public void onFailure(InvocationError latestError) {
                ToastUtils.showToast(ErrorUtils.getErrorMessage(latestError.getErrorType()));
                dismissRequestProgressDialog();
            }
        }, true, false);
    }

    @Override
    protected List<ContactInfoV2> findMatchWithString(List<ContactInfoV2> list, String keyString) {
        List<ContactInfoV2> dataList = new ArrayList<ContactInfoV2>();
        // A null or empty search string returns an empty list, not the full list.
        if (!TextUtils.isEmpty(keyString)) {
            for (ContactInfoV2 info : list) {
                // A contact matches when its name contains the key or when PinyinMatcher accepts
                // the key for that name.
                if (info.getName().contains(keyString)
                        || PinyinMatcher.matchesName(info.getName(), keyString)) {
                    dataList.add(info);
                }
            }
        }
        return dataList;
    }

    @Override
    protected YjtBaseAdapter<ContactInfoV2> getUnSelectedAdapter() {
        // Both sides use ApprovalProxyBindAdapter, which the casts in getUnSelectedChecked and
        // getSelectedChecked depend on.
        return new ApprovalProxyBindAdapter(this);
    }

    @Override
    protected YjtBaseAdapter<ContactInfoV2> getSelectedAdapter() {
        return new ApprovalProxyBindAdapter(this);
    }

    @Override
    public void setAllForUnSelect(boolean isChecked) {

    }

    @Override
    public void setAllForSelect(boolean isChecked) {

    }

    @Override
    public List<ContactInfoV2> getUnSelectedChecked() {
        List<ContactInfoV2> dataList;
        // Returns at most one contact, the adapter's single selected item. Its selection is then
        // reset to -1, so the same contact is not returned again on the next call.
        if (!(mUnSelectedAdapter instanceof ApprovalProxyBindAdapter)) {
            dataList = new ArrayList<ContactInfoV2>();
        } else {
            dataList = new ArrayList<ContactInfoV2>();
            ContactInfoV2 contactInfoV2 = ((ApprovalProxyBindAdapter) mUnSelectedAdapter)
                    .getSeletedItem();
            if (contactInfoV2 != null) {
                dataList.add(contactInfoV2);
                ((ApprovalProxyBindAdapter) mUnSelectedAdapter).setSelectedPosition(-1);
            }
        }
        return dataList;
    }

    @Override
    public List<ContactInfoV2> getSelectedChecked() {
        List<ContactInfoV2> dataList;
        if (!(mSelectedAdapter instanceof ApprovalProxyBindAdapter)) {
            dataList = new ArrayList<ContactInfoV2>();
        } else {
            dataList = new ArrayList<ContactInfoV2>();
            ContactInfoV2 contactInfoV2 = ((ApprovalProxyBindAdapter) mSelectedAdapter)
                    .getSeletedItem();
            if (contactInfoV2 != null) {
                dataList.add(contactInfoV2);
                ((ApprovalProxyBindAdapter) mSelectedAdapter).setSelectedPosition(-1);
            }
        }
        return dataList;
    }

    @Override
    public boolean bindCondition() {
        boolean conform = true;
        // Limits the result to one proxy: when anything is already selected, the user sees a toast
        // and false is returned.
        if (mSelectedList != null && mSelectedList.size() > 0) {
            ToastUtils.showToast("只能设置一位审批代理人");
            conform = false;
        }
        return conform;
    }

    @Override
    protected Object getParentInfo() {
        return null;
    }

    @Override
    protected void setViewShow() {
        findViewById(R.id.all_unselect_text).setVisibility(View.GONE);
        findViewById(R.id.all_unselect).setVisibility(View.GONE);
        findViewById(R.id.all_select_text).setVisibility(View.GONE);
        findViewById(R.id.all_select).setVisibility(View.GONE);
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        Intent intent = new Intent();
        // With an empty mRequestList the result is still RESULT_OK but carries no INTENTKEY_INFO
        // extra, so the caller must handle a missing extra.
        if (mRequestList != null && mRequestList.size() != 0) {
            intent.putExtra(INTENTKEY_INFO, mRequestList.get(0));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showRequestProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, "正在获取联系人...");
        progressDialog.setCancelable(false);
    }

    /**
     * The null check and reset keep a second dismiss call harmless and let a later show create a
     * fresh dialog.
     */
    private void dismissRequestProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ApprovalProxySettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller is an Activity, so no NEW_TASK flag is needed. The userId given here drives the
     * preselection in setUnSelectedList.
     */
    public static void launchForResult(Activity context, int requestCode, long userId) {
        Intent intent = new Intent(context, ApprovalProxySettingActivity.class);
        intent.putExtra(INTENTKEY_USERID, userId);
        context.startActivityForResult(intent, requestCode);
    }
}
