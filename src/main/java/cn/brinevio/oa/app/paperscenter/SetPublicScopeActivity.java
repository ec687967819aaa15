/*
 * Edits who can see an existing resource passed in the "Resource" extra: either everyone or the
 * contacts picked in AllContactlistActivity. Pressing the right button disables it and posts the
 * chosen scope string to api/resource/<resId>. A response code of 0 sets RESULT_OK and finishes
 * the screen. An error or any other code shows a toast and enables the button again.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.paperscenter.bean.PublicScopeRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置文件的发布别人范围页面
 */

public class SetPublicScopeActivity extends TitledActivity {

    private RadioGroup permissionGroup;
    private RadioButton allRadio;
    private RadioButton partlyRadio;
    /**
     * Read from the intent in initViews and must be present; its scope sets the initial choice and
     * its id forms the request path.
     */
    private Resource resource;
    private UserInfo userInfo;
    /**
     * Users from the picker; empty until the picker returns some.
     */
    private List<UserSimpleInfo> selectedUsers = new ArrayList<UserSimpleInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_set_scope_layout);
        setTitle("设置公开范围");
        setLeftText("取消");
        setRightText("完成");
        initViews();
    }

    private void initViews() {
        resource = getIntent().getParcelableExtra("Resource");
        permissionGroup = (RadioGroup) findViewById(R.id.permission_group);
        allRadio = (RadioButton) findViewById(R.id.all_radio);
        partlyRadio = (RadioButton) findViewById(R.id.partly_radio);
        // A scope of 3 starts with All checked; any other value starts with partly checked.
        if (resource.getScope() == 3)
            allRadio.setChecked(true);
        else partlyRadio.setChecked(true);
        String allStr = allRadio.getText().toString();
        SpannableStringBuilder allBuilder = new SpannableStringBuilder(allStr);
        // The first four characters get style0 and the rest style1, so the layout labels must have
        // at least four characters.
        allBuilder.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style0), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allBuilder.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style1), 4, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allRadio.setText(allBuilder);
        
        String parStr = partlyRadio.getText().toString();
        SpannableStringBuilder parBuilder = new SpannableStringBuilder(parStr);
        parBuilder.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style0), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        parBuilder.setSpan(new TextAppearanceSpan(this, R.style.public_scope_style1), 4, parStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        partlyRadio.setText(parBuilder);
        
        partlyRadio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unless users were already picked, "All" stays checked until the picker returns
				// users under request code 1.
				if (selectedUsers == null || selectedUsers.isEmpty()) {
					allRadio.setChecked(true);
					partlyRadio.setChecked(false);
				}
				AllContactlistActivity.launchForResult(SetPublicScopeActivity.this, 1, null);
			}
		});
    }

 
    
    
    @Override
    protected void onResume() {
    	
    	super.onResume();
    	// The right button is disabled on submit, and becomes clickable again here or when the
    	// submit does not succeed.
    	getRightButton().setClickable(true);
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK updates the choice; a null or empty list switches
        // back to All.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedUsers = data.getParcelableArrayListExtra("contact_list_result");
            if (selectedUsers == null || selectedUsers.size() <= 0)
                allRadio.setChecked(true);
            else partlyRadio.setChecked(true);
        }
    }

    /**
     * 点击完成后提交公开范围设置
     */
    @Override
    public void onRightButtonClick() {
    	// Disabled first, so a second press cannot post the same request while it is pending.
    	getRightButton().setClickable(false);
        submitScope();
    }

    private void submitScope() {
        // The user is read again on each submit because the current user's id is added to the
        // scope.
        userInfo = UserSession.getUserInfo(this);
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());

        PublicScopeRequest publicScopeRequest = new PublicScopeRequest();
        StringBuffer sb = new StringBuffer();
        // When partly is checked but no users were picked, the else branch runs and sends "-1",
        // the same as All.
        if (partlyRadio.isChecked() && !selectedUsers.isEmpty()) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                sb.append(selectedUsers.get(i).getId());
                if (i < selectedUsers.size() - 1)
                    sb.append(",");
            }
            // 当前用户不在所选范围内时追加自己
            if (("," + sb + ",").indexOf("," + userInfo.getId() + ",") == -1) {
                sb.append(",");
                sb.append(userInfo.getId());
            }
        }
        else {
        	sb.append("-1");
        }
        AppLogger.logTagged(getClass().getSimpleName(), sb.toString());
        publicScopeRequest.setScopes(sb.toString());

        builder.setBody(publicScopeRequest);
        Map<String, String> headers = new HashMap<String, String>();
        // Only the token header is set on this request; the host comes from ApiConfig above.
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(headers);
        // The type lets the response be parsed as Response<String>, which handleResponse casts it
        // to.
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        builder.setType(type);
        builder.setListener(new Listener() {
            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast("文件设置公开范围失败");
                getRightButton().setClickable(true);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((Response<String>) response);
            }

            public void handleResponse(Response<String> response) {
                // Code 0 means success: the caller gets RESULT_OK and the screen closes; any other
                // code shows the server's description.
                if (response.getCode() == 0) {
                    ToastUtils.showToast("\u6587\u4ef6\u8bbe\u7f6e\u516c\u5f00\u8303\u56f4\u6210\u529f\uff01");
                    setResult(Activity.RESULT_OK);
                    SetPublicScopeActivity.this.finish();
                } else {
                    ToastUtils.showToast(response.getDescription());
                    getRightButton().setClickable(true);
                }
            }
        });
        // The resource id becomes the last path segment, so resId 42 gives "api/resource/42".
        String path = String.format("api/resource/%s", Long.valueOf(resource.getResId()));
        builder.setPath(path);
        builder.build().post();
    }

    /**
     * 点击取消返回上一页
     */
    @Override
    public void onLeftButtonClick() {
        // Leaves without sending anything and without setting a result.
        super.onBackPressed();
    }


}
