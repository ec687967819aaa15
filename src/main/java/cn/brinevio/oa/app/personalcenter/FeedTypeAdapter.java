/*
 * Fills a list with an array of type labels. Every row but the last uses a middle background and a
 * visible divider line, while the final row gets a bottom background with the line hidden. Rows
 * reuse a holder kept in the view's tag.
 */
package cn.brinevio.oa.app.personalcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

public class FeedTypeAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	/**
	 * The array is kept by reference; a null array would make getCount throw.
	 */
	public FeedTypeAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedTypeViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.feed_type_item, null);
			holder = new FeedTypeViewHolder();
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_layout);
			holder.typeText = (TextView) convertView.findViewById(R.id.type_text);
			holder.feedLine = (ImageView) convertView.findViewById(R.id.feed_line);
			convertView.setTag(holder);
		} else {
			holder = (FeedTypeViewHolder) convertView.getTag();
		}
		
		holder.typeText.setText(items[position]);
		// With three items, positions 0 and 1 take feed_type_mid and show feed_line, and position
		// 2 takes feed_type_bottom. Both branches set both properties, so recycled rows are always
		// reset. INVISIBLE keeps the line's space in the layout, unlike GONE.
		if (position == items.length - 1) {
			holder.typeLayout.setBackgroundResource(R.drawable.feed_type_bottom);
			holder.feedLine.setVisibility(View.INVISIBLE);
		} else {
			holder.typeLayout.setBackgroundResource(R.drawable.feed_type_mid);
			holder.feedLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public final class FeedTypeViewHolder {
		private LinearLayout typeLayout;
		private TextView typeText;
		private ImageView feedLine;
	}
}
