package cn.brinevio.oa.app.documents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.paperscenter.EnterpriseFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.FolderFragment;
import cn.brinevio.oa.app.paperscenter.bean.Resource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The documents tests: the app logged in as the seed user 张三 (1001, enterprise 7), with the
 * document service (doc.server.url) on the same stand-in.
 */
public abstract class DocumentsTestCase extends ServerTestCase {

    /**
     * The transfer queues and managers are process-wide singletons; each test starts them afresh
     * (a test's storage directory and listeners don't outlive it).
     */
    @Before
    public void freshTransfers() throws Exception {
        for (String[] f : new String[][]{{"cn.brinevio.oa.app.MainApplication", "uploadQueue"},
                {"cn.brinevio.oa.app.MainApplication", "downloadQueue"},
                {"cn.brinevio.oa.app.paperscenter.transfer.DownloadManager", "instance"},
                {"cn.brinevio.oa.app.paperscenter.transfer.UploadManager", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void logIn() throws Exception {
        System.setProperty("doc.server.url", server.baseUrl());
        ContactsSession.logIn("13800000001", "123456");
    }

    /** Opens the document centre through its manifest entry and waits for the company root. */
    static EnterpriseFileCenterActivity enterCentre() throws Exception {
        final EnterpriseFileCenterActivity centre = Robolectric.buildActivity(EnterpriseFileCenterActivity.class).setup().get();
        waitFor(() -> centre.getCompanyFragment() != null && list(centre.getCompanyFragment()) != null);
        return centre;
    }

    static ListView list(Fragment fragment) {
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.document_list);
    }

    /** The resource names a list shows, in order (headers and footers left out). */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Resource) {
                names.add(((Resource) adapter.getItem(i)).getResName());
            }
        }
        return names;
    }

    /** Taps the row of the named resource. */
    static void tap(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Resource && name.equals(((Resource) adapter.getItem(i)).getResName())) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + names(list));
    }

    /** The folder fragment on top of the company space once it shows the named resource. */
    static FolderFragment folderShowing(final EnterpriseFileCenterActivity centre, final String name) throws Exception {
        waitFor(() -> centre.getCompanyFragment() != null && list(centre.getCompanyFragment()) != null
                && names(list(centre.getCompanyFragment())).contains(name));
        return centre.getCompanyFragment();
    }

    /** Types digits into the PIN field of the latest dialog. */
    static void typePin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.password)).setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of a view of the latest dialog, or null while that dialog has no such view. */
    static String dialogText(int id) {
        Dialog dialog = latestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A resource of the stand-in's data by name. */
    JsonObject stored(String name) {
        for (JsonElement e : server.db.getAsJsonArray("docResources")) {
            if (name.equals(e.getAsJsonObject().get("resName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
