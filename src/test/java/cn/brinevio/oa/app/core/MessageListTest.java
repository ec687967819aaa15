package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.beans.MessageInfo;
import cn.brinevio.oa.app.message.fragment.MessageListFragment;
import cn.brinevio.oa.app.salary.activity.SalaryExceptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A message centre page lists the signed-in user's messages of its type, paged. */
public class MessageListTest extends ServerTestCase {

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static MessageListFragment show(String type) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MessageListFragment page = new MessageListFragment(type);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return page;
    }

    @Test
    public void allPageLoadsNewestFirstAndTheNextPageOnLoadMore() throws Exception {
        StartTest.logIn("13800000001", "123456");
        MessageListFragment page = show("all");
        final ListView list = (ListView) page.getView().findViewById(R.id.message_list);
        waitFor(() -> rows(list) == 20);
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("客户回访", ((TextView) second.findViewById(R.id.message_title)).getText().toString());
        assertEquals("01-06 09:00", ((TextView) second.findViewById(R.id.message_time)).getText().toString());
        page.onLoadMore();
        waitFor(() -> rows(list) == 27);
    }

    @Test
    public void aSalaryMessageOpensItsPayslipMessage() throws Exception {
        StartTest.logIn("13800000001", "123456");
        MessageListFragment page = show("all");
        final ListView list = (ListView) page.getView().findViewById(R.id.message_list);
        waitFor(() -> rows(list) == 20);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(SalaryExceptionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("工资条", ((MessageInfo) opened.getParcelableExtra("messageInfo")).getTitle());
    }

    @Test
    public void typedPagesShowOnlyTheirTypeAndAnEmptyNotice() throws Exception {
        StartTest.logIn("13800000002", "654321");
        MessageListFragment tasks = show("task");
        final ListView list = (ListView) tasks.getView().findViewById(R.id.message_list);
        waitFor(() -> rows(list) == 1);
        MessageListFragment approvals = show("approval");
        final View empty = approvals.getView().findViewById(R.id.message_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
