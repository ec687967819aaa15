/*
 * Adapts a list of UserLoginInfo records into list rows showing each customer's name, with a
 * leading icon chosen by its V code. Rows are recycled through a view holder stored as each row's
 * tag.
 */
package cn.brinevio.oa.app.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.UserLoginInfo;

import java.util.Collections;
import java.util.List;

public class EnterpriseAdapter extends BaseAdapter {

	private Context context;
	private List<UserLoginInfo> users = Collections.emptyList();

	/**
	 * Keeps the caller's list reference, replacing the empty default; a null list would make
	 * getCount throw NullPointerException.
	 */
	EnterpriseAdapter(Context context, List<UserLoginInfo> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EnterpriseViewHolder holder;
		// Only a new row is inflated and searched for its name view; a recycled convertView
		// already carries its holder as its tag.
		if (convertView == null) {
			holder = new EnterpriseViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_enterprise_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.enterprise_name);
			convertView.setTag(holder);
		} else {
			holder = (EnterpriseViewHolder) convertView.getTag();
		}
		UserLoginInfo user = (UserLoginInfo) getItem(position);
		// A V code of exactly 1 selects ic_v, and any other value, including 0, selects ic_no_v.
		// Both branches set the icon and the 5dp padding, so a recycled row never keeps the
		// previous row's icon.
		if (user.getCustVCode() == 1) {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_v, 0, 0, 0);
			holder.nameView
					.setCompoundDrawablePadding(context.getResources()
							.getDimensionPixelSize(R.dimen.dimen_5dp));
		} else {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_no_v, 0, 0, 0);
			holder.nameView
					.setCompoundDrawablePadding(context.getResources()
							.getDimensionPixelSize(R.dimen.dimen_5dp));
		}
		holder.nameView.setText(user.getCustName());
		return convertView;
	}

	private class EnterpriseViewHolder {
		private TextView nameView;
	}
}
