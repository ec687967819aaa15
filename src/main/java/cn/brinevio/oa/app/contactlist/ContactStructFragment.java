/*
 * Shows the department tree as a stack of drill-down levels. loadDepartments asks ContactManager
 * for the filtered department list. On success, a synthetic root named after the session user's
 * customer name becomes the first level. Each level is a DeptLevelFragment added to
 * struct_container and paired with a breadcrumb item in NavigationView. Picking a department
 * appends a level, picking an active user opens ContactDetailActivityV2, and tapping a breadcrumb
 * drops the levels after it. The isNavigating and static isTransitioning flags, together with
 * setCanClick on the breadcrumb, block overlapping navigation until a 500 ms delayed step in
 * showLevel clears them.
 */
package cn.brinevio.oa.app.contactlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.BaseFragment;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.NavigationView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactStructFragment extends BaseFragment implements DeptLevelFragment.Listener, LevelCallback, NavigationView.OnPopListener {

    /**
     * Kept across view destruction. onCreateView returns the same view again, and onDestroyView
     * detaches it from its old parent so it can be attached once more.
     */
    private View rootView;
    private Handler handler;
    private ProgressBar progressBar;
    private TextView emptyView;
    private NavigationView navigationView;
    private HorizontalScrollView scrollView;

    /**
     * Since the last clear, each showLevel call appends one fragment here and one breadcrumb item,
     * so the fragment at index i was added together with the i-th breadcrumb item; onPop removes
     * by this index.
     */
    private List<Fragment> levelFragments = new ArrayList<Fragment>();
    /**
     * The top-level list from the last successful load. getDeptPath searches it to build a user's
     * department path.
     */
    private List<DeptDetailInfo> allDepts = new ArrayList<DeptDetailInfo>();
    /**
     * Static, so it is shared by every instance. While it is true, onPop removes no levels; the
     * delayed step in showLevel sets it back to false.
     */
    public static boolean isTransitioning = false;
    /**
     * The newest level created by showLevel. It is read when the delayed step runs, so the latest
     * level at that moment gets onLevelShown.
     */
    public LevelCallback currentLevel;
    // 是否正在跳转
    private boolean isNavigating = false;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Broadcast (local) that reloads the tree, and the one a level sends while it opens the next
     * level, which keeps the breadcrumb from being clicked until that level is shown.
     */
    public static final String ACTION_REFRESH = "cn.brinevio.oa.app.contactlist.ACTION_REFRESH_STRUCT";
    public static final String ACTION_DISABLE_CLICK = "cn.brinevio.oa.app.contactlist.ACTION_DISABLE_CLICK";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the thread that runs onCreate, so the UI updates posted from the load callback
        // run on that thread.
        handler = new Handler();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(getActivity());
        // Registered in onCreate and unregistered in onDestroy, so both receivers outlive view
        // recreation while the fragment exists.
        broadcasts.registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
        broadcasts.registerReceiver(disableClickReceiver, new IntentFilter(ACTION_DISABLE_CLICK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(getActivity());
        broadcasts.unregisterReceiver(refreshReceiver);
        broadcasts.unregisterReceiver(disableClickReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts_struct, container, false);
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb_load);
            emptyView = (TextView) rootView.findViewById(R.id.tv_nostruct);
            navigationView = (NavigationView) rootView.findViewById(R.id.navigation_view);
            navigationView.setOnPopListener(this);
            scrollView = (HorizontalScrollView) rootView.findViewById(R.id.navigation_scrollview);
            // Runs only when the view is first inflated; later reloads come through
            // ACTION_REFRESH.
            loadDepartments();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retained view that still has a parent cannot be added to a new container, so it is
        // removed here before onCreateView hands it out again.
        ViewGroup mvParent = (ViewGroup) rootView.getParent();// 记住其父节点
        if (mvParent != null) {
            mvParent.removeView(rootView);// 讲其从父节点中删除
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDepartments();
        }
    };

    // 初始化默认界面
    public void loadDepartments() {
        // 获取部门总结构
        ContactManager.getInstance().loadDeptsFiltered(new ContactManager.DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast unchecked to a department list.
                onDepartmentsLoaded((List<DeptDetailInfo>) data);
            }

            public void onDepartmentsLoaded(List<DeptDetailInfo> depts) {
                showDepartments(depts);
            }

            @Override
            public void onFailure(InvocationError error) {
                // On failure only a toast mapped from the error type is shown; the progress bar
                // and other views are left as they are.
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
            }
        }, false, null, true);
    }

    /**
     * allDepts is updated on the calling thread, while view changes are posted to handler. A null
     * or empty result shows the empty text instead of any level.
     */
    private void showDepartments(final List<DeptDetailInfo> depts) {
        if (depts == null || depts.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            allDepts.clear();
            allDepts.addAll(depts);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Synthetic root whose children are the loaded departments. Because it is
                    // shown with clear set to true, a refresh restarts at the root with a single
                    // breadcrumb item.
                    DeptDetailInfo topDept = new DeptDetailInfo();
                    topDept.setName(UserSession.getUserInfo(getActivity()).getCustName());

                    topDept.setChildren(depts);
                    progressBar.setVisibility(View.GONE);
                    showLevel(topDept, true);
                }
            });
        }
    }

    // 手机上的初始化界面
    private void showLevel(DeptDetailInfo dept, boolean clear) {
        System.out.println("showLevelFragment:" + dept);
        if (dept != null) {

            rootView.findViewById(R.id.navigation_scrollview).setVisibility(View.VISIBLE);

            final DeptLevelFragment levelFragment = DeptLevelFragment.create(getActivity(), dept);
            currentLevel = levelFragment;
            if (clear) {
                navigationView.clear();
                // Removes every existing level fragment in one transaction before the new root is
                // added.
                FragmentTransaction clearTransaction = getChildFragmentManager().beginTransaction();
                for (Fragment oldLevel : levelFragments) {
                    clearTransaction.remove(oldLevel);
                }
                clearTransaction.commitAllowingStateLoss();
                levelFragments.clear();
            }
            // Runs after the next layout pass. It sums the breadcrumb children's widths and
            // scrolls that far right so the newest item is visible; e.g. widths 120, 80 and 100
            // give scrollTo(300), which the scroll view clamps to its range.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int count = ((LinearLayout) (scrollView.getChildAt(0))).getChildCount();
                    int leftWitdh = 0;
                    for (int i = 0; i < count; i++) {
                        leftWitdh += ((LinearLayout) (scrollView.getChildAt(0))).getChildAt(i).getWidth();
                    }
                    scrollView.scrollTo(leftWitdh, 0);
                }
            });
            navigationView.addItem(dept.getName());
            levelFragments.add(levelFragment);
            getChildFragmentManager().beginTransaction().add(R.id.struct_container, levelFragment).commitAllowingStateLoss();
            // After 500 ms it ends the level's loading state, clears both navigation flags,
            // notifies currentLevel and re-enables breadcrumb clicks, the only place shown that
            // turns them back on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNavigating = false;
                    levelFragment.setLoading(false);
                    isTransitioning = false;
                    if (currentLevel != null) {
                        currentLevel.onLevelShown();
                    }
                    navigationView.setCanClick(true);
                }
            }, 500L);
        }
    }

    private BroadcastReceiver disableClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent while a level opens the next one. Clicks stay off until showLevel's delayed
            // step runs.
            navigationView.setCanClick(false);
        }
    };

    @Override
    public void onLevelShown() {
    }

    @Override
    public boolean onTitleRightButtonClick() {
        return false;
    }

    @Override
    public void onPop(int index) {
        // Drops every level after the tapped one; e.g. with four levels and index 1, the fragments
        // at 2 and 3 are removed and 0 and 1 stay. isNavigating is reset in either case.
        if (!isTransitioning) {
            Iterator<Fragment> iterator = levelFragments.iterator();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (levelFragments.indexOf(fragment) > index) {
                    iterator.remove();
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        isNavigating = false;
    }

    @Override
    public void onItemSelected(Object item) {
        // A department is appended as a new level without clearing. A user opens the detail page
        // only if their status is STATUS_ACTIVE; other users are ignored.
        if (item instanceof DeptDetailInfo) {
            if (!isNavigating) {
                isNavigating = true;
                showLevel((DeptDetailInfo) item, false);
            }
        } else if (item instanceof DeptDetailUserInfo) {
            DeptDetailUserInfo contact = (DeptDetailUserInfo) item;
            if (contact.getStatus() == DeptDetailUserInfo.STATUS_ACTIVE) {
                String path = ContactActions.getDeptPath(allDepts, contact);
                // The contact is looked up by user id, then its department is replaced with the
                // path built from the tree and its position with the tree entry's position before
                // the detail page opens.
                ContactInfo contactInfo = ContactListManager.getInstance(getActivity()).getContact(contact.getUserId());
                contactInfo.setDepartment(path);
                contactInfo.setPosition(contact.getPosition());

                ContactDetailActivityV2.start(getActivity(), contactInfo);
                StatUtils.onEvent("0611");
            }
        }
    }

    //此处接口实现为空
    @Override
    public void setupTitleRightButton(ImageView imageView) {

    }
}
