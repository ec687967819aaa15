/*
 * Lets the user choose who may see the files about to be uploaded: either everyone or the contacts
 * picked in AllContactlistActivity. A password can optionally be set through
 * SetFilePasswordActivity. The files are uploaded when the right title button is pressed. The
 * files, target folder, group and location type are all read from static fields of UploadSession,
 * which every exit from this screen clears. Each file becomes a FileUploadInfo carrying an
 * UploadFileInfoReq with target, scope and security fields, and is handed to UploadManager with
 * the token header. The picker returns under request code 1 and the password screen under 1005.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.paperscenter.album.AlbumItem;
import cn.brinevio.oa.app.paperscenter.album.UploadSession;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.paperscenter.bean.FileUploadInfo;
import cn.brinevio.oa.app.paperscenter.bean.UploadFileInfoReq;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.paperscenter.transfer.UploadManager;
import cn.brinevio.oa.app.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetPermissionActivity extends TitledActivity implements
        View.OnClickListener {

    private UserInfo userInfo;
    private RelativeLayout scopeLayout;
    private RadioGroup permissionGroup;
    private RadioButton allRadio;
    private RadioButton partlyRadio;
    private RelativeLayout passwordLayout;
    /**
     * An empty password means the upload is not secured; it is set only from the password screen's
     * result.
     */
    private String password = "";
    /**
     * Users returned by the contact picker; their ids form the scope when "partly" is checked.
     */
    private List<UserSimpleInfo> selectedUsers = new ArrayList<UserSimpleInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_set_permission_layout);
        setTitle(R.string.set_permissions);
        setLeftText(getResources().getString(R.string.change_pwd_cancle));
        setRightText(getResources().getString(R.string.doc_upload));
        initViews();
        // userInfo is used only when uploading, to pick the target id and to pass to
        // UploadManager.
        userInfo = UserSession.getUserInfo(this);
    }

    private void initViews() {
        scopeLayout = (RelativeLayout) findViewById(R.id.set_scope);
        passwordLayout = (RelativeLayout) findViewById(R.id.set_password_layout);
        passwordLayout.setOnClickListener(this);
        permissionGroup = (RadioGroup) findViewById(R.id.permission_group);
        allRadio = (RadioButton) findViewById(R.id.all_radio);
        allRadio.setChecked(true);
        partlyRadio = (RadioButton) findViewById(R.id.partly_radio);
        
        // When locationType is 3, both radio labels use the group strings instead of the layout
        // text.
        String allStr = null;
        if (UploadSession.locationType == 3)
            allStr = getResources().getString(R.string.group_all);
        else allStr = allRadio.getText().toString();
        SpannableStringBuilder allBuilder = new SpannableStringBuilder(allStr);
        // The first four characters take style0 and the rest take style1, so each label must be at
        // least four characters long or setSpan throws.
        allBuilder.setSpan(new TextAppearanceSpan(this,
                R.style.public_scope_style0), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allBuilder.setSpan(new TextAppearanceSpan(this,
                R.style.public_scope_style1), 4, allStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allRadio.setText(allBuilder);

        
        String parStr = null;
        if (UploadSession.locationType == 3)
        	parStr = getResources().getString(R.string.group_partly); 
        else parStr = partlyRadio.getText().toString();
        SpannableStringBuilder parBuilder = new SpannableStringBuilder(parStr);
        parBuilder.setSpan(new TextAppearanceSpan(this,
                R.style.public_scope_style0), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        parBuilder.setSpan(new TextAppearanceSpan(this,
                R.style.public_scope_style1), 4, parStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        partlyRadio.setText(parBuilder);
        
        partlyRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unless users were already picked, "All" stays checked while the picker is open.
                // onActivityResult switches to "partly" only when users come back under request
                // code 1.
                if (selectedUsers == null || selectedUsers.isEmpty()) {
                    allRadio.setChecked(true);
                    partlyRadio.setChecked(false);
                }
                // Request code 1 is matched in onActivityResult.
                AllContactlistActivity.launchForResult(SetPermissionActivity.this, 1, null);

            }
        });

    }

    @Override
    public void onRightButtonClick() {
        // Only one source is uploaded per press, checked in this order: images, then
        // selectedImages, then fileInfos.
        if (UploadSession.images.size() > 0) {
            addSelectedFiles(UploadSession.images);
        } else if (UploadSession.selectedImages.size() > 0) {
            addSelectedFiles(UploadSession.selectedImages);
        } else if (UploadSession.fileInfos.size() > 0) {
            addFileInfos(UploadSession.fileInfos);
        }
        // Clears the UploadSession selection and leaves the screen once every file has been handed
        // to UploadManager.
        onLeftButtonClick();
    }

    private void addSelectedFiles(ArrayList<AlbumItem> files) {
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i).getImagePath());
            uploadFile(file);
        }
    }

    private void addFileInfos(List<FileInfo> files) {
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i).getPath());
            uploadFile(file);
        }
    }

    public void uploadFile(File file) {
        // 表单提交的信息
        FileUploadInfo info = new FileUploadInfo();
        UploadFileInfoReq fileInfo = new UploadFileInfoReq();
        info.setFile(file);
        // The hash of the absolute path identifies the upload, so two uploads from the same path
        // get the same value.
        info.setUploadFileHash(file.getAbsolutePath().hashCode());
        info.setProcess(0);
        info.setLocationType(UploadSession.locationType);
        // 填写FileInfo信息
        info.setUploadFileInfoReq(fileInfo);
        fileInfo.setLocationType(UploadSession.locationType);
        // With no resource, the target folder id is 0.
        if (UploadSession.resource == null) {
            fileInfo.setTarFileDirId(0l);
            info.setTarFileDirId(0l);
        } else {
            fileInfo.setTarFileDirId(UploadSession.resource.getResId());
            info.setTarFileDirId(UploadSession.resource.getResId());
        }
        // The target id depends on locationType. A value of 1 uses getCustId() parsed as a long,
        // which throws NumberFormatException if the value is not numeric. A value of 3 uses the
        // group id when a group is set, and 4 uses the user's id. Any other value only logs an
        // error and leaves the target unset.
        if (UploadSession.locationType == 1) {
            fileInfo.setTargetId(Long.parseLong(userInfo.getCustId()));
            info.setTargetId(Long.parseLong(userInfo.getCustId()));
        } else if (UploadSession.locationType == 3) {
            if (UploadSession.groupInfo != null) {
                fileInfo.setTargetId(UploadSession.groupInfo.getId());
                info.setTargetId(UploadSession.groupInfo.getId());
            }
        } else if (UploadSession.locationType == 4) {
            fileInfo.setTargetId(userInfo.getId());
            info.setTargetId(userInfo.getId());
        } else {
            LogUtils.error("==", "上传文件信息的targetId错误");
        }
        // 根据权限是否全员对范围状态码进行赋值
        if (allRadio.isChecked()) {
            // "-1" is sent whenever All is checked, whatever users were picked.
            fileInfo.setScopes("-1");
        } else {
            // 遍历选择的用户，拼接其id
            StringBuilder sb = new StringBuilder();
            // Ids are joined with a trailing comma that is removed below: picked users with ids 7
            // and 9 give "7,9," and then "7,9".
            for (int i = 0; i < selectedUsers.size(); i++) {
                sb.append(selectedUsers.get(i).getId()).append(",");
            }
            // 首先删除掉最终结尾的分割逗号
            sb.deleteCharAt(sb.length() - 1);
            fileInfo.setScopes(sb.toString());
        }
        // 对是否加密状态码进行赋值
        if (TextUtils.isEmpty(password)) {
            fileInfo.setIsSecure(0);
        } else {
            fileInfo.setIsSecure(1);
            fileInfo.setPassword(password);
        }
        Map<String, String> headers = ApiUrls.getHeaders();
        // The document token is added to the common API headers before UploadManager receives
        // them.
        headers.put("yjtResDocToken", TokenStore.getToken(MainApplication.getContext()));
        UploadManager.getInstance(headers).upload(info, userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK change nothing, so cancelling either screen keeps the
        // earlier choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                selectedUsers = data
                        .getParcelableArrayListExtra("contact_list_result");
                // An empty pick falls back to All; otherwise partly is checked, matching the ids
                // that uploadFile will send.
                if (selectedUsers == null || selectedUsers.size() <= 0) {
                    allRadio.setChecked(true);
                } 
                else {
                    partlyRadio.setChecked(true);
                }
            }
            if (requestCode == 1005) {
                password = data.getStringExtra("Password");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLeftButtonClick() {
        // Cancel and the upload button both end here, leaving no selection behind in UploadSession
        // for the next upload screen.
        UploadSession.clearSelection();
        UploadSession.clearFileList();
        super.onBackPressed();
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The hardware back key clears UploadSession the same way as Cancel before the default
        // handling runs.
        case KeyEvent.KEYCODE_BACK:
            UploadSession.clearSelection();
            UploadSession.clearFileList();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.set_password_layout:
            Intent intent = new Intent(this, SetFilePasswordActivity.class);
            // The extra tells the password screen which screen opened it; its result comes back
            // under 1005.
            intent.putExtra("FromActivity", "SetPermission");
            startActivityForResult(intent, 1005);
            break;
        default:
            break;
        }
    }

}
