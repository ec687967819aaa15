/*
 * Lets the user edit the dashboard: a top row, a main grid, and a pool of hidden items that can be
 * added back. onCreate fills the three lists from the intent or from DashBoardItems storage and
 * hands top and main to a DashBoardItemManagerView inside the scroll container. It also listens
 * for package installs and removals. Each drag, remove, add or uninstall changes the lists on the
 * UI thread, then queues copies to a single-thread executor that writes them back. Back returns
 * the final top and main lists to the caller in a bundle.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.app.prefs.ShortcutPickerLauncher;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.filter.DashBoardFilterChain;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.dashboardV2.storage.MainBuilder;
import cn.brinevio.oa.app.dashboardV2.util.DashBoardHelper;
import cn.brinevio.oa.app.dashboardV2.view.DashBoardItemManagerView;
import cn.brinevio.oa.app.dashboardV2.view.OperationMenuV2;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DashBoardManagerActivity extends BaseActivity3 {
    private static final String TAG = DashBoardManagerActivity.class.getSimpleName();
    /**
     * Top row items; removeItem replaces a removed entry in place with an add placeholder, so the
     * row keeps its length.
     */
    private ArrayList<DashBoardItemV2> topList;
    private ArrayList<DashBoardItemV2> mainList;
    /**
     * Hidden items that the picker offers for adding. removeItem returns TYPE_HFIVE and
     * TYPE_DASHBOARD items here, and addItem takes them out.
     */
    private ArrayList<DashBoardItemV2> availableList;

    @Bind(R.id.rl_root)
    ScrollView rlRoot;
    private DashBoardItemManagerView itemManagerView;

    private OperationMenuV2 operationMenu;

    @Bind(R.id.dashboard_mamager_mark)
    ImageView dmMark;

    /**
     * One worker thread runs the saves in the order they are queued, so each save finishes before
     * the next begins.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_manager);
        // Binding must come before setupItemManager, which adds to rlRoot and sets up dmMark.
        ButterKnife.bind(this);
        initData();
        setupItemManager();
        registerPackageReceiver();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // These extras are set only by launchWithItems. When started through launch() the lists
        // are loaded from the saved workbench, so the result never empties it.
        topList = getIntent().getParcelableArrayListExtra("top_dash");
        mainList = getIntent().getParcelableArrayListExtra("item_dash");
        if (topList == null) {
            List<DashBoardItemV2> savedTop = DashBoardItems.loadTopItems();
            topList = savedTop == null ? new ArrayList<DashBoardItemV2>() : new ArrayList<>(savedTop);
        }
        if (mainList == null) {
            mainList = new ArrayList<>(new MainBuilder(new DashBoardFilterChain()).load());
        }
        // The cast needs loadHiddenItems to return an ArrayList or null. A null result becomes an
        // empty list, so later add and contains calls need no null check.
        availableList = (ArrayList<DashBoardItemV2>) DashBoardItems.loadHiddenItems();
        if (availableList == null) {
            availableList = new ArrayList<>();
        }
    }

    private void setupItemManager() {
        // The view starts with the same list objects that topList and mainList hold now; the drag
        // listener below swaps in new lists later.
        itemManagerView = new DashBoardItemManagerView(this, topList, mainList);
        itemManagerView.setOnDragFinishListener(new DashBoardItemManagerView.DragFinishListener() {
            @Override
            public void onDragFinish(final List<DashBoardItemV2> topItems, final List<DashBoardItemV2> mainItems) {
                // The lists are replaced on the UI thread with copies, and the save thread gets
                // its own copies, so later drags and edits never touch what it writes.
                topList = new ArrayList<>(topItems);
                mainList = new ArrayList<>(mainItems);
                final ArrayList<DashBoardItemV2> savedTop = new ArrayList<>(topList);
                final ArrayList<DashBoardItemV2> savedMain = new ArrayList<>(mainList);
                // availableList is not written here, because only addItem and removeItem change
                // it.
                saveExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DashBoardItems.saveTopItems(savedTop);
                        DashBoardItems.saveItems(savedMain);
                    }
                });
            }
        });
        itemManagerView.setOnItemClickListener(new DashBoardItemManagerView.ItemEventListener() {
            @Override
            public void onItemClick(View itemView, DashBoardItemV2 item) {
                // The main grid's add tile opens the picker with request code 1, which
                // onActivityResult handles. It passes the hidden items and the package names
                // already on the dashboard.
                if (item.getType() == DashBoardItemV2.TYPE_MAIN_ADD) {
                    ShortcutPickerLauncher.startAddAppActivity(DashBoardManagerActivity.this, availableList, getPackageNames(), 1);
                } else if(item.getType() != DashBoardItemV2.TYPE_TOP_ADD) {
                    if (item.getStatus() == DashBoardItemV2.STATUS_NORMAL) {
                        DashBoardHelper.onItemClick(DashBoardManagerActivity.this, null, item);
                    } else {
                        ToastUtils.showToast(item.getStatusDesc());
                    }
                }
            }

            @Override
            public void onItemLongClick(View itemView, final DashBoardItemV2 item) {
                // A new menu is built for each long press. The field lets onDragMove close it, and
                // it is cleared again on dismiss.
                operationMenu = new OperationMenuV2(DashBoardManagerActivity.this);
                operationMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        operationMenu = null;
                    }
                });
                operationMenu.setOnMenuActionListener(new OperationMenuV2.OnMenuActionListener() {
                    @Override
                    public void onRemove() {
                        removeItem(item);
                    }

                    @Override
                    public void onCreateShortcut() {
                        // The shortcut is created from the callback: with the loaded icon on
                        // success, or with the default app icon when loading fails.
                        item.getIconRes(DashBoardManagerActivity.this, new DashBoardItemV2.IconResCallback() {
                            @Override
                            public void onSuccess(Object iconRes) {
                                createDesktopShortcut(item, iconRes);
                            }

                            @Override
                            public void onError() {
                                createDesktopShortcut(item, null);
                            }
                        });
                    }
                });
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                int menuHeight = operationMenu.getMenuHeight();
                // If the menu would run past the bottom of the screen, it opens above the item
                // with the upward background. Example: an item at y=1700 that is 150 px tall, with
                // a 200 px menu on a 1920 px screen, gives 2050 > 1920, so the menu is placed at
                // y=1500.
                if (location[1] + itemView.getMeasuredHeight() + menuHeight > MainApplication.getDisplayMetrics().heightPixels) {
                    operationMenu.setBackgroundResource(R.drawable.operation_menu_more_bg_up);
                    operationMenu.showAtLocation(itemView, Gravity.NO_GRAVITY, location[0]
                                    - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                            location[1] - menuHeight);
                } else {
                    // Otherwise it drops below the item, shifted left by the horizontal margin and
                    // up by 40 px.
                    operationMenu.showAsDropDown(itemView,
                            -getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), -40);
                }
            }

            @Override
            public void onDragMove(int xOffset, int yOffset) {
                // A drag beyond the touch slop on either axis closes the long-press menu, so a
                // long press followed by a drag does not leave it open.
                int scaledTouchSlop = ViewConfiguration.get(DashBoardManagerActivity.this).getScaledTouchSlop();
                if ((Math.abs(xOffset) > scaledTouchSlop || Math.abs(yOffset) > scaledTouchSlop) && operationMenu != null) {
                    operationMenu.dismiss();
                }
            }
        });
        rlRoot.addView(itemManagerView);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        updateDashMarkVisibility();
    }

    private void updateDashMarkVisibility() {
        // The mark shows while the V2 prompt is pending. Tapping it calls dismissPromptV2 and
        // hides the mark.
        if(AppPreferences.isPromptV2Pending(this)) {
            dmMark.setVisibility(View.VISIBLE);
        } else {
            dmMark.setVisibility(View.GONE);
        }
        dmMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.dismissPromptV2(DashBoardManagerActivity.this);
                dmMark.setVisibility(View.GONE);
            }
        });
    }

    private void createDesktopShortcut(DashBoardItemV2 item, Object iconRes) {
        if (iconRes != null) {
            DashBoardHelper.createShortcut(DashBoardManagerActivity.this, item, iconRes);
        } else {
            DashBoardHelper.createShortcut(DashBoardManagerActivity.this, item, R.drawable.app_default_icon);
        }
        // The toast appears whichever icon was used.
        ToastUtils.showToast("已发送到桌面快捷方式");
    }

    private void registerPackageReceiver() {
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The scheme-specific part of the package: URI is the bare package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                onPackageChanged(packageName, true);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // 删除移除的无效icon
                String packageName = intent.getData().getSchemeSpecificPart();
                onPackageChanged(packageName, false);
            }
        }
    };

    private void addItem(DashBoardItemV2 item) {
        // Removal from the hidden pool relies on DashBoardItemV2 equality. An item that is not
        // found there is still appended to the main list.
        if (availableList != null && availableList.contains(item)) {
            availableList.remove(item);
        }
        // New items always go to the end of the main grid.
        mainList.add(item);
        saveAndRefresh();
    }

    private void removeItem(DashBoardItemV2 item) {
        // Keeps the top row's length. Removing C from [A,B,C,D] gives [A,B,+,D], where + is an add
        // placeholder at C's old index.
        if (topList.contains(item)) {
            int index = topList.indexOf(item);
            topList.remove(item);
            topList.add(index, createAddItem());
        }
        if (mainList.contains(item)) {
            mainList.remove(item);
        }
        // Only these two types go back to the hidden pool. Other items, such as TYPE_APK ones,
        // leave the dashboard without being kept anywhere.
        if(item.getType() == DashBoardItemV2.TYPE_HFIVE ||item.getType() == DashBoardItemV2.TYPE_DASHBOARD){
            availableList.add(item);
        }
        saveAndRefresh();
    }

    private void saveAndRefresh() {
        // The view gets copies, so later edits to these lists do not change what it shows. The
        // save thread gets its own copies, taken before it is queued.
        ArrayList<DashBoardItemV2> al = new ArrayList<>();
        ArrayList<DashBoardItemV2> al2 = new ArrayList<>();
        al.addAll(this.topList);
        al2.addAll(this.mainList);
        itemManagerView.updateItems(al, al2);
        final ArrayList<DashBoardItemV2> savedTop = new ArrayList<>(this.topList);
        final ArrayList<DashBoardItemV2> savedHidden = new ArrayList<>(this.availableList);
        final ArrayList<DashBoardItemV2> savedMain = new ArrayList<>(this.mainList);
        // Unlike the drag save, this one also writes the hidden pool, because add and remove
        // change it.
        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DashBoardItems.saveTopItems(savedTop);
                DashBoardItems.saveHiddenItems(savedHidden);
                DashBoardItems.saveItems(savedMain);
            }
        });
    }

    /**
     * package names of all items on the dashboard
     */
    private ArrayList<String> getPackageNames() {
        // Top entries come first, then main entries. Duplicates are kept, and each add placeholder
        // adds this app's own package name.
        ArrayList<String> packageNames = new ArrayList<>();
        for (int i = 0; i < topList.size(); i++) {
            packageNames.add(topList.get(i).getPackageName());
        }
        for (int i = 0; i < mainList.size(); i++) {
            packageNames.add(mainList.get(i).getPackageName());
        }
        return packageNames;
    }

    /**
     * Only main grid items are matched, so top row items keep their installed flag. An install
     * marks each match as installed; a removal also deletes each match and saves after each
     * deletion.
     */
    private void onPackageChanged(String packageName, boolean toEnable) {
        if (mainList != null && packageName != null) {
            Iterator<DashBoardItemV2> iterator = mainList.iterator();
            while (iterator.hasNext()) {
                DashBoardItemV2 item = iterator.next();
                if (packageName.equals(item.getPackageName())) {
                    item.setInstalled(toEnable);
                    if (!toEnable) {
                        //删除App，从界面列表移除并保存
                        iterator.remove();
                        // saveAndRefresh only copies mainList and does not change it, so the
                        // iteration can go on after it.
                        saveAndRefresh();
                    }
                }
            }
        }
    }

    private DashBoardItemV2 createAddItem() {
        // Placeholder that fills a top row slot after a removal. Its type makes taps on it do
        // nothing, and it uses this app's package name and bundled drawable URIs.
        DashBoardItemV2 item = new DashBoardItemV2();
        item.setType(DashBoardItemV2.TYPE_TOP_ADD);
        item.setTitle("可添加");
        item.setIconResUri("res://drawable/dashboard_add");
        item.setIconTopUri("res://drawable/dashboard_top_icon_add");
        item.setPackageName(MainApplication.getAppContext().getPackageName());
        return item;
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Null lists become empty ones, so the result bundle always carries both keys.
        if(topList == null) {
            topList = new ArrayList<>();
        }
        if(mainList == null) {
            mainList =  new ArrayList<>();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_toplist",topList);
        bundle.putParcelableArrayList("key_mainlist",mainList);
        // The caller reads the lists from the nested bundle under key_bundle, not from the
        // intent's own extras.
        intent.putExtra("key_bundle",bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker returns either an index into the stored hidden list, or a package
                    // name with an icon URL and an app name. A non-negative index is checked
                    // first.
                    int index = data.getIntExtra("index", -1);
                    String packageName = data.getStringExtra("pkg");
                    if(index >= 0) {
                        // The item is loaded again from storage by index rather than taken from
                        // availableList. addItem then removes it from availableList by equality.
                        DashBoardItemV2 item = DashBoardItems.loadHiddenItems().get(index);
                        addItem(item);
                    } else if (!TextUtils.isEmpty(packageName)){
                        PackageManager packageManager = getPackageManager();
                        DashBoardItemV2 item = new DashBoardItemV2();
                        item.setType(DashBoardItemV2.TYPE_APK);
                        item.setPackageName(packageName);
                        String iconUrl = data.getStringExtra("iconUrl");
                        item.setIconResUri(iconUrl);
                        String appName = data.getStringExtra("appName");
                        item.setTitle(appName);
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed, and that case sets the installed flag to false.
                            packageManager.getPackageInfo(packageName, 0);
                            item.setInstalled(true);
                        } catch (PackageManager.NameNotFoundException e) {
                            item.setInstalled(false);
                        }
                        addItem(item);
                    }
                    break;
            }
        }
    }

    /**
     * No lists are passed, so the started activity loads the saved workbench.
     */
    public static void launch(Fragment fragment, Context context, int code){
        Intent intent = new Intent(context, DashBoardManagerActivity.class);
        fragment.startActivityForResult(intent, code);
    }

    public static void launchWithItems(Fragment fragment, Context context, int code, ArrayList<DashBoardItemV2> topItems, ArrayList<DashBoardItemV2> mainItems){
        // Logs the main list before starting, so mainItems must not be null here.
        LogUtils.log("====",mainItems.toString());
        Intent intent = new Intent(context, DashBoardManagerActivity.class);
        intent.putExtra("top_dash", topItems);
        intent.putExtra("item_dash", mainItems);
        fragment.startActivityForResult(intent, code);
    }
}
