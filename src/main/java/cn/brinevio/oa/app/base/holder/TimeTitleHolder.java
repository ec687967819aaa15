/*
 * Shows a group title row: inflates a layout holding one TextView and, on refresh, sets its text
 * to the title string formatted by DateFormatUtils2.formatTitle.
 */
package cn.brinevio.oa.app.base.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;

/**
 * 
 * 消息中心的item分组名称类别处理
 *
 */
public class TimeTitleHolder extends YjtBaseHolder<String>  {

	public TimeTitleHolder(Context context) {
		super(context);
	}
	private TextView mTvTitle;
	@Override
	public View initView() {
		mConvertView = View.inflate(mContext, R.layout.message_center_item_title, null);
		mTvTitle = (TextView)mConvertView.findViewById(R.id.title_tv);
		return mConvertView;
	}

	@Override
	public void refreshView(int position, String data) {
		// A null or empty title leaves the previous text in place, which on a recycled row is
		// another group's title.
		if(!TextUtils.isEmpty(data)){
			String formatTitle = DateFormatUtils2.formatTitle(data);
			mTvTitle.setText(formatTitle);
		}
	}

}
