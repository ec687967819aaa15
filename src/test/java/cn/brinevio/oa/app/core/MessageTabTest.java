package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.message.fragment.MessageCenterFragment;
import cn.brinevio.oa.app.message.fragment.MessageListFragment;
import cn.brinevio.oa.app.task.TaskPublishingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The messages tab of the main screen, its four pages and task publishing from the title bar. */
public class MessageTabTest extends ServerTestCase {

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void messagesTabShowsThePagesAndPublishesATaskFromTheTitleBar() throws Exception {
        StartTest.logIn("13800000001", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageCenterFragment center = (MessageCenterFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_title_right).getVisibility());

        final MessageListFragment all = center.pages[0];
        waitFor(() -> all.getView() != null && rows((ListView) all.getView().findViewById(R.id.message_list)) == 20);

        main.findViewById(R.id.task).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        final MessageListFragment tasks = center.pages[1];
        waitFor(() -> tasks.getView() != null && rows((ListView) tasks.getView().findViewById(R.id.message_list)) == 2);
        assertEquals("task", tasks.getType());

        main.findViewById(R.id.main_title_right).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskPublishingActivity.class.getName(), publish.getComponent().getClassName());
    }
}
