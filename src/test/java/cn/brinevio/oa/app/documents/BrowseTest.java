package cn.brinevio.oa.app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.paperscenter.AllContactlistActivity;
import cn.brinevio.oa.app.paperscenter.EnterpriseFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.FileDetailActivity;
import cn.brinevio.oa.app.paperscenter.FolderFragment;
import cn.brinevio.oa.app.paperscenter.GroupFragment;
import cn.brinevio.oa.app.paperscenter.GroupPagerAdapter;
import cn.brinevio.oa.app.paperscenter.SetFileCenterActivity;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Browsing the company, group and personal spaces, the space password gate, folders,
 * paging, the preview, favourite and share.
 */
public class BrowseTest extends DocumentsTestCase {

    static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The view showing a text, searched below a root. */
    static View textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void workbenchItemOpensTheDocumentCentre() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> textView(main.getWindow().getDecorView(), "文档中心") != null);
        View cell = textView(main.getWindow().getDecorView(), "文档中心");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnterpriseFileCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyRootOpensFoldersAndASecureFileAfterItsPassword() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        ListView root = list(folderShowing(centre, "制度文件"));
        // 市场部资料 is visible to 李四 only
        assertEquals(Arrays.asList("制度文件", "公司简介.txt"), names(root));

        tap(root, "制度文件");
        FolderFragment folder = folderShowing(centre, "考勤制度.docx");
        assertEquals(Arrays.asList("报销流程.pdf", "考勤制度.docx"), names(list(folder)));

        tap(list(folder), "报销流程.pdf");
        Dialog pin = latestDialog();
        typePin(pin, "111111");
        assertEquals(centre.getString(R.string.doc_password_error), ((TextView) pin.findViewById(R.id.prompt_tv)).getText().toString());
        idleFor(400);
        typePin(pin, "123456");
        idleFor(400);
        assertFalse(pin.isShowing());
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("123456", detail.getStringExtra("Password"));

        final FileDetailActivity preview = Robolectric.buildActivity(FileDetailActivity.class, detail).setup().get();
        final WebView web = (WebView) preview.findViewById(R.id.file_web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("报销流程：填写报销单"));

        // the title's back button walks back up to the root
        centre.showLeftImage().performClick();
        idleFor(100);
        assertEquals(Arrays.asList("制度文件", "公司简介.txt"), names(list(centre.getCompanyFragment())));
    }

    @Test
    public void previewAddsToFavouritesOnceAndSharesWithChosenContacts() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        tap(list(folderShowing(centre, "公司简介.txt")), "公司简介.txt");
        latestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        final FileDetailActivity preview = Robolectric.buildActivity(FileDetailActivity.class, detail).setup().get();

        click(preview, R.id.collection);
        waitFor(() -> server.db.getAsJsonArray("docFavorites").size() == 1);
        waitFor(() -> preview.getString(R.string.favorite_sucess).equals(dialogText(R.id.favorite_text)));
        click(preview, R.id.collection);
        waitFor(() -> preview.getString(R.string.file_been_collected).equals(dialogText(R.id.favorite_text)));
        assertEquals(1, server.db.getAsJsonArray("docFavorites").size());

        click(preview, R.id.share);
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(AllContactlistActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("ResouceCenter", picker.getStringExtra("FormActivity"));
        ArrayList<UserSimpleInfo> chosen = new ArrayList<UserSimpleInfo>();
        chosen.add(new UserSimpleInfo(1002, "李四", "13800000002"));
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("contact_list_result", chosen));
        waitFor(() -> preview.getString(R.string.resouce_share_sucess).equals(ShadowToast.getTextOfLatestToast()));
        boolean shared = false;
        for (JsonElement e : server.db.getAsJsonArray("docShares")) {
            JsonObject share = e.getAsJsonObject();
            shared |= share.get("receiverId").getAsLong() == 1002 && share.get("resId").getAsLong() == 104;
        }
        assertTrue(shared);
    }

    /** Chooses an entry of the space chooser under the title. */
    static void chooseSpace(final EnterpriseFileCenterActivity centre, String title) throws Exception {
        waitFor(() -> centre.getTitleText().hasOnClickListeners());
        centre.getTitleText().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView spaces = (ListView) popup.getContentView().findViewById(R.id.category_list);
        for (int i = 0; i < spaces.getAdapter().getCount(); i++) {
            if (title.equals(spaces.getAdapter().getItem(i))) {
                shadowOf(spaces).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void spaceChooserOpensGroupAndPersonalSpacesBehindTheSpacePassword() throws Exception {
        for (JsonElement e : server.db.getAsJsonArray("docLocations")) {
            e.getAsJsonObject().addProperty("isSecure", 0);
        }
        JsonObject personal = new JsonObject();
        personal.addProperty("locationType", 4);
        personal.addProperty("targetId", 1001);
        personal.addProperty("isSecure", 1);
        personal.addProperty("password", "c33367701511b4f6020ec61ded352059"); // 654321
        personal.addProperty("totalSpace", 1 << 30);
        server.db.getAsJsonArray("docLocations").add(personal);
        final EnterpriseFileCenterActivity centre = enterCentre();

        chooseSpace(centre, "群组文档");
        final ViewPager pager = (ViewPager) centre.findViewById(R.id.group_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        waitFor(() -> {
            GroupFragment group = ((GroupPagerAdapter) pager.getAdapter()).getFragment(0);
            return group.getCurrentFragment() != null && list(group.getCurrentFragment()) != null
                    && names(list(group.getCurrentFragment())).contains("项目计划.txt");
        });
        assertEquals("项目组", ((GroupPagerAdapter) pager.getAdapter()).getFragment(0).getGroupInfo().getName());

        chooseSpace(centre, "个人文档");
        final View gate = centre.findViewById(R.id.catergory_dialog);
        waitFor(() -> gate.getVisibility() == View.VISIBLE);
        waitFor(() -> centre.getIndividualFragment() != null && list(centre.getIndividualFragment()) != null
                && names(list(centre.getIndividualFragment())).contains("我的笔记.txt"));
        TextView input = (TextView) centre.findViewById(R.id.password);
        input.setText("123456");
        idleFor(400);
        assertEquals(centre.getString(R.string.doc_password_error), ((TextView) centre.findViewById(R.id.prompt_tv)).getText().toString());
        input.setText("654321");
        idleFor(400);
        assertEquals(View.GONE, gate.getVisibility());
    }

    @Test
    public void folderPagesLoadFifteenAtATime() throws Exception {
        for (int i = 0; i < 20; i++) {
            JsonObject res = stored("考勤制度.docx").deepCopy();
            res.addProperty("resId", 9000 + i);
            res.addProperty("resName", String.format("会议纪要%02d.txt", i));
            server.db.getAsJsonArray("docResources").add(res);
        }
        EnterpriseFileCenterActivity centre = enterCentre();
        tap(list(folderShowing(centre, "制度文件")), "制度文件");
        final PullToRefreshListView folder = (PullToRefreshListView) list(folderShowing(centre, "会议纪要00.txt"));
        assertEquals(15, names(folder).size());
        folder.getFooterView().getFooterContainer().performClick();
        waitFor(() -> names(folder).size() == 22);
        assertTrue(names(folder).contains("考勤制度.docx"));
    }

    @Test
    public void titleButtonsSelectAllCancelAndOpenTheSpaceSettings() throws Exception {
        server.user(1001).addProperty("externalFlag", 2);
        ContactsSession.logIn("13800000001", "123456");
        EnterpriseFileCenterActivity centre = enterCentre();
        FolderFragment root = folderShowing(centre, "市场部资料");

        click(centre, R.id.multi_select);
        assertEquals(centre.getString(R.string.select_all), centre.getLeftText().getText().toString());
        centre.getLeftText().performClick();
        assertEquals(3, root.getSelectedResources().size());
        centre.getRightText().performClick();
        assertTrue(root.getSelectedResources().isEmpty());
        assertEquals(View.GONE, centre.findViewById(R.id.multiple_layout).getVisibility());

        centre.showRightImage().performClick();
        Intent settings = shadowOf(centre).getNextStartedActivity();
        assertEquals(SetFileCenterActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Companies", settings.getStringExtra("CurrentLocation"));
        assertNotNull(settings);
    }
}
