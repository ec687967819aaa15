/*
 * Shows a pull-to-refresh list of shared resources. In root mode the list is handed in by the
 * creator and later pages come from a host that implements ShareListLoader; in folder mode the
 * contents of one shared folder are fetched directly from the server, 15 items per page, using the
 * stored token. newInstance packs the mode, the items and the host kind ("Activity" or "Fragment")
 * into arguments, and onCreateView reads them once. Tapping a folder reports it to the host
 * through OnShareSelectedListener, while tapping a file opens a detail screen, after a password
 * dialog if it is secured. Deleting posts the selected share ids, then reloads the first page and
 * notifies OnSharesChangedListener. The shared refreshing flag tells each loader whether to end
 * the refresh indicator or the load-more indicator.
 */
package cn.brinevio.oa.app.paperscenter.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.contactlist.cache.ContactManager.DataCallback;
import cn.brinevio.oa.app.paperscenter.FileDetailActivity;
import cn.brinevio.oa.app.paperscenter.bean.Share;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests.ResourceRequestBuilder;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.papersmenu.TextInputCallback;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedFolderFragment extends Fragment implements View.OnClickListener,OnRefreshListener {

    /**
     * Items loaded in folder mode; a page at offset 0 replaces them and later pages are appended.
     */
    private ArrayList<Share> folderShares = new ArrayList<Share>();
    /**
     * Snapshot of the adapter's selection, taken when a delete starts and used to build the
     * request body.
     */
    private ArrayList<Share> selectedShares = new ArrayList<Share>();
    private PullToRefreshListView listView;
    private LinearLayout operateLayout;
    private TextView deleteButton;
    private ShareAdapter adapter;
    private boolean rootMode;
    private Handler handler;
    private Share folder;
    /**
     * Root-mode items from the arguments; a refresh clears this list and later pages are appended
     * to it.
     */
    private ArrayList<Share> rootList;
    /**
     * True while an offset-0 load is in flight; the first response or error for that load resets
     * it, so the matching indicator is ended.
     */
    private boolean refreshing;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter and the token lookups always
     * get a context.
     */
    private Activity activity;
    /**
     * Folder-mode item count after the last successful page, used as the next load-more offset.
     */
    private int loadedCount;
    /**
     * "Activity" or "Fragment" chooses whether host callbacks go to the activity or the parent
     * fragment; any other value means no host is called.
     */
    private String parent;
    private boolean multiple;
    private TextView emptyView;
    /**
     * Guards the empty header so it is added at most once and removed only if it was added.
     */
    private boolean emptyShown = false;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * User id to contact, filled asynchronously and shared with the adapter.
     */
    private Map<Long,ContactInfo> contactMap = new HashMap<Long, ContactInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached, so when the view is created again the arguments are not
        // re-read and nothing is reloaded.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.favorite_folder_fragment, container, false);

            // The arguments are expected to come from newInstance; without them bundle is null.
            Bundle bundle = getArguments();

            rootMode = bundle.getBoolean("isRoot");
            multiple = bundle.getBoolean("isMultiple");
            // Folder mode needs "Folder" because loadFolderPage builds its path from the folder's
            // share id.
            if (rootMode) {
                rootList = bundle.getParcelableArrayList("RootList");
            } else {
                folder = bundle.getParcelable("Folder");
            }
            parent = bundle.getString("Parent");

            handler = new Handler();
            adapter = new ShareAdapter(activity);

            listView = (PullToRefreshListView) rootView
                    .findViewById(R.id.document_list);
            operateLayout = (LinearLayout) rootView
                    .findViewById(R.id.file_operate);
            deleteButton = (TextView) rootView.findViewById(R.id.favorite_delete);
            deleteButton.setOnClickListener(this);
            // The operate bar holding the delete button is only shown in multi-select mode.
            if (multiple) {
                operateLayout.setVisibility(View.VISIBLE);
            } else {
                operateLayout.setVisibility(View.GONE);
            }
            adapter.setSelectMode(multiple);

            listView.setAdapter(adapter);

            // Contacts arrive asynchronously; on failure nothing changes and the adapter keeps
            // whatever map it already has.
            FileSizeFormatter.forwardToContact(activity, new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    onContactsLoaded((List<ContactInfoV2>) object);
                }

                private void onContactsLoaded(List<ContactInfoV2> contactInfos) {
                    if (contactInfos != null) {
                        for (ContactInfoV2 contactInfo : contactInfos) {
                            contactMap.put(contactInfo.getUserId(), contactInfo.changeToContactInfo());
                            // The same map instance is handed to the adapter after each entry is
                            // added.
                            adapter.setContactMap(contactMap);
                        }
                    }
                }

                @Override
                public void onFailure(InvocationError invocationError) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter,
                        // so the position counts header rows too. A tap on the empty header makes
                        // the cast fail, and the exception is caught and logged.
                        HeaderViewListAdapter headerViewlistAdapter = (HeaderViewListAdapter) parent
                                .getAdapter();
                        Share share = (Share) headerViewlistAdapter
                                .getItem(position);
                        // Secured shares (isSecure 1) ask for a password before opening.
                        if (share.getIsSecure() == 1) {
                            promptPasswordAndOpen(share);
                        } else {
                            openResource(share, null);
                        }

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

            });

            listView.setLoadMoreEnabled(true);
            listView.setOnRefreshListener(this);
            listView.setOnLoadMoreListner(new OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // The next offset is the number of items already held: after two pages of 15
                    // it is 30.
                    if (rootMode) {
                        loadRootPage(rootList.size());
                    } else {
                        loadFolderPage(loadedCount);
                    }
                }

            });

            // Root mode shows the supplied list at once without a request; folder mode starts an
            // offset-0 load with the refresh indicator showing.
            if (rootMode) {
                if (rootList.isEmpty() && !emptyShown) {
                    showEmptyView();
                }
                adapter.setShares(rootList);
            } else {

                listView.startRefreshing();
                // Set before loading so that handlePage ends the refresh indicator rather than the
                // load-more one.
                refreshing = true;
                reloadFolder();
            }
        }
        return rootView;
    }

    /**
     * A resType of 1 is treated as a folder and passed to the host, and the password is ignored.
     * Any other value is a file: resFormat 0 only shows a "not supported" toast. A secured file
     * opens directly with the password already entered. An unsecured file first shows a preview
     * dialog with its formatted size and opens with a null password when confirmed.
     */
    private void openResource(Share share, String password) {
        if (share.getResType() == 1) {
            // Folder taps made while a refresh is running are dropped.
            if (!refreshing) {
                if ("Activity".equals(parent)) {
                    if (getActivity() instanceof OnShareSelectedListener)
                        ((OnShareSelectedListener) getActivity())
                                .onShareSelected(share);
                } else if ("Fragment".equals(parent)) {
                    Fragment parent = getParentFragment();
                    if (parent instanceof OnShareSelectedListener)
                        ((OnShareSelectedListener) parent)
                                .onShareSelected(share);
                }
            }
        } else {
            if (share.getResFormat() == 0) {
                ToastUtils.showToast(getResources().getString(R.string.not_support_preview));
            } else {
                if (share.getIsSecure() == 1) {
                    openDetail(share, password);
                } else {
                    ResourceDialogs.showPreviewDialog(getActivity(),
                            FileSizeFormatter.formatSize(share.getSize()),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openDetail(share, password);
                                }
                            });
                }
            }
        }
    }

    /**
     * Called by the host; onCreateView must have run first, because adapter and operateLayout are
     * only set there.
     */
    public void setMultipleMode(boolean mode) {
        adapter.setSelectMode(mode);
        if (mode) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the adapter to the list for the current mode, without any request.
     */
    public void refreshList() {
        if (rootMode) {
            adapter.setShares(rootList);
        } else {
            adapter.setShares(folderShares);
        }
    }

    /**
     * Clears only the adapter's selection state; the loaded lists are untouched.
     */
    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Only valid in folder mode, since loadFolderPage reads folder, which is null in root mode.
     */
    public void reloadFolder() {
        refreshing = true;
        loadFolderPage(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_delete:
                // A delete needs at least one selected share; otherwise a toast asks the user to
                // pick one.
                if(adapter.getSelectedShares().size()>0)
                {
                    deleteSelected();
                }else
                {
                    ToastUtils.showToast(getResources().getString(R.string.operate_file));
                }

                break;
            default:
                break;
        }
    }
    /**
     * The dialog is created on first use and reused for later deletes.
     */
    private void showProgress(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.delete_submitted));
        }
        progressDialog.show();
    }
    /**
     * Expects showProgress to have run, because progressDialog is created there.
     */
    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Posts the ids of the selected shares to api/resource/share/batch with the token header; for
     * example, selecting shares 7 and 9 sends [7, 9]. A network error only hides the dialog.
     */
    private void deleteSelected() {
        showProgress();
        ResourceRequestBuilder builder = new ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        selectedShares = adapter.getSelectedShares();
        long shareIds[] = new long[selectedShares.size()];
        for (int i = 0; i < selectedShares.size(); i++) {
            shareIds[i] = selectedShares.get(i).getShareId();
        }
        builder.setBody(shareIds);

        Map<String, String> headers = new HashMap<String, String>();
        String token = TokenStore.getToken(activity);
        headers.put("yjtResDocToken", token);
        builder.setHeaders(headers);

        // An anonymous TypeToken subclass keeps the generic Response<String> type so the response
        // can be parsed.
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        builder.setType(type);
        Listener listener = new Listener() {
            @Override
            public void onResponse(Object response) {
                handleDeleteResponse((Response<String>) response);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                hideProgress();
            }

            public void handleDeleteResponse(Response<String> response) {
                hideProgress();
                // Code 0 means success; any other code shows the server's description in a toast.
                if (response.getCode() == 0) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.resouce_delete_sucess));
                    // In both modes the list is reloaded from offset 0 through onRefresh, then the
                    // host is told that the shares changed.
                    if (rootMode) {
                        onRefresh();
                        if ("Activity".equals(parent)) {
                            if (getActivity() instanceof OnSharesChangedListener)
                                ((OnSharesChangedListener) getActivity())
                                        .onSharesChanged();
                        } else if ("Fragment".equals(parent)) {
                            Fragment parent = getParentFragment();
                            if (parent instanceof OnSharesChangedListener)
                                ((OnSharesChangedListener) parent)
                                        .onSharesChanged();
                        }
                    } else {
                        onRefresh();
                        if ("Activity".equals(parent)) {
                            if (getActivity() instanceof OnSharesChangedListener)
                                ((OnSharesChangedListener) getActivity())
                                        .onSharesChanged();
                        } else if ("Fragment".equals(parent)) {
                            Fragment parent = getParentFragment();
                            if (parent instanceof OnSharesChangedListener)
                                ((OnSharesChangedListener) parent)
                                        .onSharesChanged();
                        }
                    }
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }

        };
        builder.setListener(listener);

        String path = "api/resource/share/batch";
        builder.setPath(path);

        builder.build().post();
    }

    /**
     * The trimmed input goes to openResource, which carries it to the detail screen for files and
     * ignores it for folders.
     */
    private void promptPasswordAndOpen(final Share share) {

        ResourceDialogs.showPasswordDialog(getActivity(), share, handler, new TextInputCallback() {

            @Override
            public void onInput(EditText input) {
                String password = input.getText().toString().trim();
                openResource(share, password);
            }
        });
    }

    /**
     * The detail screen receives the source tag "Share", the share itself and the password, which
     * may be null.
     */
    private void openDetail(Share share, String password) {
        Intent intent = new Intent(getActivity(), FileDetailActivity.class);
        intent.putExtra("FromActivity", "Share");
        intent.putExtra("Document", share);
        intent.putExtra("Password", password);
        startActivity(intent);
    }

    /**
     * Requests 15 items starting at offset; for example, offset 15 asks for the second page. The
     * result is merged into folderShares.
     */
    private void loadFolderPage(final int offset) {
        ResourceRequestBuilder builder = new ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        builder.setPaging(offset, 15);

        Map<String, String> headers = new HashMap<String, String>();
        String token = TokenStore.getToken(activity);
        headers.put("yjtResDocToken", token);
        builder.setHeaders(headers);
        Type type = new TypeToken<Response<ListSlice<Share>>>() {
        }.getType();
        builder.setType(type);
        Listener listener = new Listener() {
            @Override
            public void onResponse(Object response) {
                handlePage((Response<ListSlice<Share>>) response);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

                // On error the active indicator is ended and the list is left unchanged.
                if (refreshing) {
                    refreshing = false;
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
            }

            public void handlePage(Response<ListSlice<Share>> response) {
                // The indicator is ended first, whatever code the response carries.
                if (refreshing) {
                    refreshing = false;
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
                if (response.getCode() == 0) {
                    ListSlice<Share> slice = response.getPayload();
                    // Offset 0 replaces the list, and any other offset appends to it. After a
                    // refresh and one load-more of 15 items each, loadedCount becomes 30.
                    if (offset == 0) {
                        folderShares.clear();
                    }
                    folderShares.addAll(slice.getContent());
                    // The empty header follows the merged list: it is added when the list is empty
                    // and removed once items arrive.
                    if (folderShares == null || folderShares.isEmpty()) {
                        if (!emptyShown) {
                            showEmptyView();
                        }
                    } else {
                        if (emptyShown) {
                            hideEmptyView();
                        }
                    }
                    loadedCount = folderShares.size();
                    adapter.setShares(folderShares);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        builder.setListener(listener);

        // The folder's share id is put into the path.
        String path = String.format("api/resource/share/folder/%s",
                folder.getShareId());
        builder.setPath(path);

        builder.build().get();
    }

    /**
     * Runs on a pull-down and after a successful delete, and always restarts from offset 0.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        if (rootMode) {
            loadRootPage(0);
        } else {
            this.loadFolderPage(0);
        }
    }

    /**
     * The empty message is added as a list header rather than set as the list's empty view, so it
     * takes a row position. A new TextView is inflated on each call.
     */
    private void showEmptyView() {

        emptyShown = true;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        emptyView = (TextView) inflater.inflate(R.layout.empty_layout, null);

        listView.addHeaderView(emptyView);
    }

    private void hideEmptyView() {
        if (emptyShown) {

            emptyShown = false;

            listView.removeHeaderView(emptyView);
        }
    }

    /**
     * The host performs the request and answers with a Response of ListSlice of Share. If the host
     * of the chosen kind does not implement ShareListLoader, nothing is requested and no
     * completion callback runs.
     */
    private void loadRootPage(final int offset) {
        if ("Activity".equals(parent)) {
            if (getActivity() instanceof ShareListLoader)
                ((ShareListLoader) getActivity()).requestPage(offset,
                        new Listener() {
                            @Override
                            public void onResponse(Object response) {
                                handlePage((Response<ListSlice<Share>>) response);
                            }

                            @Override
                            public void onErrorResponse(
                                    InvocationError invocationError) {
                                if (refreshing) {
                                    refreshing = false;
                                    listView.onRefreshComplete();
                                } else {
                                    listView.onLoadMoreComplete();
                                }

                            }

                            public void handlePage(
                                    Response<ListSlice<Share>> response) {
                                if (refreshing) {
                                    refreshing = false;
                                    listView.onRefreshComplete();
                                } else {
                                    listView.onLoadMoreComplete();
                                }
                                if (response.getCode() == 0) {
                                    ListSlice<Share> slice = response
                                            .getPayload();
                                    // Same merge rules as folder mode: offset 0 replaces rootList,
                                    // and other offsets append to it.
                                    if (offset == 0) {
                                        rootList.clear();
                                    }
                                    rootList.addAll(slice.getContent());
                                    if (rootList == null || rootList.isEmpty()) {
                                        if (!emptyShown) {
                                            showEmptyView();
                                        }
                                    } else {
                                        if (emptyShown) {
                                            hideEmptyView();
                                        }
                                    }
                                    adapter.setShares(rootList);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        });
        } else if ("Fragment".equals(parent)) {
            // This local parent is the host fragment and hides the string field of the same name
            // inside this branch.
            Fragment parent = getParentFragment();
            if (parent instanceof ShareListLoader)
                ((ShareListLoader) parent).requestPage(offset,
                        new Listener() {
                            @Override
                            public void onResponse(Object response) {
                                handlePage((Response<ListSlice<Share>>) response);
                            }

                            @Override
                            public void onErrorResponse(
                                    InvocationError invocationError) {
                                if (refreshing) {
                                    refreshing = false;
                                    listView.onRefreshComplete();
                                } else {
                                    listView.onLoadMoreComplete();
                                }

                            }

                            public void handlePage(
                                    Response<ListSlice<Share>> response) {
                                if (refreshing) {
                                    refreshing = false;
                                    listView.onRefreshComplete();
                                } else {
                                    listView.onLoadMoreComplete();
                                }
                                if (response.getCode() == 0) {
                                    ListSlice<Share> slice = response
                                            .getPayload();
                                    if (offset == 0) {
                                        rootList.clear();
                                    }
                                    rootList.addAll(slice.getContent());
                                    if (rootList == null || rootList.isEmpty()) {
                                        if (!emptyShown) {
                                            showEmptyView();
                                        }
                                    } else {
                                        if (emptyShown) {
                                            hideEmptyView();
                                        }
                                    }
                                    adapter.setShares(rootList);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        });
        }

    }

    /**
     * In root mode the whole list is passed on; otherwise only the first element is used, as the
     * folder to open, so shares must not be empty.
     */
    public static SharedFolderFragment newInstance(boolean isRoot,
                                                   ArrayList<Share> shares, String parent, boolean multiple) {
        SharedFolderFragment fragment = new SharedFolderFragment();

        Bundle args = new Bundle();
        args.putBoolean("isRoot", isRoot);
        args.putBoolean("isMultiple", multiple);
        if (isRoot) {
            args.putParcelableArrayList("RootList", shares);
        } else {
            args.putParcelable("Folder", shares.get(0));
        }
        args.putString("Parent", parent);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Implemented by a host that wants to hear about a successful delete.
     */
    public interface OnSharesChangedListener {
        void onSharesChanged();
    }

    /**
     * Implemented by a host that opens the folder a user tapped.
     */
    public interface OnShareSelectedListener {
        void onShareSelected(Object share);
    }

    /**
     * Implemented by the host that loads root-mode pages. It gets the item offset and a listener
     * that expects a Response of ListSlice of Share, or an error.
     */
    public interface ShareListLoader {
        void requestPage(int offset, Listener<?> listener);
    }
}
