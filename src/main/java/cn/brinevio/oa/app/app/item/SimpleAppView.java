package cn.brinevio.oa.app.app.item;

import android.content.Context;

import cn.brinevio.oa.app.beans.AppInfo;

/**
 * 应用详情页中的单行：与列表行相同的图标、名称、下载量与大小和下载按钮
 */
public class SimpleAppView extends NormalAppView {

	public SimpleAppView(Context context, AppInfo info) {
		super(context, info);
	}
}
