/*
 * Paints a repeated, diagonally tilted light-grey text watermark, either onto a new screen-sized
 * bitmap with a pale background or onto a bitmap the caller supplies. Both methods take the
 * display size from DisplayUtils and split the area into a grid of columns and rows. At each grid
 * point they rotate the canvas −45 degrees about that point before drawing the text.
 */
package cn.brinevio.oa.app.notifications.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.brinevio.oa.app.utils.DisplayUtils;

/**
 * 公告水印
 */
public class Watermark {
    /**
     * 画图
     * @param waterMarkContent 水印内容
     */
    public static Bitmap createWatermarkBitmap(String waterMarkContent) {
        // 获得屏幕高宽
        int height = DisplayUtils.getWindowManager().getDefaultDisplay().getHeight();
        int width = DisplayUtils.getWindowManager().getDefaultDisplay().getWidth();

        // 三列五行
        int awidth = width / 3;
        // On a 1080x1920 display this gives awidth 360, aheight 384 and text size 54. Columns land
        // at x 90, 450 and 810, and rows at y 384, 768, 1152, 1536 and 1920.
        int aheight = height / 5;
        int startX = awidth / 4;
        int startY = aheight;
        int textSize = height / 35;

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint mPaint = new Paint();

        // 背景色
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#f2f6fc"));
        canvas.drawRect(0, 0, width, height, mPaint);

        // 字体色
        mPaint.setColor(Color.parseColor("#e0e0e0"));
        mPaint.setTextSize(textSize);

        for(int i = 0; i < 3; i++) {
            // startY resets for each column, so every column starts on the same first row.
            startY = aheight;
            for (int j = 0; j < 5; j++) {
                // 旋转-45度
                canvas.rotate(-45, startX, startY);
                canvas.drawText(waterMarkContent, startX, startY, mPaint);
                canvas.rotate(45, startX, startY);
                startY += aheight;
            }
            startX += awidth;
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    /**
     * 生成水印
     *
     * @param newBitmap     原图
     * @param waterMarkContent 水印内容
     */
    public static void drawWatermark(Bitmap newBitmap, String waterMarkContent) {

        // Returns without drawing when there is no text or no bitmap. The bitmap must be mutable,
        // because Android's Canvas constructor rejects an immutable one.
        if (TextUtils.isEmpty(waterMarkContent) || null == newBitmap) {
            return;
        }
        int swidth = newBitmap.getWidth();
        int height = DisplayUtils.getWindowManager().getDefaultDisplay().getHeight();

        // 字体大小
        int textSize = swidth/20;

        Canvas canvas = new Canvas(newBitmap);
        Paint mPaint = new Paint();

        // 字体颜色
        mPaint.setColor(Color.parseColor("#e0e0e0"));
        // 字体大小
        mPaint.setTextSize(textSize);

        int awidth = swidth / 3;
        int aheight = height / 4;
        int startX = awidth/4;
        // Longer text pushes the first row lower: 4 characters on a 1080-wide bitmap give textSize
        // 54 and startY (4+1)*54 = 270. Later rows then step by a quarter of the screen height.
        int startY = (waterMarkContent.length()+1)*textSize;

        for(int i = 0; i < 3; i++) {
            startY =  (waterMarkContent.length()+1)*textSize;
            for (int j = 0; j < 4; j++) {
                // 旋转-45度
                canvas.rotate(-45, startX, startY);
                canvas.drawText(waterMarkContent, (startX), (startY), mPaint);
                canvas.rotate(45, startX, startY);
                startY += aheight;
            }
            startX += awidth;
        }

        canvas.drawText(waterMarkContent, (startX), (startY), mPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
    }
}
