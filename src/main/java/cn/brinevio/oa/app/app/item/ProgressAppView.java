/*
 * List row for an app whose button tracks a download. It fills the same layout as NormalAppView
 * and registers an ActionCallback on the controller. Whenever the controller reports a change, the
 * callback re-reads the button text on the UI thread. createView ends by calling resumeDownload,
 * and tapping the button calls controller.execute.
 */
package cn.brinevio.oa.app.app.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.app.action.ActionCallback;
import cn.brinevio.oa.app.beans.AppInfo;

public class ProgressAppView extends AppItemView implements View.OnClickListener {

	private String iconUrl;
	private String appName;
	private int downloadCount;
	private long size;

	public ProgressAppView(Context context, AppInfo info) {
		super(context, info);
		iconUrl = info.getIcon();
		appName = info.getName();
		downloadCount = info.getDownCount();
		size = info.getSize();
	}

	private static int defaultIcon = R.drawable.app_default_icon;

	@Override
	public View createView() {
		ProgressViewHolder holder = null;
		// The recycled row's tag is cast to ProgressViewHolder, so a row inflated by NormalAppView
		// cannot be reused here even though the layout is the same.
		if (view == null) {
			holder = new ProgressViewHolder();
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
			holder = (ProgressViewHolder) view.getTag();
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
		final Button button = holder.downloadButton;
		button.setText(controller.getButtonText());
		// The tag records which controller currently owns this button. When a recycled button is
		// bound to another row, the tag changes and the old controller's updates are ignored.
		button.setTag(controller);
		controller.setListener(new ActionCallback() {

			@Override
			public void onChanged() {
				// onChanged may fire off the UI thread, so the text change is posted to the
				// button's thread.
				button.post(new Runnable() {

					@Override
					public void run() {
						// Compares references, so only the controller that last set the tag can
						// change the text.
						if (button.getTag() == controller) {
							button.setText(controller.getButtonText());
						}
					}
				});
			}
		});
		holder.downloadButton.setOnClickListener(this);
		// Runs after the callback and tag are in place, so any change it reports reaches this
		// button.
		controller.resumeDownload();
		return view;
	}

	@Override
	public void onClick(View view) {
		controller.execute();
	}

	public static class ProgressViewHolder {
		ImageView thumbnail;
		TextView titleView;
		TextView infoView;
		Button downloadButton;
	}
}
