/*
 * Contract for loading, adding and deleting stored tag-operation records, each call given a
 * Context.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Context;

import java.util.List;

public interface NfcRecordStore {

    List<NfcTagOperationRecord> getRecords(Context context);

    long addRecord(NfcTagOperationRecord data, Context context);

    int deleteRecord(long id, Context context);
}
