/*
 * Signs a user into a meeting and shows the result on a single screen. onCreate reads the meeting
 * id and token from the launching Intent, inflates the layout, shows a spinner and sends the check
 * request with this activity as its listener. A success response (code 0) stores the returned user
 * info and triggers a second request for the list of display items, and each item then decides
 * which user field rows are visible. An error response or a failed call replaces the spinner with
 * the error image and message, and the confirm button closes the screen.
 */
package cn.brinevio.oa.app.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MeetingUserInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.meeting.api.MeetingApi;
import cn.brinevio.oa.app.meeting.bean.MeetingUserItemInfo;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.NetworkUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class MeetingSigninCheckActivity extends Activity implements View.OnClickListener, Listener {

    private ImageView signInImage;
    private TextView statusText;
    private View progressBar;
    private View confirmButton;
    /**
     * Read from the Intent extra "meetingId"; it is sent as a string to the check call and parsed
     * as a long for the item list, so it must hold a number.
     */
    private String meetingId;
    private String token;
    /**
     * Set only after a successful check; showSigninItems reads it, so items must not be shown
     * before loadSigninItems has run.
     */
    private MeetingUserInfo userInfo;

    private TextView meetingNameText;
    private TextView companyText;
    private TextView nameText;
    private TextView phoneText;
    private TextView identityText;

    private TextView signCountText;
    private TextView signTimeText;
    private TextView lastSignTimeText;

    private LinearLayout meetingNameLayout;
    private LinearLayout companyLayout;
    private LinearLayout nameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout identityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so whatever is behind the window shows around the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must run first: checkSignIn and loadSigninItems use the meetingId and token stored here.
        readIntentExtras();
        // Also inflates the layout and binds the views, so it must come before showSigningIn
        // touches progressBar.
        checkNetwork();
        showSigningIn();
        checkSignIn();
    }

    private void checkSignIn() {
        // Asynchronous; the reply comes back through onResponse or onErrorResponse because this
        // activity is passed as the Listener.
        OaRequests.checkMeetingUser(this, meetingId, token);
    }

    private void showSigningIn() {
        progressBar.setVisibility(View.VISIBLE);
        signInImage.setVisibility(View.INVISIBLE);
        statusText.setText("正在进行会议签到...");
    }

    private void checkNetwork() {
        bindViews();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusText.setText(R.string.connect_network_fail);
            signInImage.setImageResource(R.drawable.signin_error_image);
        }
    }

    private void readIntentExtras() {
        // 接收参数
        Intent intent = getIntent();
        meetingId = intent.getStringExtra("meetingId");
        token = intent.getStringExtra("token");
    }

    private void loadSigninItems(final MeetingUserInfo info) {
        userInfo = info;
        ResponseCallback listener = new ResponseCallback() {

            @Override
            public void onSuccess(Object obj) {
                ListSlice<MeetingUserItemInfo> content = (ListSlice<MeetingUserItemInfo>) obj;
                showSigninItems((ArrayList<MeetingUserItemInfo>) content.getContent());
            }

        };
        // The meeting id must parse as a long; the item list arrives in onSuccess as a ListSlice
        // whose content is cast to an ArrayList.
        MeetingApi.listMeetingUserItems(listener, Long.parseLong(meetingId));
    }

    /**
     * Each item's id picks one field row (1 meeting name, 2 company, 3 name, 4 phone, 5 identity,
     * 6 sign count, 7 last sign time, 8 this sign time), and checked == 1 makes that row visible;
     * other ids are ignored, and text is filled even for hidden rows. Example: id 5 with checked 1
     * but an empty identity description stays GONE.
     */
    private void showSigninItems(ArrayList<MeetingUserItemInfo> result) {
        for (int i = 0; i < result.size(); i++) {
            MeetingUserItemInfo info = result.get(i);
            if (info.getId() == 1) {
                if (info.getChecked() == 1) {
                    meetingNameLayout.setVisibility(View.VISIBLE);
                } else {
                    meetingNameLayout.setVisibility(View.GONE);
                }
                meetingNameText.setText(userInfo.getMeetingName());
            } else if (info.getId() == 2) {
                if (info.getChecked() == 1) {
                    companyLayout.setVisibility(View.VISIBLE);
                } else {
                    companyLayout.setVisibility(View.GONE);
                }
                // A company name of "others" leaves the company text unchanged instead of showing
                // that literal.
                if(!TextUtils.equals(userInfo.getCustName(), "others")){
                    companyText.setText(userInfo.getCustName());
                }
            } else if (info.getId() == 3) {
                if (info.getChecked() == 1) {
                    nameLayout.setVisibility(View.VISIBLE);
                } else {
                    nameLayout.setVisibility(View.GONE);
                }
                nameText.setText(userInfo.getName());
            } else if (info.getId() == 4) {
                if (info.getChecked() == 1) {
                    phoneLayout.setVisibility(View.VISIBLE);
                } else {
                    phoneLayout.setVisibility(View.GONE);
                }
                phoneText.setText(userInfo.getPhone());
            } else if (info.getId() == 5) {
                if (info.getChecked() == 1 && !TextUtils.isEmpty(userInfo.getIdentityDesc())) {
                    identityLayout.setVisibility(View.VISIBLE);
                } else {
                    identityLayout.setVisibility(View.GONE);
                }
                identityText.setText(userInfo.getIdentityDesc());
            } else if (info.getId() == 6) {
                if (info.getChecked() == 1) {
                    signCountText.setVisibility(View.VISIBLE);
                } else {
                    signCountText.setVisibility(View.GONE);
                }
                signCountText.setText("签到次数: " + String.valueOf(userInfo.getSignTimes()));
            } else if (info.getId() == 7) {
                // Hidden on a first sign-in.
                if (info.getChecked() == 1 && !TextUtils.isEmpty(userInfo.getLastSignInTime()) && !TextUtils.equals(userInfo.getLastSignInTime(), "首次签到")) {
                    lastSignTimeText.setVisibility(View.VISIBLE);
                } else {
                    lastSignTimeText.setVisibility(View.GONE);
                }
                lastSignTimeText.setText("上次签到时间: " + DateFormatUtils2.formatDateTime(userInfo.getLastSignInTime()));
            } else if (info.getId() == 8) {
                if (info.getChecked() == 1) {
                    signTimeText.setVisibility(View.VISIBLE);
                } else {
                    signTimeText.setVisibility(View.GONE);
                }
                signTimeText.setText("本次签到时间: " + DateFormatUtils2.formatDateTime(userInfo.getSignInTime()));
            }
        }
        // Reached after the loop even for an empty list, so the success state does not depend on
        // any item.
        signInImage.setImageResource(R.drawable.signin_success_image);
        statusText.setText("签到成功");
    }

    private void bindViews() {
        setContentView(R.layout.activity_meeting_signin);
        signInImage = (ImageView) findViewById(R.id.tv_check_in);
        statusText = (TextView) findViewById(R.id.tv_check_in_status);
        progressBar = findViewById(R.id.pb_updating);
        confirmButton = findViewById(R.id.btn_comfirm);
        // The only click target registered here; onClick finishes the activity.
        confirmButton.setOnClickListener(this);

        meetingNameText = (TextView) findViewById(R.id.tv_meeting_name);
        companyText = (TextView) findViewById(R.id.tv_meeting_company);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        identityText = (TextView) findViewById(R.id.tv_identy);

        signCountText = (TextView) findViewById(R.id.tv_sign_count);
        signTimeText = (TextView) findViewById(R.id.tv_sign_time);
        lastSignTimeText = (TextView) findViewById(R.id.tv_last_sign_time);

        meetingNameLayout = (LinearLayout) findViewById(R.id.ll_meeting_name);
        companyLayout = (LinearLayout) findViewById(R.id.ll_meeting_company);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        identityLayout = (LinearLayout) findViewById(R.id.ll_identy);
    }

    private void showError(String errorInfo) {
        statusText.setText(errorInfo);
        progressBar.setVisibility(View.GONE);
        signInImage.setVisibility(View.VISIBLE);
        signInImage.setImageResource(R.drawable.signin_error_image);
        confirmButton.setClickable(true);
    }

    public static void launch(Context context, String meetingId, String mTempToken) {
        Intent intent = new Intent(context, MeetingSigninCheckActivity.class);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("token", mTempToken);
        // Starting an activity from a non-Activity context, such as an application or service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onErrorResponse(InvocationError error) {
        // Network or transport failures are mapped to a message by their error type.
        showError(ErrorUtils.getErrorMessage(error.getErrorType()));
    }

    @Override
    public void onResponse(Object arg0) {
        // Unchecked cast: the check request is expected to deliver a Response wrapping
        // MeetingUserInfo.
        Response<MeetingUserInfo> response = (Response<MeetingUserInfo>) arg0;
        handleResponse(response);
    }
    @SuppressWarnings("unchecked")
    public void handleResponse(Response<MeetingUserInfo> response) {
        // Code 0 marks success, and any other code shows the server's description as the error
        // text. On success the spinner is hidden right away, before the item request returns.
        if (response.getCode() == 0) {
            MeetingUserInfo info = response.getPayload();
            progressBar.setVisibility(View.GONE);
            signInImage.setVisibility(View.VISIBLE);
            loadSigninItems(info);
        } else {
            showError(response.getDescription());
        }
    }
}
