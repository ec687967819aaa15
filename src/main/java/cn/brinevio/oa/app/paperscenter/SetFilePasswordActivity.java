/*
 * Collects a fixed-length password through one PasswordInputView and either returns it to the
 * caller or sends it to the resource server, depending on the mode string in the "FromActivity"
 * extra. onCreate reads the extras for that mode, and initViews picks the first prompt. After
 * that, all logic runs in passwordWatcher, which fires each time the field is full and moves
 * inputStep through verify-old, enter-new and confirm stages. A confirmed password goes to one of
 * four request methods; each sends the stored token header and finishes with RESULT_OK when the
 * response code is 0. oldPassword, newPassword and inputStep are shared between the watcher and
 * those methods.
 */
package cn.brinevio.oa.app.paperscenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.base.BaseActivity;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.bean.CloudCapacity;
import cn.brinevio.oa.app.paperscenter.bean.LocationRequest;
import cn.brinevio.oa.app.paperscenter.bean.PasswordRequest;
import cn.brinevio.oa.app.paperscenter.bean.ResetLoacationPwdRequest;
import cn.brinevio.oa.app.paperscenter.bean.ResetPasswordRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.papersmenu.PasswordInputView;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;
import io.teldalio.common.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The mode is fixed once in onCreate and never changes, so every later branch decision reads the
 * same fromActivity value.
 */
public class SetFilePasswordActivity extends BaseActivity{
    
    /**
     * Mode string from the intent. "Capacity", "Resource", "ResetLocation", "ResetResource" and
     * "SetPermission" each select a branch in passwordWatcher; any other value, or null, makes a
     * full entry do nothing.
     */
    private String fromActivity;
    private PasswordInputView passwordInput;
    /**
     * Created on the UI thread in onCreate, so the delayed runnables that clear the field and
     * change the prompt run on that same thread.
     */
    private Handler handler;
    
    private Button sureButton;
    
    /**
     * Read once in onCreate; supplies custId for the location request paths and the target ids in
     * submitLocationPassword.
     */
    private UserInfo userInfo;
    
    /**
     * Set only in "Capacity" mode; "Companies" or "Individuals" decides locationType and targetId
     * in submitLocationPassword.
     */
    private String currentLocation;
    
    /**
     * Set only in "Capacity" mode. getIsSecure() == 1 means a password already exists and must be
     * verified first; getPassword() is compared with the MD5 of the typed entry.
     */
    private CloudCapacity cloudCapacity;
    
    /**
     * Plain text of the current password, assigned only after its MD5 matches the stored value;
     * sent as the old password in the POST requests.
     */
    private String oldPassword;
    /**
     * First entry of the new password; the confirmation entry must equal it by exact string
     * comparison before anything is submitted or returned.
     */
    private String newPassword;
    
    /**
     * Read in both "Resource" and "ResetResource" modes; its resId forms the pwd path, and its
     * isSecure and password drive the verify-old stage.
     */
    private Resource resource;
    
    private TextView promptView;
    private TextView errorView;
    
    /**
     * Number of accepted entries. It only ever increases, so a wrong old password or a failed
     * confirmation keeps the user at the same stage. With an existing password the stages are 0
     * verify, 1 new, 2 confirm; otherwise they are 0 new, 1 confirm.
     */
    private int inputStep = 0;
    
