/*
 * Lets the user pick where the resources passed in the intent should be copied or moved, then
 * sends that operation to the server. A PasteCenterFragment is shown first. Callbacks from it and
 * from FolderFragment write the shared fields locationType, selectedGroup, targetGroup and
 * targetResource, and each folder screen opened is pushed on the fragments list, which back
 * navigation pops. The operate button builds a PUT request from those fields. On success the
 * activity finishes with RESULT_OK and opens PasteTargetActivity at the chosen place. Because
 * every callback overwrites the same fields, the last selection made is the one submitted.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.bean.MoveRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the selection and load listeners of both child fragments, so each choice made in them
 * lands directly in this activity's target fields.
 */
public class FilePasteActivity extends BaseActivity3 implements View.OnClickListener,PasteCenterFragment.GroupSelectListener,PasteCenterFragment.PasteSelectionListener,FolderFragment.ResourceSelectListener,FolderFragment.DataLoadListener{
    //自定义button和文件夹名称
    private Button operateButton;
    /**
     * Label naming the current destination; every selection callback rewrites it.
     */
    private TextView folderText;
    //所有的fragment的集合
    private List<android.support.v4.app.Fragment> fragments = new ArrayList<Fragment>();
    //需要进行复制或移动的集合
    private ArrayList<Resource> resources;
    /**
     * Group picked from the group list through onGroupSelected; used only when selectedGroup is
     * null.
     */
    public GroupInfo targetGroup;
    /**
     * Created lazily by showProgress; hideProgress is only called after a submit has shown it.
     */
    private ProgressDialog progressDialog;
    /**
     * Either "move" or "copy" from the intent; with any other value the title and button text stay
     * unset and the operate button does nothing.
     */
    private String operation;

