/*
 * Collects a new folder's name, visibility scope and optional password, then posts it to the
 * resource API under the user's customer. The intent supplies the location type, parent directory
 * and, for type 3, a group. Choosing the partial scope opens AllContactlistActivity (request 1)
 * and the password row opens SetFilePasswordActivity (request 1005); onActivityResult stores what
 * they return for createFolder to read. A successful response sets RESULT_OK and closes the
 * screen.
 */
package cn.brinevio.oa.app.paperscenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.paperscenter.bean.NewFolderRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateFolderActivity extends TitledActivity implements View.OnClickListener {

    private EditText folderNameInput;
    private int locationType;
    private GroupInfo group;
    private Resource directory;
    /**
     * Starts empty; the contact picker's result replaces it and may leave it null.
     */
    private List<UserSimpleInfo> selectedContacts = new ArrayList<>();
    private RadioButton allScopeRadio;
    private RadioButton partlyScopeRadio;
    private UserInfo currentUser;
    private RelativeLayout passwordLayout;
    /**
     * Empty until a password comes back from request 1005, so the request always sends a string.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_create_folder_layout);

        setTitle("新建文件夹");
        showLeftImage().setImageResource(R.drawable.navigation_back);
        setRightText("确定");
        bindViews();
    }

    private void bindViews() {
        Intent intent = getIntent();
        // Missing extra gives 0, which matches none of the target rules in createFolder.
        locationType = intent.getIntExtra("LocationType", 0);
        directory = intent.getParcelableExtra("Directory");
        if (locationType == 3) {
            group = intent.getParcelableExtra("Group");
        }

        folderNameInput = (EditText) findViewById(R.id.folder_name);

        allScopeRadio = (RadioButton) findViewById(R.id.all_radio);
        partlyScopeRadio = (RadioButton) findViewById(R.id.partly_radio);

        String allText;
        SpannableStringBuilder allStyle;
        String partStr;
        SpannableStringBuilder partlyStrStyle;
        //change two radio button style
        if (locationType == 3) {
            // For group folders the label comes from group-specific strings rather than the layout
            // text.
            allText = getResources().getString(R.string.group_all);
        } else {
            allText = allScopeRadio.getText().toString();
        }
        allStyle = new SpannableStringBuilder(allText);
        // The first four characters get one style and the rest another; the text must be at least
        // four characters long or setSpan throws. A 10-character label is split into 0–4 and 4–10.
        allStyle.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style0),
                0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allStyle.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style1),
                4, allText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allScopeRadio.setText(allStyle);

        if (locationType == 3) {
            partStr = getResources().getString(R.string.group_partly);
        } else {
            partStr = partlyScopeRadio.getText().toString();
        }
        partlyStrStyle = new SpannableStringBuilder(partStr);
        partlyStrStyle.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style0),
                0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        partlyStrStyle.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style1),
                4, partStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        partlyScopeRadio.setText(partlyStrStyle);
        partlyScopeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult reads contacts for; null means no
                // contacts are preselected.
                AllContactlistActivity.launchForResult(CreateFolderActivity.this, 1, null);
            }
        });

        passwordLayout = (RelativeLayout) findViewById(R.id.set_password_layout);
        passwordLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // An empty selection rechecks the all-scope radio; a null result leaves the
                // partial radio checked, and createFolder then sends "-1".
                selectedContacts = data.getParcelableArrayListExtra("contact_list_result");
                if (selectedContacts != null && selectedContacts.isEmpty()) {
                    allScopeRadio.setChecked(true);
                }
            }
            if (requestCode == 1005) {
                password = data.getStringExtra("Password");
            }
        }
    }

    @Override
    public void onRightButtonClick() {
        // Only a name that is non-blank after trimming is accepted.
        if (!folderNameInput.getText().toString().trim().isEmpty()) {
            hideSoftInput();
            createFolder();
            // Disabled after the request is started to stop a second submit; the response listener
            // and onResume enable it again.
            getRightText().setClickable(false);
        } else {
            ToastUtils.showToast(getResources().getString(R.string.file_name_empty));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables confirm when returning from the picker or password screens.
        getRightText().setClickable(true);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    private void createFolder() {
        // Read fresh at submit time rather than cached from onCreate.
        currentUser = UserSession.getUserInfo(this);

        ApiRequests.ResourceRequestBuilder resourceRequestBuilder = new ApiRequests.ResourceRequestBuilder();

        resourceRequestBuilder.setHost(ApiConfig.getHost());

        NewFolderRequest body = new NewFolderRequest();
        body.setLocationType(locationType);
        if (directory != null) {
            body.setParentId(directory.getResId());
        } else {
            // Parent id 0 is sent when no parent directory was passed.
            body.setParentId(0L);
        }

        if (locationType == 1) {
            // Type 1 targets the customer, whose id string is parsed into a Long and must be
            // numeric; type 4 targets the user; type 3 the group if one was passed. Any other type
            // leaves the target unset.
            body.setTargetId(Long.valueOf(currentUser.getCustId()));
        } else if (locationType == 4) {
            body.setTargetId(Long.valueOf(currentUser.getId()));
        } else if (locationType == 3) {
            if (group != null) {
                body.setTargetId(group.getId());
            }
        }

        // Example: contacts 5 and 9 with current user 7 give "5,9,7". Picking no contacts, or
        // checking the all scope, sends "-1" instead.
        StringBuffer scopes = new StringBuffer();
        if (partlyScopeRadio.isChecked() && selectedContacts != null && !selectedContacts.isEmpty()) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                scopes.append(selectedContacts.get(i).getId());
                if (i < (selectedContacts.size() - 1)) {
                    scopes.append(",");
                }
            }
            // make sure the current user is part of the scopes
            if (("," + scopes + ",").indexOf("," + currentUser.getId() + ",") == -1) {
                scopes.append(",").append(currentUser.getId());
            }
        } else {
            scopes.append("-1");
        }
        body.setScopes(scopes.toString());
        body.setResName(folderNameInput.getText().toString().trim());
        body.setPassword(password);

        AppLogger.logTagged(getClass().getSimpleName(), body.toString());
        resourceRequestBuilder.setBody(body);

        Map<String, String> headers = new HashMap<>();
        // The resource token goes in a header, not in the body.
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        resourceRequestBuilder.setHeaders(headers);
        // The anonymous subclass keeps the generic type Response<Resource> so the reply can be
        // parsed into it.
        resourceRequestBuilder.setType(new TypeToken<Response<Resource>>() {
        }.getType());
        resourceRequestBuilder.setListener(new Listener<Response<Resource>>() {

            @Override
            public void onResponse(Response<Resource> response) {
                getRightText().setClickable(true);
                // Code 0 is success; any other code shows the server's description and keeps the
                // screen open for a retry.
                if (response.getCode() == 0) {
                    ToastUtils.showToast(getResources().getString(R.string.resouce_new_sucess));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                // Failure only re-enables confirm, without a message.
                getRightText().setClickable(true);
            }
        });

        // The path carries the customer id whatever the location type.
        resourceRequestBuilder.setPath(String.format("api/resource/org/%s", currentUser.getCustId()));

        resourceRequestBuilder.build().post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_layout: {
                Intent intent = new Intent(this, SetFilePasswordActivity.class);
                // Tells the password screen it was opened from the permission flow; its result
                // returns under 1005.
                intent.putExtra("FromActivity", "SetPermission");
                startActivityForResult(intent, 1005);
                break;
            }
            default:
                break;
        }
    }
}