    /**
     * Request body delivered by the caller; resetLocationPassword only fills in the new password
     * before sending it.
     */
    private ResetLoacationPwdRequest resetLocationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_password_set_layout);
        
        Intent intent = getIntent();
        
        // Each mode reads only its own extras, and "SetPermission" reads none, so fields for the
        // other modes stay null; the watcher's null checks depend on this.
        fromActivity = intent.getStringExtra("FromActivity");
        if ("Capacity".equals(fromActivity)) {
            currentLocation = intent.getStringExtra("CurrentLocation");
            cloudCapacity = intent.getParcelableExtra("CloudCapacity");
        } else if ("Resource".equals(fromActivity)) {
            resource = intent.getParcelableExtra("Resource");
        } else if ("ResetLocation".equals(fromActivity)) {//重设文件目录密码
            resetLocationRequest = (ResetLoacationPwdRequest)intent.getSerializableExtra("ResetLoacation");
        } else if ("ResetResource".equals(fromActivity)) { //重设文件密码
            resource = intent.getParcelableExtra("Resource");
        }
        
        // Location modes get the location title; "Resource", "ResetResource", "SetPermission" and
        // any unknown mode get the document title.
        if("Capacity".equals(fromActivity) 
        		|| "ResetLocation".equals(fromActivity)) {
        	setTitle(R.string.set_location_password);
        } else {
            setTitle(R.string.set_doc_password);
        }
        
        // Read before initViews so the session user is available to every request method that
        // builds a path or target id from it.
        userInfo = UserSession.getUserInfo(this);
        
        handler = new Handler();
        
        initViews();
    }
    
    private void initViews() {
        
        promptView = (TextView)findViewById(R.id.password_prompt);
        errorView = (TextView)findViewById(R.id.password_error);
        
        passwordInput = (PasswordInputView)findViewById(R.id.password);
        sureButton = (Button)findViewById(R.id.sure);
        
        // The first prompt asks for the old password only when an existing secure password will be
        // verified, in "Capacity" or "Resource" mode with its object present. The reset modes and
        // "SetPermission" never verify, so they start at the new-password prompt.
        if ("Capacity".equals(fromActivity)
                && cloudCapacity != null){
            if(cloudCapacity.getIsSecure() == 1){
                promptView.setText(R.string.old_password_prompt);
            }else{
                promptView.setText(R.string.new_password_prompt);
            }
        } else if ("Resource".equals(fromActivity)
                && resource != null){
            if(resource.getIsSecure() == 1){
                promptView.setText(R.string.old_password_prompt);
            }else{
                promptView.setText(R.string.new_password_prompt);
            }
        } else {
            promptView.setText(R.string.new_password_prompt);
        }
        
        // Attached last, after every view and field it reads has been assigned.
        passwordInput.addTextChangedListener(passwordWatcher);
    }
    
    /**
     * Sets or changes a storage location's password with a POST to
     * api/resource/org/{custId}/location. Only the "Capacity" branch of the watcher calls it,
     * after the confirmation matches newPassword.
     */
    private void submitLocationPassword() {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        LocationRequest request = new LocationRequest();
        
        // The old password is sent only when the location was already secure. In that flow the
        // watcher has set oldPassword at stage 0; the null check skips it otherwise.
        if (cloudCapacity.getIsSecure() == 1 && oldPassword != null) {
            request.setOldPassword(oldPassword);
        }
        
        request.setPassword(newPassword);
        // "Companies" sends locationType 1 with the customer id, and "Individuals" sends 4 with
        // the user id. Any other value leaves both at whatever LocationRequest holds by default.
        if ("Companies".equals(currentLocation)) {
            request.setLocationType(1);
            request.setTargetId(Long.valueOf(userInfo.getCustId()));
        } else if ("Individuals".equals(currentLocation)) {
            request.setLocationType(4);
            request.setTargetId(userInfo.getId());
        }
        
        AppLogger.logTagged(getClass().getSimpleName(), request.toString());
        
        builder.setBody(request);
        
        // Each request method builds a fresh header map with the token from TokenStore under the
        // same key.
        Map<String, String> headers = new HashMap<String, String>();
        String token = TokenStore.getToken(SetFilePasswordActivity.this);
        headers.put("yjtResDocToken", token);
        builder.setHeaders(headers);
        
        // The anonymous TypeToken subclass keeps the generic type Response<CloudCapacity> at
        // runtime, which erasure would otherwise drop, so the reply can be read into that shape.
        builder.setType(new TypeToken<Response<CloudCapacity>>(){}.getType()); 
        builder.setListener(new Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Response<CloudCapacity>)response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
            
            // Code 0 means success: a toast, RESULT_OK with no data, and finish. Any other code
            // shows the server's description and leaves the screen open. inputStep stays at the
            // confirm stage, so the next full entry that matches newPassword submits again.
            public void handleResponse(Response<CloudCapacity> response) {
                if (response.getCode() == 0) {
                    ToastUtils.showToast(getResources().getString(R.string.set_password_sucess));
                    SetFilePasswordActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }
            
        });
        
        
        // The path always uses the customer id, even when the body targets the individual user.
        builder.setPath(String.format("api/resource/org/%s/location", userInfo.getCustId()));
        
        ApiRequests documentRequest = builder.build();
        // POST is used for setting here, while the reset methods use PUT on their paths.
        documentRequest.post();
    }
    
    /**
     * Resets a location password with a PUT to the same location path. The body is the
     * caller-supplied request with only the new password set; no old password is involved.
     */
    private void resetLocationPassword() {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        // Writes into the object read from the intent, so a second call overwrites the password
        // set by the first.
        resetLocationRequest.setPassword(newPassword);
        builder.setBody(resetLocationRequest);
        Map<String, String> headers = new HashMap<String, String>();
        String token = TokenStore.getToken(SetFilePasswordActivity.this);
        headers.put("yjtResDocToken", token);
        builder.setHeaders(headers);
        builder.setType(new TypeToken<Response<CloudCapacity>>() {
        }.getType());
        builder.setListener(new Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Response<CloudCapacity>) response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }

            public void handleResponse(Response<CloudCapacity> response) {
                if (response.getCode() == 0) {
                    // The same success handling as the other methods, but with the reset message;
                    // a non-zero code keeps the screen open with the server's description.
                    ToastUtils.showToast(getResources().getString(R.string.reset_password_sucess));
                    SetFilePasswordActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }

        });
        builder.setPath(String.format("api/resource/org/%s/location", userInfo.getCustId()));
        ApiRequests documentRequest = builder.build();
        documentRequest.put();
    }
    
    /**
     * Resets a document password with a PUT to api/resource/{resId}/pwd. The body carries only the
     * new password, with no old-password check.
     */
    private void resetResourcePassword() {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setPassword(newPassword);
        builder.setBody(request); 
        Map<String, String> headers = new HashMap<String, String>();
        String token = TokenStore.getToken(SetFilePasswordActivity.this);
        headers.put("yjtResDocToken", token);
        builder.setHeaders(headers);
        // The reply is typed as Response<CloudCapacity>, although only its code and description
        // are read.
        builder.setType(new TypeToken<Response<CloudCapacity>>(){}.getType()); 
        builder.setListener(new Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Response<CloudCapacity>)response);
            }
            
            @Override
            public void onErrorResponse(InvocationError error) {

            }
            
            // On code 0 this toasts, returns RESULT_OK without data and closes; otherwise it shows
            // the server text and keeps the entered state.
            public void handleResponse(Response<CloudCapacity> response) {
                if (response.getCode() == 0) {
                    ToastUtils.showToast(getResources().getString(R.string.reset_password_sucess));
                    SetFilePasswordActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }
            
        });
        // resource must be non-null here; the "ResetResource" branch checks this before calling.
        builder.setPath(String.format("api/resource/%s/pwd", resource.getResId()));
        ApiRequests documentRequest = builder.build();
        documentRequest.put();
    }
    
    /**
     * 向服务器发送文件密码
     */
    private void setResourcePassword() {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        PasswordRequest request = new PasswordRequest();
        // For an already-secured document, the watcher verified the old password at stage 0, so
        // oldPassword holds its plain text when this runs.
        if (resource.getIsSecure() == 1) {
            request.setOldPassword(oldPassword);
        }
        request.setPassword(newPassword);
        builder.setBody(request); 
        Map<String, String> headers = new HashMap<String, String>();
        String token = TokenStore.getToken(SetFilePasswordActivity.this);
        headers.put("yjtResDocToken", token);
        builder.setHeaders(headers);
        // Unlike the other three methods, the reply is read as Response<String>; only its code and
        // description are used.
        builder.setType(new TypeToken<Response<String>>(){}.getType()); 
        builder.setListener(new Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Response<String>)response);
            }
            
            @Override
            public void onErrorResponse(InvocationError error) {

            }
            
            public void handleResponse(Response<String> response) {
                if (response.getCode() == 0) {
                    ToastUtils.showToast(getResources().getString(R.string.set_password_sucess));
                    SetFilePasswordActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }
        });
        // Same path as resetResourcePassword; the two differ in HTTP method and in whether an old
        // password can be sent.
        builder.setPath(String.format("api/resource/%s/pwd", resource.getResId()));
        ApiRequests documentRequest = builder.build();
        documentRequest.post();
    }
    
    /**
     * Drives the whole entry flow. Only afterTextChanged does work, and it branches first on
     * fromActivity, then on whether a password already exists, then on inputStep.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            
            // Only a full-length value is acted on. A later s.clear() re-enters this method with
            // empty text, which is ignored as long as the configured length is not zero.
            if (s.length() == passwordInput.getPasswordLength()) {
                
                // "SetPermission" makes no server call. After entry and confirmation it hands the
                // password back in the "Password" extra.
                if ("SetPermission".equals(fromActivity)) {
                    // 设置文件密码输入
                    if (inputStep == 0) {
                        newPassword = s.toString();
                        inputStep++;
                        
                        // Deferring the prompt change and clear by 300 ms keeps the completed
                        // entry visible briefly and avoids editing s again from inside its own
                        // afterTextChanged call.
                        handler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                promptView.setText(R.string.again_password_prompt);
                                s.clear();
                            }
                        }, 300);
                    } else if (inputStep == 1) {
                        // A match ends the flow. A mismatch shows the error and clears the field,
                        // but inputStep stays 1, so only the confirmation must be retyped.
                        if (s.toString().equals(newPassword)) {
                            errorView.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.putExtra("Password", newPassword);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            errorView.setText(R.string.doc_password_error);
                            errorView.setVisibility(View.VISIBLE);
                            
                            handler.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    s.clear();
                                }
                            }, 300);
                        }
                    }
                } else if ("Capacity"
                        .equals(fromActivity) && cloudCapacity != null) { //归属地密码
                    // An existing location password adds a verify stage, making three entries in
                    // total instead of two.
                    if (cloudCapacity.getIsSecure() == 1) { // 如果已经设置了密码
                        if (inputStep == 0) {
                            
                            // Only a hash is stored on cloudCapacity, so the entry is hashed and
                            // compared. If the typed value's MD5 equals getPassword(), oldPassword
                            // keeps the plain text and inputStep moves 0 to 1; otherwise the step
                            // stays 0 and the field is cleared for another try.
                            String md5Str = MD5Utils.md5(s.toString());
                            
                            if (md5Str.equals(cloudCapacity.getPassword())) {
                                oldPassword = s.toString();
                                inputStep++;
                                
                                errorView.setVisibility(View.GONE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        promptView.setText(R.string.new_password_prompt);
                                        s.clear();
                                    }
                                }, 300);
                            } else {
                                errorView.setText(R.string.doc_password_error);
                                errorView.setVisibility(View.VISIBLE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        s.clear();
                                    }
                                }, 300);
                            }
                        } else if (inputStep == 1) {
                            // The second accepted entry becomes the new password; the prompt then
                            // switches to asking for it again.
                            newPassword = s.toString();
                            inputStep++;
                            
                            handler.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    promptView.setText(R.string.again_password_prompt);
                                    s.clear();
                                }
                            }, 300);
                        } else if (inputStep == 2) {
                            // The field is not cleared after a matching confirmation, so the
                            // entered digits stay visible while the request is pending.
                            if (s.toString().equals(newPassword)) {
                                submitLocationPassword();
                                errorView.setVisibility(View.GONE);
                            } else {
                                errorView.setText(R.string.doc_password_error);
                                errorView.setVisibility(View.VISIBLE);
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        s.clear();
                                    }
                                }, 300);
                            }
                        }
                    } else {
                        // No existing location password: stage 0 takes the new password and stage
                        // 1 confirms it before submitting.
                        if (inputStep == 0) {
                            newPassword = s.toString();
                            inputStep++;
                            
                            handler.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    promptView.setText(R.string.again_password_prompt);
                                    s.clear();
                                }
                            }, 300);
                        } else if (inputStep == 1) {
                            if (s.toString().equals(newPassword)) {
                                submitLocationPassword();
                                errorView.setVisibility(View.GONE);
                            } else {
                                errorView.setText(R.string.doc_password_error);
                                errorView.setVisibility(View.VISIBLE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        s.clear();
                                    }
                                }, 300);
                            }
                        }
                    }
                } else if ("Resource"
                        .equals(fromActivity) && resource != null) { //文件密码
                    // Mirrors the location flow for a single document: verify against
                    // resource.getPassword() by MD5, take the new password, then confirm.
                    if (resource.getIsSecure() == 1) { //如果文件已经设置过密码
                        
                        if (inputStep == 0) {
                            
                            String md5Str = MD5Utils.md5(s.toString());
                            
                            if (md5Str.equals(resource.getPassword())) {
                                oldPassword = s.toString();
                                inputStep++;
                                
                                errorView.setVisibility(View.GONE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        promptView.setText(R.string.new_password_prompt);
                                        s.clear();
                                    }
                                }, 300);
                            } else {
                                errorView.setText(R.string.doc_password_error);
                                errorView.setVisibility(View.VISIBLE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        s.clear();
                                    }
                                }, 300);
                            }
                        } else if (inputStep == 1) {
                            newPassword = s.toString();
                            inputStep++;
                            
                            handler.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    promptView.setText(R.string.again_password_prompt);
                                    s.clear();
                                }
                            }, 300);
                        } else if (inputStep == 2) {
                            // The soft keyboard is hidden after a matching confirmation; errorView
                            // is hidden as well.
                            if (s.toString().equals(newPassword)) {
                                setResourcePassword();
                                hideSoftInput();
                                errorView.setVisibility(View.GONE);
                            } else {
                                errorView.setText(R.string.doc_password_error);
                                errorView.setVisibility(View.VISIBLE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        s.clear();
                                    }
                                }, 300);
                            }
                        }
                    } else {
                        
                        // No existing document password: two entries, new and confirm.
                        // setResourcePassword then sends no old password because isSecure is not
                        // 1.
                        if (inputStep == 0) {
                            newPassword = s.toString();
                            inputStep++;
                            
                            handler.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    promptView.setText(R.string.again_password_prompt);
                                    s.clear();
                                }
                            }, 300);
                        } else if (inputStep == 1) {
                            if (s.toString().equals(newPassword)) {
                                errorView.setVisibility(View.GONE);
                                hideSoftInput();
                                setResourcePassword();
                              
                            } else {
                                errorView.setText(R.string.doc_password_error);
                                errorView.setVisibility(View.VISIBLE);
                                
                                handler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        s.clear();
                                    }
                                }, 300);
                            }
                        }
                    }
                } else if ("ResetLocation".equals(fromActivity)
                        && resetLocationRequest != null) { // 重设密码
                    
                    // The reset modes skip verification even if a password exists: two entries,
                    // new and confirm. This branch runs only when the caller supplied a request
                    // body.
                    if (inputStep == 0) {
                        newPassword = s.toString();
                        inputStep++;

                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                promptView.setText(R.string.again_password_prompt);
                                s.clear();
                            }
                        }, 300);
                    } else if (inputStep == 1) {
                        if (s.toString().equals(newPassword)) {
                            errorView.setVisibility(View.GONE);
                            hideSoftInput();
                            resetLocationPassword();
                        } else {
                            errorView.setText(R.string.doc_password_error);
                            errorView.setVisibility(View.VISIBLE);

                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    s.clear();
                                }
                            }, 300);
                        }
                    }
                    
                } else if ("ResetResource".equals(fromActivity)
                        && resource != null) { //重设文件密码
                    
                    // Same two-stage flow for a document; it runs only when a Resource extra was
                    // supplied, and sends the confirmed value with resetResourcePassword.
                    if (inputStep == 0) {
                        newPassword = s.toString();
                        inputStep++;
                        
                        handler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                promptView.setText(R.string.again_password_prompt);
                                s.clear();
                            }
                        }, 300);
                    } else if (inputStep == 1) {
                        if (s.toString().equals(newPassword)) {
                            errorView.setVisibility(View.GONE);
                            hideSoftInput();
                            resetResourcePassword();
                        } else {
                            errorView.setText(R.string.doc_password_error);
                            errorView.setVisibility(View.VISIBLE);
                            
                            handler.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    s.clear();
                                }
                            }, 300);
                        }
                    }
                }
            }
            
        }
    };
    

    /**
     * Goes back through the superclass's onBackPressed.
     */
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the superclass's onBackPressed runs here, and the event is still
        // passed on to super.onKeyDown below; other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
