/*
 * Static factories that turn an action string or a tab position into a fragment: action type 1 or
 * position 0 gives the store list, action 2 gives AppOtherFragment, and position 1 gives the
 * installed-app list.
 */
package cn.brinevio.oa.app.app.fragment;

import cn.brinevio.oa.app.app.action.ActionTypeResolver;

public class AppEntranceFragment {

	/**
	 * Any action type other than 1 or 2 leaves the result null.
	 */
	public static BaseFragment createByName(String action) {
		BaseFragment fragment = null;
		switch (ActionTypeResolver.toActionType(action)) {
		case 1:
			fragment = new AppListFragment();
			break;
		case 2:
			fragment = new AppOtherFragment();
			break;
		}
		return fragment;
	}

	public static BaseFragment createByType(int position) {
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new AppListFragment();
			break;
		case 1:
			fragment = new AppLocalFragment();
			break;
		}
		return fragment;
	}
}
