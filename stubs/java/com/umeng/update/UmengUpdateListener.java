// Stand-in for the Umeng auto-update SDK's callback (com.umeng.update), which no registry serves.
package com.umeng.update;

/**
 * Receives the result of UmengUpdateAgent.update: status 0 has an update, 1 has none, 3 timed out.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
