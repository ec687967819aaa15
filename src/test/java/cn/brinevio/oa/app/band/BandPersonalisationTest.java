package cn.brinevio.oa.app.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.band.activity.BandDetailActivity;
import cn.brinevio.oa.app.band.bean.State;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.band.FuliyeBand;

/**
 * The band's secure element is personalised (opened for the user's number) and restored
 * through the TSM paths, command batch by command batch.
 */
public class BandPersonalisationTest extends ServerTestCase {

    @Before
    public void tsmOnTheServerStandIn() {
        System.setProperty("band.tsm.url", server.baseUrl() + "app/blueUser/");
    }

    static int clickFunction(BandDetailActivity detail, int titleRes) {
        ListView functions = (ListView) detail.findViewById(R.id.function_list);
        String title = detail.getString(titleRes);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            View row = functions.getAdapter().getView(i, null, functions);
            if (title.equals(((TextView) row.findViewById(R.id.function_title)).getText().toString())) {
                functions.performItemClick(row, i, i);
                return functions.getAdapter().getCount();
            }
        }
        throw new AssertionError("no function " + title);
    }

    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject serverBand() {
        return server.db.getAsJsonArray("bandDevices").get(0).getAsJsonObject();
    }

    @Test
    public void initialisePersonalisesTheBandAndRestoreClearsIt() throws Exception {
        StartTest.logIn("13800000001", "123456");
        FuliyeBand band = FuliyeFixture.pairedAndLinked();
        final BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        final ListView functions = (ListView) detail.findViewById(R.id.function_list);
        assertEquals(2, functions.getAdapter().getCount());

        clickFunction(detail, R.string.yjt_ble_device_initialize_title);
        waitFor(() -> functions.getAdapter().getCount() == 7);
        assertTrue(band.getSecureElement().isPersonalised());
        assertEquals("8813800000001000", band.getSecureElement().getCardNumber());
        assertEquals("13800000001", serverBand().get("persoUser").getAsString());
        assertEquals(FuliyeFixture.MAC, State.getBindState());
        assertEquals("9", detail.getSharedPreferences("account", 0).getString("card_type", ""));

        clickFunction(detail, R.string.yjt_ble_restore_title);
        confirmLatestDialog();
        waitFor(() -> functions.getAdapter().getCount() == 2);
        assertFalse(band.getSecureElement().isPersonalised());
        assertEquals("0", serverBand().get("persoUser").getAsString());
        assertEquals("7", detail.getSharedPreferences("account", 0).getString("card_type", ""));
    }
}
