package cn.brinevio.oa.app.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送来的消息列表，最新的在最上面
 */
public class MessagesFragment extends Fragment {

    private final List<PushMessageData> messages = new ArrayList<PushMessageData>();
    private ArrayAdapter<String> adapter;

    public void addMessage(PushMessageData message) {
        messages.add(0, message);
        if (adapter != null) {
            adapter.insert(message.getSummary(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (PushMessageData message : messages) {
            rows.add(message.getSummary());
        }
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        return list;
    }
}
