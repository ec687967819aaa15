/*
 * Returns a list position to the calling screen: onAdded ends the host Activity with RESULT_OK and
 * the position as the "index" extra, then shows a toast; download and launch behavior stays as in
 * AppAction.
 */
package cn.brinevio.oa.app.app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.brinevio.oa.app.beans.AppInfo;

public class AddIndexAction extends AppAction {

    public AddIndexAction(Context context, AppInfo appInfo) {
        super(context, appInfo);
    }

    @Override
    public void onAdded(int position) {
        Intent data = new Intent();
        data.putExtra("index", position);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        Toast.makeText(context, "已添加", Toast.LENGTH_LONG).show();
        ((Activity) context).finish();
    }
}
