/*
 * Shows the door setting screen: onCreate sets the layout, then runs four setup steps in a fixed
 * order, and only fillData does anything.
 */
package cn.brinevio.oa.app.doorlock.acitvity;

import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;

public class DoorSettingActivity extends BaseActivity3 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_setting);
        initParam();
        initView();
        fillData();
        setListener();
    }


    private void initParam() {

    }

    private void initView() {

    }

    private void fillData() {
        // The title is set from a string resource after the layout is in place.
        setTitle(R.string.door_setting);
    }

    private void setListener() {

    }
}
