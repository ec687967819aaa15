/*
 * Creates or renames a patrol issue group and opens the screen that binds issues to it. A group
 * passed to launchEdit fills the name field. Saving runs validateGroupInput, then creates the
 * group when its id is -1 or updates it otherwise; an update needs permission 430302. The manager
 * row's visibility follows permission 430303. It opens the binding screen at once for a group that
 * has been saved. For a new group it first asks to submit, then creates the group, keeps the
 * returned one and opens the binding screen.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.permission.PermissionManager;
import cn.brinevio.oa.app.utils.ToastUtils;

/**
 * 巡检事项组(编辑&创建，绑定去事项)
 */
public class PatrolIssuesGroupActivity extends BaseActivity3 implements View.OnClickListener
{
    private EditText nameInput;
    private RelativeLayout managerLayout;
    private PatrolIssuesGroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        // loadExtras precedes populateFields so an edited group's name is shown.
        setContentView(R.layout.activity_patrol_issuesgroup);
        loadExtras();
        findViews();
        populateFields();
        setupListeners();
        applyPermissionRestriction();
    }

    private void loadExtras()
    {
        groupInfo = getIntent().getParcelableExtra("patrol_group_issues");
    }

    private void findViews()
    {
        nameInput = (EditText) findViewById(R.id.et_issuesgroup_name);
        managerLayout = (RelativeLayout) findViewById(R.id.rl_manager_issues);
    }

    private void populateFields()
    {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        if (groupInfo != null)
        {
            nameInput.setText(groupInfo.getName());
        }
    }

    private void setupListeners()
    {
        managerLayout.setOnClickListener(this);
    }

    private void applyPermissionRestriction()
    {
        // Shows or hides the manager row according to permission 430303, after its click listener
        // is already set.
        PermissionManager.getInstance().setViewVisibility(430303L, managerLayout);
    }

    /**
     * No group is passed, so groupInfo stays null until validateGroupInput builds one with id -1.
     */
    public static void launchCreate(Context context)
    {
        Intent intent = new Intent(context, PatrolIssuesGroupActivity.class);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchEdit(Context context, PatrolIssuesGroupInfo groupInfo)
    {
        Intent intent = new Intent(context, PatrolIssuesGroupActivity.class);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("patrol_group_issues", groupInfo);
        context.startActivity(intent);
    }

    @Override
    public void onRightButtonClick()
    {
        // validateGroupInput creates groupInfo for a new group, so it must run before the id is
        // read.
        if (validateGroupInput())
        {
            if (groupInfo.getId() == -1L)
            {
                PatrolApi.createIssuesGroup(new LoadingCallback(this, "正在提交巡检事项组")
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        onGroupCreated((PatrolIssuesGroupInfo) object);
                    }

                    public void onGroupCreated(PatrolIssuesGroupInfo groupInfo)
                    {
                        ToastUtils.showToast("创建成功");
                        finish();
                    }
                }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), groupInfo);
            }
            else
            {
                // Only renaming is gated, by permission 430302; creating a group is not checked
                // here.
                if (!PermissionManager.getInstance().hasPermission(430302L))
                {
                    ToastUtils.showToast("您没有修改该巡检事项组的权限");
                    return;
                }
                PatrolApi.updateIssuesGroup(new LoadingCallback(this, "正在修改巡检事项组")
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        onGroupUpdated((PatrolIssuesGroupInfo) object);
                    }

                    public void onGroupUpdated(PatrolIssuesGroupInfo groupInfo)
                    {
                        ToastUtils.showToast("修改成功");
                        finish();
                    }
                }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), groupInfo);
            }
        }
    }

    @Override
    public void onLeftButtonClick()
    {
        super.onBackPressed();
    }

    /**
     * Only the manager row is registered, in setupListeners; any other id is ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_manager_issues:
                openIssuesManager();
                break;
            default:
                break;
        }
    }

    /**
     * A saved group (id other than -1) goes straight to binding, since the binding screen loads
     * issues by the group's id. A new group is validated first, so an empty name shows a toast and
     * no dialog appears.
     */
    private void openIssuesManager()
    {
        if (groupInfo != null && groupInfo.getId() != -1L)
        {
            PatrolGroupsBindIssuesActivity.launch(this, groupInfo);
        }
        else
        {
            if (validateGroupInput())
            {
                // The 放弃 button has a null listener, so the dialog just closes and nothing is
                // sent.
                AlertDialogHelper.createAlertBuilder(this)
                        .setTitle("提交")
                        .setMessage("请先提交巡检事项组")
                        .setPositiveButton("提交", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // validateGroupInput has just set groupInfo with id -1, and this
                                // create request sends that object.
                                PatrolApi.createIssuesGroup(new LoadingCallback(PatrolIssuesGroupActivity.this, "正在提交巡检事项组")
                                {
                                    @Override
                                    public void onSuccess(Object object)
                                    {
                                        onGroupCreatedFromDialog((PatrolIssuesGroupInfo) object);
                                    }

                                    public void onGroupCreatedFromDialog(PatrolIssuesGroupInfo groupInfo)
                                    {
                                        ToastUtils.showToast("创建成功");
                                        // Replacing the field with the group the server returned
                                        // means a later save or manager tap uses it rather than
                                        // the local one with id -1. This screen stays open, and
                                        // only the binding screen is started.
                                        PatrolIssuesGroupActivity.this.groupInfo = groupInfo;
                                        PatrolGroupsBindIssuesActivity.launch(PatrolIssuesGroupActivity.this, PatrolIssuesGroupActivity.this.groupInfo);
                                    }
                                }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), PatrolIssuesGroupActivity.this.groupInfo);
                            }
                        })
                        .setNegativeButton("放弃", null)
                        .show();
            }

        }
    }

    /**
     * Returns false with a toast when the name is blank after trimming. Otherwise it creates a
     * group with id -1 if none exists and stores the trimmed name, e.g. "  North  " becomes
     * "North".
     */
    private boolean validateGroupInput()
    {
        boolean result = true;
        if (nameInput.getText() != null && !TextUtils.isEmpty(nameInput.getText().toString().trim()))
        {
            if (groupInfo == null)
            {
                groupInfo = new PatrolIssuesGroupInfo();
                groupInfo.setId(-1L);
            }
            groupInfo.setName(nameInput.getText().toString().trim());
        }
        else
        {
            ToastUtils.showToast("请输入事项组名称");
            result = false;
        }
        return result;
    }
}
