/*
 * Edits three footprint rules: whether a picture may be used, whether the location may be
 * adjusted, and the adjustment range in metres. They are kept in local system preferences and
 * synced to the server. Stored values are loaded into the views and fields on create; the
 * checkboxes and the range dialog change only the fields. Saving commits the preferences, then
 * sends the same values through OaRequests and finishes when that succeeds. Back from the title
 * bar or the hardware key compares the fields with the stored preferences and asks before
 * discarding any difference.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.LegworkInRuleInfo;
import cn.brinevio.oa.app.permission.PermissionManager;

public class FootprintSettingActivity extends BaseActivity3 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox cbFromPicture;
    private CheckBox cbModifyLocation;
    private RelativeLayout rangeLayout;
    private TextView rangeText;
    private Button saveButton;

    /**
     * Flags use 1 for on and -1 for off, and are sent to the server in that form.
     */
    private int fromPictureValue = -1;
    private int modifyLocationValue = -1;
    private int trimRange = 500; // 范围 默认500米

    /**
     * Indexed by the dialog's chosen item, so it must have the same order and length as the
     * modify_location_range array.
     */
    private final int[] rangeOptions = new int[]{ 50, 100, 500, 1000, 1500 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint_setting);
        initViews();
        loadSettings();
        reportPageView();
    }

    @Override
    public void onLeftButtonClick() {
        handleBackPress();
    }

    @Override
    public void onRightButtonClick() {
        saveSettings();
    }

    private void initViews(){
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        cbFromPicture = (CheckBox) findViewById(R.id.cb_from_picture);
        cbModifyLocation = (CheckBox) findViewById(R.id.cb_modify_location);
        rangeLayout = (RelativeLayout) findViewById(R.id.rl_range);
        rangeText = (TextView) findViewById(R.id.tv_range);
        saveButton = (Button) findViewById(R.id.button_save);
        cbFromPicture.setOnCheckedChangeListener(this);
        cbModifyLocation.setOnCheckedChangeListener(this);
        rangeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void loadSettings(){
        boolean canFromPicture = AppPreferences.getSystemSettings(this).getBoolean("IsCanBeFromPictrue", true);
        cbFromPicture.setChecked(canFromPicture);
        // The checkbox listener is attached before this setChecked, so it may already have set the
        // field; the assignment keeps it in step either way.
        fromPictureValue = canFromPicture?1:-1;
        boolean modifyLocation = AppPreferences.getSystemSettings(this).getBoolean("IsAllowedModifyLocation", true);
        cbModifyLocation.setChecked(modifyLocation);
        modifyLocationValue = modifyLocation?1:-1;
        // A stored value not in rangeOptions is still shown and kept as it is until another value
        // is picked.
        trimRange = AppPreferences.getSystemSettings(this).getInt("ModifyLocationRange", 500);
        rangeText.setText(trimRange + "米 ");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the field for the toggled box changes; nothing is saved until save is pressed.
        switch (buttonView.getId()){
            case R.id.cb_from_picture:
                fromPictureValue = isChecked?1:-1;
                break;
            case R.id.cb_modify_location:
                modifyLocationValue = isChecked?1:-1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_range:
                new AlertDialog.Builder(FootprintSettingActivity.this).setItems(R.array.modify_location_range, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: choosing the third item (which = 2) sets the range to 500.
                        trimRange = rangeOptions[which];
                        rangeText.setText(rangeOptions[which] + "米 ");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.button_save:
                saveSettings();
                break;
        }
    }

    private void saveSettings(){
        // Each value goes through its own edit and commit. All three are written before the
        // request, so a later back press compares against these new values whether or not the sync
        // succeeds.
        AppPreferences.getSystemSettings(this).edit().putBoolean("IsCanBeFromPictrue", fromPictureValue==1).commit();
        AppPreferences.getSystemSettings(this).edit().putBoolean("IsAllowedModifyLocation", modifyLocationValue==1).commit();
        AppPreferences.getSystemSettings(this).edit().putInt("ModifyLocationRange", trimRange).commit();
        final LegworkInRuleInfo legworkInRuleInfo = new LegworkInRuleInfo();
        legworkInRuleInfo.setIsUsePhotoPicture(fromPictureValue);
        legworkInRuleInfo.setIsTrim(modifyLocationValue);
        legworkInRuleInfo.setTrimScope(trimRange);
        // The screen closes only in onSuccess; on any other outcome it stays open with the new
        // values already stored locally.
        OaRequests.saveLegworkInRule(new LoadingCallback<LegworkInRuleInfo>(this, "保存中...") {
            @Override
            public void onSuccess(LegworkInRuleInfo info) {
                Toast.makeText(FootprintSettingActivity.this, "同步设置成功!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, legworkInRuleInfo);
    }

    /**
     * Reads the stored preferences with the same defaults as loadSettings, so an untouched screen
     * always compares equal.
     */
    private void handleBackPress(){
        boolean currentFromPictrue = AppPreferences.getSystemSettings(this).getBoolean("IsCanBeFromPictrue", true);
        boolean currentIsAllowedModifyLocation = AppPreferences.getSystemSettings(this).getBoolean("IsAllowedModifyLocation", true);
        int currentRange = AppPreferences.getSystemSettings(this).getInt("ModifyLocationRange", 500);
        // Example: stored "from picture" is true (1) but the box was cleared (-1), so the values
        // differ and the confirm dialog is shown.
        if(fromPictureValue==(currentFromPictrue?1:-1)&& modifyLocationValue==(currentIsAllowedModifyLocation?1:-1)&&trimRange == currentRange ){
            finish();
        }else {
            // The dialog cannot be cancelled, so the user must choose; "取消" just closes it and
            // leaves the screen open.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提示:")
                    .setMessage("确定要放弃保存刚才的设置吗?")
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setCancelable(false).create();
            alertDialog.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the same unsaved-changes check as the title-bar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only sets the visibility of the bottom save button; the title-bar right button also saves
     * and is not affected.
     */
    private void reportPageView(){
        // 保存按钮权限
        PermissionManager.getInstance().setViewVisibility(440305L, findViewById(R.id.button_save));
    }

}
