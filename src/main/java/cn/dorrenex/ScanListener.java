/*
 * Callback interface through which scans deliver either a result list or an ErrorCode.
 */
package cn.dorrenex;

import java.util.List;

public interface ScanListener {
    public void onResults(List<BeaconResult> results);

    public void onError(ErrorCode errorCode);
}
