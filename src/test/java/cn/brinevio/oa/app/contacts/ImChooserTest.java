package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.fragments.AllContactFragment;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.im.domain.SelectedMediaHolder;
import cn.brinevio.oa.app.im.ui.GroupMemberFragment;
import cn.brinevio.oa.app.im.ui.ImChooseContactActivity;
import cn.brinevio.oa.app.im.ui.ImGalleryActivity;
import cn.brinevio.oa.app.im.ui.ImGroupDelActivity;
import cn.brinevio.oa.app.paperscenter.album.AlbumItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The IM forward chooser, the group-member removal chooser and the gallery preview.
 */
public class ImChooserTest extends ServerTestCase {

    @Test
    public void theForwardChooserReturnsTheChosenContactsWithTheMessage() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImChooseContactActivity.class)
                .putExtra("forward_msg_id", "msg-42");
        ImChooseContactActivity chooser = Robolectric.buildActivity(ImChooseContactActivity.class, intent).setup().get();
        AllContactFragment all = ContactPickerTest.fragment(chooser, AllContactFragment.class);
        ListView list = (ListView) all.getView().findViewById(R.id.lv_all_contact);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        ContactPickerTest.check(all, "李四");
        chooser.getRightButton().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("msg-42", result.getStringExtra("forward_msg_id"));
        ArrayList<UserSimpleInfo> users = result.getParcelableArrayListExtra("array_user");
        assertEquals(1002, users.get(0).getId());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void theGroupDeleteChooserReturnsTheCheckedMembers() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImGroupDelActivity.class).putExtra("groupId", 501L);
        ImGroupDelActivity chooser = Robolectric.buildActivity(ImGroupDelActivity.class, intent).setup().get();
        GroupMemberFragment members = ContactPickerTest.fragment(chooser, GroupMemberFragment.class);
        ListView list = (ListView) members.getView().findViewById(R.id.group_member_list);
        // the user himself isn't offered
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", ((ContactEntry) list.getItemAtPosition(0)).getContactInfo().getName());

        chooser.getRightButton().performClick();
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("ischeckall", true));
        assertEquals(0, shadowOf(chooser).getResultIntent().getParcelableArrayListExtra("array_user").size());

        shadowOf(list).performItemClick(0);
        chooser.getRightButton().performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertTrue(result.getBooleanExtra("ischeckall", false));
        ArrayList<UserSimpleInfo> removed = result.getParcelableArrayListExtra("array_user");
        assertEquals("李四", removed.get(0).getName());
    }

    @Test
    public void theGalleryPagesThroughTheSelectedImages() {
        SelectedMediaHolder.clear();
        for (int i = 0; i < 2; i++) {
            AlbumItem item = new AlbumItem();
            item.setImagePath("/sdcard/DCIM/" + i + ".jpg");
            item.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            SelectedMediaHolder.selectedImages.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImGalleryActivity.class)
                .putExtra("type", "Image").putExtra("position", "1");
        ImGalleryActivity gallery = Robolectric.buildActivity(ImGalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery01);
        assertEquals(2, pager.getAdapter().getCount());
        SelectedMediaHolder.clear();
    }
}
