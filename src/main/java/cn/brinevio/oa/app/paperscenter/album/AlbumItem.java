/*
 * Holds one album entry with its id, paths, type code, selection flag and a lazily loaded bitmap,
 * and takes its identity from imagePath alone.
 */
package cn.brinevio.oa.app.paperscenter.album;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public class AlbumItem implements Serializable{
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public int type;
    private Bitmap bitmap;

    public boolean selected = false;

    public void setImageId(String imageId) {
        this.imageId =  imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The first call decodes imagePath through UploadSession.loadSampledBitmap on the caller's
     * thread and keeps the result. An IOException leaves the field null, so the next call tries
     * again.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                bitmap = UploadSession.loadSampledBitmap(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Only imagePath is hashed, matching equals, so items with the same path collide whatever
     * their id, type or selection. A null path hashes to 31*1+0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((imagePath == null) ? 0 : imagePath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AlbumItem other = (AlbumItem) obj;
        if (imagePath == null) {
            if (other.imagePath != null)
                return false;
        } else if (!imagePath.equals(other.imagePath))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "MediaItem{" +
                "imageId='" + imageId + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", bitmap=" + bitmap +
                ", type=" + type +
                ", isSelected=" + selected +
                '}';
    }
}
