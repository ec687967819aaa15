/*
 * Shows the downloads screen: files already saved under the FileStorage root, with entries still
 * in the download queue placed ahead of them, and lets the user open, browse into and delete them.
 * On start it may ask the server to release a resource, share or favorite passed in the intent; an
 * accepted reply becomes a FileInfo handed to DownloadManager. The queue listener and the
 * self-reposting refreshTask rebuild displayList about every 200 ms while downloads remain and the
 * root folder is shown. currentPath, rootMode, fileList, displayList and refreshPending are shared
 * by all these paths, and both the listener and refreshTask switch to the UI thread before
 * touching the adapter.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.bean.Favorite;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.paperscenter.bean.ResetPasswordRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.bean.Share;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;
import cn.brinevio.oa.app.paperscenter.token.FileStorage;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.paperscenter.transfer.DownloadManager;
import cn.brinevio.oa.app.paperscenter.transfer.DownloadQueue;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载页面
 */
public class FileDownloadActivity extends TitledActivity implements View.OnClickListener {

    /**
     * Root folder of the download listing; currentPath is compared with it to decide root mode and
     * where upward navigation stops.
     */
    private String rootPath = FileStorage.getRootPath();// 文件根路径
    /**
     * Changed only by openDirectory, which every navigation step goes through.
     */
    private String currentPath = rootPath;// 当前文件夹

    private FileAdapter adapter; // 文件列表Adapter
    private PullToRefreshListView listView;// 文件列表
    private TextView deleteButton; // 删除按钮
    private LinearLayout operateLayout;// 选择操作栏
    /**
     * Result of the most recent FileStorage.listFiles call; it can be null, so the root-mode
     * rebuilds check it before copying.
     */
    private List<FileInfo> fileList = new ArrayList<FileInfo>(); // 存放手机里面的文件
    /**
     * Replaced with the adapter's selection when deleting and cleared when multi-select ends.
     */
    private List<FileInfo> selectedFiles = new ArrayList<FileInfo>();

    private TextView emptyView;
    /**
     * Tracks whether the empty header is currently attached, so callers can avoid adding or
     * removing it twice.
     */
    private boolean emptyViewShown = false;
    private Handler handler;
    /**
     * Kept in a field so onDestroy can unregister this same instance from the queue.
     */
    private DownloadQueue.DownloadListener progressListener;
    private final String TAG = "FileDownloadActivity";

    /**
     * Tells the select-all button whether its next press selects everything or clears the
     * selection.
     */
    public boolean allSelected=false;

