package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.activity.ChooseContactActivity;
import cn.brinevio.oa.app.task.AllTab;
import cn.brinevio.oa.app.task.FromMeTab;
import cn.brinevio.oa.app.task.PicturePickerFragment;
import cn.brinevio.oa.app.task.TaskPublishingActivity;
import cn.brinevio.oa.app.task.TaskTab;
import cn.brinevio.oa.app.task.ToMeTab;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Publishing a task from the messages tab, with a picture, and the task tabs.
 */
public class TaskTest extends ServerTestCase {

    private static int count(FragmentActivity host, TaskTab tab) {
        ListView list = (ListView) tab.getView().findViewById(R.id.task_list);
        return list.getAdapter().getCount();
    }

    private static TaskTab show(FragmentActivity host, TaskTab tab) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return tab;
    }

    @Test
    public void aTaskWithAPictureIsPublishedFromTheMessagesTab() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_title_right).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskPublishingActivity.class.getName(), open.getComponent().getClassName());

        TaskPublishingActivity publish = Robolectric.buildActivity(TaskPublishingActivity.class, open).setup().get();
        publish.getRightButton().performClick();
        assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.task_content)).setText("准备年会场地");
        publish.getRightButton().performClick();
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.task_executors).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        ArrayList<UserSimpleInfo> chosen = new ArrayList<UserSimpleInfo>();
        chosen.add(new UserSimpleInfo(1002, "李四", "13800000002"));
        shadowOf(publish).receiveResult(pick, ChooseContactActivity.RESULT_CODE,
                new Intent().putParcelableArrayListExtra(ChooseContactActivity.ARRAY_USER, chosen));
        assertEquals("李四", ((TextView) publish.findViewById(R.id.task_executors)).getText().toString());

        // the first picture slot opens the photo chooser; the gallery's picture comes back to it
        publish.findViewById(R.id.imageView1).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/9");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(new byte[]{9, 9}));
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        PicturePickerFragment pictures = (PicturePickerFragment) publish.getSupportFragmentManager().findFragmentById(R.id.task_pictures);
        assertEquals(1, pictures.getPictures().size());
        assertEquals("图片（1/4）", ((TextView) publish.findViewById(R.id.task_picture_count)).getText().toString());

        publish.getRightButton().performClick();
        waitFor(publish::isFinishing);
        assertTrue(shadowOf(publish).getResultIntent().getBooleanExtra(TaskPublishingActivity.EXTRA_NEW_TASK, false));
        JsonObject task = server.db.getAsJsonArray("tasks").get(1).getAsJsonObject();
        assertEquals("准备年会场地", task.get("content").getAsString());
        assertEquals("CQk=", task.getAsJsonArray("pictures").get(0).getAsString());
        assertEquals("[\"李四\"]", task.get("executorNames").toString());
    }

    @Test
    public void theTabsListAllTasksThoseForMeAndThoseFromMe() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TaskTab all = show(host, new AllTab());
        TaskTab toMe = show(host, new ToMeTab());
        TaskTab fromMe = show(host, new FromMeTab());
        waitFor(() -> count(host, all) == 1 && count(host, toMe) == 1);
        assertEquals(0, count(host, fromMe));

        JsonObject mine = server.db.getAsJsonArray("tasks").get(0).getAsJsonObject().deepCopy();
        mine.addProperty("id", 402);
        mine.addProperty("publisherId", 1001);
        mine.addProperty("publisherName", "张三");
        server.db.getAsJsonArray("tasks").add(mine);
        fromMe.refresh();
        all.refresh();
        waitFor(() -> count(host, fromMe) == 1 && count(host, all) == 2);
        android.view.View row = ((ListView) fromMe.getView().findViewById(R.id.task_list)).getAdapter().getView(0, null, null);
        assertEquals("张三 分派给 张三", ((TextView) row.findViewById(R.id.task_item_people)).getText().toString());
    }
}
