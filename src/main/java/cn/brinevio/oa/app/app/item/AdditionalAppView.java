/*
 * List row for an app that can be added. The constructor resolves the icon and title from AppInfo
 * once, using the context. createView inflates the additional-item layout or reuses a recycled row
 * through its tagged holder, then fills it in. The add button passes the row's position to
 * controller.onAdded and records a stat event.
 */
package cn.brinevio.oa.app.app.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.AppInfo;
import cn.brinevio.oa.app.utils.StatUtils;

public class AdditionalAppView extends AppItemView {

	public AdditionalAppView(Context context, AppInfo info) {
		super(context, info);
		// Resolved once here, so every later createView call for this row reuses the same drawable
		// and text.
		icon = info.getIcon(context);
		title = info.getTitle(context);
	}

	private Drawable icon;
	private String title;

	@Override
	public View createView() {
		AdditionalViewHolder holder = null;
		// A null view means bind got no recycled row, so a new one is inflated. Otherwise the
		// holder comes from the tag, which requires the recycled row to come from this same
		// layout.
		if (view == null) {
			holder = new AdditionalViewHolder();
			view = inflater.inflate(R.layout.app_listview_item_additional,
					parent, false);
			holder.thumbnail = (ImageView) view
					.findViewById(R.id.iv_app_thumbnails);
			holder.titleView = (TextView) view.findViewById(R.id.tv_app_title);
			holder.addButton = (Button) view.findViewById(R.id.btn_app_add);
			view.setTag(holder);
		} else {
			holder = (AdditionalViewHolder) view.getTag();
		}
		// position icon
		holder.thumbnail.setImageDrawable(icon);
		// position title
		holder.titleView.setText(title);
		// position button
		holder.addButton.setText("添加");
		// A new listener is set on each call, so a recycled button always reports this row's
		// current position. initController must have run before the button is tapped.
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				controller.onAdded(position);
				StatUtils.onEvent("0505");
			}
		});
		return view;
	}

	public static class AdditionalViewHolder {
		ImageView thumbnail;
		TextView titleView;
		Button addButton;
	}

}
