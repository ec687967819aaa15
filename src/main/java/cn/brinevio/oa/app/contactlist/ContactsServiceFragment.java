package cn.brinevio.oa.app.contactlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.contactlist.adapter.PublicServiceAdapter;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.List;

/**
 * 公共服务（常用）联系人列表，点击拨打电话
 */
public class ContactsServiceFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PublicServiceAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contactlist_service_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.service_list);
        emptyView = (TextView) view.findViewById(R.id.service_empty);
        adapter = new PublicServiceAdapter(getActivity(), true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ContactManager.getInstance().loadCommonContacts(new ContactManager.DataCallback<List<CommonContactInfo>>() {
            @Override
            public void onSuccess(List<CommonContactInfo> contacts) {
                adapter.setContacts(contacts);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(InvocationError error) {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
            }
        }, false);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonContactInfo contact = (CommonContactInfo) adapter.getItem(position);
        ContactActions.callPhone(getActivity(), contact.getPhone());
    }
}
