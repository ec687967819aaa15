/*
 * Shows an app list screen picked by the Intent action: AppTitleResolver supplies the title and
 * AppEntranceFragment.createByName builds the matching fragment.
 */
package cn.brinevio.oa.app.app.activity;

import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.fragment.AppEntranceFragment;
import cn.brinevio.oa.app.base.BaseActivity3;

public class AppEntranceActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app);

        String action = getIntent().getAction();
        // An unknown action gives a null title.
        setTitle(AppTitleResolver.getTitleForAction(action));
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        // The fragment is added only on a fresh start; after recreation the restored one is
        // reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.app_container,
                            AppEntranceFragment.createByName(action)
                    )
                    .commit();
        }
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }
}
