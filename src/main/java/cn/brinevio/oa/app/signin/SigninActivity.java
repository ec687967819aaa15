package cn.brinevio.oa.app.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.attendance.ShakeDetector;
import cn.brinevio.oa.app.attendance.sign.SignModeApi;
import cn.brinevio.oa.app.attendance.time.TimeUtils;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.AttendanceWithCardInfo;
import cn.brinevio.oa.app.beans.CardsEntity;
import cn.brinevio.oa.app.beans.LegworkInInfo;
import cn.brinevio.oa.app.beans.LegworkInRuleInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.SectionCardsEntity;
import cn.brinevio.oa.app.beans.SignModeInfo;
import cn.brinevio.oa.app.beans.SignTimesEntity;
import cn.brinevio.oa.app.footprint.activity.FootprintPOIActivity;
import cn.brinevio.oa.app.footprint.fragment.PictureBoardFragment;
import cn.brinevio.oa.app.location.LocationManager2;
import cn.brinevio.oa.app.signin.attendance.AttendanceApi;
import cn.brinevio.oa.app.signin.upload.ImageUploader;
import cn.brinevio.oa.app.utils.AppStateUtils;
import cn.brinevio.oa.app.utils.CoordinateConverter;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import io.teldalio.common.http.InvocationError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 考勤签到：显示今天的上下班时间和签到记录；定位后可按规则调整签到地点（FootprintPOIActivity）、
 * 写备注、加照片，点签到或摇一摇签到。照片先逐张上传，再提交签到，成功后刷新今天的记录。
 * 外勤签到规则从服务器读取，并存入本机的规则设置（照片能否取自相册、地点能否调整及范围）
 */
public class SigninActivity extends BaseActivity3 implements View.OnClickListener {

    private static final int REQUEST_POI = 1;
    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private TextView dateText;
    private TextView timesText;
    private TextView statusText;
    private LinearLayout recordsLayout;
    private TextView placeText;
    private EditText remarkInput;
    private Button signButton;
    private PictureBoardFragment pictureBoard;
    private ShakeDetector shakeDetector;

