/*
 * Builds an AlbumItem for each video in external MediaStore storage, sorted by title. Each item
 * gets its file path, its numeric id as imageId, type 2 and a mini-kind thumbnail fetched
 * synchronously on the calling thread. The elapsed time is logged at the end.
 */
package cn.brinevio.oa.app.paperscenter.album;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import cn.brinevio.oa.app.utils.LogUtils;

import java.util.ArrayList;

/**
 * 加载视频文件集
 */
public class LocalVideoLoader {
    //捕获多媒体信息
    @SuppressLint("NewApi")
    public static ArrayList<AlbumItem> loadVideoItems(Context context, ContentResolver cr) {
        long dt = System.currentTimeMillis();
        ContentResolver testcr = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        Cursor cursor = testcr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title");
        ArrayList<AlbumItem> images = new ArrayList<AlbumItem>();

        // A null or empty cursor returns null rather than an empty list, so callers must check for
        // null. A cursor that exists is closed first.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // One options object is reused for every thumbnail and asks for RGB_565 without
            // dithering, which takes two bytes per pixel instead of four.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            do {
                int videoID = cursor.getInt(idColumn);
                String data = cursor.getString(dataColumn);
                // One thumbnail lookup runs per row, so the cost of this method grows with the
                // number of videos.
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(testcr, videoID, MediaStore.Video.Thumbnails.MINI_KIND, options);
                AlbumItem item = new AlbumItem();
                item.setImageId(videoID + "");
                item.setImagePath(data);
                item.setBitmap(bitmap);
                item.setType(2);
                images.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();

        LogUtils.log("LocalVideoUtil", "LocalVideoUtil getVideoBeansThumbnail:" + (System.currentTimeMillis() - dt));
        return images;
    }
}