    /**
     * Set whenever a rebuild finds queued downloads; refreshTask reposts itself only while this
     * and rootMode are both true.
     */
    private boolean refreshPending=false;
    /**
     * 更新正在下载进度的时候只显示根目录下文件
     */
    private boolean rootMode=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_download_activity);
        setTitle(R.string.download_documents);
        showLeftImage().setImageResource(R.drawable.navigation_back);
        setRightText(getString(R.string.multiple_choice));
        initViews();
        // Must run after initViews, because it posts to the handler that initViews creates.
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // The first refresh pass runs once onCreate has returned, so downloads already queued show
        // up straight away.
        handler.post(refreshTask);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                // One password extra serves whichever item is present; null or empty leaves the
                // item's own password untouched.
                String Password = extras.getString("Password");
                Resource document = extras.getParcelable("mDocument");
                Share share = extras.getParcelable("mShare");
                Favorite favorite = extras.getParcelable("mFavorite");
                // Only the first non-null extra is used, checked in the order document, share,
                // favorite.
                if (document != null) {
                    if (Password != null && !Password.isEmpty()) {
                        document.setPassword(Password);
                    }
                    // The type tag and id are copied onto the FileInfo; for a document the id is
                    // its resId.
                    downloadResource(document, "document", document.getResId());
                } else if (share != null) {
                    if (Password != null && !Password.isEmpty()){
                        share.setPassword(Password);
                    }
                    downloadResource(share, "share", share.getShareId());
                } else if (favorite != null) {
                    if (Password != null && !Password.isEmpty()){
                        favorite.setPassword(Password);
                    }
                    downloadResource(favorite, "favorite", favorite.getFavoriteId());
                }
            }
        }
    }

    /**
     * 请求下载资源，成功后加入下载队列
     */
    private void downloadResource(final Resource resource, final String type, final long otherId) {
        // Builds a PUT to api/download/resource/{resId} that carries the password in the body and
        // the token in a header; only an accepted reply queues the download.
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setPassword(resource.getPassword());
        builder.setBody(request);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(headers);

        // The reply is parsed as Response<String>; only its code and description are read.
        builder.setType(new TypeToken<cn.brinevio.oa.app.beans.Response<String>>() {
        }.getType());
        builder.setListener(new Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((cn.brinevio.oa.app.beans.Response)response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
            }

            public void handleResponse(cn.brinevio.oa.app.beans.Response<String> response) {
                // Code 0 means the server released the file; any other code shows a toast with the
                // resource name followed by the server's description.
                if (response.getCode() == 0) {
                    FileInfo info = new FileInfo();
                    // Progress 0 marks a fresh queue entry; item clicks open only entries whose
                    // progress is -1, so it cannot be opened yet.
                    info.setProgress(0);
                    info.setName(resource.getResName());
                    info.setSize(resource.getSize());
                    info.setFileSize(FileSizeFormatter.formatSize(resource.getSize()));
                    info.setFileId(resource.getResId());
                    info.setResFormat(resource.getResFormat());
                    info.setImageUrl(resource.getImageUrl());
                    // A resType of 1 is recorded as a directory.
                    info.setIsDirectory(resource.getResType() == 1);
                    info.setResType(resource.getResType());
                    info.setType(type);
                    info.setOtherId(otherId);
                    Map<String, String> headers = new HashMap<String, String>();
                    // The same token header is sent again for the file transfer itself.
                    headers.put("yjtResDocToken", TokenStore.getToken(FileDownloadActivity.this));
                    DownloadManager.getInstance(headers).download(info);
                    // Shows the new entry at once and restarts the refresh loop that runs while
                    // the queue is non-empty.
                    handler.post(refreshTask);
                } else {
                    ToastUtils.showToast(resource.getResName()+response.getDescription());
                }
            }
        });
        // For example, resId 42 gives the path "api/download/resource/42".
        builder.setPath(String.format("api/download/resource/%s", resource.getResId()));
        builder.build().put();
    }

    private void initViews() {
        handler = new Handler();
        listView = (PullToRefreshListView) findViewById(R.id.document_list);
        // Pull-to-refresh is disabled, and any refresh callback completes immediately without
        // reloading.
        listView.setRefreshEnabled(false);
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                listView.completeRefresh();
            }
        });
        deleteButton = (TextView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        operateLayout = (LinearLayout) findViewById(R.id.file_operate);

        adapter = new FileAdapter(this);
        listView.setAdapter(adapter);
        // Removes one row: a running download is stopped and dequeued, an entry with no local path
        // is only dequeued, and a finished file is deleted from disk; the root listing is then
        // rebuilt.
        adapter.setItemListener(new FileAdapter.FileItemListener() {
            @Override
            public void onItemRemove(FileInfo file) {
                //正在下载
                if (file != null && file.getDownload_controller() != null) {
                    // stop halts the transfer before cancelDownload drops the entry from the
                    // queue.
                    file.getDownload_controller().stop();
                    MainApplication.getDownloadQueue().cancelDownload(file);
                } else {
                    //已经下载完成
                    if (file.getPath() == null) {
                        // No local path means the item is only queued and has nothing on disk to
                        // delete.
                        MainApplication.getDownloadQueue().cancelDownload(file);
                    } else {
                        FileStorage.deleteFile(file.getPath());
                    }
                }
                // Re-reads the root folder, not currentPath, since download entries are listed
                // only there.
                fileList = FileStorage.listFiles(FileDownloadActivity.this, FileStorage.getRootPath());

                displayList.clear();
                if (fileList!=null){
                    displayList.addAll(fileList);
                }
                List<FileInfo> downloadFiles = MainApplication.getDownloadQueue().getDownloads();

                if (downloadFiles.size() > 0) {
                    refreshPending=true;
                    // Downloads go in at index 0, ahead of saved files: with 3 files and 2
                    // downloads, positions 0–1 are downloads and 2–4 are files.
                    displayList.addAll(0, downloadFiles);
                } else {
                    refreshPending=false;
                }

                // With nothing left, the empty header is shown and the adapter's items are left as
                // they were.
                if (displayList.isEmpty()) {
                    if (!emptyViewShown) {
                        showEmptyView();
                    }
                } else {
                    if (emptyViewShown) {
                        hideEmptyView();
                    }
                    adapter.setItems(displayList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Fills the list with the root folder before the click and progress listeners are
        // attached.
        openDirectory(currentPath);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list carries header views, so its adapter is a HeaderViewListAdapter whose
                // getItem takes the header-counted position.
                FileInfo file = (FileInfo) ((HeaderViewListAdapter) parent.getAdapter()).getItem(position);
                if (file != null && file.getProgress() == -1) {//已经下载完成的文件
                    // An unreadable file or folder shows a dialog instead of being opened.
                    if (file.isCanRead()) {
                        if (file.isDirectory()) {
                            openDirectory(file.getPath());
                        } else {
                            openFile(file.getPath());
                        }
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });

        progressListener = new DownloadQueue.DownloadListener() {
            @Override
            public void onDownloadChanged(FileInfo file) {

                // A download reaching 100 resets the select-all toggle, so its next press selects
                // rather than clears.
                if(file.getProgress()==100){
                    allSelected=false;
                }

                // Only the root view lists downloads, so callbacks while browsing a subfolder
                // leave the list alone.
                if (rootMode) {
                    fileList = FileStorage.listFiles(FileDownloadActivity.this, currentPath);

                    // The adapter and the list it shows are only changed on the UI thread,
                    // whichever thread the queue calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayList.clear();
                            if (fileList!=null){
                                displayList.addAll(fileList);
                            }
                            List<FileInfo> downloadFiles = MainApplication.getDownloadQueue().getDownloads();

                            if (downloadFiles.size() > 0) {
                                refreshPending=true;
                                displayList.addAll(0, downloadFiles);
                            } else {
                                refreshPending=false;
                            }
                            adapter.setItems(displayList);
                            adapter.notifyDataSetChanged();
                            // Restarts the refresh loop after each callback; refreshTask stops on
                            // its own once the queue is empty.
                            handler.postDelayed(refreshTask, 200L);
                        }
                    });
                }
            }
        };
        // Registered for the whole life of the activity and removed in onDestroy.
        MainApplication.getDownloadQueue().addListener(progressListener);
    }

    private void showEmptyView() {
        this.emptyViewShown = true;
        // Each call inflates a new header, which is why callers consult emptyViewShown first.
        emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        listView.addHeaderView(emptyView);
    }

    private void hideEmptyView() {
        this.emptyViewShown = false;
        // Removes the header inflated by the most recent showEmptyView call.
        listView.removeHeaderView(emptyView);
    }

    /**
     * 打开一个文件夹
     */
    public void openDirectory(String path) {
        // fileList and currentPath are updated before the root check, whatever the listing
        // returned.
        fileList =  FileStorage.listFiles(this,path);
        currentPath = path;

        // The root view merges queued downloads into displayList; a subfolder hands fileList
        // straight to the adapter.
        if (path.equals(rootPath)) {
            rootMode=true;
            displayList.clear();
            if (fileList!=null){
                displayList.addAll(fileList);
            }
            List<FileInfo> downloadFiles = MainApplication.getDownloadQueue().getDownloads();
            if (downloadFiles.size() > 0) {
                refreshPending=true;
                displayList.addAll(0, downloadFiles);
            }else{
                refreshPending=false;
            }
            if (displayList.isEmpty()) {
                if (!emptyViewShown){
                    showEmptyView();
                }
            } else {
                if (emptyViewShown){
                    hideEmptyView();
                }
                adapter.setItems(displayList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Leaving root mode stops both the progress listener's rebuilds and refreshTask's
            // reposting.
            rootMode=false;
            if (fileList.isEmpty()) {
                showEmptyView();
            } else {
                if (emptyViewShown){
                    hideEmptyView();
                }
            }
            adapter.setItems(fileList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Single list instance handed to the adapter in root mode; every rebuild clears and refills it
     * in place.
     */
    private List<FileInfo> displayList=new ArrayList<FileInfo>();
    private boolean unusedFlag=true;
    /**
     * Rebuilds displayList on the calling thread when downloads exist, then on the UI thread
     * updates the adapter and reposts itself after 200 ms while refreshPending and rootMode hold;
     * an empty queue just clears refreshPending and ends the loop. With one active download posted
     * now, it reruns about every 200 ms until that download leaves the queue.
     */
    private Runnable refreshTask = new Runnable() {//利用handler来更新ui
        @Override
        public void run() {
            List<FileInfo> downloadFiles = MainApplication.getDownloadQueue().getDownloads();
            if (downloadFiles.size() > 0) {//有下载任务时不断循环更新
                refreshPending=true;
                displayList.clear();
                // fileList comes from the last listFiles call and may be null.
                if (fileList != null) {
                    displayList.addAll(fileList);
                }
                displayList.addAll(0, downloadFiles);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (displayList.isEmpty()) {
                            // An empty list shows the header and does not repost, ending the loop
                            // for this pass.
                            showEmptyView();
                        }else {
                            if (emptyViewShown){
                                hideEmptyView();
                            }
                            adapter.setItems(displayList);
                            adapter.notifyDataSetChanged();
                            /*
                             * 如果此时正在下载任务，同时也在根目录下面就要继续更新
                            */
                            if (refreshPending&&rootMode) {
                                handler.postDelayed(refreshTask, 200L);
                            }
                        }
                    }
                });
            } else {
                refreshPending=false;
            }
        }
    };

    /**
     * 打开一个文件
     */
    private void openFile(String path) {
        // Opens the file in another app through ACTION_VIEW with a file URI and a MIME type taken
        // from the file name; any exception, such as no app handling the type, shows a toast
        // instead.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            File file = new File(path);
            String extension = FileStorage.getMimeType(file.getName());
            intent.setDataAndType(Uri.fromFile(file), extension);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(getResources().getString(R.string.no_matching_viewer));
        }
    }

    /**
     * 没有权限
     */
    public void showNoPermissionDialog() {

        // Simple notice; its only button dismisses it.
        new AlertDialog.Builder(FileDownloadActivity.this)
                .setIcon(R.drawable.dialogtitle_icon)
                .setMessage(getResources().getString(R.string.nopermission))
                .setTitle(getResources().getString(R.string.dialogtitle))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 右上按钮
     */
    @Override
    public void onRightButtonClick() {
        // The mode is read from the button's current label, so these literals must match what the
        // string resources show or neither branch runs.
        if ("多选".equals(getRightText().getText().toString())) {
            operateLayout.setVisibility(View.VISIBLE);
            setRightText(getString(R.string.change_pwd_cancle));
            // In selection mode the left button reads "select all", which onLeftButtonClick checks
            // before any navigation.
            setLeftText(getString(R.string.select_all));
            adapter.setSelectable(true);
            adapter.notifyDataSetChanged();
        } else if ("取消".equals(getRightText().getText().toString())) {
            exitMultiSelect();
        }
    }

    @Override
    public void onLeftButtonClick() {
        if (getLeftText().getText().toString().startsWith("全选")) {
            if (!allSelected){
                // Selects from fileList, the disk listing, so queued download entries are not
                // included.
                adapter.selectAll(fileList);
            }else {
                adapter.clearSelection();
            }
            allSelected=!allSelected;
            return;
        }
        // Outside selection mode the left button goes up one folder, or leaves the screen at root.
        if (!navigateToParent()) {
            super.onBackPressed();
        }
    }

    /**
     * 导航到上层文件夹
     */
    private boolean navigateToParent() {
        // Climbs one level until currentPath equals rootPath; for example, rootPath root with
        // currentPath root/sub opens root and turns root mode back on.
        if (!currentPath.equals(rootPath)) {
            File temp = new File(currentPath);
            String parent = temp.getParent();
            if (parent != null) {
                openDirectory(parent);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back climbs one level inside subfolders; at root it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navigateToParent()) {
                return true;
            }
            super.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete://删除
                // Zero selected files shows a toast instead of the confirmation dialog.
                int selected = adapter.getSelectedFiles().size();
                if (selected > 0) {
                    ResourceDialogs.showDeleteDialog(this,selected, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Files are deleted only after the user confirms in the dialog.
                            deleteSelectedFiles();
                        }
                    });
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.operate_file));
                }
                break;
        }
    }


    /**
     * 退出多选模式
     */
    public void exitMultiSelect() {
        operateLayout.setVisibility(View.GONE);
        // Restores the label that onRightButtonClick checks to enter multi-select again.
        setRightText("多选");
        getLeftText().setText("");
        showLeftImage().setImageResource(R.drawable.navigation_back);
        selectedFiles.clear();
        adapter.setSelectable(false);
        adapter.clearSelection();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag; the next refreshTask pass sets it again if downloads remain.
        refreshPending=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener and drops every pending refreshTask post, so nothing reaches
        // this activity once it is destroyed.
        MainApplication.getDownloadQueue().removeListener(progressListener);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     *删除文件
     */
    private void deleteSelectedFiles() {
        // Deletes each selected path from disk, re-lists currentPath and rebuilds the view the
        // same way openDirectory does, then leaves multi-select.
        selectedFiles = adapter.getSelectedFiles();
        LogUtils.debug(TAG,"======deleteFile===selectFileList==" + selectedFiles + "=====size===="+selectedFiles.size());
        for (int i=0;i<selectedFiles.size();i++){
           FileStorage.deleteFile(selectedFiles.get(i).getPath());
        }

        fileList = FileStorage.listFiles(this, currentPath);
        if(rootMode){
            //刷新列表
            displayList.clear();
            if (fileList != null) {
                displayList.addAll(fileList);
            }

            List<FileInfo> downFileList = MainApplication.getDownloadQueue().getDownloads();
            if (downFileList.size()>0){
                refreshPending=true;
                displayList.addAll(0,downFileList);
            }else{
                refreshPending=false;
            }

            if (displayList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
            // refreshItems is given the rebuilt list in place of the setItems and notify pair used
            // elsewhere.
            adapter.refreshItems(displayList);
        }else{
            if (fileList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
            adapter.refreshItems(fileList);
        }

        // Called last, so the selection is cleared only after the list has been refreshed.
        exitMultiSelect();
    }
}
