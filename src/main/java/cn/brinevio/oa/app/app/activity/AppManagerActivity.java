/*
 * Hosts AppManagerFragment in the app_download_manager container, adding it only on a fresh start
 * so a recreated activity keeps its restored fragment.
 */
package cn.brinevio.oa.app.app.activity;

import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.fragment.AppManagerFragment;
import cn.brinevio.oa.app.base.BaseActivity2;

public class AppManagerActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_manager);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.app_download_manager, new AppManagerFragment())
                    .commit();
        }
    }
}
