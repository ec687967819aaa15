package cn.brinevio.oa.app.nfctools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.NfcController;
import cn.brinevio.oa.app.nfctools.NfcTagInfo;
import cn.brinevio.oa.app.nfctools.NfcTagOperationRecord;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

import org.ndeftools.MimeRecord;
import org.ndeftools.Record;
import org.ndeftools.externaltype.ExternalTypeRecord;
import org.ndeftools.externaltype.GenericExternalTypeRecord;
import org.ndeftools.wellknown.TextRecord;
import org.ndeftools.wellknown.UriRecord;

/**
 * Read tab: shows what the last tag held.
 */
public class NfcReadFragment extends NfcBaseFragment implements NfcController.NfcListener {
    // Events can come before the pager has attached this page, so they are kept and shown later.
    private int statusRes = R.string.nfc_read_wait;
    private String error;
    private NfcTagInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nfc_fragment_read, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        render();
    }

    private void setStatus(int resId) {
        statusRes = resId;
        error = null;
        render();
    }

    private void render() {
        View view = getView();
        if (view == null)
            return;
        ((TextView) view.findViewById(R.id.nfc_read_status)).setText(
                error != null ? getString(R.string.nfc_error, error) : getString(statusRes));
        ((TextView) view.findViewById(R.id.nfc_read_details)).setText(info == null ? "" : describe(info));
    }

    private String describe(NfcTagInfo taginfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.nfc_read_serial, taginfo.getSerialNumber())).append('\n');
        sb.append(getString(R.string.nfc_read_type, taginfo.getType())).append('\n');
        if (taginfo.getDataFormat() != null)
            sb.append(getString(R.string.nfc_read_format, taginfo.getDataFormat())).append('\n');
        sb.append(getString(R.string.nfc_read_size, taginfo.getUsedSize(), taginfo.getMaxSize())).append('\n');
        sb.append(getString(taginfo.isWriteable() ? R.string.nfc_read_writable : R.string.nfc_read_locked));
        for (Record record : taginfo.getMessage())
            sb.append('\n').append(describe(record));
        if (taginfo.getData() != null)
            sb.append('\n').append(describe(new GenericExternalTypeRecord(
                    NfcWriteFragment.DOMAIN, NfcWriteFragment.TYPE, taginfo.getData())));
        return sb.toString();
    }

    private String describe(Record record) {
        if (record instanceof ExternalTypeRecord
                && NfcWriteFragment.DOMAIN.equalsIgnoreCase(((ExternalTypeRecord) record).getDomain())
                && NfcWriteFragment.TYPE.equalsIgnoreCase(((ExternalTypeRecord) record).getType())) {
            NfcTagOperationRecord operations = NfcTagOperationRecord.parse(((ExternalTypeRecord) record).getData());
            StringBuilder sb = new StringBuilder(getString(R.string.nfc_read_operations, operations.getContent()));
            for (NfcTagOperation operation : operations.getOperations())
                sb.append("\n  ").append(getString(NfcTagOperation.labelOf(operation.getType())));
            return sb.toString();
        }
        if (record instanceof UriRecord)
            return String.valueOf(((UriRecord) record).getUri());
        if (record instanceof TextRecord)
            return ((TextRecord) record).getText();
        if (record instanceof MimeRecord)
            return ((MimeRecord) record).getMimeType();
        return record.getClass().getSimpleName();
    }

    @Override
    public void onTagStart() {
    }

    @Override
    public void onTagStop() {
    }

    @Override
    public void onTagWait() {
        setStatus(R.string.nfc_read_wait);
    }

    @Override
    public void onCancel() {
        setStatus(R.string.nfc_unavailable);
    }

    @Override
    public void onBusyChanged(boolean bBusy) {
        if (bBusy)
            setStatus(R.string.nfc_read_busy);
    }

    @Override
    public void onTagDiscovered(NfcTagInfo taginfo) {
        info = taginfo;
        render();
    }

    @Override
    public void onTagRead(NfcTagInfo tagInfo) {
        setStatus(R.string.nfc_read_done);
    }

    @Override
    public void onTagWritten(NfcTagInfo tagInfo) {
    }

    @Override
    public void onTagRecordRead(NfcTagInfo newTagInfo) {
        info = newTagInfo;
        render();
    }

    @Override
    public void onError(Exception e) {
        error = String.valueOf(e.getMessage());
        render();
    }
}
