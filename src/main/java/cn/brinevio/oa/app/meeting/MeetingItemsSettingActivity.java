/*
 * Lets the user choose which of eight sign-in fields to show for a meeting, with each checkbox
 * tied to a numeric item id from 1 to 8. On creation it reads the launch type and meeting id from
 * the intent. In edit mode it fetches the meeting's items from the server and ticks boxes from
 * them; otherwise it ticks boxes from ids stored locally, or ticks guest name and sign time when
 * none are stored. On commit the checked ids are saved locally, then either posted to the server
 * before finishing (edit mode) or returned to the caller as an integer list.
 */
package cn.brinevio.oa.app.meeting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.meeting.bean.MeetingUserItemInfo;
import cn.brinevio.oa.app.meeting.api.MeetingApi;
import cn.brinevio.oa.app.utils.StatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到内容设置
 */
public class MeetingItemsSettingActivity extends BaseActivity3 implements View.OnClickListener {
    /**
     * These values match the extra_type that start puts into the launching intent.
     */
    private final int TYPE_NEW = 0;
    private final int TYPE_EDIT = 1;
    /**
     * Any value other than TYPE_EDIT takes the new-meeting path in both onCreate and submit.
     */
    private int type = 0;
    private CheckBox cbMeetingName, cbGuestCompany, cbGuestName, cbGuestPhone, cbGuestIdentity, cbSignCount, cbSignTime, cbLastSignTime;
    private Button commitButton;
    /**
     * Replaced by the server's list in edit mode and read only by restoreCheckedItems.
     */
    private ArrayList<MeetingUserItemInfo> userItems = new ArrayList<MeetingUserItemInfo>();
    private long meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_items_setting);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        bindViews();
        type = getIntent().getIntExtra("extra_type", TYPE_NEW);
        // Defaults to 0 when the launching intent carries no id.
        meetingId = getIntent().getLongExtra("extra_id", 0);
        List<String> settingsStr = new ArrayList<String>();
        // loadSettings clears the passed list and fills it in place.
        loadSettings(settingsStr);
        // In edit mode the boxes keep their layout state until the asynchronous server response
        // arrives.
        if (type == TYPE_EDIT) {
            loadUserItems();
        } else {
            // The store is empty before the first submit, so the default ticks apply.
            if (settingsStr.size() > 0) {
                restoreCheckedFromStrings(settingsStr);
            } else {
                cbGuestName.setChecked(true);
                cbSignTime.setChecked(true);
            }
        }
    }

    private void bindViews() {
        commitButton = (Button) findViewById(R.id.btn_commit);
        cbMeetingName = (CheckBox) findViewById(R.id.cb_meeting_name);
        cbGuestCompany = (CheckBox) findViewById(R.id.cb_guest_company);
        cbGuestName = (CheckBox) findViewById(R.id.cb_guest_name);
        cbGuestPhone = (CheckBox) findViewById(R.id.cb_guest_phone);
        cbGuestIdentity = (CheckBox) findViewById(R.id.cb_guest_identity);
        cbSignCount = (CheckBox) findViewById(R.id.cb_sign_count);
        cbSignTime = (CheckBox) findViewById(R.id.cb_sign_time);
        cbLastSignTime = (CheckBox) findViewById(R.id.cb_last_sign_time);

        // Only the commit button is wired here, because the checkboxes toggle themselves.
        commitButton.setOnClickListener(this);
    }

    private void loadUserItems() {
        // The request is asynchronous, and the boxes update only when onSuccess runs.
        MeetingApi.listMeetingUserItems(new ResponseCallback<ListSlice<MeetingUserItemInfo>>() {
            @Override
            public void onSuccess(ListSlice<MeetingUserItemInfo> response) {
                setUserItems(response);
            }

            public void setUserItems(ListSlice<MeetingUserItemInfo> userItems) {
                // Replaces the field with the response content, then syncs the checkboxes to it.
                MeetingItemsSettingActivity.this.userItems = (ArrayList<MeetingUserItemInfo>) userItems.getContent();
                restoreCheckedItems();
            }
        }, meetingId);
    }

    /**
     * Checked value 1 ticks a box and any other value unticks it, e.g. item id 6 with checked 0
     * unticks sign count. Ids outside 1 to 8 are ignored, and boxes with no matching item keep
     * their state. Id 7 maps to last sign time and id 8 to sign time, the same mapping submit
     * uses.
     */
    private void restoreCheckedItems() {
        for (int i = 0; i < userItems.size(); i++) {
            MeetingUserItemInfo userItem = userItems.get(i);
            if (userItem.getId() == 1) {//会议名称
                cbMeetingName.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 2) {//嘉宾公司
                cbGuestCompany.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 3) {//嘉宾名称
                cbGuestName.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 4) {//嘉宾电话
                cbGuestPhone.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 5) {//嘉宾身份
                cbGuestIdentity.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 6) {//签到人数
                cbSignCount.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 7) {//最后签到时间
                cbLastSignTime.setChecked(userItem.getChecked() == 1);
            } else if (userItem.getId() == 8) {//签到时间
                cbSignTime.setChecked(userItem.getChecked() == 1);
            }
        }
    }

    /**
     * Only ticks boxes and never unticks them, so unchecked boxes keep their layout state. Strings
     * other than "1" through "8" are skipped.
     */
    private void restoreCheckedFromStrings(List<String> settingsStr) {
        for (int i = 0; i < settingsStr.size(); i++) {
            if (settingsStr.get(i).equals("1")) {//会议名称
                cbMeetingName.setChecked(true);
            } else if (settingsStr.get(i).equals("2")) {//嘉宾公司
                cbGuestCompany.setChecked(true);
            } else if (settingsStr.get(i).equals("3")) {//嘉宾名称
                cbGuestName.setChecked(true);
            } else if (settingsStr.get(i).equals("4")) {//嘉宾电话
                cbGuestPhone.setChecked(true);
            } else if (settingsStr.get(i).equals("5")) {//嘉宾身份
                cbGuestIdentity.setChecked(true);
            } else if (settingsStr.get(i).equals("6")) {//签到人数
                cbSignCount.setChecked(true);
            } else if (settingsStr.get(i).equals("7")) {//最后签到时间
                cbLastSignTime.setChecked(true);
            } else if (settingsStr.get(i).equals("8")) {//签到时间
                cbSignTime.setChecked(true);
            }
        }
    }

    @Override
    public void onLeftButtonClick() {
        // Leaves without calling submit, so nothing is saved locally or sent to the server.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                submit();
                // In edit mode the request is still in flight when this event is logged.
                StatUtils.onEvent("1616");
                break;
        }
    }

    //提交
    private void submit() {
        // Two parallel lists of the same ids: Long for the API and the local store, Integer for
        // the result intent. Ids are added in ascending order, so ticking meeting name and sign
        // time gives [1, 8].
        List<Long> updateItems = new ArrayList<Long>();
        ArrayList<Integer> intents = new ArrayList<Integer>();
        if (cbMeetingName.isChecked()) {//会议名称
            updateItems.add(1l);
            intents.add(1);
        }
        if (cbGuestCompany.isChecked()) {//嘉宾公司
            updateItems.add(2l);
            intents.add(2);
        }
        if (cbGuestName.isChecked()) {//嘉宾名称
            updateItems.add(3l);
            intents.add(3);
        }
        if (cbGuestPhone.isChecked()) {//嘉宾电话
            updateItems.add(4l);
            intents.add(4);
        }
        if (cbGuestIdentity.isChecked()) {//嘉宾身份
            updateItems.add(5l);
            intents.add(5);
        }
        if (cbSignCount.isChecked()) {//签到人数
            updateItems.add(6l);
            intents.add(6);
        }
        if (cbLastSignTime.isChecked()) {//最新签到时间
            updateItems.add(7l);
            intents.add(7);
        }
        if (cbSignTime.isChecked()) {//签到时间
            updateItems.add(8l);
            intents.add(8);
        }
        // Runs in both modes before any request, so the local store changes even if the server
        // call later fails.
        saveSettings(updateItems);
        if (type == TYPE_EDIT) {
            // Only success is handled here, so on failure the activity stays open with its current
            // ticks.
            MeetingApi.addMeetingUserItems(new LoadingCallback<String>(this, "正在提交") {
                @Override
                public void onSuccess(String response) {
                    onSubmitted(response);
                }

                public void onSubmitted(String response) {
                    // No data is attached in edit mode, because the server already holds the new
                    // items.
                    MeetingItemsSettingActivity.this.setResult(Activity.RESULT_OK);
                    Toast.makeText(MeetingItemsSettingActivity.this, "已提交", Toast.LENGTH_SHORT).show();
                    MeetingItemsSettingActivity.this.finish();
                }
            }, meetingId, updateItems);
        } else {
            Intent intent = new Intent();
            // The caller reads these ids with getIntegerArrayListExtra under the same EXTRA_INTENT
            // key.
            intent.putIntegerArrayListExtra(Intent.EXTRA_INTENT, intents);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * 保存自定义设置列表
     */
    private void saveSettings(List<Long> settingStr) {
        // The list is stored as a size entry plus one string entry per index.
        SharedPreferences share = getSharedPreferences("MeetingSettings", MODE_PRIVATE);
        SharedPreferences.Editor localEditor = share.edit();
        localEditor.putInt("MeetingSettings_size", settingStr.size());
        for (int i = 0; i < settingStr.size(); i++) {
            // Keys past the new size are not removed, but loadSettings reads only up to the stored
            // size. For example, saving 3 ids after 5 leaves indices 3 and 4 in the store, hidden
            // by size 3.
            localEditor.remove("MeetingSettings_" + i);
            localEditor.putString("MeetingSettings_" + i, settingStr.get(i) + "");
        }
        // commit writes synchronously before submit goes on to the request or finish.
        localEditor.commit();
    }

    /**
     * 获取MeetingSettings文件
     */
    private void loadSettings(List<String> settingsStr) {
        SharedPreferences share = getSharedPreferences("MeetingSettings", MODE_PRIVATE);
        settingsStr.clear();
        // Size is 0 when nothing was ever saved, so the list stays empty.
        int size = share.getInt("MeetingSettings_size", 0);
        for (int i = 0; i < size; i++) {
            settingsStr.add(share.getString("MeetingSettings_" + i, null));
        }
    }

    /**
     * Pass TYPE_EDIT's value, 1, as type for edit mode. The code comes back to the caller's
     * onActivityResult.
     */
    public static void start(Activity activity, int code, int type, long meetingId) {
        Intent intent = new Intent(activity, MeetingItemsSettingActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_id", meetingId);
        activity.startActivityForResult(intent, code);
    }
}