    private SignModeInfo signMode;
    /** 定位到的位置（bd09，"纬度,经度"）和地址，选了附近地点后换成那里 */
    private LatLng located;
    private String positionData;
    private String positionDescription;
    private boolean signing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakeDetector = new ShakeDetector(this);
        if (AppStateUtils.isNotLoggedIn(this)) {
            LaunchActivity.start(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_signin);
        setTitle("考勤签到");
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        dateText = (TextView) findViewById(R.id.tv_sign_date);
        timesText = (TextView) findViewById(R.id.tv_sign_times);
        statusText = (TextView) findViewById(R.id.tv_sign_status);
        recordsLayout = (LinearLayout) findViewById(R.id.ll_sign_records);
        placeText = (TextView) findViewById(R.id.tv_sign_place);
        remarkInput = (EditText) findViewById(R.id.et_sign_remark);
        signButton = (Button) findViewById(R.id.btn_sign);
        placeText.setOnClickListener(this);
        signButton.setOnClickListener(this);
        if (savedInstanceState == null) {
            pictureBoard = new PictureBoardFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_sign_pictures, pictureBoard).commit();
        } else {
            pictureBoard = (PictureBoardFragment) getSupportFragmentManager().findFragmentById(R.id.fl_sign_pictures);
        }
        Calendar today = Calendar.getInstance();
        dateText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(today.getTime()) + " " + WEEK_DAYS[weekDay(today)]);
        loadSignMode();
        loadRecords();
        loadRule();
        locate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.startListening(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                sign();
            }

            @Override
            public boolean isEnabled() {
                return !signing;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stopListening();
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_place:
                if (located == null) {
                    locate();
                } else if (AppPreferences.getSystemSettings(this).getBoolean("IsAllowedModifyLocation", true)) {
                    FootprintPOIActivity.start(this, REQUEST_POI);
                }
                break;
            case R.id.btn_sign:
                sign();
                break;
        }
    }

    /** 星期一为0 */
    private static int weekDay(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private void loadSignMode() {
        SignModeApi.fetchSignModes(new ResponseCallback<SignModeInfo>() {
            @Override
            public void onSuccess(SignModeInfo mode) {
                signMode = mode;
                showSignMode();
            }
        });
    }

    private void showSignMode() {
        if (signMode == null || signMode.getSignTimes() == null || signMode.getSignTimes().isEmpty()) {
            timesText.setText("未设置考勤时间");
            return;
        }
        Integer today = weekDay(Calendar.getInstance()) + 1;
        if (signMode.getWorkDays() != null && !signMode.getWorkDays().contains(today)) {
            timesText.setText("今天休息");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (SignTimesEntity t : signMode.getSignTimes()) {
            sb.append(sb.length() == 0 ? "" : "；").append("上班").append(t.getStartTime()).append("，下班").append(t.getEndTime());
        }
        timesText.setText(sb.toString());
        // 过了上下班时间的中点就是下班签到
        SignTimesEntity first = signMode.getSignTimes().get(0);
        Integer start = TimeUtils.toMinutes(first.getStartTime());
        Integer end = TimeUtils.toMinutes(first.getEndTime());
        Integer now = TimeUtils.toMinutes(new SimpleDateFormat("HH:mm").format(new Date()));
        if (start != null && end != null && now != null) {
            signButton.setText(now * 2 < start + end ? "上班签到" : "下班签到");
        }
    }

    private void loadRecords() {
        Date today = new Date();
        AttendanceApi.queryAttendanceWithCard(new ResponseCallback<ListSlice<AttendanceWithCardInfo>>() {
            @Override
            public void onSuccess(ListSlice<AttendanceWithCardInfo> slice) {
                if (slice != null && slice.getContent() != null && !slice.getContent().isEmpty()) {
                    showRecords(slice.getContent().get(0));
                }
            }
        }, today, today, UserSession.getUserInfo(this).getId());
    }

    private void showRecords(AttendanceWithCardInfo day) {
        statusText.setText(day.getStatus());
        recordsLayout.removeAllViews();
        if (day.getSectionCards() == null || day.getSectionCards().isEmpty()) {
            return;
        }
        // every section lists the day's cards; show them once
        SectionCardsEntity section = day.getSectionCards().get(0);
        if (section.getCards() == null) {
            return;
        }
        for (CardsEntity card : section.getCards()) {
            TextView row = (TextView) View.inflate(this, R.layout.item_sign_record, null);
            String type = CardsEntity.SINGIN_TYPE_CHECKIN.equals(card.getType()) ? "上班签到"
                    : CardsEntity.SINGIN_TYPE_CHECKOUT.equals(card.getType()) ? "下班签到" : "外勤签到";
            row.setText(card.getCardTime() + "  " + type + "  " + (card.getActrualPOI() == null ? "" : card.getActrualPOI()));
            recordsLayout.addView(row);
        }
    }

    /** 把服务器上的外勤签到规则存到本机，拍照和选地点按它办 */
    private void loadRule() {
        OaRequests.getLegworkInRule(new ResponseCallback<LegworkInRuleInfo>() {
            @Override
            public void onSuccess(LegworkInRuleInfo rule) {
                if (rule != null) {
                    AppPreferences.getSystemSettings(SigninActivity.this).edit()
                            .putBoolean("IsCanBeFromPictrue", rule.getIsUsePhotoPicture() == 1)
                            .putBoolean("IsAllowedModifyLocation", rule.getIsTrim() == 1)
                            .putInt("ModifyLocationRange", rule.getTrimScope()).commit();
                }
            }
        });
    }

    private void locate() {
        placeText.setText("正在定位...");
        LocationManager2.getInstance().requestLocation(new LocationManager2.LocationListener2() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (isFinishing()) {
                    return;
                }
                located = CoordinateConverter.convert(new LatLng(location.getLatitude(), location.getLongitude()));
                positionData = located.latitude + "," + located.longitude;
                positionDescription = location.getAddrStr();
                placeText.setText(positionDescription);
            }

            @Override
            public void onLocationStatus(BDLocation location) {
                if (!isFinishing()) {
                    placeText.setText("定位失败，点击重新定位");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_POI || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (located == null) {
            ToastUtils.showToast("还没有定位到您的位置");
            return;
        }
        String[] latLng = data.getStringExtra("latlng").split(",");
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        int range = AppPreferences.getSystemSettings(this).getInt("ModifyLocationRange", 500);
        if (distance(located.latitude, located.longitude, lat, lng) > range) {
            ToastUtils.showToast("只能在定位点" + range + "米内调整签到地点");
            return;
        }
        positionData = lat + "," + lng;
        positionDescription = data.getStringExtra("poi_address");
        placeText.setText(data.getStringExtra("poi_name") + "\n" + positionDescription);
    }

    /** 两点间的米数 */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    private void sign() {
        if (signing) {
            return;
        }
        if (signMode != null && !signMode.isHasPermission()) {
            ToastUtils.showToast("您没有签到权限");
            return;
        }
        if (positionData == null) {
            ToastUtils.showToast("还没有定位到您的位置");
            locate();
            return;
        }
        signing = true;
        uploadPictures(new ArrayList<Uri>(pictureBoard.getPictures()), new ArrayList<String>());
    }

    /** 逐张上传照片，全部传完再提交签到 */
    private void uploadPictures(final List<Uri> pending, final List<String> uploaded) {
        if (pending.isEmpty()) {
            submit(uploaded);
            return;
        }
        Uri uri = pending.remove(0);
        new ImageUploader(this).upload("image", new File(uri.getPath()), new ImageUploader.UploadCallback() {
            @Override
            public void onUploaded(final String filePath) {
                // the upload answers on its own thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(filePath)) {
                            signing = false;
                            ToastUtils.showToast("照片上传失败");
                            return;
                        }
                        uploaded.add(filePath);
                        uploadPictures(pending, uploaded);
                    }
                });
            }
        });
    }

    private void submit(List<String> pictures) {
        LegworkInInfo info = new LegworkInInfo();
        info.setUserId(UserSession.getUserInfo(this).getId());
        info.setPositionData(positionData);
        info.setPositionDescription(positionDescription);
        info.setRemark(remarkInput.getText().toString());
        info.setPicture1(pictures.size() > 0 ? pictures.get(0) : null);
        info.setPicture2(pictures.size() > 1 ? pictures.get(1) : null);
        info.setPicture3(pictures.size() > 2 ? pictures.get(2) : null);
        OaRequests.submitLegworkIn(new LoadingCallback<LegworkInInfo>(this, "正在签到...") {
            @Override
            public void onSuccess(LegworkInInfo result) {
                signing = false;
                ToastUtils.showToast("签到成功");
                remarkInput.setText("");
                pictureBoard.clearPictures();
                loadRecords();
            }

            @Override
            public void onErrorResponse(Response<LegworkInInfo> response) {
                signing = false;
                super.onErrorResponse(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                signing = false;
                super.onErrorResponse(error);
            }
        }, info);
    }
}
