/*
 * Hosts AppDetailsFragment under a toolbar with a back button, titled for the app details action.
 */
package cn.brinevio.oa.app.app.activity;

import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.fragment.AppDetailsFragment;
import cn.brinevio.oa.app.base.BaseActivity3;

public class AppDetailsActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        setContentView(R.layout.activity_app_details);

        // Other actions leave the title as the base activity set it.
        if ("action_app_details".equals(getIntent().getAction())) {
            setTitle("应用详情");
        }

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.app_details_container, new AppDetailsFragment())
                    .commit();
        }
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }
}
