package cn.brinevio.oa.app.nfctools.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.AddOperationActivity;
import cn.brinevio.oa.app.nfctools.NFCActivity;
import cn.brinevio.oa.app.nfctools.NfcTagOperationRecord;
import cn.brinevio.oa.app.nfctools.NfcViewFactory;
import cn.brinevio.oa.app.nfctools.SqliteNfcRecordStore;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a new tag together: a name, then operations picked one by one (AddOperationActivity), each
 * with its settings view. Saving stores the record and returns to the write tab.
 */
public class NfcCreateFragment extends NfcBaseFragment {
    static final int REQUEST_ADD = 1;

    private final List<NfcTagOperation> operations = new ArrayList<NfcTagOperation>();
    private EditText contentField;
    private LinearLayout operationList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_fragment_create, container, false);
        contentField = (EditText) view.findViewById(R.id.nfc_create_content);
        operationList = (LinearLayout) view.findViewById(R.id.nfc_create_operations);
        view.findViewById(R.id.nfc_create_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), AddOperationActivity.class), REQUEST_ADD);
            }
        });
        view.findViewById(R.id.nfc_create_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        for (NfcTagOperation operation : operations)
            operationList.addView(NfcViewFactory.createViewForOperation(getActivity(), operation));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ADD || resultCode != Activity.RESULT_OK || data == null)
            return;
        NfcTagOperation operation = new NfcTagOperation(data.getIntExtra(NfcAddOperationFragment.EXTRA_TYPE, -1));
        if (NfcViewFactory.createView(getActivity(), operation.getType()) == null)
            return;
        operations.add(operation);
        operationList.addView(NfcViewFactory.createViewForOperation(getActivity(), operation));
    }

    private void save() {
        if (operations.isEmpty()) {
            Toast.makeText(getActivity(), R.string.nfc_create_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        NfcTagOperationRecord record = new NfcTagOperationRecord(contentField.getText().toString().trim(),
                new ArrayList<NfcTagOperation>(operations));
        new SqliteNfcRecordStore().addRecord(record, getActivity());
        Intent intent = new Intent(getActivity(), NFCActivity.class);
        intent.putExtra("refresh", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
