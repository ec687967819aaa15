/*
 * Shows the details screen for one app. onCreate takes the AppInfo parcel stored under "appInfo"
 * in the hosting activity's intent. onCreateView asks ItemViewFactory for a row view with position
 * Integer.MAX_VALUE and action type 0, which the factory maps to SimpleAppView. It then returns
 * that row's view as the fragment's content.
 */
package cn.brinevio.oa.app.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.app.item.AppItemView;
import cn.brinevio.oa.app.app.item.ItemViewFactory;
import cn.brinevio.oa.app.beans.AppInfo;

public class AppDetailsFragment extends BaseFragment {

	private AppInfo info;
	private AppItemView itemView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = (AppInfo) getActivity().getIntent().getParcelableExtra("appInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		itemView = ItemViewFactory.create(getActivity(), info,
				Integer.MAX_VALUE, 0);
		itemView.attach(inflater, container, savedInstanceState);
		// The row views shown here read controller inside createView, so initController has to run
		// before createView.
		itemView.initController(Integer.MAX_VALUE, 0);
		return itemView.createView();
	}

}
