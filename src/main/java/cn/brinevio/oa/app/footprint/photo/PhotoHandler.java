package cn.brinevio.oa.app.footprint.photo;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public interface PhotoHandler {

    /**
     * Show dialog pick
     */
    void showPicker(Fragment fragment);

    /**
     * Is request with this requestId handle by this handler
     */
    boolean isPickerRequest(int requestId);

    /**
     * Handle picker action
     */
    Uri handleResult(int requestId, int resultCode, Intent data);

}
