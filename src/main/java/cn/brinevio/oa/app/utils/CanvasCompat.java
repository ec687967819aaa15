/*
 * Detaches the bitmap from a Canvas only on API level 14 or newer; on older levels the canvas is
 * left unchanged.
 */
package cn.brinevio.oa.app.utils;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {

	public static final int SDK_VERSION = Build.VERSION.SDK_INT;

	@TargetApi(14)
	public static void clearCanvasBitmap(Canvas canvas){
		if (SDK_VERSION >= 14) {
			canvas.setBitmap(null);
		}
	}
}
