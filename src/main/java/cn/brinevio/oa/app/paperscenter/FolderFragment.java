/*
 * Lists the resources of one folder, or a root list handed in through the arguments, in a
 * pull-to-refresh list, and keeps any queued uploads for the same place at the top of that list.
 * Non-root folders fetch 15-item pages from the server through loadOrgPage, with pageOffset as the
 * next start. Root lists are paged by loadFolderPage, which asks the hosting activity or the
 * parent fragment (picked by the "Parent" argument) to do the fetch. An UploadQueue listener is
 * registered in onCreateView and removed in onDestroy. refreshUploads puts placeholders for queued
 * uploads ahead of the loaded items, and while hasUploads is true a polling thread posts message 1
 * every 200 ms so those rows are rebuilt. The refreshing flag tells each finished request whether
 * to close the refresh indicator or the load-more indicator.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.bean.FileUploadInfo;
import cn.brinevio.oa.app.paperscenter.bean.NewShare;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.papersmenu.TextInputCallback;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests.ResourceRequestBuilder;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;
import cn.brinevio.oa.app.paperscenter.token.FileStorage;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.paperscenter.transfer.UploadQueue;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件夹的Fragment,列举此文件夹下的资源
 */
public class FolderFragment extends Fragment implements OnRefreshListener {

    /**
     * Cached root view: onCreateView does the full setup only while this is null, so a recreated
     * view reuses the list and adapter, but the upload listener is still replaced on every call.
     */
    private View rootView;

    /**
     * Implemented by whichever host parentType names; it receives the folder Resource the user
     * tapped.
     */
    public interface OnResourceOpenListener {
        void onResourceOpen(Object folderOrDocument);
    }

    /**
     * Fetches root-level pages on the fragment's behalf; start is 0 on refresh and rootList.size()
     * on load-more, and the listener must accept a Response<ListSlice<Resource>>.
     */
    public interface ResourceLoader {
        void loadPage(int start, Listener<?> listener);
    }

    /**
     * Set in onAttach; the adapter, the token lookup and the response callbacks use it instead of
     * getActivity().
     */
    private Activity activity;

    private PullToRefreshListView documentList;
    private ResourceListAdapter adapter;
    private Handler mainHandler;
    /**
     * True while a first-page or refresh request is in flight; responses use it to pick
     * onRefreshComplete over onLoadMoreComplete, and openResource ignores folder taps while it is
     * set.
     */
    private boolean refreshing;
    private Resource folder; // 当前文件夹,根文件夹时为null
    /**
     * Decides which list backs the adapter: rootList (from the arguments, refilled by
     * loadFolderPage) when true, folderResources (filled by loadOrgPage) when false.
     */
    private boolean isRoot;
    private boolean isMultiple;
    private List<Resource> rootList;
    /**
     * Set to folderResources.size() after each successful page, so after pages of 15 and 15 the
     * next load-more asks for offset 30.
     */
    private int pageOffset; // 下一页偏移量
    private List<Resource> folderResources = new ArrayList<Resource>();
    /**
     * Only "Activity" and "Fragment" are acted on; any other value makes folder opening and root
     * paging do nothing.
     */
    private String parentType;
    /**
     * Chooses the targetId sent with requests and upload lookups: 1 uses the customer id, 3 the
     * group id, 4 the user id; any other value sends no targetId and looks up uploads with 0.
     */
    private int locationType;
    /**
     * Only present in the arguments when locationType is 3, so it is null otherwise.
     */
    private GroupInfo groupInfo;
    private UserInfo currentUser;
    /**
     * Replaced by the contact list returned for request code 1 and then passed to the adapter as
     * share receivers.
     */
    private List<UserSimpleInfo> selectedContacts = new ArrayList<UserSimpleInfo>();
    /**
     * Rebuilt by refreshUploads as the upload placeholders followed by the currently loaded items;
     * the adapter shows this list while uploads are pending.
     */
    private List<Resource> resourcesWithUpload = new ArrayList<Resource>();
    /**
     * One placeholder Resource per queued upload, cleared and rebuilt on each refreshUploads.
     */
    private List<Resource> uploadResources = new ArrayList<Resource>();
    /**
     * Guards the header so the empty view is added at most once and only removed when it was
     * added.
     */
    private boolean emptyHeaderShown = false;

