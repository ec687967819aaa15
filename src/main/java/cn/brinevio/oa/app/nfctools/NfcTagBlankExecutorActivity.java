/*
 * Acts on a scanned NFC tag. On first use it asks for consent, which it remembers in
 * SharedPreferences, and then starts an NfcController that uses this activity as its listener and
 * processes the launching intent. A tag that is discovered or read is parsed into an
 * NfcTagOperationRecord. If the record has no operations, the app upgrade runs. Otherwise a
 * handler is made and each operation is executed. Read, written, error and cancel callbacks all
 * finish the activity.
 */
package cn.brinevio.oa.app.nfctools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NdefRecord;
import android.os.Bundle;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.nfctools.fragment.NfcWriteFragment;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;
import org.ndeftools.Record;
import org.ndeftools.externaltype.ExternalTypeRecord;

import java.util.List;

public class NfcTagBlankExecutorActivity extends Activity implements NfcController.NfcListener {
    private NfcController nfcController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The consent answer is stored under the key "nfc_status" in the "notify_status"
        // preferences.
        showNotifyDialog(getString(R.string.nfc_notify), "nfc_status");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (nfcController == null) {
            // The consent dialog is still up: keep the newest tag for startNfcController.
            setIntent(intent);
            return;
        }
        // processTag follows handleIntent, in the same order as startNfcController.
        nfcController.handleIntent(intent);
        nfcController.processTag();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTagStart() {
    }

    @Override
    public void onTagStop() {
    }

    @Override
    public void onBusyChanged(boolean bBusy) {

    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onTagWait() {

    }

    @Override
    public void onTagDiscovered(NfcTagInfo taginfo) {
        List<Record> ndefRecords = taginfo.getMessage();
        for (Record tagRecord : ndefRecords) {
            // Only external-type records whose domain and type match NfcWriteFragment's constants,
            // ignoring case, are acted on. Any other record is skipped.
            if (!(tagRecord instanceof ExternalTypeRecord)
                    || !NfcWriteFragment.DOMAIN.equalsIgnoreCase(((ExternalTypeRecord) tagRecord).getDomain())
                    || !NfcWriteFragment.TYPE.equalsIgnoreCase(((ExternalTypeRecord) tagRecord).getType())) {
                continue;
            }

            NdefRecord ndefRecord = tagRecord.getNdefRecord();
            NfcTagOperationRecord record = NfcTagOperationRecord.parse(ndefRecord.getPayload());
            List<NfcTagOperation> operations = record.getOperations();
            if (operations == null || operations.isEmpty()) {
                // 升级应用
                ApkInstaller.upgrade(getApplicationContext(), getApplicationContext().getPackageName());

                // The break ends the loop, so a tag triggers at most one upgrade, and the records
                // after this one are not examined.
                break;
            }

            // With exactly one operation, the handler is built for that operation. With two or
            // more, create gets null.
            if (operations.size() == 1) {
                NfcTagHandler.create(operations.get(0)).handle(this, taginfo.getSerialNumber());
            } else {
                NfcTagHandler.create(null).handle(this, taginfo.getSerialNumber());
            }

            // Every operation gets the same serial number, record content and context before it
            // executes, and operations run in list order.
            for (NfcTagOperation operation : operations) {
                operation.setSerialNumber(taginfo.getSerialNumber());
                operation.setContent(record.getContent());
                operation.setContext(this);
                operation.execute();
            }
        }
    }

    @Override
    public void onTagRead(NfcTagInfo tagInfo) {
        finish();
    }

    @Override
    public void onTagWritten(NfcTagInfo tagInfo) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any error just ends the activity.
     */
    @Override
    public void onError(Exception e) {
        finish();
    }

    @Override
    public void onTagRecordRead(NfcTagInfo newTagInfo) {
        // Unlike onTagDiscovered, this path parses the tag's raw data directly, with no domain or
        // type check. From here on the steps are the same.
        NfcTagOperationRecord record = NfcTagOperationRecord.parse(newTagInfo.getData());
        List<NfcTagOperation> operations = record.getOperations();
        if (operations == null || operations.isEmpty()) {
            // 升级应用
            ApkInstaller.upgrade(getApplicationContext(), getApplicationContext().getPackageName());
            return;
        }

        if (operations.size() == 1) {
            NfcTagHandler.create(operations.get(0)).handle(this, newTagInfo.getSerialNumber());
        } else {
            NfcTagHandler.create(null).handle(this, newTagInfo.getSerialNumber());
        }

        for (NfcTagOperation operation : operations) {
            operation.setSerialNumber(newTagInfo.getSerialNumber());
            operation.setContent(record.getContent());
            operation.setContext(this);
            operation.execute();
        }
    }

    /**
     * When the prompt is due, the dialog decides whether the controller starts at all. "Allow"
     * clears the flag so that later launches skip the dialog, and "Deny" finishes without starting
     * the controller.
     */
    private void showNotifyDialog(String message, final String key) {
        if (shouldNotify(this, key)) {
            AlertDialogHelper.createAlertBuilder(this).setMessage(message).setTitle("提示")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            disableNotifyPrompt(NfcTagBlankExecutorActivity.this, key);
                            startNfcController();
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        } else {
            startNfcController();
        }
    }

    public void disableNotifyPrompt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, false);
        // commit writes synchronously, so the flag is stored before startNfcController runs.
        editor.commit();
    }

    public boolean shouldNotify(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
        // Defaults to true, which means the app would prompt on start up
        return sp.getBoolean(key, true);
    }

    /**
     * getIntent returns the launching intent, or the newest one that onNewIntent stored with
     * setIntent while the dialog was open.
     */
    public void startNfcController() {
        nfcController = new NfcController(this, this);
        nfcController.handleIntent(getIntent());
        nfcController.processTag();
    }
}
