package cn.brinevio.oa.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.CancelInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.contactlist.ContactStructFragment;
import cn.brinevio.oa.app.dashboardV2.DashBoardFragmentV2;
import cn.brinevio.oa.app.message.fragment.MessageCenterFragment;
import cn.brinevio.oa.app.personalcenter.LoginActivity;
import cn.brinevio.oa.app.personalcenter.api.UserApi;
import cn.brinevio.oa.app.push.PushUtils;
import cn.brinevio.oa.app.utils.DeviceUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

/**
 * 主界面：工作台、消息、通讯录三个页签；标题栏右侧按钮由当前页签决定，左侧按钮退出登录
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 应用在外部存储"yijitong"目录下保存图片的子目录
     */
    public static final String dataDir = "photo";
    public static final String dataDirName = dataDir;
    public static final String pictureDirName = dataDir;
    public static final String appFolderName = dataDir;

    private static final int[] TAB_IDS = {R.id.main_tab_work, R.id.main_tab_message, R.id.main_tab_contacts};
    private static final int[] TAB_TITLES = {R.string.main_tab_work, R.string.main_tab_message, R.string.main_tab_contacts};

    private final BaseFragment[] tabs = new BaseFragment[TAB_IDS.length];
    private BaseFragment currentFragment;
    private TextView titleView;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = (TextView) findViewById(R.id.main_title);
        rightButton = (ImageView) findViewById(R.id.main_title_right);
        rightButton.setOnClickListener(this);
        findViewById(R.id.main_title_left).setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
        PushUtils.startPush(getApplicationContext());
    }

    private BaseFragment createTab(int index) {
        switch (index) {
            case 0:
                return new DashBoardFragmentV2();
            case 1:
                return new MessageCenterFragment();
            case 2:
                return new ContactStructFragment();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        titleView.setText(TAB_TITLES[index]);
        if (tabs[index] != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tabs[index]).commit();
            setCurrentFragment(tabs[index]);
        }
    }

    /**
     * 记下当前页签，由它设置标题栏右侧按钮
     */
    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
        rightButton.setVisibility(View.GONE);
        fragment.setupTitleRightButton(rightButton);
    }

    public void registerTabFragment(int index, BaseFragment fragment) {
        tabs[index] = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_title_right) {
            if (currentFragment != null) {
                currentFragment.onTitleRightButtonClick();
            }
        } else if (id == R.id.main_title_left) {
            confirmLogout();
        } else {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == id) {
                    showTab(i);
                }
            }
        }
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.main_logout_confirm)
                .setPositiveButton(R.string.main_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 通知服务器注销，不论结果都清除本机会话并回到登录页
     */
    private void logout() {
        CancelInfo cancelInfo = new CancelInfo();
        cancelInfo.setPhone(UserSession.getLoginInfo(this).getPhone());
        cancelInfo.setIccId(DeviceUtils.getIccid(this));
        UserApi.logout(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
            }

            @Override
            public void onErrorResponse(InvocationError error) {
            }
        }, cancelInfo);
        UserSession.logout(getApplicationContext());
        LoginActivity.launch(this);
        finish();
    }
}