    /**
     * Supplies the customer id for request paths and the user id for the personal area target.
     */
    private UserInfo userInfo;
    //复制或移动的路径标识
    public int locationType = 0;
    //目标路径
    public Resource targetResource = new Resource();
    /**
     * Set by onSelectionChanged; wherever both groups are checked, this one takes precedence over
     * targetGroup.
     */
    public GroupInfo selectedGroup;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_paste_activity);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    /**
     * 初始化选择目标地址的界面
     */
    private void initViews() {
        // The intent is expected to carry "Operation", since equals is called on it below, and
        // "BeResource", whose ids are read on submit.
        final Intent intent = getIntent();
        //单个或多个资源
        resources = intent.getParcelableArrayListExtra("BeResource");
        //移动或复制
        operation = intent.getStringExtra("Operation");
        userInfo = UserSession.getUserInfo(this);

        folderText = (TextView) findViewById(R.id.operate_folder);
        operateButton = (Button) findViewById(R.id.operate_btn);
        // The back arrow pops one folder level through onLeftButtonClick before leaving the
        // screen.
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        operateButton.setOnClickListener(this);
        if (operation.equals("move")) {
            setTitle(R.string.move_position);
            operateButton.setText(R.string.determine_move);
        } else if (operation.equals("copy")) {
            setTitle(R.string.paste_position);
            operateButton.setText(R.string.determine_paste);
        }
        // The root fragment is the first entry in fragments, and popFragment never removes that
        // first entry.
        showRootFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A submit disables the button, so it is made clickable again whenever the activity
        // returns to the foreground.
        operateButton.setClickable(true);
    }

    @Override
    public void onLeftButtonClick() {
        // Steps back one folder screen; only when just the root is left does it leave the
        // activity.
        if (!popFragment()) {
            super.onBackPressed();
        }
    }

    /**
     * 复制或移动某个位置中点击触发事件
     */
    @Override
    public void onClick(final View v) {
        // Choosing the personal or enterprise area resets the target to that area's root (id 0)
        // and opens its folder list; the operate button submits the current choice.
        switch (v.getId()) {
            //点击个人文档
            case R.id.resource_layout:
                // 4 marks the personal area.
                locationType = 4;
                targetResource.setResId(0L);
                targetResource.setResName("我的文档中心");
                folderText.setText(targetResource.getResName());
                showDocumentFragment(true,null,selectedGroup,locationType);
                break;
            //点击企业
            case R.id.enterprise_layout:
                // 1 marks the enterprise area.
                locationType = 1;
                targetResource.setResId(0L);
                targetResource.setResName("文档中心");
                folderText.setText(targetResource.getResName());
                showDocumentFragment(true,null,selectedGroup,locationType);
                break;
            case R.id.operate_btn:
                // Submitting needs an area to be chosen (locationType not 0). targetResource
                // starts non-null, so the second message appears only after callbacks have set it
                // and both groups to null.
                if (operation.equals("move")) {
                    if (locationType == 0) {
                        ToastUtils.showToast(getString(R.string.select_location_move));
                    } else {
                        if (targetResource == null && selectedGroup == null && targetGroup == null) {
                            ToastUtils.showToast(getString(R.string.select_location_move));
                        } else {
                            submitMove();
                        }
                    }
                } else if (operation.equals("copy")) {
                    if (locationType == 0) {
                        ToastUtils.showToast(getString(R.string.select_location_copy));
                    } else {
                        if (targetResource == null && selectedGroup == null && targetGroup == null) {
                            ToastUtils.showToast(getString(R.string.select_location_copy));
                        } else {
                            submitCopy();
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    //移动提交
    public void submitMove() {
        // Builds a MoveRequest from the shared selection fields and sends it with PUT to the move
        // endpoint; the listener ends the activity on success.
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        MoveRequest moveRequest = new MoveRequest();
        // The area code is sent as is: 1 enterprise, 3 group, 4 personal, per the branches below.
        moveRequest.setLocationType(locationType);
        if (locationType == 1) {
            //企业资源
            moveRequest.setTargetId(Long.valueOf(userInfo.getCustId()));
        } else if (locationType == 3) {
            //圈子资源
            if (selectedGroup != null) {
                // selectedGroup is preferred over targetGroup; with neither, the request is
                // dropped before any network call.
                moveRequest.setTargetId(selectedGroup.getId());
            } else if (targetGroup != null){
                moveRequest.setTargetId(targetGroup.getId());
            } else {
                operateButton.setClickable(true);
                ToastUtils.showToast(getString(R.string.select_location_move));
                return;
            }
        } else if (locationType == 4) {
            //个人资源
            moveRequest.setTargetId(userInfo.getId());
        }
        // Target folder id, or 0 (the area root) when no folder is set; right after choosing an
        // area the id is already 0.
        if (targetResource != null) {
            moveRequest.setTarFileDirId(targetResource.getResId());
        } else {
            moveRequest.setTarFileDirId(0L);
        }

        // One id per resource from the intent, kept in the same order.
        long[] ids = new long[resources.size()];
        for (int i = 0; i < resources.size(); i++) {
            ids[i] = resources.get(i).getResId();
        }
        moveRequest.setResIds(ids);
        AppLogger.logTagged(getClass().getSimpleName(), moveRequest.toString());
        builder.setBody(moveRequest);
        // The dialog is shown and the button disabled before sending, so a second tap cannot
        // submit again while the request is pending.
        showProgress();
        operateButton.setClickable(false);
        Map<String, String> header = new HashMap<String, String>();
        // The token is read from TokenStore at send time and sent as a header.
        header.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(header);
        // The reply is parsed as a Response of ListSlice<Resource>, but only its code and
        // description are used.
        builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
        }.getType());
        builder.setListener(new Listener<Response<ListSlice<Resource>>>() {
            @Override
            public void onResponse(Response<ListSlice<Resource>> response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // On a network error the dialog is hidden, the error shown and the button made
                // clickable again.
                hideProgress();
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                operateButton.setClickable(true);
            }

            // Code 0 means success: the result is set to RESULT_OK, the activity finishes and the
            // destination opens in PasteTargetActivity. Any other code shows the server's
            // description and re-enables the button.
            public void handleResponse(Response<ListSlice<Resource>> response) {
                hideProgress();
                if (response.getCode() == 0) {
                    setResult(Activity.RESULT_OK);
                    FilePasteActivity.this.finish();
                    openPasteTarget();
                } else {
                    ToastUtils.showToast(response.getDescription());
                    operateButton.setClickable(true);
                }
            }
        });
        // The customer id fills the path; for example, id 12 gives api/resource/org/12/move.
        builder.setPath(String.format("api/resource/org/%s/move", userInfo.getCustId()));
        builder.build().put();
    }
    //提交时等待框
    private void showProgress() {
        // The dialog is built once and reused by later submits.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.being_submitted));
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Dismisses the dialog only if it is still showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //复制提交
    public void submitCopy() {

        // Same request and handling as submitMove, but with the copy endpoint and copy messages;
        // here the button is disabled before the dialog is shown.
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        MoveRequest moveRequest = new MoveRequest();
        moveRequest.setLocationType(locationType);
        if (locationType == 1) {
            //企业资源
            moveRequest.setTargetId(Long.valueOf(userInfo.getCustId()));
        } else if (locationType == 3) {
            //圈子资源
            if (selectedGroup != null) {
                moveRequest.setTargetId(selectedGroup.getId());
            } else if (targetGroup != null){
                moveRequest.setTargetId(targetGroup.getId());
            } else {
                operateButton.setClickable(true);
                ToastUtils.showToast(getString(R.string.select_location_copy));
                return;
            }
        } else if (locationType == 4) {
            //个人资源
            moveRequest.setTargetId(userInfo.getId());
        }
        if (targetResource != null) {
            moveRequest.setTarFileDirId(targetResource.getResId());
        } else {
            moveRequest.setTarFileDirId(0L);
        }
        long[] ids = new long[resources.size()];
        for (int i = 0; i < resources.size(); i++) {
            ids[i] = resources.get(i).getResId();
        }
        moveRequest.setResIds(ids);
        AppLogger.logTagged(getClass().getSimpleName(), moveRequest.toString());
        builder.setBody(moveRequest);
        operateButton.setClickable(false);
        showProgress();
        Map<String, String> header = new HashMap<String, String>();
        header.put("yjtResDocToken", TokenStore.getToken(this));
        builder.setHeaders(header);
        builder.setType(new TypeToken<Response<ListSlice<Resource>>>() {
        }.getType());
        builder.setListener(new Listener<Response<ListSlice<Resource>>>() {
            @Override
            public void onResponse(Response<ListSlice<Resource>> response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                hideProgress();
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                operateButton.setClickable(true);
            }

            public void handleResponse(Response<ListSlice<Resource>> response) {
                hideProgress();
                if (response.getCode() == 0) {
                    setResult(Activity.RESULT_OK);
                    FilePasteActivity.this.finish();
                    openPasteTarget();
                } else {
                    ToastUtils.showToast(response.getDescription());
                    operateButton.setClickable(true);
                }
            }

        });
        // For example, customer id 12 gives api/resource/org/12/copy.
        builder.setPath(String.format("api/resource/org/%s/copy", userInfo.getCustId()));
        builder.build().put();
    }
    /**
     * 跳转到目标资源目录
     */
    private void openPasteTarget() {
        // Passes the area, the target folder and, if one is set, a group (selectedGroup first) to
        // PasteTargetActivity, which reads the group only when the area is 3.
        final Intent intent = new Intent(this, PasteTargetActivity.class);
        intent.putExtra("LocationType", locationType);
        intent.putExtra("Directory", targetResource);
        if (selectedGroup != null) {
            intent.putExtra("Group", selectedGroup);
        }else if (targetGroup != null) {
            intent.putExtra("Group", targetGroup);
        }
        startActivity(intent);
    }

    //显示复制或移动的目标地址对应的Fragment
    public void showDocumentFragment(boolean isRoot, Resource resource, GroupInfo group, int locationType) {
        // A move passes the resources being moved to FolderFragment, while a copy passes null; any
        // operation other than "move" takes the copy branch.
        final Fragment fragment;
        //如果是移动资源，需传递选中资源的集合
        if(operation.equals("move")) {
            fragment = FolderFragment.newInstance(isRoot, resource, resources, group, "Activity",locationType);
        } else {
            fragment = FolderFragment.newInstance(isRoot, resource, null, group, "Activity",locationType);
        }
        // Each folder screen is pushed so that popFragment can return to the previous one.
        fragments.add(fragment);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.document_container, fragment).commitAllowingStateLoss();
    }

    //显示个人和群组路径对应的PasteCenterFragment
    public void showRootFragment() {
        // Pushed as the first entry of fragments and shown in the same container as the folder
        // screens.
        PasteCenterFragment fragment = new PasteCenterFragment();
        fragments.add(fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.document_container, fragment).commitAllowingStateLoss();
    }

    //显示对应路径的FolderFragment
    @Override
    public void onDataLoaded(final Object obj) {

        // obj must be a Resource or null; it becomes the target, and a non-root folder screen for
        // it is pushed.
        Resource resource = (Resource) obj;
        targetResource = resource;
        // In the group area, the label falls back from the folder name to selectedGroup and then
        // to targetGroup.
        if (locationType == 3) {
            //群组路径
            if (targetResource!= null) {
                //文件位置
                folderText.setText(targetResource.getResName());
            } else if (selectedGroup != null) {
                folderText.setText(selectedGroup.getName());
            } else if (targetGroup != null) {
                folderText.setText(targetGroup.getName());
            }
        } else {
            // Outside the group area, the resource's name is read directly, so obj is expected to
            // be non-null here.
            folderText.setText(targetResource.getResName());
        }
        // Only selectedGroup is passed on; targetGroup never reaches the folder screen.
        showDocumentFragment(false, resource, selectedGroup,locationType);
    }

    //获取处于Stack最顶端的Fragment
    public Fragment getTopFragment() {
        // Returns the most recently pushed fragment, or null when none has been pushed.
        if (fragments == null || fragments.isEmpty()) {
            return null;
        }
        return fragments.get(fragments.size() - 1);
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first pops one folder level; with only the root left the activity finishes, and the
        // key event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popFragment()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean popFragment() {
        boolean popped = false;
        // Pops only when more than one screen is stacked. For example, root plus two folders (size
        // 3) drops the last one and shows the second, leaving size 2.
        if (fragments.size() > 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Removing the last entry first makes the one below it the new last, which is the
            // screen shown next.
            fragments.remove(fragments.size() - 1);
            transaction.replace(R.id.document_container, fragments.get(fragments.size() - 1));
            transaction.commit();
            popped = true;
        }
        return popped;
    }

    //选择目标资源的ListView点击事件
    @Override
    public void onResourceSelected(final Resource resource) {
        // A radio choice in a folder list sets the target folder. In the group area the label
        // shows the group's name when one is known, not the folder's name.
        targetResource = resource;
        if (locationType == 3) {
            //群组路径

            if (selectedGroup != null) {
                folderText.setText(selectedGroup.getName());
            } else if (targetGroup != null) {
                folderText.setText(targetGroup.getName());
            } else {
                folderText.setText(targetResource.getResName());
            }
        } else {
            folderText.setText(targetResource.getResName());
        }
    }

    //切换企业或个人时的ListView点击事件
    @Override
    public void onSelectionChanged(final int type, final Object obj) {
        // Switching area resets the target to that area's root (id 0) and opens a root folder
        // screen for it; obj is cast, so it must be a GroupInfo or null.
        locationType = type;
        selectedGroup = (GroupInfo) obj;
        targetResource = new Resource();
        targetResource.setResId(0L);
        // Area 4 gets the personal root name; every other area, the group area included, gets the
        // shared document center name.
        targetResource.setResName(locationType == 4 ? "我的文档中心" : "文档中心");
        if (locationType == 3) {
            //群组路径
            if (selectedGroup != null) {
                folderText.setText(selectedGroup.getName());
            } else if (targetGroup!= null) {
                folderText.setText(targetGroup.getName());
            } else {
                folderText.setText(targetResource.getResName());
            }
        } else {
            folderText.setText(targetResource.getResName());
        }
        showDocumentFragment(true, null,selectedGroup,locationType);
    }

    //选择群组
    @Override
    public void onGroupSelected(final GroupInfo group) {
        targetGroup = group;
        // A group starts at its root; a folder chosen in another area must not be sent.
        targetResource = new Resource();
        targetResource.setResId(0L);
        targetResource.setResName("文档中心");
        // The group list's adapter is updated only while the PasteCenterFragment is on top, so the
        // chosen row's radio shows as checked.
        if (getTopFragment() != null && getTopFragment() instanceof PasteCenterFragment) {
            ((PasteCenterFragment) getTopFragment()).getGroupAdapter().setSelectedGroup(targetGroup);
            ((PasteCenterFragment) getTopFragment()).getGroupAdapter().notifyDataSetChanged();
        }
        // group is expected to be non-null here, since its name is read directly.
        folderText.setText(group.getName());
    }
    //选择资源或群组
    @Override
    public void onTypeSelected(int type) {
        // Records only the area; the target folder and the label keep their previous values.
        locationType = type;
    }
}
