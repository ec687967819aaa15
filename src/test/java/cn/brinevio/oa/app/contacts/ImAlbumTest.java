package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.im.domain.SelectedMediaHolder;
import cn.brinevio.oa.app.im.ui.ImFileAlbumActivity;
import cn.brinevio.oa.app.im.ui.ImGalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The IM album picker over the device's images.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAlbumTest {

    /** The device's media store: three camera pictures and no videos. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("images")) {
                for (int i = 1; i <= 3; i++) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? String.valueOf(i)
                                : projection[c].equals(MediaStore.Images.Media.DATA) ? "/sdcard/DCIM/" + i + ".jpg" : "Camera";
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void media() {
        SelectedMediaHolder.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void reset() {
        SelectedMediaHolder.clear();
        SelectedMediaHolder.maxImageCount = 9;
    }

    private static void check(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        CheckBox box = (CheckBox) cell.findViewById(R.id.album_check);
        box.performClick();
    }

    @Test
    public void picturesAreChosenPreviewedAndReturned() {
        ImFileAlbumActivity album = Robolectric.setupActivity(ImFileAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        assertEquals(3, grid.getAdapter().getCount());
        check(grid, 0);
        check(grid, 2);
        assertEquals("2", ((TextView) album.findViewById(R.id.select_number)).getText().toString());

        album.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(ImGalleryActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Image", preview.getStringExtra("type"));

        album.findViewById(R.id.sure_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<String> files = shadowOf(album).getResultIntent().getStringArrayListExtra("selecet_image");
        assertEquals(java.util.Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/3.jpg"), files);
    }

    @Test
    public void thePictureLimitIsKept() {
        SelectedMediaHolder.maxImageCount = 1;
        ImFileAlbumActivity album = Robolectric.setupActivity(ImFileAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        check(grid, 0);
        check(grid, 1);
        assertEquals(1, SelectedMediaHolder.selectedImages.size());
        TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.unable_upload_tv);
        assertEquals(album.getString(R.string.reached_upper_limit), message.getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
