package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.personalcenter.ChangePasswordActivity;
import cn.brinevio.oa.app.personalcenter.IncomingSetting;
import cn.brinevio.oa.app.personalcenter.LoginOrRegistFail;
import cn.brinevio.oa.app.personalcenter.PatrolRemindActivity;
import cn.brinevio.oa.app.personalcenter.ToneSetting;
import cn.brinevio.oa.app.personalcenter.activitys.SearchVerifyCodeActivity;
import cn.brinevio.oa.app.utils.IncomeModeSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Password change, receptionist code lookup, settings screens. */
public class CoreScreensTest extends ServerTestCase {

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String password(long userId) {
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == userId) {
                return e.getAsJsonObject().get("password").getAsString();
            }
        }
        return null;
    }

    @Test
    public void changePasswordPostsOldAndNewForTheSignedInUser() throws Exception {
        StartTest.logIn("13800000001", "123456");
        final ChangePasswordActivity screen = open(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        type(screen, R.id.change_pwd_old_pwd, "123456");
        type(screen, R.id.change_pwd_new_pwd, "abc123");
        type(screen, R.id.change_pwd_sure_pwd, "abc123");
        screen.findViewById(R.id.change_pwd_sure).performClick();
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // every account of the phone takes the new password
        assertEquals("abc123", password(1001));
        assertEquals("abc123", password(2001));
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndAMismatch() throws Exception {
        StartTest.logIn("13800000002", "654321");
        final ChangePasswordActivity screen = open(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        type(screen, R.id.change_pwd_old_pwd, "000000");
        type(screen, R.id.change_pwd_new_pwd, "abc123");
        type(screen, R.id.change_pwd_sure_pwd, "abc999");
        screen.findViewById(R.id.change_pwd_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        type(screen, R.id.change_pwd_sure_pwd, "abc123");
        screen.findViewById(R.id.change_pwd_sure).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("654321", password(1002));
    }

    @Test
    public void receptionistSeesTheCodesSentToAPhoneNewestFirst() throws Exception {
        StartTest.logIn("13800000001", "123456");
        SearchVerifyCodeActivity screen = open(SearchVerifyCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchVerifyCodeActivity.class));
        type(screen, R.id.et_phone, "13900001111");
        screen.findViewById(R.id.tv_search).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.lv_show);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("990321", ((TextView) first.findViewById(R.id.tv_verycode)).getText().toString().replaceAll("\\D", ""));

        type(screen, R.id.et_phone, "13900009999");
        screen.findViewById(R.id.tv_search).performClick();
        waitFor(() -> screen.findViewById(R.id.tv_exception).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());

        type(screen, R.id.et_phone, "123");
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsScreensSaveOnConfirmOnly() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        IncomingSetting incoming = open(IncomingSetting.class, new Intent(app, IncomingSetting.class));
        ((RadioButton) incoming.findViewById(R.id.incoming_simple)).setChecked(true);
        incoming.findViewById(R.id.incoming_sure).performClick();
        assertEquals(1, IncomeModeSettings.getIncomeMode());
        assertTrue(incoming.isFinishing());

        ToneSetting tone = open(ToneSetting.class, new Intent(app, ToneSetting.class));
        assertTrue(((RadioButton) tone.findViewById(R.id.sound)).isChecked());
        ((RadioButton) tone.findViewById(R.id.vibration)).setChecked(true);
        tone.findViewById(R.id.tone_setting_cancle).performClick();
        assertFalse(AppPreferences.getSystemSettings(app).contains("AlertTone"));
        tone = open(ToneSetting.class, new Intent(app, ToneSetting.class));
        ((RadioButton) tone.findViewById(R.id.vibration)).setChecked(true);
        tone.findViewById(R.id.tone_setting_sure).performClick();
        assertEquals(5, AppPreferences.getSystemSettings(app).getInt("AlertTone", 0));

        PatrolRemindActivity remind = open(PatrolRemindActivity.class, new Intent(app, PatrolRemindActivity.class));
        ((android.widget.CheckBox) remind.findViewById(R.id.cb_is_patrol_remind)).setChecked(false);
        ((RadioButton) remind.findViewById(R.id.rb_both)).setChecked(true);
        remind.findViewById(R.id.btn_patrol_remind_sure).performClick();
        assertFalse(AppPreferences.getSystemSettings(app).getBoolean("IsOpenPatrolRemind", true));
        assertEquals(2, AppPreferences.getSystemSettings(app).getInt("TypePatrolRemind", 0));

        LoginOrRegistFail fail = open(LoginOrRegistFail.class,
                new Intent(app, LoginOrRegistFail.class).putExtra("from", "regist"));
        assertEquals("注册失败，请重新注册", ((TextView) fail.findViewById(R.id.fail_content)).getText().toString());
        fail.findViewById(R.id.ok).performClick();
        assertTrue(fail.isFinishing());
        assertNotNull(fail);
    }
}
