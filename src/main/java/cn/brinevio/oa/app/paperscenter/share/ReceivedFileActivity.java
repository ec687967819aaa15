package cn.brinevio.oa.app.paperscenter.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.paperscenter.TitledActivity;
import cn.brinevio.oa.app.paperscenter.bean.Share;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files shared with the user. The root list comes from api/resource/share in pages of 15; an
 * opened folder stacks another SharedFolderFragment. The right button toggles multi-select for
 * the batch delete.
 */
public class ReceivedFileActivity extends TitledActivity implements SharedFolderFragment.ShareListLoader,
        SharedFolderFragment.OnShareSelectedListener, SharedFolderFragment.OnSharesChangedListener {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private boolean multiple = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_collection_activity);
        setTitle(R.string.received_documents);
        showLeftImage().setImageResource(R.drawable.navigation_back);
        setRightText(getString(R.string.multiple_choice));
        final ProgressBar progress = (ProgressBar) findViewById(R.id.doc_load);
        final TextView emptyView = (TextView) findViewById(R.id.tv_undoc);
        requestPage(0, new Listener<Response<ListSlice<Share>>>() {
            @Override
            public void onResponse(Response<ListSlice<Share>> response) {
                progress.setVisibility(View.GONE);
                if (response.getCode() == 0) {
                    emptyView.setVisibility(View.GONE);
                    showShares(new ArrayList<Share>(response.getPayload().getContent()), true);
                } else {
                    emptyView.setText(response.getDescription());
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    private void showShares(ArrayList<Share> shares, boolean isRoot) {
        SharedFolderFragment fragment = SharedFolderFragment.newInstance(isRoot, shares, "Activity", multiple);
        fragments.add(fragment);
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.doc_container, fragment).commitAllowingStateLoss();
        }
    }

    public SharedFolderFragment currentFragment() {
        return fragments.isEmpty() ? null : (SharedFolderFragment) fragments.get(fragments.size() - 1);
    }

    @Override
    public void requestPage(int offset, Listener<?> listener) {
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        builder.setPaging(offset, 15);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(headers);
        builder.setType(new TypeToken<Response<ListSlice<Share>>>() {
        }.getType());
        builder.setListener(listener);
        builder.setPath("api/resource/share");
        builder.build().get();
    }

    @Override
    public void onShareSelected(Object share) {
        ArrayList<Share> list = new ArrayList<Share>();
        list.add((Share) share);
        showShares(list, false);
    }

    @Override
    public void onSharesChanged() {
        setMultiple(false);
    }

    private void setMultiple(boolean multiple) {
        this.multiple = multiple;
        setRightText(getString(multiple ? R.string.change_pwd_cancle : R.string.multiple_choice));
        if (currentFragment() != null) {
            currentFragment().setMultipleMode(multiple);
            currentFragment().clearSelection();
        }
    }

    @Override
    public void onRightButtonClick() {
        setMultiple(!multiple);
    }

    @Override
    public void onLeftButtonClick() {
        if (!popFragment()) {
            super.onBackPressed();
        }
    }

    private boolean popFragment() {
        if (fragments.size() > 1) {
            fragments.remove(fragments.size() - 1);
            getSupportFragmentManager().beginTransaction().replace(R.id.doc_container, currentFragment()).commit();
            currentFragment().setMultipleMode(multiple);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && popFragment()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
