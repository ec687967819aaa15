/*
 * Shows the cloud document storage settings screen for either the company space or the personal
 * space, chosen by the "CurrentLocation" intent extra. onCreate reads that extra, then initViews
 * fills the title, avatar and name and calls loadCapacity. loadCapacity sends a GET with the
 * stored document token and, on success, shows used versus total space on a percentage bar and a
 * text line. The password row opens SetFilePasswordActivity with request code 1001, and an OK
 * result from it reloads the capacity.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.base.BaseActivity4;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.bean.CloudCapacity;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.BitmapUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SetFileCenterActivity extends BaseActivity4 implements View.OnClickListener{

    private RelativeLayout administratorLayout;
    private RelativeLayout setPasswordLayout;
    private ImageView leftButton;
    private TextView titleText;
    private ImageView avatarIcon;
    private TextView enterpriseName;
    private ProgressBar capacityBar;
    private TextView residualCapacity;
    /**
     * Last capacity returned by the server; null until a successful load, and passed as an extra
     * to the password screen.
     */
    private CloudCapacity cloudCapacity;
    private UserInfo userInfo;
    /**
     * Expected to be "Companies" or "Individuals"; any other value leaves the title and name unset
     * and sends the request with no query parameters.
     */
    private String currentLocation;
    private boolean needsRefresh = false;
    private TextView setPasswordTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_file_center_layout);
        Intent i = getIntent();
        // Read before initViews because every branch there depends on it.
        currentLocation = i.getStringExtra("CurrentLocation");
        initViews();
    }

    //初始化控件
    private void initViews(){
        titleText = (TextView) findViewById(R.id.title_text);
        leftButton = (ImageView) findViewById(R.id.left_button);
        leftButton.setOnClickListener(this);
        avatarIcon = (ImageView) findViewById(R.id.icon);
        enterpriseName = (TextView) findViewById(R.id.enterprise_name);
        capacityBar = (ProgressBar) findViewById(R.id.capacity);
        // A max of 100 lets the computed percentage be passed straight to setProgress.
        capacityBar.setMax(100);
        residualCapacity = (TextView) findViewById(R.id.residual_capacity);
        administratorLayout = (RelativeLayout) findViewById(R.id.administrator_rl);
        setPasswordTitle = (TextView) findViewById(R.id.set_password_title);
        administratorLayout.setOnClickListener(this);
        setPasswordLayout = (RelativeLayout) findViewById(R.id.set_password_rl);
        setPasswordLayout.setOnClickListener(this);
        // When no user is stored, the avatar, name and capacity request are all skipped.
        userInfo = UserSession.getUserInfo(this);
        //设置头像
        if (userInfo != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.message_center_header_size);
            BitmapUtils.loadImage(this, userInfo.getAvatar(), avatarIcon, size, R.drawable.defalut_icon);
        }
        if ("Companies".equals(currentLocation)) {
            titleText.setText(R.string.companies_set_document);
            if (userInfo != null) {
                enterpriseName.setText(userInfo.getCustName());
            }
            setPasswordTitle.setText(R.string.companies_password);
        } else if ("Individuals".equals(currentLocation)) {
            titleText.setText(R.string.individuals_set_document);
            if (userInfo != null) {
                enterpriseName.setText(userInfo.getName());
            }
            setPasswordTitle.setText(R.string.individuals_password);
        }
        loadCapacity();
    }

    /**
     * Builds and sends the capacity request; the response is handled asynchronously in the
     * listener, which writes to the views.
     */
    private void loadCapacity() {
        if (userInfo == null) {
            return;
        }
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        Map<String, String> params = new HashMap<String, String>();
        // Company space uses locationType "1" with the customer id; personal space uses "4" with
        // the user id turned into a string.
        if ("Companies".equals(currentLocation)) {
            params.put("locationType", "1");
            params.put("targetId", userInfo.getCustId());
        } else if ("Individuals".equals(currentLocation)) {
            params.put("locationType","4");
            params.put("targetId", userInfo.getId()+"");
        }
        builder.setParams(params);
        Map<String, String> headers = new HashMap<String, String>();
        // The document-center token from TokenStore is sent as a header on each capacity request.
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(headers);
        // An anonymous TypeToken subclass keeps the generic type Response<CloudCapacity> so the
        // body can be parsed into it.
        builder.setType(new TypeToken<Response<CloudCapacity>>(){}.getType());
        builder.setListener(new Listener<Response<CloudCapacity>>() {
            @Override
            public void onResponse(Response<CloudCapacity> response) {
                // Only code 0 updates the screen; any other code leaves the bar and text as they
                // were.
                if (response.getCode() == 0) {
                    cloudCapacity = response.getPayload();
                    if (cloudCapacity != null) {
                        // Casting to float avoids integer division, e.g. used 512 and total 2048
                        // give 512/2048*100 = 25.0.
                        float progress = (float) cloudCapacity.getUsedSpace() / (float) cloudCapacity.getTotalSpace() * 100.0F;
                        // intValue truncates, so 33.78 shows as 33 on the bar.
                        capacityBar.setProgress(new Float(progress).intValue());
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(getResources().getString(R.string.residual_capacity) + " (");
                        stringBuffer.append(FileSizeFormatter.formatSize(cloudCapacity.getUsedSpace()));
                        stringBuffer.append("/");
                        stringBuffer.append(FileSizeFormatter.formatSize(cloudCapacity.getTotalSpace()));
                        // The "#.##" pattern keeps at most two decimals and drops trailing zeros,
                        // so 25.0 prints as "25" and 33.3333 as "33.33".
                        stringBuffer.append(
                                "  " + new DecimalFormat("#.##").format(progress) + "%)");
                        residualCapacity.setText(stringBuffer.toString());
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        });
        // The path always uses the customer id, even in personal mode; the mode is carried only by
        // the query parameters.
        builder.setPath(String.format("api/resource/org/%s/location", userInfo.getCustId()));
        builder.build().get();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 1001 from the password screen triggers a reload;
        // other results are passed to the base class unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    needsRefresh = true;
                    loadCapacity();
                    break;
                default:;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // Goes back through the inherited back-press handling.
                SetFileCenterActivity.super.onBackPressed();
                break;

            case R.id.set_password_rl:
                Intent setPassword = new Intent(SetFileCenterActivity.this, SetFilePasswordActivity.class);
                setPassword.putExtra("FromActivity", "Capacity");
                setPassword.putExtra("CurrentLocation", currentLocation);
                setPassword.putExtra("CloudCapacity", cloudCapacity);
                // Request code 1001 must match the case in onActivityResult for the capacity to
                // reload on return.
                startActivityForResult(setPassword, 1001);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
