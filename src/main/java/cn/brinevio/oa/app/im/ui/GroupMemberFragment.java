package cn.brinevio.oa.app.im.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.adapter.ContactChooseAdapter;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个群组（参数groupId）的成员，可勾选；登录用户本人不在列表里
 */
public class GroupMemberFragment extends Fragment {

    private final List<ContactEntry> members = new ArrayList<ContactEntry>();
    private ContactChooseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_group_member_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.group_member_list);
        adapter = new ContactChooseAdapter(getActivity(), members);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        final long groupId = getArguments().getLong("groupId");
        final long self = UserSession.getUserInfo(getActivity()).getId();
        ContactManager.getInstance().loadGroups(new ContactManager.DataCallback<List<GroupInfoV2>>() {
            @Override
            public void onSuccess(List<GroupInfoV2> groups) {
                members.clear();
                for (GroupInfoV2 group : groups) {
                    if (group.getGroupInfo().getGroupId() == groupId && group.getContactList() != null) {
                        for (ContactInfoV2 contact : group.getContactList()) {
                            if (contact.getUserId() != self) {
                                members.add(new ContactEntry(contact.changeToContactInfo(), 1));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(InvocationError error) {
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
            }
        }, false);
        return view;
    }

    /**
     * 每个成员和它是否勾选
     */
    public Map<UserSimpleInfo, Boolean> getCheckedUsers() {
        Map<UserSimpleInfo, Boolean> states = new LinkedHashMap<UserSimpleInfo, Boolean>();
        for (ContactEntry member : members) {
            states.put(new UserSimpleInfo(member), member.isChecked());
        }
        return states;
    }
}
