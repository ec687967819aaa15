/*
 * Lets the user multi-select from department admins and department users, optionally leaving out
 * given user ids, and returns the checked users. loadAdminData fetches all contacts and keeps
 * those with external flag 2. getDeptAdminInfos then adds users from loadDeptUsers that are not
 * yet present. getContactListContactInfos drops the filtered ids and wraps each person in a
 * ContactEntry for the adapter. The first load passes fromNet false and a pull passes true. The
 * right button returns the adapter's checked list with result code 46.
 */
package cn.brinevio.oa.app.approval.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.approval.adapter.ChooseAdminAdapter;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择管理员申请人
 */
public class ChooseAdminActivity extends BaseActivity3 implements OnRefreshListener {

	/**
	 * Extra key for the long[] of user ids to exclude from the list.
	 */
	private static final String LAUNCH_KEY_IDS = "launch_key_ids";

	/** 正常模式 */
	private final int MODEL_NOMAL = 0;
	/** 要过滤部分id的模式 */
	private final int MODEL_FILTER = 1;

	/**
	 * Set once by setModel, based on whether any filter ids were passed.
	 */
	private int mChooseModel;

	private PullToRefreshListView mPrlvShowAdmin;

	private ChooseAdminAdapter mAdapter;

	private long[] mUserIds;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_admin);
        // initParams must run first: it creates mAdapter, which fillData uses, and sets
        // mChooseModel and mUserIds, which getContactListContactInfos reads.
        initParams();
        initView();
        fillData();
        setListener();
        loadContactInfo();
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        setResult();
        finish();
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
    	 // A pull passes true for fromNet, while the first load in loadContactInfo passes false.
    	 loadAdminData(true);
    }

    /** 调用通讯录接口获取联系人list */
    private void loadAdminData(final boolean fromNet) {
        ContactManager.getInstance().loadContacts(new ContactManager.DataCallback<List<ContactInfoV2>>() {

            @Override
            public void onSuccess(List<ContactInfoV2> result) {
                List<ContactInfo> dataList = new ArrayList<ContactInfo>();
                // A null result gives an empty list, but the department-user step still runs.
                if (result != null) {
                    for (ContactInfoV2 contactInfo : result) {
                        dataList.add(contactInfo.changeToContactInfo());
                    }
                }
                getDeptAdminInfos(dataList, fromNet);
            }

            @Override
            public void onFailure(InvocationError latestError) {
                ToastUtils.showToast(ErrorUtils.getErrorMessage(latestError.getErrorType()));
                mPrlvShowAdmin.onRefreshComplete();
            }

        }, true, fromNet);
    }

	/** 带requestcode的启动方法 */
	public static void launchWithRequestCode(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ChooseAdminActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void launchWithRequestCodeAndFilterIds(Activity activity,
	                                                     int requestCode, long[] filterIds) {
		Intent intent = new Intent(activity, ChooseAdminActivity.class);
		intent.putExtra(LAUNCH_KEY_IDS, filterIds);
		activity.startActivityForResult(intent, requestCode);
	}

	private void initParams() {
		mUserIds = getIntent().getLongArrayExtra(LAUNCH_KEY_IDS);
		setModel();

		List<ContactInfo> listAll = new ArrayList<ContactInfo>();
		// The adapter starts empty and is filled once the first load completes.
		mAdapter = new ChooseAdminAdapter(this, getContactListContactInfos(listAll));
	}

	private void initView() {
		mPrlvShowAdmin = (PullToRefreshListView) findViewById(R.id.prlv_showdata);
	}

	private void fillData() {
		mPrlvShowAdmin.setAdapter(mAdapter);
		mPrlvShowAdmin.setLoadMoreEnabled(false);

		getLeftbutton().setImageResource(R.drawable.navigation_back);
		getRightButton().setImageResource(R.drawable.contact_list_save);
		mAdapter.setListViewAndListener(mPrlvShowAdmin);
	}

	private void setModel() {
		// A null or empty array both mean normal mode, so no filtering happens.
		if (mUserIds != null && mUserIds.length > 0) {
			mChooseModel = MODEL_FILTER;
		} else {
			mChooseModel = MODEL_NOMAL;
		}
	}

	private void setListener() {
		mPrlvShowAdmin.setOnRefreshListener(this);
	}

	/** 设置返回参数 */
	private void setResult() {
		List<UserSimpleInfo> resultList = null;
		// If mAdapter is null, the extra holds a null list.
		if(mAdapter!=null)
			resultList = mAdapter.getCheckedList();
		Intent data = new Intent();
		data.putParcelableArrayListExtra("contact_list_mulitchoice_result", (ArrayList<UserSimpleInfo>) resultList);
		// The result code is 46, not RESULT_OK, so the caller must compare against 46.
		setResult(46, data);
	}

	/**
	 * 获取部门管理员和普通人员信息
	 */
	private void getDeptAdminInfos(List<ContactInfo> userlist, final boolean fromNet) {
		final List<ContactInfo> infos = new ArrayList<ContactInfo>();
		for (ContactInfo info : userlist) {
			// From the full contact list, only entries with external flag 2 are kept. Other people
			// appear only if loadDeptUsers returns them.
			if (info.getExternalFlag() == 2) // only dept admin
			{
				infos.add(info);
			}
		}
		ContactManager.getInstance().loadDeptUsers(new ContactManager.DataCallback<List<ContactInfoV2>>() {

			@Override
			public void onSuccess(List<ContactInfoV2> result) {
				if (result != null) {
					for (ContactInfoV2 user : result) {
						ContactInfo info = user.changeToContactInfo();
						// contains relies on ContactInfo.equals to avoid adding a person twice
						// when they appear in both sources.
						if (!infos.contains(info)) {
							infos.add(info);
						}
					}
				}
				// On success the adapter data is replaced. On failure the rows already shown stay
				// and only the refresh indicator stops.
				mAdapter.setDataListsAndRefresh(getContactListContactInfos(infos));
				mPrlvShowAdmin.onRefreshComplete();
			}

			@Override
			public void onFailure(InvocationError latestError) {
				ToastUtils.showToast(ErrorUtils.getErrorMessage(latestError.getErrorType()));
				mPrlvShowAdmin.onRefreshComplete();
			}
		}, fromNet);
	}

	/** 转化为contactentrylist */
	private List<ContactEntry> getContactListContactInfos(List<ContactInfo> list) {
		// The loop iterates over a copy because removing from the list being iterated would throw
		// ConcurrentModificationException. Removal edits the caller's list in place. For example,
		// with filter ids {7}, every entry whose userId is 7 is removed before wrapping.
		if (mChooseModel == MODEL_FILTER) {
			List<ContactInfo> mList = new ArrayList<ContactInfo>();
			mList.addAll(list);

			for (ContactInfo info : mList) {
				for (long id : mUserIds) {
					if (info.getUserId() == id) {
						list.remove(info);
					}
				}
			}
		}

		List<ContactEntry> contactEntries = new ArrayList<ContactEntry>();
		for (ContactInfo info : list) {
			contactEntries.add(new ContactEntry(info, 1));
		}
		return contactEntries;
	}

	private void loadContactInfo() {
		// showRefreshing is called here because this load does not start from a pull gesture.
		mPrlvShowAdmin.showRefreshing();
		loadAdminData(false);
	}
}
