package cn.brinevio.oa.app.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 应用添加：两个页签，0 为服务器上的应用（含工作台上隐藏的项），1 为本机已安装的应用
 */
public class AppOtherFragment extends BaseFragment {

	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_other, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.vp_app_other);
		tabs = new TextView[]{(TextView) view.findViewById(R.id.tv_app_remote),
				(TextView) view.findViewById(R.id.tv_app_local)};
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return AppEntranceFragment.createByType(position);
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
		return view;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}
}
