package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.MessageInfo;
import cn.brinevio.oa.app.salary.activity.SalaryActivity;
import cn.brinevio.oa.app.salary.activity.SalaryExceptionActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The payslip by month and the salary message. */
public class SalaryTest extends ServerTestCase {

    private static MessageInfo message(String title, String content, String payload) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("content", content);
        json.addProperty("payload", payload);
        return new Gson().fromJson(json, MessageInfo.class);
    }

    private static String text(LinearLayout rows, int i) {
        LinearLayout row = (LinearLayout) rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + "" + ((TextView) row.findViewById(R.id.tv_value)).getText();
    }

    @Test
    public void theSalaryMessageOpensItsPayslipWithoutARequest() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        MessageInfo message = message("工资条", "2024年5月工资已发放", "{\"month\":\"202405\","
                + "\"importTime\":\"2024-06-03 10:15:00\",\"userInfo\":[{\"name\":\"姓名\",\"value\":\"张三\",\"type\":1}],"
                + "\"dataInfo\":[{\"name\":\"基本工资\",\"value\":\"8000.00\",\"type\":1},{\"name\":\"扣款\",\"value\":\"-200.00\",\"type\":0}]}");
        SalaryExceptionActivity exception = Robolectric.buildActivity(SalaryExceptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalaryExceptionActivity.class).putExtra("messageInfo", message))
                .setup().get();
        assertEquals("2024年5月工资已发放", ((TextView) exception.findViewById(R.id.message_content)).getText().toString());
        exception.findViewById(R.id.btn_watch).performClick();

        Intent payslip = shadowOf(exception).getNextStartedActivity();
        SalaryActivity salary = Robolectric.buildActivity(SalaryActivity.class, payslip).setup().get();
        assertEquals("2024", ((TextView) salary.findViewById(R.id.tv_choose_year)).getText().toString());
        LinearLayout rows = (LinearLayout) salary.findViewById(R.id.ll_salary_container);
        assertEquals(3, rows.getChildCount());
        assertEquals("基本工资：8000.00", text(rows, 0));
        assertEquals("扣款：-200.00", text(rows, 1));
        assertEquals("生成时间：06-03 10:15", text(rows, 2));
        assertEquals("姓名：张三", text((LinearLayout) salary.findViewById(R.id.ll_emyinfo_container), 0));
    }

    @Test
    public void aMessageWithoutPayslipSaysSo() {
        SalaryExceptionActivity exception = Robolectric.buildActivity(SalaryExceptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalaryExceptionActivity.class)
                        .putExtra("messageInfo", message("工资条", "", ""))).setup().get();
        exception.findViewById(R.id.btn_watch).performClick();
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thisMonthHasNoPayslipAndAnotherYearIsFetched() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        Calendar now = Calendar.getInstance();
        String lastYear = String.valueOf(now.get(Calendar.YEAR) - 1);
        JsonObject slip = server.db.getAsJsonArray("salaries").get(0).getAsJsonObject().deepCopy();
        slip.addProperty("month", lastYear + String.format("%02d", now.get(Calendar.MONTH) + 1));
        server.db.getAsJsonArray("salaries").add(slip);

        final SalaryActivity salary = Robolectric.setupActivity(SalaryActivity.class);
        waitFor(() -> "管理员尚未导入本月工资".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, salary.findViewById(R.id.rl_content_no_salary).getVisibility());

        salary.findViewById(R.id.ll_choose_year).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView years = (ListView) popup.getContentView().findViewById(R.id.listview);
        shadowOf(years).performItemClick(1);
        assertTrue(!popup.isShowing());
        final LinearLayout rows = (LinearLayout) salary.findViewById(R.id.ll_salary_container);
        waitFor(() -> rows.getChildCount() == 5);
        assertEquals(lastYear, ((TextView) salary.findViewById(R.id.tv_choose_year)).getText().toString());
        assertEquals("实发：9300.00", text(rows, 3));
        assertEquals(View.VISIBLE, salary.findViewById(R.id.rl_content_salary).getVisibility());
    }
}
