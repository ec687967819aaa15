/*
 * Operations each band type provides. BandUtils forwards channel, connection and APDU send calls
 * to the one implementation chosen by the manufacturer type.
 */
package cn.brinevio.oa.app.band.device;

import android.os.Handler;

import cn.brinevio.oa.app.band.bean.BandDevice;

import java.util.List;

public interface DeviceUtils {
	
	boolean openChannel();

	boolean closeChannel();

	boolean getConnStatus();
	
	void conn(BandDevice device, Handler handler);
	
	void disConn();

	String send(String apdu);

	/**
	 * Takes several commands at once and returns their replies as a list; BandUtils reads the
	 * replies in the order it sent the commands.
	 */
	List<String> send(List<String> apdus);
	
	int queryQuantity();
}
