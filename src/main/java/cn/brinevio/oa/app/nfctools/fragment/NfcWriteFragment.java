package cn.brinevio.oa.app.nfctools.fragment;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.ListAdapterBase;
import cn.brinevio.oa.app.nfctools.NFCCreateActivity;
import cn.brinevio.oa.app.nfctools.NfcRecordStore;
import cn.brinevio.oa.app.nfctools.NfcTagOperationRecord;
import cn.brinevio.oa.app.nfctools.NfcTagWriter;
import cn.brinevio.oa.app.nfctools.SqliteNfcRecordStore;

import org.ndeftools.externaltype.GenericExternalTypeRecord;

import java.util.List;

/**
 * Write tab: the saved operation records. Tapping one writes it to the next tag held to the phone,
 * as NDEF, or with a password as protected NTAG pages. A long press deletes it.
 */
public class NfcWriteFragment extends NfcBaseFragment implements NfcTagWriter.WriteListener {
    /** External NDEF type of the record, as the executor's manifest filter names it. */
    public static final String DOMAIN = "cn.brinevio.oa.app";
    public static final String TYPE = "nfctools";

    private final NfcRecordStore store = new SqliteNfcRecordStore();
    private RecordAdapter adapter;
    private NfcTagWriter writer;
    private NfcTagOperationRecord selected;
    private EditText passwordField;
    private CheckBox readOnlyBox;
    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_fragment_write, container, false);
        passwordField = (EditText) view.findViewById(R.id.nfc_write_password);
        readOnlyBox = (CheckBox) view.findViewById(R.id.nfc_write_readonly);
        statusView = (TextView) view.findViewById(R.id.nfc_write_status);
        ListView list = (ListView) view.findViewById(R.id.nfc_write_list);
        adapter = new RecordAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startWriting((NfcTagOperationRecord) adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                NfcTagOperationRecord record = (NfcTagOperationRecord) adapter.getItem(position);
                store.deleteRecord(record.getId(), getActivity());
                refresh();
                return true;
            }
        });
        view.findViewById(R.id.nfc_write_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NFCCreateActivity.class));
            }
        });
        writer = new NfcTagWriter(getActivity(), this);
        refresh();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopWriting();
    }

    /** Reloads the saved records. */
    public void refresh() {
        if (adapter == null)
            return;
        List<NfcTagOperationRecord> records = store.getRecords(getActivity());
        adapter.setItems(records);
        adapter.notifyDataSetChanged();
    }

    private void startWriting(NfcTagOperationRecord record) {
        selected = record;
        writer.setReadOnly(readOnlyBox.isChecked());
        statusView.setText(R.string.nfc_write_hold);
        writer.enable();
    }

    private void stopWriting() {
        if (selected != null && writer != null)
            writer.disable();
        selected = null;
    }

    private void showStatus(final String text) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    @Override
    public String getPassword() {
        return passwordField.getText().toString();
    }

    @Override
    public NdefMessage getNdefMessage() {
        return new NdefMessage(new GenericExternalTypeRecord(DOMAIN, TYPE, selected.toBytes()).getNdefRecord());
    }

    @Override
    public byte[] getTagPayload() {
        return selected.toBytes();
    }

    @Override
    public void onDone(String uid) {
        stopWriting();
        showStatus(getString(R.string.nfc_write_done, uid));
    }

    @Override
    public void onError(Exception e) {
        stopWriting();
        showStatus(getString(R.string.nfc_error, String.valueOf(e.getMessage())));
    }

    @Override
    public void onSizeError(int required, int capacity) {
        stopWriting();
        showStatus(getString(R.string.nfc_write_too_small, required, capacity));
    }

    @Override
    public void onNotWritable() {
        stopWriting();
        showStatus(getString(R.string.nfc_write_locked));
    }

    @Override
    public void onNoTag() {
        stopWriting();
        showStatus(getString(R.string.nfc_write_no_ndef));
    }

    private static class RecordAdapter extends ListAdapterBase<NfcTagOperationRecord> {

        RecordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            NfcTagOperationRecord record = items.get(position);
            view.setText(context.getString(R.string.nfc_write_item, record.getContent(), record.getOperations().size()));
            return view;
        }
    }
}
