/*
 * Hosts a stack of FavoriteFolderFragments. It fetches the first root page of favorites itself,
 * shows it in a root fragment, and pushes a folder fragment each time a folder is selected. It
 * also serves those fragments as root page loader, selection listener and delete listener. The
 * title bar switches between normal and multi-select: the right button toggles check mode on the
 * top fragment. The left button selects or clears all in multi-select and otherwise goes up one
 * level, as does the back key.
 */
package cn.brinevio.oa.app.paperscenter.favorite;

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
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.paperscenter.TitledActivity;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.bean.Favorite;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.LogUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileFavoriteActivity extends TitledActivity implements FavoriteFolderFragment.FavoriteDeleteListener, FavoriteFolderFragment.FavoritePageLoader, FavoriteFolderFragment.FavoriteSelectListener {

    private FavoriteFolderFragment folderFragment;
    /**
     * Navigation stack whose last element is the fragment shown in the container. folderFragment
     * caches that top entry and is refreshed by currentFragment and popFragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ProgressBar progressBar2;
    private TextView emptyView;
    private List<Favorite> favorites = new ArrayList<Favorite>();

    /**
     * Passed to every new fragment and reapplied when popping back, so the whole stack shares one
     * mode.
     */
    private boolean multiSelect = false;          //多选状态
    /**
     * Flips on each left-button press in multi-select, alternating between selecting all and
     * clearing.
     */
    public boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_collection_activity);
        setTitle(R.string.collection_boxes);
        showLeftImage().setImageResource(R.drawable.navigation_back);
        setRightText(getString(R.string.multiple_choice));

        loadFavorites();
    }

    private void loadFavorites() {
        progressBar2 = (ProgressBar) findViewById(R.id.doc_load);
        emptyView = (TextView) findViewById(R.id.tv_undoc);
        // Loads root page 0 with this activity's own request. Empty and non-empty results both
        // open the root fragment, which shows its own empty header; an error does nothing.
        requestFolderPage(0, new Listener<Response<ListSlice<Favorite>>>() {
            @Override
            public void onResponse(Response<ListSlice<Favorite>> response) {
                if (response.getCode() == 0) {
                    ListSlice<Favorite> payload = response.getPayload();
                    favorites = payload.getContent();

                    if (favorites == null || favorites.isEmpty()) {
                        progressBar2.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        showFavoriteFragment((ArrayList<Favorite>) favorites, true);
                    } else {
                        progressBar2.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        showFavoriteFragment((ArrayList<Favorite>) favorites, true);
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtils.log("FileFavoriteActivity", "onDestroy");
        super.onDestroy();
    }

    /**
     * Pushes the fragment onto the stack and replaces the container. commitAllowingStateLoss lets
     * this run from a network callback after the state is saved; while finishing, the fragment is
     * still pushed but not shown.
     */
    private void showFavoriteFragment(ArrayList<Favorite> favorites, boolean isRoot) {
        FavoriteFolderFragment fragment = FavoriteFolderFragment.newInstance(isRoot, favorites, "Activity", multiSelect);
        fragments.add(fragment);
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.doc_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRightButtonClick() {
        // The current right-button label decides whether to enter multi-select or leave it.
        // Leaving reuses onFavoritesDeleted to reset the bar and the fragment.
        if ("多选".equals(getRightText().getText().toString())) {
            setRightText(getString(R.string.change_pwd_cancle));
            setLeftText(getString(R.string.select_all));
            multiSelect = true;
            // currentFragment() also refreshes folderFragment, so the next call acts on the top
            // fragment.
            if (currentFragment() != null) {
                folderFragment.setCheckMode(multiSelect);
            }
        } else if ("取消".equals(getRightText().getText().toString())) {
            onFavoritesDeleted();
        }
    }

    @Override
    public void onFavoritesDeleted() {
        setRightText(getString(R.string.multiple_choice));
        getLeftText().setText("");
        showLeftImage().setImageResource(R.drawable.navigation_back);
        multiSelect = false;
        if (currentFragment() != null) {
            folderFragment.setCheckMode(multiSelect);
            folderFragment.clearSelection();
        }
    }

    /**
     * 当前fragment
     */
    public FavoriteFolderFragment currentFragment() {
        // Returns the last stacked fragment, or null when none has been pushed yet.
        if (fragments != null && !fragments.isEmpty()) {
            folderFragment = (FavoriteFolderFragment) fragments.get(fragments.size() - 1);
            return folderFragment;
        }
        return null;
    }

    @Override
    public void onLeftButtonClick() {
        // A left label beginning with the select-all text means multi-select is on. Otherwise the
        // left button goes up a level, or leaves the screen at the root.
        if (getLeftText().getText().toString().startsWith("全选")) {
            if (!allSelected) {
                folderFragment.selectAll();
            } else {
                folderFragment.clearSelection();
            }
            allSelected = !allSelected;
        } else if (!popFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public void requestFolderPage(int page, Listener<?> listener) {
        UserSession.getUserInfo(this);

        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        builder.setPaging(page, 15);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(headers);

        builder.setType(new TypeToken<Response<ListSlice<Favorite>>>() {
        }.getType());
        builder.setListener(listener);

        String path = "api/resource/favorite";
        builder.setPath(path);

        builder.build().get();
    }

    @Override
    public void onFavoriteSelected(Object favoriteObj) {
        Favorite favorite = (Favorite) favoriteObj;
        ArrayList<Favorite> favorites = new ArrayList<Favorite>();
        favorites.add(favorite);
        showFavoriteFragment(favorites, false);
    }

    /**
     * Pops only when more than one fragment is stacked, so the root is never removed. For example,
     * [root, A, B] becomes [root, A] and A is shown again with its cached view and data. It
     * returns true when a level was popped.
     */
    private boolean popFragment() {
        boolean select = false;
        if (fragments.size() > 1) {
            int last = fragments.size() - 1;
            fragments.remove(last);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            folderFragment = (FavoriteFolderFragment) fragments.get(fragments.size() - 1);
            transaction.replace(R.id.doc_container, folderFragment);
            transaction.commit();
            folderFragment.setCheckMode(multiSelect);
            select = true;
        }
        return select;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops a level and consumes the key when possible; otherwise it finishes the activity
        // and still passes the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popFragment()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
