package cn.brinevio.oa.app.consume;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.band.fragment.BandConsumeFragment;
import cn.brinevio.oa.app.base.BaseActivity3;

/**
 * Consume records of the band: hosts BandConsumeFragment (band card, server trades, BestPay
 * deductions) under the title bar, whose progress bar the fragment drives.
 */
public class ConsumeActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.consume_container);
        setContentView(container);
        setTitle(getString(R.string.consume_title));
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.consume_container, new BandConsumeFragment())
                    .commit();
        }
    }
}
