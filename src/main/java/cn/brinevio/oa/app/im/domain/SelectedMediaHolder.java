package cn.brinevio.oa.app.im.domain;

import cn.brinevio.oa.app.paperscenter.album.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册与预览界面共用的已选图片和视频（一次只能选图片或只能选视频）
 */
public class SelectedMediaHolder {

    public static final List<AlbumItem> selectedImages = new ArrayList<AlbumItem>();
    public static final List<AlbumItem> selectedVideos = new ArrayList<AlbumItem>();
    public static int maxImageCount = 9;
    public static int maxVideoCount = 1;

    public static void clear() {
        selectedImages.clear();
        selectedVideos.clear();
    }
}
