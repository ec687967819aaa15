package cn.brinevio.oa.app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Adapter;
import android.widget.ListView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.EnterpriseFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.FileDownloadActivity;
import cn.brinevio.oa.app.paperscenter.FolderFragment;
import cn.brinevio.oa.app.paperscenter.LocalFileActivity;
import cn.brinevio.oa.app.paperscenter.SetPermissionActivity;
import cn.brinevio.oa.app.paperscenter.album.FileAlbumActivity;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.paperscenter.bean.FileUploadInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.bean.UploadFileInfoReq;
import cn.brinevio.oa.app.paperscenter.token.FileStorage;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.paperscenter.transfer.DownloadManager;
import cn.brinevio.oa.app.paperscenter.transfer.UploadQueue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads into "my downloads" and uploads from the device storage through the
 * permission screen, with their queues.
 */
public class TransferTest extends DocumentsTestCase {

    static Resource resource(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Resource && name.equals(((Resource) adapter.getItem(i)).getResName())) {
                return (Resource) adapter.getItem(i);
            }
        }
        throw new AssertionError(name);
    }

    static boolean listsFile(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FileInfo && name.equals(((FileInfo) adapter.getItem(i)).getName())
                    && ((FileInfo) adapter.getItem(i)).getProgress() == -1) {
                return true;
            }
        }
        return false;
    }

    static Intent downloadOf(Resource resource, String password) {
        return new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class)
                .putExtra("mDocument", resource).putExtra("Password", password);
    }

    @Test
    public void downloadLandsInMyDownloadsWithTheCurrentToken() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        Resource intro = resource(list(folderShowing(centre, "公司简介.txt")), "公司简介.txt");
        // an earlier caller of the download manager had a token that has since expired
        DownloadManager.getInstance(Collections.singletonMap("yjtResDocToken", "expired"));

        final FileDownloadActivity downloads = Robolectric.buildActivity(FileDownloadActivity.class, downloadOf(intro, null)).setup().get();
        final File saved = new File(FileStorage.getRootPath(), "公司简介.txt");
        waitFor(saved::exists);
        assertEquals("示例科技成立于2010年。", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        final ListView list = (ListView) downloads.findViewById(R.id.document_list);
        waitFor(() -> listsFile(list, "公司简介.txt"));
        assertTrue(MainApplication.getDownloadQueue().getDownloads().isEmpty());

        // multi-select, select all, delete
        downloads.getRightText().performClick();
        downloads.getLeftText().performClick();
        click(downloads, R.id.delete);
        latestDialog().findViewById(R.id.confirm_btn).performClick();
        assertFalse(saved.exists());
        assertFalse(listsFile(list, "公司简介.txt"));
        assertEquals(downloads.getString(R.string.multiple_choice), downloads.getRightText().getText().toString());
    }

    @Test
    public void secureFileDownloadsOnlyWithItsPassword() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        tap(list(folderShowing(centre, "制度文件")), "制度文件");
        Resource secure = resource(list(folderShowing(centre, "报销流程.pdf")), "报销流程.pdf");

        Robolectric.buildActivity(FileDownloadActivity.class, downloadOf(secure, null)).setup();
        waitFor(() -> "报销流程.pdf文件密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MainApplication.getDownloadQueue().getDownloads().isEmpty());

        Robolectric.buildActivity(FileDownloadActivity.class, downloadOf(secure, "123456")).setup();
        final File saved = new File(FileStorage.getRootPath(), "报销流程.pdf");
        waitFor(saved::exists);
    }

    @Test
    public void localFileUploadsIntoTheFolderWithItsScopeAndPassword() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        Resource folder = resource(list(folderShowing(centre, "制度文件")), "制度文件");
        File local = new File(FileStorage.getStorageRoot(), "周报.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write("本周完成文档中心。".getBytes(StandardCharsets.UTF_8));
        out.close();

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class)
                .putExtra("LocationType", 1).putExtra("Directory", folder);
        LocalFileActivity picker = Robolectric.buildActivity(LocalFileActivity.class, pick).setup().get();
        ListView files = (ListView) picker.findViewById(R.id.document_list);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("周报.txt".equals(((FileInfo) files.getAdapter().getItem(i)).getName())) {
                files.getAdapter().getView(i, null, files).findViewById(R.id.item_check).performClick();
            }
        }
        picker.getRightText().performClick();
        Intent permission = shadowOf(picker).getNextStartedActivity();
        assertEquals(SetPermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        SetPermissionActivity upload = Robolectric.buildActivity(SetPermissionActivity.class, permission).setup().get();
        click(upload, R.id.set_password_layout);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("Password", "246810"));
        upload.getRightText().performClick();
        waitFor(() -> upload.getString(R.string.upload_successful).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = stored("周报.txt");
        assertEquals(folder.getResId(), stored.get("parentId").getAsLong());
        assertEquals(1, stored.get("locationType").getAsInt());
        assertEquals(1, stored.get("isSecure").getAsInt());
        assertEquals("-1", stored.get("scopes").getAsString());
        // the stored bytes come back
        String token = TokenStore.getToken(centre);
        HttpURLConnection allow = (HttpURLConnection) new URL(server.baseUrl() + "api/download/resource/" + stored.get("resId").getAsLong()).openConnection();
        allow.setRequestMethod("PUT");
        allow.setRequestProperty("yjtResDocToken", token);
        allow.setDoOutput(true);
        allow.getOutputStream().write("{\"password\":\"246810\"}".getBytes(StandardCharsets.UTF_8));
        allow.getInputStream().close();
        HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "api/download/resource/" + stored.get("resId").getAsLong()).openConnection();
        get.setRequestProperty("yjtResDocToken", token);
        assertEquals("本周完成文档中心。", new String(readAll(get), StandardCharsets.UTF_8));
    }

    /** The device's media store as far as the album picker reads it: one picture per file. */
    public static class Pictures extends ContentProvider {
        static final List<File> files = new ArrayList<File>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < files.size(); i++) {
                    cursor.addRow(new Object[]{String.valueOf(i + 1), files.get(i).getAbsolutePath(), "Camera"});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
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

    @Test
    public void albumPictureUploadsThroughThePermissionScreen() throws Exception {
        File photo = new File(FileStorage.getStorageRoot(), "合影.png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Pictures.files.clear();
        Pictures.files.add(photo);
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        EnterpriseFileCenterActivity centre = enterCentre();
        folderShowing(centre, "公司简介.txt");
        click(centre, R.id.upload);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.photo_album).performClick();
        Intent albumIntent = shadowOf(centre).getNextStartedActivity();
        assertEquals(FileAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());

        FileAlbumActivity album = Robolectric.buildActivity(FileAlbumActivity.class, albumIntent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_check).performClick();
        assertEquals("1", ((TextView) album.findViewById(R.id.select_number)).getText().toString());
        click(album, R.id.sure_btn);
        Intent permission = shadowOf(album).getNextStartedActivity();
        assertEquals(SetPermissionActivity.class.getName(), permission.getComponent().getClassName());

        final SetPermissionActivity upload = Robolectric.buildActivity(SetPermissionActivity.class, permission).setup().get();
        upload.getRightText().performClick();
        waitFor(() -> upload.getString(R.string.upload_successful).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = stored("合影.png");
        assertEquals(0, stored.get("parentId").getAsLong());
        assertEquals(5, stored.get("resFormat").getAsInt());
        assertEquals(7, stored.get("targetId").getAsLong());
    }

    static byte[] readAll(HttpURLConnection connection) throws Exception {
        java.io.InputStream in = connection.getInputStream();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    static FileUploadInfo pending(String name, long locationType, long folderId, long targetId, int progress) {
        FileUploadInfo info = new FileUploadInfo();
        info.setFile(new File(FileStorage.getStorageRoot(), name));
        info.setUploadFileHash(info.getFile().getAbsolutePath().hashCode());
        info.setLocationType(locationType);
        info.setTarFileDirId(folderId);
        info.setTargetId(targetId);
        info.setProcess(progress);
        info.setUploadFileInfoReq(new UploadFileInfoReq());
        return info;
    }

    @Test
    public void pendingUploadsShowInTheirOwnSpaceAndLeaveOnceListed() throws Exception {
        UploadQueue queue = MainApplication.getUploadQueue();
        queue.addUpload(pending("a.txt", 3, 0, 501, 40));
        queue.addUpload(pending("b.txt", 3, 0, 502, 40));
        assertEquals("a.txt", queue.findUploads(3, 0, 501).get(0).getFile().getName());
        assertEquals(1, queue.findUploads(3, 0, 501).size());
        assertEquals("b.txt", queue.findUploads(3, 0, 502).get(0).getFile().getName());
        queue.getUploads().clear();

        // a finished upload leaves the queue when the refreshed list holds its file
        EnterpriseFileCenterActivity centre = enterCentre();
        FolderFragment root = folderShowing(centre, "公司简介.txt");
        queue.addUpload(pending("公司简介.txt", 1, 0, 7, 100));
        root.onRefresh();
        waitFor(() -> queue.getUploads().isEmpty());
        assertFalse(names(list(root)).isEmpty());
    }

    @Test
    public void cancellingASecondContactPickKeepsTheChosenScope() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        folderShowing(centre, "公司简介.txt");
        File local = new File(FileStorage.getStorageRoot(), "名单.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write("仅李四可见。".getBytes(StandardCharsets.UTF_8));
        out.close();

        LocalFileActivity picker = Robolectric.buildActivity(LocalFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class).putExtra("LocationType", 1)).setup().get();
        ListView files = (ListView) picker.findViewById(R.id.document_list);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("名单.txt".equals(((FileInfo) files.getAdapter().getItem(i)).getName())) {
                files.getAdapter().getView(i, null, files).findViewById(R.id.item_check).performClick();
            }
        }
        picker.getRightText().performClick();
        final SetPermissionActivity upload = Robolectric.buildActivity(SetPermissionActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        click(upload, R.id.partly_radio);
        FolderOperationsTest.pick(upload, 1002);
        // the picker is opened again and left without a choice
        click(upload, R.id.partly_radio);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(),
                android.app.Activity.RESULT_CANCELED, null);
        upload.getRightText().performClick();
        waitFor(() -> upload.getString(R.string.upload_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1002", stored("名单.txt").get("scopes").getAsString());
    }
}
