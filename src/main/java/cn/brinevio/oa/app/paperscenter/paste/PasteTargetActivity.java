/*
 * Shows the contents of the place a copy or move was made to. The intent gives an area code, a
 * target Directory and, for area 3, a Group. With a directory, a FolderFragment opens on it
 * directly; without one, the first page of the area is fetched through loadPage and shown, or the
 * empty text if the page is empty. Each folder opened is pushed on fragmentStack, the back key
 * pops it, and the activity finishes once only the first entry is left.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.FolderFragment;
import cn.brinevio.oa.app.paperscenter.TitledActivity;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击目标资源的页面
 */
public class PasteTargetActivity extends TitledActivity implements FolderFragment.ResourceLoader,FolderFragment.OnResourceOpenListener{
    /**
     * Hidden once the first page arrives with code 0.
     */
    private ProgressBar loadingBar;
    /**
     * Shown only when that first page comes back empty.
     */
    private TextView emptyView;
    /**
     * Assigned only when back navigation reveals an earlier folder screen.
     */
    private FolderFragment currentFragment;
    private Resource directory;

    private int locationType;
    private GroupInfo group;
    private UserInfo userInfo;
    /**
     * Folder screens in the order they were opened; all of them come from showFileFragment.
     */
    private List<Fragment> fragmentStack = new ArrayList<Fragment>();
    /**
     * Replaced by the content of the first page when no directory was given.
     */
    private List<Resource> resources = new ArrayList<Resource>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_collection_activity);
        final Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; 0 matches no branch in loadPage, so nothing is
        // fetched.
        locationType = intent.getIntExtra("LocationType", 0);
        directory = intent.getParcelableExtra("Directory");
        if (locationType == 3) {
            // The group is read only for area 3 and stays null otherwise.
            group = intent.getParcelableExtra("Group");
        }
        // An id above 0 names a real folder. Id 0, the root that FilePasteActivity sends after an
        // area is chosen, falls back to the group's name or the area's name.
        if (directory != null && directory.getResId() > 0) {
            setTitle(directory.getResName());
        } else {
            if (locationType == 3 && group != null) {
                setTitle(group.getName());
            } else if (locationType == 1) {
                setTitle("文档中心");
            } else if (locationType == 4) {
                setTitle("我的文档中心");
            }
        }
        showLeftImage().setImageResource(R.drawable.navigation_back);
        loadRoot();
    }

    private void loadRoot() {
        // These views are looked up before any request, because the page callback uses them.
        loadingBar = (ProgressBar)findViewById(R.id.doc_load);
        emptyView = (TextView) findViewById(R.id.tv_undoc);
        // A directory from the intent is wrapped in a one-item list and opened with isNewTask
        // false; the network path runs only when no directory arrived.
        if (directory != null) {
            ArrayList<Resource> list = new ArrayList<Resource>();
            list.add(directory);
            showFileFragment(list,false);
        } else {
            loadPage(0, new Listener<Response<ListSlice<Resource>>>() {
                @Override
                public void onResponse(final Response<ListSlice<Resource>> response) {
                    handleResponse(response);
                }

                @Override
                public void onErrorResponse(InvocationError error) {

                }
                public void handleResponse(final Response<ListSlice<Resource>> response) {
                    // Only code 0 changes the screen.
                    if (response.getCode() == 0) {
                        final ListSlice<Resource> slice = response.getPayload();
                        resources = slice.getContent();
                        if (resources != null && !resources.isEmpty()) {
                            loadingBar.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            // The cast requires the slice's content to be an ArrayList.
                            showFileFragment((ArrayList<Resource>) resources,true);
                        } else {
                            loadingBar.setVisibility(View.GONE);
                            // An empty page pushes no fragment and shows the empty text instead.
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        }
    }

    private void showFileFragment(final ArrayList<Resource> resources,boolean isNewTask) {

        // The fragment gets the area and the group so it can fetch further pages through loadPage.
        final FolderFragment fragment = FolderFragment.newInstance(isNewTask, resources, "Activity", locationType, group, false);
        // Pushed before it is shown, so the back key can return to the screen below it.
        fragmentStack.add(fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.doc_container, fragment).commitAllowingStateLoss();
    }
    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
    }

    @Override
    public void onLeftButtonClick() {
        // The left button leaves the activity at once, without popping folder screens.
        super.onBackPressed();
    }
    @Override
    public void loadPage(final int start, final Listener<?> listener) {
        // The user info is loaded lazily on the first page request.
        if (userInfo == null) {
            userInfo = UserSession.getUserInfo(this);
        }
        if (locationType == 1 ) {
            //拉取企业资源
            ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
            builder.setHost(ApiConfig.getModuleName());
            builder.setPaging(start, 15);
            Map<String, String> header = new HashMap<String, String>();
            header.put("yjtResDocToken", TokenStore.getToken(this));
            builder.setHeaders(header);
            builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
            }.getType());
            builder.setListener(listener);
            builder.setPath(String.format("api/resource/org/%s", userInfo.getCustId()));
            builder.build().get();
        } else if (locationType == 4 ) {
            //个人资源
            ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
            builder.setHost(ApiConfig.getModuleName());
            builder.setPaging(start, 15);
            Map<String, String> header = new HashMap<String, String>();
            header.put("yjtResDocToken", TokenStore.getToken(this));
            builder.setHeaders(header);
            builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
            }.getType());
            builder.setListener(listener);
            builder.setPath(String.format("api/resource/org/%s/user", userInfo.getCustId()));
            builder.build().get();
        } else if (locationType == 3) {
            //拉取圈子资源
            ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
            builder.setHost(ApiConfig.getModuleName());
            builder.setPaging(start, 15);
            Map<String, String> header = new HashMap<String, String>();
            header.put("yjtResDocToken", TokenStore.getToken(this));
            builder.setHeaders(header);
            builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
            }.getType());
            builder.setListener(listener);
            // Area 3 needs a non-null group from the intent, because its id fills the path.
            builder.setPath(String.format("api/resource/org/%s/group/%s", userInfo.getCustId(), group.getId()));
            builder.build().get();
        }
    }

    @Override
    public void onResourceOpen(final Object obj) {
        // Opening a folder pushes a new screen holding just that resource; obj must be a Resource.
        final Resource resource = (Resource) obj;
        ArrayList<Resource> list = new ArrayList<Resource>();
        list.add(resource);
        showFileFragment(list,false);
    }
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back pops to the previous folder screen; once only one remains, the activity
            // finishes.
            if (fragmentStack.size() > 1) {
                fragmentStack.remove(fragmentStack.size() - 1);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The cast holds because showFileFragment pushes only FolderFragment instances.
                currentFragment = (FolderFragment) fragmentStack.get(fragmentStack.size() - 1);
                transaction.replace(R.id.doc_container, currentFragment);
                transaction.commit();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
