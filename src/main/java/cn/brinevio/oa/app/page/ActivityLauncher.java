package cn.brinevio.oa.app.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Opens pages by URI and routes activity results back to them. A request code should pass
 * isRequestHandled before its result goes to parseResult.
 */
public interface ActivityLauncher {
    /**
     * Open an activity.
     *
     * @param activity calling activity.
     * @param uri      the uri to a page.
     */
    void openPage(Activity activity, String uri);

    /**
     * Open an activity.
     *
     * @param fragment calling fragment.
     * @param uri      the uri to a page.
     */
    void openPageFromFragment(Fragment fragment, final String uri);

    /**
     * Open an activity for result.
     *
     * @param activity calling activity.
     * @param requestCode the request code.
     * @param pageId   the page id.
     */
    void startForResult(Activity activity, int requestCode, int pageId);

    /**
     * Extracts the result of a page.
     *
     * @param requestCode request code.
     * @param resultCode  result code.
     * @param data        result data.
     * @return the result Uri from pages.
     */
    Uri parseResult(int requestCode, int resultCode, Intent data);

    /**
     * To figure out whether a request code belongs to the launcher.
     *
     * @param requestCode the request code.
     * @return true if requestCode belongs to launcher.
     */
    boolean isRequestHandled(int requestCode);
}
