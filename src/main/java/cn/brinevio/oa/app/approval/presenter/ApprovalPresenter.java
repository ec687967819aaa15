/*
 * Turns picker results into strings for the approval web page. Camera and gallery images are read
 * on a fixed pool of three threads, Base64-encoded and passed to callbackImage. Each image is
 * paired with the image id that the view reported when the result arrived. Contact results are
 * turned into JSON on the calling thread and passed to callbackContactList. Because the view is
 * called from pool threads, callbackImage runs off the thread that delivered the result.
 */
package cn.brinevio.oa.app.approval.presenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.approval.acitvity.preserterinterface.IApprovalWebView;
import cn.brinevio.oa.app.dialog2.PhotoPickerDialog;
import cn.brinevio.oa.app.utils.LogUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApprovalPresenter {

    private final static String TAG = "ApprovalPresenter";
    private IApprovalWebView mApprovalWebView;

    private final ExecutorService mThreadPool;


    public ApprovalPresenter(IApprovalWebView approvalWebView) {
        mApprovalWebView = approvalWebView;
        mThreadPool = Executors.newFixedThreadPool(3);
    }

    public void callbackCaremaPhoto(Intent data) {

        // The id is captured before the task is queued, so a later image request that changes the
        // id does not relabel this photo.
        final String imgId = mApprovalWebView.callbackGetImgId();
        // The camera photo is read from the file the picker dialog holds, not from the intent;
        // data is never used here. If the file does not exist, the page gets no callback.
        final File file = PhotoPickerDialog.getInstance().getPhotoFile();
        if (file.exists()) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String imageBuffer = readToBuffer(file.getPath());
                        mApprovalWebView.callbackImage(imgId, imageBuffer);

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log(TAG, "读取图片流错误");
                    }
                }
            });

        }
    }

    public void callbackPickPhoto(final Intent data) {

        // A null intent carries no selected image, so nothing is queued and the page gets no
        // callback.
        if (data != null) {

            LogUtils.log(TAG, data.getData() + "");
            final String imgId = mApprovalWebView.callbackGetImgId();

            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        String imageBuffer = readToBuffer(MainApplication.getAppContext().getContentResolver(), data.getData());
                        mApprovalWebView.callbackImage(imgId, imageBuffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log(TAG, "读取图片流错误");
                    }
                }
            });

        }
    }

    /**
     * 返回选择的联系人，回调联系人列表
     * @param data
     */
    public void callbackContact(Intent data){
        // The list starts empty, so a null intent or a missing extra still produces a result. For
        // example, with data null the JSON sent to the page is "[]".
        ArrayList contacts = new ArrayList<>();
        if(data != null){
            contacts = data.getParcelableArrayListExtra("contact_list_mulitchoice_result");
        }
        if(contacts == null){
            contacts = new ArrayList<>();
        }

        Gson gson = new Gson();
        String json = gson.toJson(contacts);
        LogUtils.log(TAG , json);
        mApprovalWebView.callbackContactList(json);

    }

    /**
     * 以FileInputStream方式读取文件，返回Base64字符串
     */
    public String readToBuffer(String filePath) throws IOException {

        InputStream inputStream = new FileInputStream(filePath);
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        LogUtils.log("image", new String(buffer));
        // NO_WRAP yields a single line with no newline characters. For example, 3 input bytes
        // become 4 output characters.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * 以ContentResolver方式读取uri，返回Base64字符串
     *
     * @param contentResolver
     * @param uri
     * @throws IOException
     */
    public String readToBuffer(ContentResolver contentResolver, Uri uri) throws IOException {

        InputStream inputStream = contentResolver.openInputStream(uri);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Copies in 8192-byte chunks until read returns -1, so the total length need not be known
        // in advance. For example, 20000 bytes arrive as 8192, 8192 and 3616.
        byte[] chunk = new byte[8192];
        int count;
        while ((count = inputStream.read(chunk)) != -1) {
            outputStream.write(chunk, 0, count);
        }
        byte[] buffer = outputStream.toByteArray();
        inputStream.close();
        // Encoded the same way as the file variant, so camera and gallery images reach the page in
        // one format.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
