/*
 * Chooses the row class from the action type, and for type 2 also from the position.
 */
package cn.brinevio.oa.app.app.item;

import android.content.Context;

import cn.brinevio.oa.app.beans.AppInfo;

public class ItemViewFactory {

	public static AppItemView create(Context context, AppInfo info, int position, int actionType) {
		AppItemView item = null;
		// Type 2 maps positions 0 and 2 to AdditionalAppView and 1 to NormalAppView; any other
		// position, or any type other than 0, 1 or 2, returns null.
		if(actionType == 2){
			switch (position) {
			case 0:
				item = new AdditionalAppView(context, info);
				break;
			case 1:
				item = new NormalAppView(context, info);
				break;
			case 2:
				item = new AdditionalAppView(context, info);
				break;
			}
		}else if(actionType == 1){
			item = new ProgressAppView(context, info);
		}else if(actionType == 0){
			item = new SimpleAppView(context, info);
		}
		return item;
	}
}
