/*
 * Shows one folder's contents as a paged, pull-to-refresh list for choosing where pasted resources
 * go. onCreateView reads the arguments packed by newInstance, wires the adapter and listeners, and
 * starts the first load. reload, onRefresh and the load-more callback all go through
 * loadResources, which asks for 15 items at an offset and merges the reply into the shared
 * resources list. The refreshing flag, set before each page-zero load, decides whether a reply
 * ends a refresh or a load-more, and blocks item taps while set. onAttach must run before
 * onCreateView, since activity feeds the adapter and every request.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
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

/**
 * 文件夹详细列表对应的Fragment
 */
public class FolderFragment extends Fragment implements OnRefreshListener {

    private View rootView;

    private PullToRefreshListView listView;
    /**
     * Shared by all loads: cleared when a page at offset 0 arrives, appended to otherwise, and
     * handed to the adapter after each successful reply.
     */
    private List<Resource> resources = new ArrayList<>();
    private ResourceListAdapter adapter;
    private Activity activity;
    private boolean refreshing;
    /**
     * This is the number of items fetched from the server before filtering, and it becomes the
     * offset of the next page. For example, a first page of 15 with 2 moving items removed still
     * gives 15, so the next request starts at 15.
     */
    private int itemCount;
    private Resource folder;
    private boolean isRoot;
    /**
     * The resources being moved; they are stripped from the shown list after every page, and the
     * match relies on Resource.equals through contains and remove.
     */
    private ArrayList<Resource> moveResources = null;
    private String parentType;
    /**
     * Picks which id is sent as targetId in loadResources; the value 3 also requires a GroupInfo
     * in the arguments.
     */
    private int locationType;
    private GroupInfo groupInfo;
    private long folderId;

    public interface DataLoadListener {

        void onDataLoaded(Object data);
    }

    public interface ResourceSelectListener {

        void onResourceSelected(Resource resource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, but arguments, adapter and listeners
        // are rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.folder_fragment, container, false);
        }
        Bundle args = getArguments();
        // Arguments must come from newInstance; a null bundle would throw here.
        isRoot = args.getBoolean("isRoot");
        if (!isRoot) {
            folder = (Resource) args.getParcelable("Folder");
        }
        moveResources = args.getParcelableArrayList("BeMoveResource");
        parentType = args.getString("Parent");
        locationType = args.getInt("LocationType");
        if (locationType == 3) {
            groupInfo = args.getParcelable("GroupInfo");
        }

