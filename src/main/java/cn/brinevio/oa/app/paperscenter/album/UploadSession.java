/*
 * Keeps the state of a picking and upload flow in static fields shared by the whole process:
 * loaded and selected album items, limits and modes, the target resource or group, and a file
 * list. Nothing here resets that state except clearSelection and clearFileList, so a new flow sees
 * whatever the last one left. It also provides the downsampling decoder that AlbumItem.getBitmap
 * uses.
 */
package cn.brinevio.oa.app.paperscenter.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadSession {
    public static int mode = 0;
    public static int maxCount = 9;
    public static int selectMode = 1;
    public static ArrayList<AlbumItem> images = new ArrayList<>();
    public static ArrayList<AlbumItem> selectedImages = new ArrayList<>();
    public static int locationType = 0;
    public static Resource resource = null;
    public static GroupInfo groupInfo = null;
    public static List<FileInfo> fileInfos = new ArrayList<>();

    /**
     * Decodes in two passes: the first reads only the bounds, and the stream is reopened for the
     * real decode. The shift loop stops once both sides are at most 1000. For 4000x3000, shift 2
     * gives 1000x750, so inSampleSize is 4.
     */
    public static Bitmap loadSampledBitmap(String path) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.close();
        int width = options.outWidth;
        int height = options.outHeight;
        int shift = 0;
        while ((width >> shift) > 1000 || (height >> shift) > 1000) {
            shift++;
        }
        bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2, shift);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.close();
        return bitmap;
    }

    /**
     * Clears images and selectedImages but leaves fileInfos; clearFileList does the opposite, and
     * both reset the location type, resource and groupInfo.
     */
    public static void clearSelection() {
        // The null and size checks only skip lists that are missing or already empty; the other
        // fields are reset regardless.
        if (images != null && images.size() > 0) {
            images.clear();
        }
        if (selectedImages != null && selectedImages.size() > 0) {
            selectedImages.clear();
        }
        locationType = 0;
        resource = null;
        groupInfo = null;
    }

    public static void clearFileList() {
        if (fileInfos != null && fileInfos.size() > 0) {
            fileInfos.clear();
        }
        locationType = 0;
        resource = null;
        groupInfo = null;
    }
}
