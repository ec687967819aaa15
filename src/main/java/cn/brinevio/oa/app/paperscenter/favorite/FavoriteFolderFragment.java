/*
 * Shows one level of the user's favorites in a pull-to-refresh list: either the root level, handed
 * in as a ready list, or the contents of one favorite folder, fetched by its id 15 items at a
 * time. Root pages are fetched by the host (the activity or the parent fragment, chosen by the
 * "Parent" argument) through FavoritePageLoader, while folder pages are fetched here. Both paths
 * clear the list on page 0 and append otherwise, toggle an empty-state header, and push the list
 * into the adapter. Tapping a folder-type item is reported to the same host through
 * FavoriteSelectListener; other items open a preview, after a password prompt for secure ones. In
 * check mode, a delete bar posts the selected ids in one batch, then reloads and notifies the host
 * through FavoriteDeleteListener.
 */
package cn.brinevio.oa.app.paperscenter.favorite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.paperscenter.FileDetailActivity;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.bean.Favorite;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.papersmenu.TextInputCallback;
import cn.brinevio.oa.app.paperscenter.token.FileSizeFormatter;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteFolderFragment extends Fragment implements View.OnClickListener, OnRefreshListener {

    private PullToRefreshListView listView;
    private FavoriteAdapter adapter;

    /**
     * True when showing the root list from the arguments, false when showing one folder loaded by
     * id.
     */
    private boolean isRoot;
    /**
     * Set before every page-0 load and cleared by its response or error. While true, a response
     * ends the pull-refresh indicator; otherwise it ends load-more. Folder taps are also ignored
     * while it is set.
     */
    private boolean isRefreshing;
    private boolean isCheckMode;

    /**
     * Expected to be "Activity" or "Fragment" and decides whether host callbacks go to
     * getActivity() or getParentFragment(). Any other value means no host callbacks and no root
     * page loading.
     */
    private String parentType;
    /**
     * Folder mode only: the item count passed as the next load-more offset. It equals
     * folderList.size() after each successful response.
     */
    private int loadedCount;

    private Activity hostActivity;
    private View rootView;
    private Handler handler;
    /**
     * The folder whose id forms the request path; it is set only when isRoot is false.
     */
    private Favorite folder;
    private List<Favorite> rootList;
    private LinearLayout operateBar;
    private TextView deleteButton;

    /**
     * Holds the adapter's selection as read at the moment a batch delete starts.
     */
    private List<Favorite> selectedFavorites = new ArrayList<Favorite>();
    private ProgressDialog progressDialog;
    /**
     * Folder items accumulated across pages; page 0 clears it first.
     */
    private ArrayList<Favorite> folderList = new ArrayList<Favorite>();

    /**
     * Keeps the empty header added at most once and removed only when it was added.
     */
    private boolean hasEmptyHeader = false;
    private TextView emptyHeader;
    /**
     * User id to ContactInfo, filled asynchronously after creation and handed to the adapter.
     */
    private Map<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is cached, so everything in this block runs only on the first onCreateView of
        // this instance. Coming back to the fragment reuses its inflated list and loaded data
        // instead of fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.favorite_folder_fragment, container, false);
            // The arguments come from newInstance; without them the getBoolean calls below would
            // throw.
            Bundle arguments = getArguments();
            isRoot = arguments.getBoolean("isRoot");
            isCheckMode = arguments.getBoolean("isCheck");
            Log.d("jxh", "onCreateView isCheck:" + isCheckMode);

            if (isRoot) {
                rootList = arguments.getParcelableArrayList("RootList");
            } else {
                folder = arguments.getParcelable("Folder");
            }
            parentType = arguments.getString("Parent");

            handler = new Handler();

            // hostActivity is already set because onAttach runs before onCreateView.
            adapter = new FavoriteAdapter(hostActivity);


            // Contacts arrive through a callback; each ContactInfoV2 is converted and stored by
            // user id. A failure leaves contactMap as it was, so the list still shows.
            FileSizeFormatter.forwardToContact(hostActivity, new ContactManager.DataCallback<List<ContactInfoV2>>() {
                @Override
                public void onSuccess(List<ContactInfoV2> datas) {
                    applyContacts(datas);
                }

                private void applyContacts(List<ContactInfoV2> datas) {
                    if (datas != null) {
                        for (ContactInfoV2 item : datas) {
                            contactMap.put(item.getUserId(), item.changeToContactInfo());
                            adapter.setContactMap(contactMap);
                        }
                    }
                }

                @Override
                public void onFailure(InvocationError error) {

                }
            });

            listView = (PullToRefreshListView) rootView.findViewById(R.id.document_list);
            operateBar = (LinearLayout) rootView.findViewById(R.id.file_operate);
            deleteButton = (TextView) rootView.findViewById(R.id.favorite_delete);
            deleteButton.setOnClickListener(this);
            // Initial check mode from the arguments is applied here because operateBar only exists
            // once the view is inflated.
            adapter.setCheckMode(isCheckMode);
            if (isCheckMode) {
                operateBar.setVisibility(View.VISIBLE);
            } else {
                operateBar.setVisibility(View.GONE);
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions count the list's header rows, so the item is read through the
                    // HeaderViewListAdapter. A null item, such as a header row, is ignored below.
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapterView.getAdapter();
                    final Favorite favorite = (Favorite) headerViewListAdapter.getItem(i);
                    if (favorite == null) {
                        return;
                    }
                    // Secure items go through the password prompt first, which then calls
                    // openFavorite with the entered text.
                    if (favorite.getIsSecure() == 1) {
                        openSecureFavorite(favorite);
                    } else {
                        openFavorite(favorite, null);
                    }
                }
            });
            listView.setOnRefreshListener(this);
            // Load-more passes the number of items already shown as the offset. For example, after
            // 15 items are loaded, the next call passes 15 (rootList.size() in root mode,
            // loadedCount in folder mode).
            listView.setOnLoadMoreListner(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isRoot) {
                        loadRootPage(rootList.size());
                    } else {
                        loadFolderContent(loadedCount);
                    }
                }
            });

            // Root mode shows the passed list without a request, adding the empty header only for
            // a non-null empty list. Folder mode starts the refresh indicator and loads page 0.
            if (isRoot) {
                if (rootList != null && rootList.isEmpty() && !hasEmptyHeader) {
                    showEmptyHeader();
                }
                adapter.setData(rootList);
            } else {
                listView.startRefresh();
                isRefreshing = true;
                reloadFirstPage();
            }
        }
        return rootView;
    }

    /**
     * The header is inflated without a parent and added to the list; hasEmptyHeader is set first
     * so callers can check it.
     */
    private void showEmptyHeader() {
        hasEmptyHeader = true;
        emptyHeader = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        listView.addHeaderView(emptyHeader);
    }

    private void hideEmptyHeader() {
        if (hasEmptyHeader) {
            hasEmptyHeader = false;
            listView.removeHeaderView(emptyHeader);
        }
    }

    /**
     * A resType of 1 is handled as a folder and forwarded to the host chosen by parentType, unless
     * a refresh is running. Other items are rejected with a toast when resFormat is 0. Secure
     * items go straight to the detail screen, because the password was already asked for.
     * Non-secure items first show a preview dialog with the formatted size and open the detail
     * screen on click, with password null.
     */
    private void openFavorite(final Favorite favorite, final String password) {
        if (favorite.getResType() == 1) {
            if (!isRefreshing) {
                if ("Activity".equals(parentType)) {
                    if (getActivity() instanceof FavoriteFolderFragment.FavoriteSelectListener) {
                        ((FavoriteFolderFragment.FavoriteSelectListener) getActivity()).onFavoriteSelected(favorite);
                    }
                } else if ("Fragment".equals(parentType)) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof FavoriteFolderFragment.FavoriteSelectListener) {
                        ((FavoriteFolderFragment.FavoriteSelectListener) parentFragment).onFavoriteSelected(favorite);
                    }
                }
            }
        } else {
            if (favorite.getResFormat() == 0) {
                ToastUtils.showToast(getResources().getString(R.string.not_support_preview));
            } else {
                if (favorite.getIsSecure() == 1) {
                    openDetail(favorite, password);
                } else {
                    ResourceDialogs.showPreviewDialog(getActivity(), FileSizeFormatter.formatSize(favorite.getSize()), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail(favorite, password);
                        }
                    });
                }
            }
        }
    }

    /**
     * Public entry for the host to reload this folder; the flag makes the response end the refresh
     * indicator.
     */
    public void reloadFirstPage() {
        isRefreshing = true;
        loadFolderContent(0);
    }

    private void openSecureFavorite(final Favorite favorite) {
        // The entered text is trimmed and carried on to the detail screen. It is not checked here.
        ResourceDialogs.showPasswordDialog(getActivity(), favorite, handler, new TextInputCallback() {
            @Override
            public void onInput(EditText editText) {
                String password = editText.getText().toString().trim();
                openFavorite(favorite, password);
            }
        });
    }

    /**
     * 打开预览详情
     */
    private void openDetail(Favorite favorite, String password) {
        // The detail screen receives the source tag "Favorite", the favorite itself, and the
        // password, which is null for non-secure items.
        Intent intent = new Intent(getActivity(), FileDetailActivity.class);
        intent.putExtra("FromActivity", "Favorite");
        intent.putExtra("Document", favorite);
        intent.putExtra("Password", password);
        startActivity(intent);
    }

    /**
     * Issues a GET for one folder page of 15 with the document token header. The typed listener
     * first stops whichever indicator was running, then on code 0 merges the items. A non-zero
     * code or an error leaves the list unchanged.
     */
    private void loadFolderContent(final int page) {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        builder.setPaging(page, 15);

        Map<String, String> headers = new HashMap<String, String>();
        // The same token header is sent by the batch delete and by the host's root request.
        headers.put("yjtResDocToken", TokenStore.getToken(hostActivity));
        builder.setHeaders(headers);

        // The anonymous TypeToken subclass keeps the full nested generic type, so Gson can parse
        // the payload as a ListSlice of Favorite.
        builder.setType(new TypeToken<Response<ListSlice<Favorite>>>() {
        }.getType());
        builder.setListener(new Listener<Response<ListSlice<Favorite>>>() {
            @Override
            public void onResponse(Response<ListSlice<Favorite>> response) {
                if (isRefreshing) {
                    isRefreshing = false;
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }

                if (response.getCode() == 0) {
                    ListSlice<Favorite> data = response.getPayload();
                    // Page 0 replaces the contents, any other offset appends. For example, with 15
                    // shown, a call with 15 adds the next batch, making 30.
                    if (page == 0) {
                        folderList.clear();
                    }
                    folderList.addAll(data.getContent());

                    if (folderList == null || folderList.isEmpty()) {
                        if (!hasEmptyHeader) {
                            showEmptyHeader();
                        }
                    } else {
                        if (hasEmptyHeader) {
                            hideEmptyHeader();
                        }
                    }

                    // Updated only on success, so a failed load-more retries the same offset next
                    // time.
                    loadedCount = folderList.size();
                    adapter.setData(folderList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                if (isRefreshing) {
                    isRefreshing = false;
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });

        // folder is null in root mode, so this method must only run when isRoot is false.
        String path = String.format("api/resource/favorite/folder/%s", folder.getFavoriteId());
        builder.setPath(path);

        builder.build().get();

    }

    /**
     * Lets the host switch check mode on the fly. It must be called after onCreateView, which
     * creates operateBar and the adapter.
     */
    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
        if (isCheckMode) {
            operateBar.setVisibility(View.VISIBLE);
        } else {
            operateBar.setVisibility(View.GONE);
        }
        adapter.setCheckMode(isCheckMode);
    }

    /**
     * Selects every item of whichever list this mode shows.
     */
    public void selectAll() {
        if (isRoot) {
            adapter.selectAll(rootList);
        } else {
            adapter.selectAll(folderList);

        }
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Runs on the pull gesture and after a successful delete, reloading from page 0 in either
     * mode.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        if (isRoot) {
            loadRootPage(0);
        } else {
            loadFolderContent(0);
        }
    }

    /**
     * Asks the host chosen by parentType to fetch a root page. If that host does not implement
     * FavoritePageLoader, nothing is requested. Both branches handle the reply the same way as
     * folder loads, but work on rootList and leave loadedCount alone, since root load-more uses
     * rootList.size().
     */
    private void loadRootPage(final int page) {
        if ("Activity".equals(parentType)) {
            if (getActivity() instanceof FavoriteFolderFragment.FavoritePageLoader) {
                ((FavoritePageLoader) getActivity()).requestFolderPage(page, new Listener<Response<ListSlice<Favorite>>>() {
                    @Override
                    public void onResponse(Response<ListSlice<Favorite>> response) {
                        if (isRefreshing) {
                            isRefreshing = false;
                            listView.onRefreshComplete();
                        } else {
                            listView.onLoadMoreComplete();
                        }

                        if (response.getCode() == 0) {
                            ListSlice<Favorite> data = response.getPayload();
                            if (page == 0) {
                                rootList.clear();
                            }
                            rootList.addAll(data.getContent());

                            if (rootList == null || rootList.isEmpty()) {
                                if (!hasEmptyHeader) {
                                    showEmptyHeader();
                                }
                            } else {
                                if (hasEmptyHeader) {
                                    hideEmptyHeader();
                                }
                            }

                            adapter.setData(rootList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError invocationError) {
                        if (isRefreshing) {
                            isRefreshing = false;
                            listView.onRefreshComplete();
                        } else {
                            listView.onLoadMoreComplete();
                        }
                    }
                });
            }
        } else if ("Fragment".equals(parentType)) {
            // Same handling as above, with the parent fragment as the host.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FavoritePageLoader) {
                ((FavoritePageLoader) parentFragment).requestFolderPage(page, new Listener<Response<ListSlice<Favorite>>>() {
                    @Override
                    public void onResponse(Response<ListSlice<Favorite>> response) {
                        if (isRefreshing) {
                            isRefreshing = false;
                            listView.onRefreshComplete();
                        } else {
                            listView.onLoadMoreComplete();
                        }

                        if (response.getCode() == 0) {
                            ListSlice<Favorite> data = response.getPayload();
                            if (page == 0) {
                                rootList.clear();
                            }
                            rootList.addAll(data.getContent());

                            if (rootList == null || rootList.isEmpty()) {
                                if (!hasEmptyHeader) {
                                    showEmptyHeader();
                                }
                            } else {
                                if (hasEmptyHeader) {
                                    hideEmptyHeader();
                                }
                            }

                            adapter.setData(rootList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError invocationError) {
                        if (isRefreshing) {
                            isRefreshing = false;
                            listView.onRefreshComplete();
                        } else {
                            listView.onLoadMoreComplete();
                        }
                    }
                });
            }
        }
    }


    /**
     * When isRoot is true, favorites is the root list. Otherwise only its first element is used,
     * as the folder to open, so an empty list would throw at get(0). parent should be "Activity"
     * or "Fragment".
     */
    public static FavoriteFolderFragment newInstance(boolean isRoot, ArrayList<Favorite> favorites, String parent, boolean isCheckMode) {
        FavoriteFolderFragment fragment = new FavoriteFolderFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRoot", isRoot);
        args.putBoolean("isCheck", isCheckMode);
        if (isRoot) {
            args.putParcelableArrayList("RootList", favorites);
        } else {
            args.putParcelable("Folder", favorites.get(0));
        }
        args.putString("Parent", parent);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for the adapter, the contact lookup and the token reads, which need a context
        // before or outside view creation.
        hostActivity = activity;
    }

    /**
     * Implemented by the host to receive a tapped folder-type favorite; it is passed as Object and
     * the host casts it.
     */
    public interface FavoriteSelectListener {
        void onFavoriteSelected(Object favoriteObj);
    }

    /**
     * Called on the host after a batch delete succeeds, after this fragment has already started
     * its own refresh.
     */
    public interface FavoriteDeleteListener {
        void onFavoritesDeleted();
    }

    /**
     * The host performs the root-level list request for the given offset and hands the result to
     * the listener this fragment supplies, typed for Response of ListSlice of Favorite.
     */
    public interface FavoritePageLoader {
        void requestFolderPage(int page, Listener<?> listener);
    }

    /**
     * Only the delete button is handled; an empty selection shows a toast instead of sending a
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_delete:
                if (adapter.getSelectedItems().size() > 0) {
                    deleteSelected();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.operate_file));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示操作提示框
     */
    private void showDeleteProgress() {
        // The dialog is created on first use and reused for later deletes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.delete_submitted));
        }
        progressDialog.show();
    }

    /**
     * 隐藏提示条
     */
    private void hideDeleteProgress() {
        // Relies on showDeleteProgress having created the dialog, which deleteSelected does before
        // sending.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the selected favorite ids as a long array body in a POST to the batch path. For
     * example, a selection with ids 7 and 9 sends [7, 9]. On code 0 it shows a toast, reloads this
     * level and notifies the host; otherwise it only hides the dialog.
     */
    private void deleteSelected() {
        showDeleteProgress();
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        selectedFavorites = adapter.getSelectedItems();

        long[] longs = new long[selectedFavorites.size()];
        for (int i = 0; i < selectedFavorites.size(); i++) {
            longs[i] = selectedFavorites.get(i).getFavoriteId();
        }
        builder.setBody(longs);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(hostActivity));
        builder.setHeaders(headers);

        builder.setType(new TypeToken<Response<String>>() {
        }.getType());
        builder.setListener(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                hideDeleteProgress();
                if (response.getCode() == 0) {
                    ToastUtils.showToast(hostActivity.getResources().getString(R.string.resouce_delete_sucess));
                    // Reloads from page 0, so the deleted rows disappear from this level.
                    FavoriteFolderFragment.this.onRefresh();
                    if ("Activity".equals(parentType)) {
                        if (getActivity() instanceof FavoriteFolderFragment.FavoriteDeleteListener) {
                            ((FavoriteFolderFragment.FavoriteDeleteListener) getActivity()).onFavoritesDeleted();
                        }
                    } else if ("Fragment".equals(parentType)) {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof FavoriteFolderFragment.FavoriteDeleteListener) {
                            ((FavoriteFolderFragment.FavoriteDeleteListener) parentFragment).onFavoritesDeleted();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                hideDeleteProgress();
            }
        });

        builder.setPath("api/resource/favorite/batch");
        builder.build().post();

    }

}