        listView = (PullToRefreshListView) rootView.findViewById(R.id.document_list);
        adapter = new ResourceListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header rows, so the item is looked up through the
                // wrapping HeaderViewListAdapter rather than through adapter directly.
                Resource res = (Resource) ((HeaderViewListAdapter) parent.getAdapter()).getItem(position);
                // Only type-1 resources are reported, and never while a refresh is running, so a
                // tap cannot act on a list about to be replaced.
                if (res.getResType() == 1 && !refreshing) {
                    if ("Activity".equals(parentType)) {
                        if (getActivity() instanceof DataLoadListener) {
                            ((DataLoadListener) getActivity()).onDataLoaded(res);
                        }
                    } else if ("Fragment".equals(parentType)) {
                        Fragment fragment = getParentFragment();
                        if (fragment instanceof DataLoadListener) {
                            ((DataLoadListener) fragment).onDataLoaded(res);
                        }
                    }
                }
            }
        });
        // Selection callbacks go to the same host that item taps go to, chosen by the Parent
        // argument.
        if ("Activity".equals(parentType)) {
            if (getActivity() instanceof ResourceSelectListener) {
                adapter.setOnSelectListener((ResourceSelectListener) getActivity());
            }
        } else if ("Fragment".equals(parentType)) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof ResourceSelectListener) {
                adapter.setOnSelectListener((ResourceSelectListener) fragment);
            }
        }
        // The host must be a FilePasteActivity; a target chosen earlier (resId above 0) is
        // pre-selected in the new list.
        if (((FilePasteActivity) getActivity()).targetResource != null && ((FilePasteActivity) getActivity()).targetResource.getResId() > 0) {
            adapter.setSelectedResource(((FilePasteActivity) getActivity()).targetResource);
        }
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListner(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Continues from the unfiltered count, so a next page after 15 fetched items
                // requests offset 15.
                loadResources(itemCount);
            }
        });
        // The indicator is shown and the flag set before loading so the reply ends it through
        // onRefreshComplete.
        listView.onRefreshStart();
        refreshing = true;
        reload();
        return rootView;
    }

    public void reload() {
        refreshing = true;
        loadResources(0);
    }

    /**
     * Sends a GET to api/resource/org/{custId}/folder/{folderId} with a page of 15 and the stored
     * token header; for example offset 30 asks for items 30 to 44 of the folder.
     */
    private void loadResources(final int offset) {
        UserInfo userInfo = UserSession.getUserInfo(activity);

        ApiRequests.ResourceRequestBuilder request = new ApiRequests.ResourceRequestBuilder();
        request.setHost(ApiConfig.getModuleName());
        request.setPaging(offset, 15);
        request.addParam("locationType", locationType + "");
        // Location types other than 1, 3 and 4 send no targetId.
        if (locationType == 1) {
            request.addParam("targetId", userInfo.getCustId());
        } else if (locationType == 3) {
            request.addParam("targetId", groupInfo.getId() + "");
        } else if (locationType == 4) {
            request.addParam("targetId", userInfo.getId() + "");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("yjtResDocToken", TokenStore.getToken(activity));
        request.setHeaders(headers);
        // The anonymous TypeToken keeps the generic type so the body is parsed as Response of
        // ListSlice of Resource.
        request.setType(new TypeToken<Response<ListSlice<Resource>>>() {
        }.getType());
        request.setListener(new Listener<Response<ListSlice<Resource>>>() {

            @Override
            public void onResponse(Response<ListSlice<Resource>> response) {
                // Success and error both end whichever indicator is running before the body is
                // checked.
                if (refreshing) {
                    refreshing = false;
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
                // A non-zero code ends the indicator but leaves the list unchanged.
                if (response.getCode() == 0) {
                    ListSlice<Resource> dataList = response.getPayload();
                    // A page at offset 0 replaces the list; any other page is appended.
                    if (offset == 0) {
                        resources.clear();
                    }
                    resources.addAll(dataList.getContent());
                    //去除正在移动的资源
                    if (moveResources != null && moveResources.size() > 0 && resources != null && resources.size() > 0) {
                        for (Resource re : moveResources) {
                            if (resources.contains(re)) {
                                resources.remove(re);
                            }
                        }
                    }
                    itemCount = offset + dataList.getContent().size();
                    adapter.setResources(resources);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (refreshing) {
                    refreshing = false;
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });

        // Root requests use folder id 0; otherwise the folder from the arguments supplies it.
        if (isRoot) {
            folderId = 0;
        } else {
            folderId = folder.getResId();
        }
        request.setPath(String.format("api/resource/org/%s/folder/%s", userInfo.getCustId(),
                folderId));
        request.build().get();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadResources(0);
    }

    /**
     * Stores the folder only when not root and the group only for location type 3, matching what
     * onCreateView reads back.
     */
    public static FolderFragment newInstance(boolean isRoot, Resource folder, ArrayList<Resource> moveResources, GroupInfo groupInfo, String parent, int locationType) {
        FolderFragment fragment = new FolderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRoot", isRoot);
        if (!isRoot) {
            bundle.putParcelable("Folder", folder);
        }
        bundle.putParcelableArrayList("BeMoveResource", moveResources);
        bundle.putString("Parent", parent);
        bundle.putInt("LocationType", locationType);
        if (locationType == 3) {
            bundle.putParcelable("GroupInfo", groupInfo);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
