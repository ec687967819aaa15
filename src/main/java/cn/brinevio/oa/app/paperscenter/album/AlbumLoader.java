package cn.brinevio.oa.app.paperscenter.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, one ImageFolder per album (bucket), newest
 * first; with videos, one more folder holds the videos (type 2).
 */
public class AlbumLoader {

    private static AlbumLoader instance;
    private Context context;

    public static synchronized AlbumLoader getInstance() {
        if (instance == null) {
            instance = new AlbumLoader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<ImageFolder> loadAlbums(boolean withVideos) {
        Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(2);
                ImageFolder folder = folders.get(bucket);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.folderName = bucket;
                    folder.images = new ArrayList<AlbumItem>();
                    folders.put(bucket, folder);
                }
                AlbumItem item = new AlbumItem();
                item.setImageId(cursor.getString(0));
                item.setImagePath(cursor.getString(1));
                item.setType(1);
                folder.images.add(item);
                folder.count++;
            }
            cursor.close();
        }
        List<ImageFolder> result = new ArrayList<ImageFolder>(folders.values());
        if (withVideos) {
            ArrayList<AlbumItem> videos = LocalVideoLoader.loadVideoItems(context, context.getContentResolver());
            if (videos != null) {
                ImageFolder folder = new ImageFolder();
                folder.folderName = "video";
                folder.images = videos;
                folder.count = videos.size();
                result.add(folder);
            }
        }
        return result;
    }
}
