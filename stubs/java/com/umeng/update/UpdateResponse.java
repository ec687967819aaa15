// Stand-in for the Umeng auto-update SDK's answer (com.umeng.update), which no registry serves.
package com.umeng.update;

/**
 * A newer version offered by the update service: its version name and change log.
 */
public class UpdateResponse {
    public final String version;
    public final String updateLog;

    public UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
