package cn.brinevio.oa.app;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): plays Android's part for the program. It starts the OA server
 * stand-in, launches the manifest's launcher, logs in as the seed user, chooses the first
 * enterprise and prints what the main screen shows.
 */
public class StartApp extends ServerTestCase {

    @Test
    public void start() throws Exception {
        Robolectric.setupActivity(LaunchActivity.class);
        StartTest.logIn("13800000001", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        System.out.println("main screen: " + ((TextView) main.findViewById(R.id.main_title)).getText());
        for (int id : new int[]{R.id.main_tab_work, R.id.main_tab_message, R.id.main_tab_contacts}) {
            System.out.println("  tab: " + ((TextView) main.findViewById(id)).getText());
        }
    }
}
