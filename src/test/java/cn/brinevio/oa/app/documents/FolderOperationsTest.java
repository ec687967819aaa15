package cn.brinevio.oa.app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.paperscenter.AllContactlistActivity;
import cn.brinevio.oa.app.paperscenter.CreateFolderActivity;
import cn.brinevio.oa.app.paperscenter.EnterpriseFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.FileCenterSearchActivity;
import cn.brinevio.oa.app.paperscenter.SetFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.SetFilePasswordActivity;
import cn.brinevio.oa.app.paperscenter.SetPublicScopeActivity;
import cn.brinevio.oa.app.paperscenter.bean.ResetLoacationPwdRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;

import io.teldalio.common.utils.MD5Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * New folder, search, space settings, the five password modes, visibility scope and the
 * contact picker.
 */
public class FolderOperationsTest extends DocumentsTestCase {

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void pick(Activity host, long... ids) {
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(AllContactlistActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<UserSimpleInfo> chosen = new ArrayList<UserSimpleInfo>();
        for (long id : ids) {
            chosen.add(new UserSimpleInfo(id, "", ""));
        }
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("contact_list_result", chosen));
    }

    @Test
    public void newFolderGetsItsScopeAndPasswordAndShowsAfterReturning() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        folderShowing(centre, "公司简介.txt");
        click(centre, R.id.new_folder);
        Intent create = shadowOf(centre).getNextStartedActivity();
        final CreateFolderActivity form = Robolectric.buildActivity(CreateFolderActivity.class, create).setup().get();

        form.getRightText().performClick();
        assertEquals(form.getString(R.string.file_name_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.folder_name)).setText(" 项目资料 ");
        click(form, R.id.partly_radio);
        pick(form, 1002);
        click(form, R.id.set_password_layout);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Password", "135790"));
        form.getRightText().performClick();
        waitFor(form::isFinishing);
        JsonObject folder = stored("项目资料");
        assertEquals("1002,1001", folder.get("scopes").getAsString());
        assertEquals(1, folder.get("isSecure").getAsInt());

        shadowOf(centre).receiveResult(create, Activity.RESULT_OK, null);
        folderShowing(centre, "项目资料");

        // the same name again is refused with the server's reason
        CreateFolderActivity again = Robolectric.buildActivity(CreateFolderActivity.class, create).setup().get();
        ((EditText) again.findViewById(R.id.folder_name)).setText("项目资料");
        again.getRightText().performClick();
        waitFor(() -> "同名文件夹已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void search(FileCenterSearchActivity screen, String keyword) {
        EditText input = (EditText) screen.findViewById(R.id.document_search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFindsNamesAndFilesOfMatchingContacts() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        folderShowing(centre, "公司简介.txt");
        click(centre, R.id.document_search);
        final FileCenterSearchActivity screen = Robolectric.buildActivity(FileCenterSearchActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        search(screen, "  ");
        assertEquals(screen.getString(R.string.search_keywords), ShadowToast.getTextOfLatestToast());

        search(screen, "考勤");
        waitFor(() -> screen.getCurrentFragment() != null && list(screen.getCurrentFragment()) != null
                && names(list(screen.getCurrentFragment())).equals(Arrays.asList("考勤制度.docx")));

        // a contact's name finds what that contact uploaded
        search(screen, "李四");
        waitFor(() -> list(screen.getCurrentFragment()) != null
                && names(list(screen.getCurrentFragment())).containsAll(Arrays.asList("制度文件", "报销流程.pdf", "考勤制度.docx")));

        search(screen, "没有这个文件");
        final TextView locate = (TextView) screen.findViewById(R.id.locate_document);
        waitFor(() -> locate.getVisibility() == View.VISIBLE && "没有查到有关数据".equals(locate.getText().toString()));
    }

    JsonObject personalSpace() {
        for (JsonElement e : server.db.getAsJsonArray("docLocations")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("locationType").getAsInt() == 4 && l.get("targetId").getAsLong() == 1001) {
                return l;
            }
        }
        return null;
    }

    static void typePassword(Activity screen, String digits) {
        ((EditText) screen.findViewById(R.id.password)).setText(digits);
        idleFor(400);
    }

    @Test
    public void spaceSettingsShowTheCapacityAndSetTheSpacePassword() throws Exception {
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), SetFileCenterActivity.class).putExtra("CurrentLocation", "Individuals");
        final SetFileCenterActivity screen = Robolectric.buildActivity(SetFileCenterActivity.class, settings).setup().get();
        final TextView capacity = (TextView) screen.findViewById(R.id.residual_capacity);
        waitFor(() -> capacity.getText().toString().startsWith("已用空间 (0.02K/1G"));
        assertEquals(screen.getString(R.string.individuals_set_document), ((TextView) screen.findViewById(R.id.title_text)).getText().toString());

