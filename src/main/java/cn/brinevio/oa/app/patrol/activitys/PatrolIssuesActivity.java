/*
 * Creates a new patrol issue or edits an existing one, using a name field and check boxes for text
 * and photo answers. An issue passed to launchEdit is loaded into the fields, while launchCreate
 * passes none. Saving first runs validateInput, which builds or updates the issue object from the
 * form. It then creates the issue when the id is -1 and updates it otherwise; an update needs
 * permission 430301. Either request closes the screen on success.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.permission.PermissionManager;
import cn.brinevio.oa.app.utils.ToastUtils;

/**
 * 巡检事项(创建事项，编辑事项)
 */
public class PatrolIssuesActivity extends BaseActivity3
{
    private EditText nameInput;
    private CheckBox checkboxTypeBox;
    private CheckBox textTypeBox;
    private CheckBox photoTypeBox;
    private PatrolIssuesInfo issueInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * loadExtras must run before populateFields so the edited issue is known when the fields are
     * filled.
     */
    private void initView()
    {
        setContentView(R.layout.activity_patrol_issues);
        loadExtras();
        findViews();
        populateFields();
        setupListeners();
    }

    private void loadExtras()
    {
        issueInfo = getIntent().getParcelableExtra("patrol_issues");
    }

    private void findViews()
    {
        nameInput = (EditText) findViewById(R.id.et_issues_name);
        checkboxTypeBox = (CheckBox) findViewById(R.id.cb_checkbox);
        textTypeBox = (CheckBox) findViewById(R.id.cb_text);
        photoTypeBox = (CheckBox) findViewById(R.id.cb_photo);
    }

    private void populateFields()
    {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        if (issueInfo != null)
        {
            nameInput.setText(issueInfo.getName());
            // 类型: 3 文本, 5 拍照, 7 文本+拍照
            switch (issueInfo.getType())
            {
                case 3:
                    textTypeBox.setChecked(true);
                    break;
                case 5:
                    photoTypeBox.setChecked(true);
                    break;
                case 7:
                    photoTypeBox.setChecked(true);
                    textTypeBox.setChecked(true);
                    break;
                // Type 1, which validateInput writes when neither box is checked, falls here and
                // leaves both boxes unchecked.
                default:
                    break;
            }
        }
    }

    private void setupListeners()
    {
    }

    /**
     * No extra is attached, so issueInfo stays null until validateInput creates one with id -1.
     */
    public static void launchCreate(Context context)
    {
        Intent intent = new Intent(context, PatrolIssuesActivity.class);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchEdit(Context context, PatrolIssuesInfo issueInfo)
    {
        Intent intent = new Intent(context, PatrolIssuesActivity.class);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("patrol_issues", issueInfo);
        context.startActivity(intent);
    }

    @Override
    public void onRightButtonClick()
    {
        // validateInput must run first, because for a new issue it creates issueInfo and the id
        // check below needs that object.
        if (validateInput())
        {
            // An id of -1, set in validateInput, marks an issue the server has not stored yet.
            if (issueInfo.getId() == -1L)
            {
                PatrolApi.createIssue(new LoadingCallback(this, "正在提交巡检事项")
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        onIssueCreated((PatrolIssuesInfo) object);
                    }

                    public void onIssueCreated(PatrolIssuesInfo issueInfo)
                    {
                        ToastUtils.showToast("创建成功");
                        finish();
                    }
                }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), issueInfo);
            }
            else
            {
                // Only edits are gated, by permission 430301; creating an issue is not checked
                // here.
                if (!PermissionManager.getInstance().hasPermission(430301L))
                {
                    ToastUtils.showToast("您没有修改该巡检事项的权限");
                    return;
                }
                PatrolApi.updateIssue(new LoadingCallback(this, "正在修改巡检事项")
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        onIssueUpdated((PatrolIssuesInfo) object);
                    }

                    public void onIssueUpdated(PatrolIssuesInfo issueInfo)
                    {
                        ToastUtils.showToast("修改成功");
                        finish();
                    }
                }, UserSession.getUserInfo(MainApplication.getAppContext()).getCustId(), issueInfo);
            }
        }
    }

    @Override
    public void onLeftButtonClick()
    {
        super.onBackPressed();
    }

    /**
     * Returns false with a toast when the name is missing or only whitespace, leaving issueInfo
     * untouched. Otherwise it stores the trimmed name and a type code. The text box adds 3 (or 1
     * when unchecked) and the photo box adds 4, so none gives 1, text only 3, photo only 5 and
     * both 7. These match the codes populateFields reads back.
     */
    private boolean validateInput()
    {
        boolean result = true;
        if (nameInput.getText() != null && !TextUtils.isEmpty(nameInput.getText().toString().trim()))
        {
            if (issueInfo == null)
            {
                issueInfo = new PatrolIssuesInfo();
                issueInfo.setId(-1L);
            }

            int type = 0;

            if (textTypeBox.isChecked())
            {
                type += 3;
            }
            else
            {
                type += 1;
            }
            if (photoTypeBox.isChecked())
            {
                type += 4;
            }

            issueInfo.setName(nameInput.getText().toString().trim());
            issueInfo.setType(type);

        }
        else
        {
            ToastUtils.showToast("请输入事项名称");
            result = false;
        }
        return result;
    }
}
