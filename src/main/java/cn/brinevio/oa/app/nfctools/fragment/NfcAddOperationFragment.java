package cn.brinevio.oa.app.nfctools.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

/**
 * Lists the operation types; the one tapped goes back to the caller as extra "type".
 */
public class NfcAddOperationFragment extends NfcBaseFragment {
    public static final String EXTRA_TYPE = "type";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_fragment_add, container, false);
        ListView list = (ListView) view.findViewById(R.id.nfc_add_list);
        String[] labels = new String[NfcTagOperation.CREATABLE.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = getString(NfcTagOperation.labelOf(NfcTagOperation.CREATABLE[i]));
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK,
                        new Intent().putExtra(EXTRA_TYPE, NfcTagOperation.CREATABLE[position]));
                activity.finish();
            }
        });
        return view;
    }
}