    private TextView emptyView;

    /**
     * Filled asynchronously in onCreateView from the contact fetch, keyed by user id, and shared
     * with the adapter.
     */
    private Map<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();

    private UploadQueue.UploadListener uploadListener;

    /**
     * The resType value openResource treats as a folder; every other type is handled as a file.
     */
    private final int defaultType = 1;
    /**
     * Null means no poller has been started; onStop resets it so the next startPolling creates a
     * new thread.
     */
    private Thread pollThread;
    /**
     * Loop condition of the polling thread: refreshUploads sets it when matching uploads exist and
     * clears it when none do, and onStop clears it.
     */
    private boolean hasUploads = false;

    /**
     * Each message 1 from the poller rebuilds all upload rows through refreshUploads, so progress
     * is shown by re-reading the queue rather than by patching single rows.
     */
    private Handler pollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                refreshUploads();
            }
        };
    };

    /**
     * The first call reads the arguments, builds the adapter, starts the contact fetch and the
     * first load; every call swaps the upload listener and returns the same cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.folder_fragment, container, false);
            // Arguments are expected to come from newInstance; a fragment built without them fails
            // on the first getBoolean.
            Bundle arguments = getArguments();
            currentUser = UserSession.getUserInfo(MainApplication.getAppContext());
            isRoot = arguments.getBoolean("isRoot");
            isMultiple = arguments.getBoolean("isMultiple");
            if (isRoot) {
                rootList = arguments.getParcelableArrayList("RootList"); // 传的是数组的话放进bundle以及取出都是这么写
            } else {
                folder = arguments.getParcelable("Folder");
            }
            parentType = arguments.getString("Parent");
            locationType = arguments.getInt("LocationType");
            groupInfo = (GroupInfo) arguments.getParcelable("GroupInfo");

            documentList = (PullToRefreshListView) rootView.findViewById(R.id.document_list);
            adapter = new ResourceListAdapter(activity);
            // Contacts arrive asynchronously; on success each contact's user id is mapped to its
            // converted ContactInfo and the map is handed to the adapter, while a failure leaves
            // the map empty. The adapter must already exist here because the callback uses it.
            FileSizeFormatter.forwardToContact(activity, new ContactManager.DataCallback<List<ContactInfoV2>>() {
                @Override
                public void onFailure(InvocationError error) {
                }

                @Override
                public void onSuccess(List<ContactInfoV2> result) {
                    handleContacts(result);
                }

                private void handleContacts(List<ContactInfoV2> result) {
                    if (result != null) {
                        for (ContactInfoV2 contact : result) {
                            contactMap.put(contact.getUserId(), contact.changeToContactInfo());
                            adapter.setContactMap(contactMap);
                        }
                    }
                }
            });

            adapter.setSelectMode(isMultiple);
            documentList.setAdapter(adapter);
            documentList.setLoadMoreEnabled(true);
            documentList.setOnRefreshListener(this);
            // Load-more starts root lists at rootList.size() and folders at pageOffset, so both
            // continue right after the items already held.
            documentList.setOnLoadMoreListner(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isRoot) {
                        loadFolderPage(rootList.size(), null);
                    } else {
                        loadOrgPage(pageOffset, null);
                    }
                }
            });

            // Root lists are shown at once from the arguments, with the empty header when the list
            // is empty; a folder shows the spinner and marks refreshing so the first-page response
            // closes the refresh indicator.
            if (isRoot) {
                if (rootList.isEmpty()) {
                    Log.d("FolderFragment", "FolderFragment checkProcessTask isEmptyHeader:" + emptyHeaderShown);
                    if (!emptyHeaderShown) {
                        showEmptyHeader();
                    }
                }
                adapter.setResources(rootList);
            } else {
                documentList.showRefreshing();
                refreshing = true;
                loadFirstPage();
            }

            // Passed to the password dialog in showResourceMenu.
            mainHandler = new Handler();

            documentList.setItemsCanFocus(true);
            documentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list carries header views, so its adapter is a HeaderViewListAdapter and
                    // position counts the headers; header rows added without data return null here
                    // and are skipped by the check below.
                    HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) parent.getAdapter();
                    final Resource resource = (Resource) headerAdapter.getItem(position);
                    // Only items with a positive id react to taps.
                    if (resource != null && resource.getResId() > 0) {


                        // In select mode a file can be acted on only when the user's external flag
                        // is 2 or the user uploaded it; secure files then go through the password
                        // menu before opening.
                        if (isMultiple) {
                            if (currentUser.getExternalFlag() == 2 || currentUser.getId() == resource.getUploaderId()) {
                                if (resource.getIsSecure() == 1) {
                                    showResourceMenu(resource);
                                } else {
                                    openResource(resource, null);
                                }
                            } else {
                                ToastUtils.showToast("你没有权限管理这个文件");
                            }
                        } else {

                            if (resource.getIsSecure() == 1) {
                                showResourceMenu(resource);
                            } else {
                                openResource(resource, null);
                            }
                        }
                    }
                }
            });
        }
        // The previous listener is removed before a new one is added, so repeated onCreateView
        // calls do not stack listeners on the shared queue.
        if (uploadListener != null) {
            MainApplication.getUploadQueue().removeListener(uploadListener);
        }
        // On each upload change: hides the empty header if the fragment is resumed, stops if the
        // activity is gone, and when the network is up reloads the first page, passing the upload
        // so the response removes it from the queue. When offline, a failed upload (isFaile -1) is
        // rebuilt as a placeholder and taken out of the shown list.
        uploadListener = new UploadQueue.UploadListener() {
            @Override
            public void onUploadChanged(FileUploadInfo fileUpload) {
                Log.d("FolderFragment", "FolderFragment onUploadComplete:" + fileUpload.toString());
                if (isResumed() && emptyHeaderShown) {
                    hideEmptyHeader();
                }

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (HttpRequest2.isNetworkAvailable(getActivity())) {
                    reloadAfterUpload(fileUpload);
                } else {
                    if (fileUpload.getIsFaile() == -1) {
                        Resource resourceHead = new Resource();
                        resourceHead.setResName(fileUpload.getFile().getName());
                        resourceHead.setResFormat(FileStorage.getFileFormat(fileUpload.getFile().getName()));
                        resourceHead.setUploaderId(currentUser.getId());
                        resourceHead.setSize(fileUpload.getFile().length());
                        resourceHead.setIsSecure(fileUpload.getUploadFileInfoReq().getIsSecure());
                        resourceHead.setPassword(fileUpload.getUploadFileInfoReq().getPassword());
                        resourceHead.setHasSubdirectory(0);
                        resourceHead.setProcess(fileUpload.getProcess());
                        resourceHead.setFileUploadInfo(fileUpload);
                        // contains and remove use Resource.equals, so this only finds a row that
                        // equals treats as the same as this newly built object.
                        if (resourcesWithUpload != null && resourcesWithUpload.size() > 0 && resourcesWithUpload.contains(resourceHead)) {
                            resourcesWithUpload.remove(resourceHead);
                            adapter.setResources(resourcesWithUpload);
                            // The adapter change is announced on the UI thread through
                            // runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

            }
        };
        MainApplication.getUploadQueue().addListener(uploadListener);
        return rootView;
    }

    /**
     * The flag is set first so callers' checks stay consistent; the view is inflated without a
     * parent and added as a list header, so it scrolls with the list.
     */
    private void showEmptyHeader() {
        emptyHeaderShown = true;
        emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        documentList.addHeaderView(emptyView);
    }

    private void hideEmptyHeader() {
        emptyHeaderShown = false;
        documentList.removeHeaderView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds upload placeholders on each resume, which also starts polling again after onStop
     * has stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUploads();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public Resource getFolder() {
        return folder;
    }

    /**
     * Before the first onCreateView there is no adapter, so only the field is updated here.
     */
    public void setMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;
        if (adapter != null) {
            adapter.setSelectMode(isMultiple);
        }
    }

    /**
     * Passes the whole list that backs the current mode to the adapter's setSelectedResources.
     */
    public void refreshAdapter() {
        if (isRoot) {
            adapter.setSelectedResources(rootList);
        } else {
            adapter.setSelectedResources(folderResources);
        }
    }

    public void resetAdapter() {
        adapter.clearSelection();
    }

    public ArrayList<Resource> getSelectedResources() {
        return adapter.getSelectedResources();
    }

    /**
     * Looks up queued uploads for this place: parentId is the folder id, or 0 at root, and
     * targetId follows locationType. With matches it hides the empty header, builds one
     * placeholder per upload and puts them in front of the loaded items. For example, 2 uploads
     * and 5 loaded items give 7 rows, with the uploads at positions 0 and 1. It then makes sure
     * polling runs; with no matches it only clears hasUploads, which ends the poller.
     */
    private void refreshUploads() {
        long parentId = 0;
        if (!isRoot) {
            parentId = folder.getResId();
        }
        long targetId = 0;
        if (locationType == 1) {//公司
            // parseLong throws NumberFormatException if the customer id is not numeric.
            targetId = Long.parseLong(currentUser.getCustId());
        } else if (locationType == 3) {//群组
            targetId = groupInfo.getId();
        } else if (locationType == 4) {//个人
            targetId = currentUser.getId();
        }
        List<FileUploadInfo> uploads = MainApplication.getUploadQueue().findUploads(locationType, parentId, targetId);
        if (uploads != null && uploads.size() > 0) {
            if (emptyHeaderShown) {
                hideEmptyHeader();
            }
            hasUploads = true;

            uploadResources.clear();
            //创建resource
            for (int i = 0; i < uploads.size(); i++) {
                Resource resourceHead = new Resource();
                resourceHead.setResName(uploads.get(i).getFile().getName());
                resourceHead.setFilePath(uploads.get(i).getFile().getPath());
                resourceHead.setResFormat(FileStorage.getFileFormat(uploads.get(i).getFile().getName()));
                resourceHead.setUploaderId(currentUser.getId());
                resourceHead.setSize(uploads.get(i).getFile().length());
                resourceHead.setIsSecure(uploads.get(i).getUploadFileInfoReq().getIsSecure());
                resourceHead.setPassword(uploads.get(i).getUploadFileInfoReq().getPassword());
                resourceHead.setHasSubdirectory(0);
                resourceHead.setProcess(uploads.get(i).getProcess());
                resourceHead.setFileUploadInfo(uploads.get(i));
                uploadResources.add(resourceHead);
            }

            resourcesWithUpload.clear();
            if (isRoot) {
                resourcesWithUpload.addAll(rootList);
                // Loaded items are added first and the placeholders are then inserted at index 0,
                // so uploads always lead the list.
                resourcesWithUpload.addAll(0, uploadResources);
                Log.d("FolderFragment", "FolderFragment checkProcessTask resourceListWithUpload size:" + resourcesWithUpload.size());
                adapter.setResources(resourcesWithUpload);
                adapter.notifyDataSetChanged();
            } else {
                resourcesWithUpload.addAll(folderResources);
                resourcesWithUpload.addAll(0, uploadResources);
                adapter.setResources(resourcesWithUpload);
                adapter.notifyDataSetChanged();
            }
            startPolling();
        } else {
            hasUploads = false;
        }

    }

    /**
     * Starts at most one poller while pollThread is set. The loop sleeps 200 ms, then sends
     * message 1, and ends once hasUploads turns false. An interrupt is only logged and the loop
     * goes on.
     */
    private void startPolling() {
        if (pollThread == null) {
            pollThread = new Thread() {
                public void run() {
                    super.run();

                    while (hasPendingUploads()) {
                        try {
                            Thread.sleep(200);
                            pollHandler.sendEmptyMessage(1);//1=update progress
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                }

                ;

                private boolean hasPendingUploads() {
                    return hasUploads;
                }
            };
            pollThread.start();
        }
    }


    /**
     * Clearing hasUploads ends the poller's loop after its current sleep, which may still post one
     * last message; nulling pollThread lets onResume start a fresh poller.
     */
    @Override
    public void onStop() {
        super.onStop();
        hasUploads = false;
        pollThread = null;
    }

    /**
     * Only request code 1 is handled: on RESULT_OK the chosen contacts under "contact_list_result"
     * become the adapter's share receivers. A null list leaves the previous receivers in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    selectedContacts = data.getParcelableArrayListExtra("contact_list_result");
                    if (selectedContacts != null) {
                        adapter.setShareReceivers(selectedContacts);
                    }
                }
                break;
        }
    }

    /**
     * Always goes through loadOrgPage, so it expects a non-root fragment with a folder.
     */
    public void loadFirstPage() {
        refreshing = true;
        loadOrgPage(0, null);
    }

    /**
     * The dialog offers three actions: enter a password and open the file with it, remove the
     * password, or reset it. The reset starts SetFilePasswordActivity with code 1005 from the
     * activity, so that result goes to the activity's onActivityResult and not to this fragment's.
     */
    private void showResourceMenu(final Resource resource) {
        ResourceDialogs.showPasswordManageDialog(getActivity(), currentUser, resource, mainHandler,
                new TextInputCallback() {
                    @Override
                    public void onInput(EditText contentView) {
                        openResource(resource, contentView.getText().toString());
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removePassword(resource);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SetFilePasswordActivity.class);
                        intent.putExtra("FromActivity", "ResetResource");
                        intent.putExtra("Resource", resource);
                        getActivity().startActivityForResult(intent, 1005);
                    }
                });
    }

    /**
     * Sends DELETE api/resource/{id}/pwd with the document token header; on code 0 it shows a
     * toast and reloads the first page. Errors and other codes are ignored.
     */
    private void removePassword(final Resource resource) {
        ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
        requestBuilder.setHost(ApiConfig.getModuleName());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(getActivity()));
        requestBuilder.setHeaders(headers);
        requestBuilder.setType(new TypeToken<Response<NewShare>>() {
        }.getType());
        requestBuilder.setListener(new Listener<Response<NewShare>>() {
            @Override
            public void onResponse(Response<NewShare> response) {
                if (response.getCode() == 0) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.delete_password_sucess));
                    onRefresh();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
            }
        });
        requestBuilder.setPath(String.format("api/resource/%s/pwd", resource.getResId()));
        requestBuilder.build().delete();
    }

    /**
     * Folders are passed to the host named by parentType unless a refresh is running. Files with
     * format 0, 7 or 8 get a not-supported toast. Secure files open the detail screen with the
     * given password, and other files first show a dialog with their formatted size, whose click
     * opens the detail screen with a null password.
     */
    private void openResource(Resource resource, String password) {

        if (resource.getResType() == defaultType) { // 文件夹
            if (!refreshing) {
                if ("Activity".equals(parentType)) {
                    if (getActivity() instanceof OnResourceOpenListener) {
                        ((OnResourceOpenListener) getActivity()).onResourceOpen(resource);
                    }
                } else if ("Fragment".equals(parentType)) {
                    Fragment parent = getParentFragment();
                    if (parent instanceof OnResourceOpenListener) {
                        ((OnResourceOpenListener) parent).onResourceOpen(resource);
                    }
                }
            }
        } else {
            if (resource.getResFormat() == 0 || resource.getResFormat() == 7 || resource.getResFormat() == 8) {
                ToastUtils.showToast(getResources().getString(R.string.not_support_preview));
            } else {
                if (resource.getIsSecure() == 1) {
                    openFileDetail(resource, password);
                } else {
                    ResourceDialogs.showPreviewDialog(getActivity(),
                            FileSizeFormatter.formatSize(resource.getSize()), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openFileDetail(resource, password);
                                }
                            });
                }
            }
        }
    }

    /**
     * The detail screen receives the resource under "Document" and the password, possibly null,
     * under "Password".
     */
    private void openFileDetail(Resource resource, String password) {
        Intent detailIntent = new Intent(getActivity(), FileDetailActivity.class);
        detailIntent.putExtra("Document", resource);
        detailIntent.putExtra("Password", password);
        startActivity(detailIntent);
    }

    /**
     * Fetches one page of 15 for the current folder, with locationType and targetId as parameters.
     * If an upload was passed, it is removed from the queue on response. A completed one (process
     * 100) also clears allSelected when the host is an EnterpriseFileCenterActivity. On code 0,
     * offset 0 replaces the list and other offsets append; for example, offset 15 plus 15 new
     * items gives 30 and pageOffset 30. Other codes only close the indicator.
     */
    private void loadOrgPage(final int offset, final FileUploadInfo fileUpload) {
        // Re-reads the session user into a local that hides the field of the same name.
        UserInfo currentUser = UserSession.getUserInfo(activity);
        ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
        requestBuilder.setHost(ApiConfig.getModuleName());
        requestBuilder.setPaging(offset, 15);
        requestBuilder.addParam("locationType", "" + locationType);
        if (locationType == 1) {//公司
            requestBuilder.addParam("targetId", currentUser.getCustId());
        } else if (locationType == 3) {//群组
            requestBuilder.addParam("targetId", "" + groupInfo.getId());

        } else if (locationType == 4) {//个人
            requestBuilder.addParam("targetId", "" + currentUser.getId());
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(activity));
        requestBuilder.setHeaders(headers);
        requestBuilder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
        }.getType());
        requestBuilder.setListener(new Listener<Response<ListSlice<Resource>>>() {
            @Override
            public void onResponse(Response<ListSlice<Resource>> resp) {
                if (fileUpload != null) {
                    MainApplication.getUploadQueue().removeUpload(fileUpload);
                    if (fileUpload.getProcess() == 100) {
                        if (activity instanceof EnterpriseFileCenterActivity) {
                            if (((EnterpriseFileCenterActivity) activity).allSelected) {
                                ((EnterpriseFileCenterActivity) activity).allSelected = false;
                            }
                        }
                    }
                }

                // Closes whichever indicator started this load; refreshing is cleared here, before
                // the payload is applied.
                if (refreshing) {
                    refreshing = false;
                    documentList.onRefreshComplete();
                } else {
                    documentList.onLoadMoreComplete();
                }
                if (resp.getCode() == 0) {
                    ListSlice<Resource> slice = resp.getPayload();
                    if (offset == 0) {
                        folderResources.clear();
                    }
                    folderResources.addAll(slice.getContent());
                    // Shows the empty header when the folder has no items and removes it once
                    // items exist, toggling only when the state changes.
                    if (folderResources != null && folderResources.isEmpty()) {
                        if (!emptyHeaderShown) {
                            showEmptyHeader();
                        }
                    } else {
                        if (emptyHeaderShown) {
                            hideEmptyHeader();
                        }
                    }
                    pageOffset = folderResources.size();
                    adapter.setResources(folderResources);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (refreshing) {
                    refreshing = false;
                    documentList.onRefreshComplete();
                } else {
                    documentList.onLoadMoreComplete();
                }
            }
        });
        // The path joins the customer id with the current folder's id, so folder must be set
        // before this runs.
        requestBuilder.setPath(String.format("api/resource/org/%s/%s", currentUser.getCustId(), folder.getResId()));
        requestBuilder.build().get();
    }

    /**
     * Called by pull-to-refresh and after a password is removed; reloads from offset 0 with no
     * upload attached.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        if (isRoot) {
            loadFolderPage(0, null);
        } else {
            loadOrgPage(0, null);
        }
    }

    /**
     * Same reload as onRefresh, but it carries the upload so the response removes it from the
     * queue.
     */
    public void reloadAfterUpload(FileUploadInfo fileUpload) {
        refreshing = true;
        if (isRoot) {
            loadFolderPage(0, fileUpload);
        } else {
            loadOrgPage(0, fileUpload);
        }
    }


    /**
     * Root pages are fetched by the host that implements ResourceLoader; if the host named by
     * parentType does not implement it, nothing is requested.
     */
    private void loadFolderPage(final int offset, final FileUploadInfo fileUpload) {
        if ("Activity".equals(parentType)) {
            if (getActivity() instanceof ResourceLoader) {
                ResourceLoader loader = (ResourceLoader) getActivity();
                loader.loadPage(offset, new Listener<Response<ListSlice<Resource>>>() {
                    @Override
                    public void onResponse(Response<ListSlice<Resource>> resp) {
                        if (fileUpload != null) {
                            MainApplication.getUploadQueue().removeUpload(fileUpload);
                            // Only the activity branch reports a failed upload (isFaile -1) with a
                            // long toast.
                            if (fileUpload.getIsFaile() == -1) {
                                ToastUtils.showLongToast(activity.getString(R.string.upload_failed));
                            }
                            if (fileUpload.getProcess() == 100) {
                                if (activity instanceof EnterpriseFileCenterActivity) {
                                    if (((EnterpriseFileCenterActivity) activity).allSelected) {
                                        ((EnterpriseFileCenterActivity) activity).allSelected = false;
                                    }
                                }
                            }
                        }
                        if (refreshing) {
                            refreshing = false;
                            documentList.onRefreshComplete();
                        } else {
                            documentList.onLoadMoreComplete();
                        }
                        if (resp.getCode() == 0) {
                            // A copy, since finished uploads are removed from the queue below.
                            List<FileUploadInfo> uploadInfos = new ArrayList<FileUploadInfo>(MainApplication.getUploadQueue().getUploads());
                            ListSlice<Resource> slice = resp.getPayload();
                            if (offset == 0) {
                                rootList.clear();
                            }
                            List<Resource> temps = slice.getContent();
                            // Drops completed uploads whose file name matches an item name in this
                            // page. For example, a queued "a.pdf" at 100 is removed when the page
                            // holds "a.pdf", while uploads below 100 stay queued. Matching is by
                            // name alone.
                            for (FileUploadInfo uploadInfo : uploadInfos) {
                                if (uploadInfo.getProcess() == 100) {
                                    for (Resource resource : temps) {
                                        if (resource.getResName().equals(uploadInfo.getFile().getName())) {
                                            MainApplication.getUploadQueue().removeUpload(uploadInfo);
                                        }
                                    }
                                }
                            }
                            // Offset 0 has cleared rootList above, so a refresh replaces the root
                            // items and load-more appends to them.
                            rootList.addAll(slice.getContent());
                            if (rootList != null && rootList.isEmpty()) {
                                if (!emptyHeaderShown) {
                                    showEmptyHeader();
                                }
                            } else {
                                if (emptyHeaderShown) {
                                    hideEmptyHeader();
                                }
                            }
                            adapter.setResources(rootList);
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        if (refreshing) {
                            refreshing = false;
                            documentList.onRefreshComplete();
                        } else {
                            documentList.onLoadMoreComplete();
                        }
                    }
                });
            }
        } else if ("Fragment".equals(parentType)) {
            // Same flow as the activity branch, but without the failure toast, the allSelected
            // reset or the name matching against completed uploads.
            Fragment parent = getParentFragment();
            if (parent instanceof ResourceLoader) {
                ResourceLoader loader = (ResourceLoader) parent;
                loader.loadPage(offset, new Listener<Response<ListSlice<Resource>>>() {
                    @Override
                    public void onResponse(Response<ListSlice<Resource>> resp) {
                        if (fileUpload != null) {
                            MainApplication.getUploadQueue().removeUpload(fileUpload);
                        }
                        if (refreshing) {
                            refreshing = false;
                            documentList.onRefreshComplete();
                        } else {
                            documentList.onLoadMoreComplete();
                        }
                        if (resp.getCode() == 0) {
                            ListSlice<Resource> slice = resp.getPayload();
                            if (offset == 0) {
                                rootList.clear();
                            }
                            rootList.addAll(slice.getContent());
                            if (rootList != null && rootList.isEmpty()) {
                                if (!emptyHeaderShown) {
                                    showEmptyHeader();
                                }
                            } else {
                                if (emptyHeaderShown) {
                                    hideEmptyHeader();
                                }
                            }
                            adapter.setResources(rootList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        if (refreshing) {
                            refreshing = false;
                            documentList.onRefreshComplete();
                        } else {
                            documentList.onLoadMoreComplete();
                        }
                    }
                });
            }
        }
    }

    /**
     * Root fragments get the whole list; a folder fragment gets only the first element as its
     * folder, so that list must not be empty. GroupInfo is stored only for locationType 3.
     */
    public static FolderFragment newInstance(boolean isRoot, ArrayList<Resource> folderResources,
                                             String parent, int locationType, GroupInfo groupInfo, boolean isMultiple) {
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRoot", isRoot);
        args.putBoolean("isMultiple", isMultiple);
        if (isRoot) {
            args.putParcelableArrayList("RootList", folderResources);
        } else {
            args.putParcelable("Folder", folderResources.get(0));
        }
        args.putString("Parent", parent);
        args.putInt("LocationType", locationType);
        if (locationType == 3) {
            args.putParcelable("GroupInfo", groupInfo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the activity for later use by callbacks and the adapter; it is assigned before
     * onCreateView needs it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Unregisters from the shared upload queue so it no longer calls back into this destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadListener != null) {
            MainApplication.getUploadQueue().removeListener(uploadListener);
        }
    }
}
