package cn.brinevio.oa.app.paperscenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The space of one group (locationType 3). It loads the group's root and stacks a FolderFragment
 * per opened folder; the folders ask it for root pages and report opened folders to it.
 */
public class GroupFragment extends Fragment implements FolderFragment.ResourceLoader,
        FolderFragment.OnResourceOpenListener {

    private GroupInfo groupInfo;
    private boolean multiple;
    private final List<Fragment> fragmentStack = new ArrayList<Fragment>();
    private ProgressBar loadProgress;
    private View rootView;

    public static GroupFragment newInstance(GroupInfo groupInfo, boolean multiple) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("GroupInfo", groupInfo);
        args.putBoolean("isMultiple", multiple);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_fragment, container, false);
            groupInfo = getArguments().getParcelable("GroupInfo");
            multiple = getArguments().getBoolean("isMultiple");
            loadProgress = (ProgressBar) rootView.findViewById(R.id.doc_load);
            loadResources();
        }
        return rootView;
    }

    public GroupInfo getGroupInfo() {
        if (groupInfo == null && getArguments() != null) {
            groupInfo = getArguments().getParcelable("GroupInfo");
        }
        return groupInfo;
    }

    public List<Fragment> getFragmentStack() {
        return fragmentStack;
    }

    /** The folder on screen, or null before the root has loaded. */
    public FolderFragment getCurrentFragment() {
        return fragmentStack.isEmpty() ? null : (FolderFragment) fragmentStack.get(fragmentStack.size() - 1);
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
        if (getCurrentFragment() != null) {
            getCurrentFragment().setMultiple(multiple);
        }
    }

    /** Loads the group's root and shows it as the bottom of the stack. */
    public void loadResources() {
        loadPage(0, new Listener<Response<ListSlice<Resource>>>() {
            @Override
            public void onResponse(Response<ListSlice<Resource>> response) {
                loadProgress.setVisibility(View.GONE);
                if (response.getCode() == 0) {
                    fragmentStack.clear();
                    showFolder(new ArrayList<Resource>(response.getPayload().getContent()), true);
                } else {
                    ToastUtils.showToast(response.getDescription());
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loadProgress.setVisibility(View.GONE);
            }
        });
    }

    private void showFolder(ArrayList<Resource> resources, boolean isRoot) {
        FolderFragment fragment = FolderFragment.newInstance(isRoot, resources, "Fragment", 3, getGroupInfo(), multiple);
        fragmentStack.add(fragment);
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.group_container, fragment).commitAllowingStateLoss();
        }
    }

    /** Goes back one folder level. */
    public void popFragment() {
        if (fragmentStack.size() > 1) {
            fragmentStack.remove(fragmentStack.size() - 1);
            FolderFragment top = getCurrentFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.group_container, top).commitAllowingStateLoss();
            top.setMultiple(multiple);
        }
    }

    @Override
    public void loadPage(int start, Listener<?> listener) {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        builder.setPaging(start, 15);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(getActivity()));
        builder.setHeaders(headers);
        builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
        }.getType());
        builder.setListener(listener);
        builder.setPath(String.format("api/resource/org/%s/group/%s",
                UserSession.getUserInfo(getActivity()).getCustId(), getGroupInfo().getId()));
        builder.build().get();
    }

    @Override
    public void onResourceOpen(Object folder) {
        ArrayList<Resource> list = new ArrayList<Resource>();
        list.add((Resource) folder);
        showFolder(list, false);
    }
}
