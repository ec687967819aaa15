/*
 * Receives pairing callbacks through ISharkeyPairListener and only writes log lines for them; it
 * keeps no state.
 */
package cn.brinevio.oa.app.band.component;

import android.util.Log;

import com.garbebex.sharkey.sdk.api.conn.ISharkeyPairListener;

public class SharkeyPairListener implements ISharkeyPairListener {

	@Override
	public void onPairStatus(int status) {
		switch (status) { // -1：表示重新pair，显示重新pair ui；
		case -1:
			Log.w("SharkeyPairListener", "onPairStatus show repair ui......");
			break;
		}
	}

	@Override
	public void onPairRes(int res) {
		switch (res) { // 0：表示pair成功，关闭ui；其他表示pair失败，显示pair fail的ui
		case 0:
			Log.i("SharkeyPairListener", "onPairRes repair ok, dismiss ui......");
			break;
		// Every nonzero result takes this branch, including negative ones.
		default:
			Log.i("SharkeyPairListener", "onPairRes repair fail, show fail ui......");
			break;
		}
	}
}
