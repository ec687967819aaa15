/*
 * Shows two pages, a recommendation list and an order list, in a ViewPager with a text tab for
 * each. Tab selection and page stay in step both ways: tapping a tab moves the pager, and swiping
 * selects the matching tab. A static flag lets other code mark that a refresh is needed. The back
 * key sets RESULT_OK before finishing.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;

import java.util.ArrayList;
import java.util.List;

public class DashboardRecommendAddMoreActivity extends BaseActivity3 {

    RecommendFragment recommendFragment;
    OrderFragment orderFragment;
    /**
     * Page order: index 0 is the recommend page and index 1 is the order page. onPageSelected and
     * onClick depend on this order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.tv_recommend) TextView tvRecommend;
    @Bind(R.id.tv_order) TextView tvOrder;
    @Bind(R.id.view_pager) ViewPager viewPager;
    /**
     * 标记是否需要刷新
     */
    private static boolean needRefresh = false;
    AddMorePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_recommend_add_more);
        ButterKnife.bind(this);

        orderFragment = new OrderFragment();
        recommendFragment = new RecommendFragment();

        fragments.add(recommendFragment);
        fragments.add(orderFragment);

        getLeftbutton().setImageResource(R.drawable.navigation_back);

        // The adapter serves the fragments list, which must be filled before this point.
        pagerAdapter = new AddMorePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the tabs unchanged.
                switch (position) {
                    case 0:
                        selectTab(true, false);
                        break;
                    case 1:
                        selectTab(false, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts with the recommend tab selected, to match the pager's default page 0.
        selectTab(true, false);
    }

    private void selectTab(boolean first, boolean second) {
        tvRecommend.setSelected(first);
        tvOrder.setSelected(second);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_recommend, R.id.tv_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_order:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onLeftButtonClick() {
        // Calls the parent's back handling directly, so this path does not run the setResult in
        // this class's onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public static void launch(Activity context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, DashboardRecommendAddMoreActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates in the FragmentManager, so getItem is
     * asked for a page only the first time it is needed.
     */
    class AddMorePagerAdapter extends FragmentPagerAdapter {
        public AddMorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public static void setNeedRefresh(boolean needRefresh) {
        DashboardRecommendAddMoreActivity.needRefresh = needRefresh;
    }

    public static boolean isNeedRefresh() {
        return needRefresh;
    }
}
