/*
 * Groups album items under a folder name, with a count kept separately.
 */
package cn.brinevio.oa.app.paperscenter.album;

import java.util.List;

public class ImageFolder {

    public String folderName;

    // file count
    public int count = 0;

    public List<AlbumItem> images;
}