        click(screen, R.id.set_password_rl);
        Intent capacityPassword = shadowOf(screen).getNextStartedActivity();
        final SetFilePasswordActivity pin = Robolectric.buildActivity(SetFilePasswordActivity.class, capacityPassword).setup().get();
        typePassword(pin, "135790");
        typePassword(pin, "135791");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.password_error).getVisibility());
        typePassword(pin, "135790");
        waitFor(pin::isFinishing);
        assertEquals(1, personalSpace().get("isSecure").getAsInt());
        assertEquals(MD5Utils.md5("135790"), personalSpace().get("password").getAsString());

        // now the old password is asked first
        final SetFileCenterActivity again = Robolectric.buildActivity(SetFileCenterActivity.class, settings).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.residual_capacity)).getText().length() > 0);
        click(again, R.id.set_password_rl);
        final SetFilePasswordActivity change = Robolectric.buildActivity(SetFilePasswordActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor(() -> change.getString(R.string.old_password_prompt).equals(((TextView) change.findViewById(R.id.password_prompt)).getText().toString()));
        typePassword(change, "000000");
        assertEquals(change.getString(R.string.doc_password_error), ((TextView) change.findViewById(R.id.password_error)).getText().toString());
        typePassword(change, "135790");
        typePassword(change, "246810");
        typePassword(change, "246810");
        waitFor(change::isFinishing);
        assertEquals(MD5Utils.md5("246810"), personalSpace().get("password").getAsString());
    }

    @Test
    public void resourcePasswordsAreSetResetAndReturned() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        Resource intro = TransferTest.resource(list(folderShowing(centre, "公司简介.txt")), "公司简介.txt");
        Intent set = new Intent(centre, SetFilePasswordActivity.class).putExtra("FromActivity", "Resource").putExtra("Resource", intro);
        final SetFilePasswordActivity setPin = Robolectric.buildActivity(SetFilePasswordActivity.class, set).setup().get();
        typePassword(setPin, "112233");
        typePassword(setPin, "112233");
        waitFor(setPin::isFinishing);
        assertEquals(MD5Utils.md5("112233"), stored("公司简介.txt").get("password").getAsString());

        Intent reset = new Intent(centre, SetFilePasswordActivity.class).putExtra("FromActivity", "ResetResource").putExtra("Resource", intro);
        final SetFilePasswordActivity resetPin = Robolectric.buildActivity(SetFilePasswordActivity.class, reset).setup().get();
        typePassword(resetPin, "445566");
        typePassword(resetPin, "445566");
        waitFor(resetPin::isFinishing);
        assertEquals(MD5Utils.md5("445566"), stored("公司简介.txt").get("password").getAsString());

        // the company space's password is the administrator's: the server's refusal is shown
        ResetLoacationPwdRequest company = new ResetLoacationPwdRequest();
        company.setLocationType(1);
        company.setTargetId(7);
        Intent location = new Intent(centre, SetFilePasswordActivity.class).putExtra("FromActivity", "ResetLocation").putExtra("ResetLoacation", company);
        final SetFilePasswordActivity locationPin = Robolectric.buildActivity(SetFilePasswordActivity.class, location).setup().get();
        typePassword(locationPin, "778899");
        typePassword(locationPin, "778899");
        waitFor(() -> "只有管理员可以设置企业空间密码".equals(ShadowToast.getTextOfLatestToast()));

        // the upload's password only goes back to the caller
        Intent permission = new Intent(centre, SetFilePasswordActivity.class).putExtra("FromActivity", "SetPermission");
        SetFilePasswordActivity uploadPin = Robolectric.buildActivity(SetFilePasswordActivity.class, permission).setup().get();
        typePassword(uploadPin, "102938");
        typePassword(uploadPin, "102938");
        assertTrue(uploadPin.isFinishing());
        assertEquals("102938", shadowOf(uploadPin).getResultIntent().getStringExtra("Password"));
    }

    @Test
    public void moreMenuSetsTheVisibilityScopeAndRenames() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        ListView root = list(folderShowing(centre, "公司简介.txt"));
        View row = null;
        for (int i = 0; i < root.getAdapter().getCount(); i++) {
            Object item = root.getAdapter().getItem(i);
            if (item instanceof Resource && "公司简介.txt".equals(((Resource) item).getResName())) {
                row = root.getAdapter().getView(i, null, root);
            }
        }
        row.findViewById(R.id.item_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.set_scope).performClick();
        Intent scope = shadowOf(centre).getNextStartedActivity();
        assertEquals(SetPublicScopeActivity.class.getName(), scope.getComponent().getClassName());
        final SetPublicScopeActivity screen = Robolectric.buildActivity(SetPublicScopeActivity.class, scope).setup().get();
        click(screen, R.id.partly_radio);
        pick(screen, 1002);
        screen.getRightText().performClick();
        waitFor(screen::isFinishing);
        assertEquals("1002,1001", stored("公司简介.txt").get("scopes").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        row.findViewById(R.id.item_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rename_tv).performClick();
        ((EditText) latestDialog().findViewById(R.id.file_name)).setText("企业简介");
        latestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> stored("企业简介.txt") != null);
        waitFor(() -> names(list(centre.getCompanyFragment())).contains("企业简介.txt"));
    }

    @Test
    public void contactPickerReturnsTheTickedContactsUnderTheShareTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllContactlistActivity.class).putExtra("FormActivity", "ResouceCenter");
        final AllContactlistActivity picker = Robolectric.buildActivity(AllContactlistActivity.class, intent).setup().get();
        assertEquals(picker.getString(R.string.share_contacts), picker.getTitleText().getText().toString());
        final ListView contacts = (ListView) picker.findViewById(R.id.contact_all_listView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return contactNames(contacts).contains("李四");
        });
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            Object item = contacts.getAdapter().getItem(i);
            if (item instanceof cn.brinevio.oa.app.contactlist.data.ContactEntry
                    && "李四".equals(((cn.brinevio.oa.app.contactlist.data.ContactEntry) item).getContactInfo().getName())) {
                View view = contacts.getAdapter().getView(i, null, contacts);
                contacts.getOnItemClickListener().onItemClick(contacts, view, i, i);
            }
        }
        picker.getRightText().performClick();
        assertTrue(picker.isFinishing());
        List<UserSimpleInfo> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("contact_list_result");
        assertEquals(1, chosen.size());
        assertEquals(1002, chosen.get(0).getId());
    }

    static List<String> contactNames(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof cn.brinevio.oa.app.contactlist.data.ContactEntry
                    && ((cn.brinevio.oa.app.contactlist.data.ContactEntry) item).getViewType() == 1) {
                names.add(((cn.brinevio.oa.app.contactlist.data.ContactEntry) item).getContactInfo().getName());
            }
        }
        return names;
    }
}
