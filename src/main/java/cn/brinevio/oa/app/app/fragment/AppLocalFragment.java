/*
 * Lists the apps installed on the device, leaving out packages named in the intent's "additional"
 * extra. An AsyncTask queries the apps through ApkInstaller and PackageManager in the background
 * and wraps each one in a LocalAppInfo. It filters the result there, then hands it to the adapter
 * on the UI thread. Pull-to-refresh and load-more are switched off, so the list loads once each
 * time the view is created.
 */
package cn.brinevio.oa.app.app.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.activity.AdditionalPackage;
import cn.brinevio.oa.app.app.adapter.AppListAdapter;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地已安装应用列表
 * 
 */
public class AppLocalFragment extends BaseFragment {

	private AppListAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work has finished.
	 */
	private List<LocalAppInfo> localApps;
	/**
	 * Null when the extra is missing; removeAdditional then keeps every installed app.
	 */
	private List<String> additionalPackageNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已经添加的应用包名
		additionalPackageNames = getActivity().getIntent()
				.getStringArrayListExtra("additional");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_fragment_app, container,
				false);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_app_list);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Mode 2 is the adapter's additional-app mode, matching what AppListFragment passes for
		// sort type 2.
		adapter = new AppListAdapter(getActivity(), 2);
		loadApps();
		// The adapter is attached right away while still empty; the installed apps arrive later
		// through onPostExecute.
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * 创建异步任务，加载本地已安装应用
	 */
	private void loadApps() {
		// Labels and icons are loaded inside doInBackground, so PackageManager work stays off the
		// UI thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// 查询手机中已安装应用
				localApps = queryLocalApps();
				// 去掉已经添加的应用
				removeAdditional(localApps);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, where the adapter may be changed and notified.
				adapter.setLocalApps(localApps);
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * 去掉已经添加的（只需要匹配包名）
	 */
	private void removeAdditional(List<LocalAppInfo> localApps) {
		// As in AppListFragment, matches are gathered first and then dropped with one removeAll,
		// so the list is not changed during iteration.
		List<LocalAppInfo> apps = new ArrayList<LocalAppInfo>();
		if (additionalPackageNames != null) {
			for (String additionPackageName : additionalPackageNames) {
				for (LocalAppInfo localApp : localApps) {
					if (additionPackageName != null && localApp != null
							&& additionPackageName.equals(localApp
									.getPackageName())) {
						apps.add(localApp);
					}
				}
			}
		}
		localApps.removeAll(apps);// 去掉已经添加的
	}

	/**
	 * 查询手机中已安装应用包名，图标，应用名
	 */
	public List<LocalAppInfo> queryLocalApps() {
		// 查询已安装应用
		Context context = getActivity();
		List<LocalAppInfo> appInfos = new ArrayList<LocalAppInfo>();
		// The background task can outlive the fragment's attachment; with no activity it returns
		// an empty list instead of touching PackageManager.
		if (context == null) {
			return appInfos;
		}
		List<ResolveInfo> info = ApkInstaller.getInstalledApps(context);
		PackageManager pm = context.getPackageManager();
		// Builds one LocalAppInfo per resolved activity, with its label, icon, fixed description
		// and owning package name.
		for (ResolveInfo rInfo : info) {
			LocalAppInfo appInfo = new LocalAppInfo();

			// position title
			appInfo.setTitle(rInfo.loadLabel(pm).toString());

			// position icon
			appInfo.setIcon(rInfo.loadIcon(pm));

			// position info
			appInfo.setDescription("系统已安装应用");

			// package name
			appInfo.setPackageName(rInfo.activityInfo.packageName);

			appInfos.add(appInfo);
		}
		return appInfos;
	}

	/**
	 * 在额外应用列表中展示的本地应用对象
	 */
	public class LocalAppInfo implements AdditionalPackage {
		/**
		 * Plain holder filled by queryLocalApps; its getters ignore the Context argument and
		 * return the stored values.
		 */
		private Drawable icon;
		private String title;
		private String description;
		private String packageName;

		/**
		 * @param packageName
		 *            the packageName to set
		 */
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		/**
		 * @param icon
		 *            the icon to set
		 */
		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		/**
		 * @param title
		 *            the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

		@Override
		public Drawable getIcon(Context context) {
			return icon;
		}

		@Override
		public String getTitle(Context context) {
			return title;
		}

		@Override
		public String getDescription() {
			return description;
		}

		@Override
		public String getPackageName() {
			return packageName;
		}
	}
}
