/*
 * Offers the paste destinations: the enterprise document center, the user's own document center,
 * and a collapsible list of groups loaded through ContactManager. Each click updates the radio
 * buttons and group highlight here, then forwards the choice to the host activity, which is cast
 * to View.OnClickListener, GroupSelectListener, FolderFragment.ResourceSelectListener,
 * PasteSelectionListener and FilePasteActivity, so it must be all of these. Choices stay
 * exclusive: a radio clears the selected group and a group unchecks both radios. The group section
 * is hidden when the load returns no groups.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class PasteCenterFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout enterpriseLayout;
    private RelativeLayout groupLayout;
    private LinearLayout groupContainer;
    private RelativeLayout resourceLayout;
    private RadioButton enterpriseRadio;
    private RadioButton resourceRadio;
    /**
     * Stays null until groups arrive; groupAdapter exists only when this list is non-empty, which
     * is why onClick checks it first.
     */
    private List<GroupInfo> groupInfos;
    private FileGroupListView groupListView;
    private GroupListAdapter groupAdapter;
    private View rootView;
    /**
     * One instance serves both radio choices; only its name is changed, so the host gets the same
     * object each time.
     */
    private Resource resource = new Resource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is reused, yet initViews runs on every call, rebinding listeners and fetching
        // groups again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.file_paste_center_fragment, container, false);
        }
        /** 初始化视图 */
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        enterpriseLayout = (RelativeLayout) view.findViewById(R.id.enterprise_layout);
        groupLayout = (RelativeLayout) view.findViewById(R.id.group_layout);
        groupContainer = (LinearLayout) view.findViewById(R.id.group_ll);
        resourceLayout = (RelativeLayout) view.findViewById(R.id.resource_layout);
        //设置空间点击事件
        enterpriseLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        resourceLayout.setOnClickListener(this);

        enterpriseRadio = (RadioButton) view.findViewById(R.id.enterprise_radio);
        resourceRadio = (RadioButton) view.findViewById(R.id.resource_radio);
        //设置radio点击事件
        enterpriseRadio.setOnClickListener(this);
        resourceRadio.setOnClickListener(this);

        loadGroups();
    }

    private void loadGroups() {
        ContactManager.getInstance().loadGroups(new ContactManager.DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply can arrive after the fragment is detached, when getActivity would be
                // null and the host casts below would fail.
                if (isAdded()) {
                    showGroups((List<GroupInfoV2>) data);
                }
            }

            /**
             * 显示群组
             * @param groups
             */
            public void showGroups(List<GroupInfoV2> groups) {
                // A null reply is treated as no groups, which hides the group section.
                groupInfos = new ArrayList<GroupInfo>();
                if (groups != null) {
                    for (GroupInfoV2 group : groups) {
                        groupInfos.add(group.changeToGroupInfo());
                    }
                }
                if (groupInfos.isEmpty()) {
                    groupLayout.setVisibility(View.GONE);
                } else {
                    groupListView = (FileGroupListView) rootView.findViewById(R.id.group_list);
                    groupAdapter = new GroupListAdapter(getContext());
                    // Clicks inside a group row uncheck both radios before handing the group to
                    // the host.
                    groupAdapter.setOnSelectListener(new GroupSelectListener() {
                        @Override
                        public void onGroupSelected(GroupInfo info) {

                            enterpriseRadio.setChecked(false);
                            resourceRadio.setChecked(false);
                            ((GroupSelectListener) getActivity()).onGroupSelected(info);
                        }

                        @Override
                        public void onTypeSelected(int type) {
                            ((GroupSelectListener) getActivity()).onTypeSelected(type);
                        }
                    });
                    groupListView.setAdapter(groupAdapter);
                    // Tapping a group row highlights it and reports type 3 with that group to the
                    // host.
                    groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            enterpriseRadio.setChecked(false);
                            resourceRadio.setChecked(false);
                            groupAdapter.setSelectedGroup((GroupInfo) groupAdapter.getItem(position));
                            ((PasteSelectionListener) getActivity())
                                    .onSelectionChanged(3, groupAdapter.getItem(position));
                        }
                    });
                    groupAdapter.setGroups(groupInfos);

                    // When the host's location type is 3, its selectedGroup is restored first,
                    // falling back to targetGroup.
                    if (((FilePasteActivity) getActivity()).locationType == 3) {
                        if (((FilePasteActivity) getActivity()).selectedGroup != null) {
                            groupAdapter.setSelectedGroup(((FilePasteActivity) getActivity()).selectedGroup);
                        } else if (((FilePasteActivity) getActivity()).targetGroup != null) {
                            groupAdapter.setSelectedGroup(((FilePasteActivity) getActivity()).targetGroup);
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(InvocationError e) {
                // On failure only a toast is shown; the group section keeps its current state.
                ToastUtils.showToast(ErrorUtils.getErrorMessage(e.getErrorType()));
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        // Layout clicks pass the clicked view on to the host's onClick, while radio clicks name
        // the shared resource and report a type themselves.
        switch (v.getId()) {
            case R.id.enterprise_layout:
                enterpriseRadio.setChecked(true);
                resourceRadio.setChecked(false);
                if (groupInfos != null && !groupInfos.isEmpty()) {
                    groupAdapter.setSelectedGroup(null);
                    groupAdapter.notifyDataSetChanged();
                }
                ((View.OnClickListener) getActivity()).onClick(v);
                break;
            case R.id.group_layout:
                // Toggles the group list; type 3 is reported only when it opens.
                groupContainer.setVisibility(groupContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (groupContainer.getVisibility() == View.VISIBLE) {
                    ((GroupSelectListener) getActivity()).onTypeSelected(3);
                }
                break;
            case R.id.enterprise_radio:
                enterpriseRadio.setChecked(true);
                resourceRadio.setChecked(false);
                if (groupInfos != null && !groupInfos.isEmpty()) {
                    groupAdapter.setSelectedGroup(null);
                    groupAdapter.notifyDataSetChanged();
                }
                // Sets the display label shown for the enterprise center before passing the
                // resource to the host.
                resource.setResName("文档中心");
                ((FolderFragment.ResourceSelectListener) getActivity()).onResourceSelected(resource);
                ((GroupSelectListener) getActivity()).onTypeSelected(1);
                break;
            case R.id.resource_layout:
                enterpriseRadio.setChecked(false);
                resourceRadio.setChecked(true);
                if (groupInfos != null && !groupInfos.isEmpty()) {
                    groupAdapter.setSelectedGroup(null);
                    groupAdapter.notifyDataSetChanged();
                }
                ((View.OnClickListener) getActivity()).onClick(v);
                break;
            case R.id.resource_radio:
                resourceRadio.setChecked(true);
                enterpriseRadio.setChecked(false);
                if (groupInfos != null && !groupInfos.isEmpty()) {
                    groupAdapter.setSelectedGroup(null);
                    groupAdapter.notifyDataSetChanged();
                }
                // Same flow as the enterprise radio, but with the personal center's label and type
                // 4.
                resource.setResName("我的文档中心");
                ((FolderFragment.ResourceSelectListener) getActivity()).onResourceSelected(resource);
                ((GroupSelectListener) getActivity()).onTypeSelected(4);
                break;
        }
    }

    /**
     * Returns null until a non-empty group list has loaded.
     */
    public GroupListAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public interface GroupSelectListener {

        void onGroupSelected(GroupInfo info);

        /**
         * 目标类别选择
         * @param type 1为企业，3为群组，4为我的资源中心
         */
        void onTypeSelected(int type);
    }

    public interface PasteSelectionListener {

        /**
         * type uses the same values as onTypeSelected; for 3, data is the tapped GroupInfo.
         */
        void onSelectionChanged(int type, Object data);
    }
}
