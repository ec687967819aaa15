package cn.brinevio.oa.app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.paperscenter.EnterpriseFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.FileDetailActivity;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.favorite.FileFavoriteActivity;
import cn.brinevio.oa.app.paperscenter.paste.FilePasteActivity;
import cn.brinevio.oa.app.paperscenter.paste.PasteTargetActivity;
import cn.brinevio.oa.app.paperscenter.share.ReceivedFileActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Favourites, received shares, and copy / move into a chosen folder.
 */
public class CollectionsTest extends DocumentsTestCase {

    void favourite(long favoriteId, long resId) {
        JsonObject favorite = new JsonObject();
        favorite.addProperty("favoriteId", favoriteId);
        favorite.addProperty("userId", 1001);
        favorite.addProperty("resId", resId);
        favorite.addProperty("via", 0);
        server.db.getAsJsonArray("docFavorites").add(favorite);
    }

    /** The list inside the screen's folder container. */
    static ListView shown(android.app.Activity screen) {
        View container = screen.findViewById(R.id.doc_container);
        return container == null ? null : (ListView) container.findViewById(R.id.document_list);
    }

    /** Ticks a row's check box, the way the user picks it in multi-select mode. */
    static void tick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Resource && name.equals(((Resource) item).getResName())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.item_check).performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void favouritesOpenFoldersAndAreDeletedTogether() throws Exception {
        favourite(701, 101);
        favourite(702, 104);
        EnterpriseFileCenterActivity centre = enterCentre();
        click(centre, R.id.favorite);
        final FileFavoriteActivity favourites = Robolectric.buildActivity(FileFavoriteActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        waitFor(() -> shown(favourites) != null && names(shown(favourites)).equals(Arrays.asList("公司简介.txt", "制度文件")));

        tap(shown(favourites), "制度文件");
        waitFor(() -> names(shown(favourites)).equals(Arrays.asList("报销流程.pdf", "考勤制度.docx")));
        favourites.showLeftImage().performClick();
        waitFor(() -> names(shown(favourites)).contains("公司简介.txt"));

        favourites.getRightText().performClick();
        favourites.getLeftText().performClick();
        click(favourites, R.id.favorite_delete);
        waitFor(() -> server.db.getAsJsonArray("docFavorites").size() == 0);
        waitFor(() -> names(shown(favourites)).isEmpty());
        assertEquals(favourites.getString(R.string.multiple_choice), favourites.getRightText().getText().toString());
    }

    @Test
    public void receivedSharesOpenTheSharedFolderAndAreDeleted() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        click(centre, R.id.received);
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(ReceivedFileActivity.class.getName(), intent.getComponent().getClassName());
        final ReceivedFileActivity received = Robolectric.buildActivity(ReceivedFileActivity.class, intent).setup().get();
        waitFor(() -> shown(received) != null && names(shown(received)).equals(Arrays.asList("季度计划")));

        tap(shown(received), "季度计划");
        waitFor(() -> names(shown(received)).equals(Arrays.asList("二季度目标.txt")));
        tap(shown(received), "二季度目标.txt");
        latestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent detail = shadowOf(received).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Share", detail.getStringExtra("FromActivity"));
        final FileDetailActivity preview = Robolectric.buildActivity(FileDetailActivity.class, detail).setup().get();
        waitFor(() -> shadowOf((android.webkit.WebView) preview.findViewById(R.id.file_web)).getLastLoadedUrl() != null);
        assertTrue(BrowseTest.fetch(shadowOf((android.webkit.WebView) preview.findViewById(R.id.file_web)).getLastLoadedUrl())
                .contains("新增客户50家"));

        received.showLeftImage().performClick();
        waitFor(() -> names(shown(received)).contains("季度计划"));
        received.getRightText().performClick();
        tick(shown(received), "季度计划");
        click(received, R.id.favorite_delete);
        waitFor(() -> server.db.getAsJsonArray("docShares").size() == 0);
        waitFor(() -> names(shown(received)).isEmpty());
    }

    @Test
    public void copyIntoThePersonalSpaceAndMoveIntoAFolder() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        ListView root = list(folderShowing(centre, "公司简介.txt"));
        click(centre, R.id.multi_select);
        tick(root, "公司简介.txt");
        click(centre, R.id.copy);
        Intent copy = shadowOf(centre).getNextStartedActivity();
        assertEquals(FilePasteActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals("copy", copy.getStringExtra("Operation"));

        final FilePasteActivity paste = Robolectric.buildActivity(FilePasteActivity.class, copy).setup().get();
        click(paste, R.id.operate_btn);
        assertEquals(paste.getString(R.string.select_location_copy), ShadowToast.getTextOfLatestToast());
        click(paste, R.id.resource_layout);
        click(paste, R.id.operate_btn);
        waitFor(paste::isFinishing);
        JsonObject copied = null;
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("docResources")) {
            JsonObject res = e.getAsJsonObject();
            if ("公司简介.txt".equals(res.get("resName").getAsString()) && res.get("locationType").getAsInt() == 4) {
                copied = res;
            }
        }
        assertEquals(1001, copied.get("targetId").getAsLong());
        assertEquals(1, stored("公司简介.txt").get("locationType").getAsInt());

        Intent target = shadowOf(paste).getNextStartedActivity();
        assertEquals(PasteTargetActivity.class.getName(), target.getComponent().getClassName());
        final PasteTargetActivity landed = Robolectric.buildActivity(PasteTargetActivity.class, target).setup().get();
        waitFor(() -> shown(landed) != null && names(shown(landed)).containsAll(Arrays.asList("公司简介.txt", "我的笔记.txt")));

        // move the company copy into 制度文件
        ArrayList<Resource> selected = new ArrayList<Resource>();
        selected.add(TransferTest.resource(root, "公司简介.txt"));
        Intent move = new Intent(centre, FilePasteActivity.class).putExtra("BeResource", selected).putExtra("Operation", "move");
        final FilePasteActivity mover = Robolectric.buildActivity(FilePasteActivity.class, move).setup().get();
        click(mover, R.id.enterprise_layout);
        final View container = mover.findViewById(R.id.document_container);
        waitFor(() -> {
            ListView folders = (ListView) container.findViewById(R.id.document_list);
            return folders != null && names(folders).equals(Arrays.asList("制度文件"));
        });
        ListView folders = (ListView) container.findViewById(R.id.document_list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folders.getAdapter().getItem(i) instanceof Resource) {
                folders.getAdapter().getView(i, null, folders).findViewById(R.id.folder_radio).performClick();
            }
        }
        click(mover, R.id.operate_btn);
        waitFor(mover::isFinishing);
        assertEquals(101, stored("公司简介.txt").get("parentId").getAsLong());

        // leaving before the groups arrive
        Robolectric.buildActivity(FilePasteActivity.class, move).setup().pause().stop().destroy();
        idleWhileAnswersArrive();
    }
}
