/*
 * List row for a downloadable app. The constructor copies the icon URL, name, download count and
 * size from AppInfo. createView inflates or reuses the normal-item layout and loads the icon
 * through HttpRequest2 with a default placeholder. It shows the download count and size, and takes
 * the button label from the controller. Tapping the button calls controller.execute.
 */
package cn.brinevio.oa.app.app.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.AppInfo;

public class NormalAppView extends AppItemView implements View.OnClickListener {

	private String iconUrl;
	private String appName;
	private int downloadCount;
	private long size;

	public NormalAppView(Context context, AppInfo info) {
		super(context, info);
		iconUrl = info.getIcon();
		appName = info.getName();
		downloadCount = info.getDownCount();
		size = info.getSize();
	}

	/**
	 * Placeholder resource passed to HttpRequest2.loadImage while the remote icon loads.
	 */
	private static int defaultIcon = R.drawable.app_default_icon;

	@Override
	public View createView() {
		NormalViewHolder holder = null;
		// A recycled row must come from the same layout, because its tag is cast to
		// NormalViewHolder.
		if (view == null) {
			holder = new NormalViewHolder();
			view = inflater.inflate(R.layout.app_listview_item_normal, parent,
					false);
			holder.thumbnail = (ImageView) view
					.findViewById(R.id.iv_app_thumbnails);
			holder.titleView = (TextView) view.findViewById(R.id.tv_app_title);
			holder.infoView = (TextView) view.findViewById(R.id.tv_app_info);
			holder.downloadButton = (Button) view
					.findViewById(R.id.btn_app_download);
			view.setTag(holder);
		} else {
			holder = (NormalViewHolder) view.getTag();
		}
		// position icon
		if (iconUrl != null) {
			HttpRequest2.loadImage(iconUrl, holder.thumbnail, defaultIcon, 0);
		}
		// position title
		holder.titleView.setText(appName);
		// position info
		holder.infoView.setText(downloadCount + "人下载 | " + size / (1024 * 1024)
				+ "MB");
		// position button
		holder.downloadButton.setText(controller.getButtonText());
		// The row itself is the listener, and it uses whatever controller is set when the tap
		// happens.
		holder.downloadButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		controller.execute();
	}

	public static class NormalViewHolder {
		ImageView thumbnail;
		TextView titleView;
		TextView infoView;
		Button downloadButton;
	}
}
