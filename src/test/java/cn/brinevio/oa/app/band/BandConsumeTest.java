package cn.brinevio.oa.app.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.band.activity.BandDetailActivity;
import cn.brinevio.oa.app.consume.ConsumeActivity;

import com.garronex.engine.PaymentEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.band.FuliyeBand;

/**
 * The band card's balances and records read over Bluetooth, the server's trades and
 * BestPay deductions on the consume screen, and a top-up through the band.
 */
public class BandConsumeTest extends ServerTestCase {

    private FuliyeBand band;

    @Before
    public void personalisedBand() throws Exception {
        System.setProperty("band.tsm.url", server.baseUrl() + "app/blueUser/");
        StartTest.logIn("13800000001", "123456");
        band = FuliyeFixture.personalisedAndBound(server, "0");
    }

    @After
    public void noPaidOrder() {
        PaymentEngine.setPaid(null);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void consumeScreenShowsTheCardAndTheServerRecords() throws Exception {
        BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        BandPersonalisationTest.clickFunction(detail, R.string.consume_title);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConsumeActivity.class.getName(), next.getComponent().getClassName());

        final ConsumeActivity consume = Robolectric.buildActivity(ConsumeActivity.class, next).setup().get();
        final TextView balance = (TextView) consume.findViewById(R.id.record_balance);
        waitFor(() -> "100.00".equals(balance.getText().toString()));
        assertEquals("补贴：5.00元", ((TextView) consume.findViewById(R.id.record_edbalance)).getText().toString());
        final ListView list = (ListView) consume.findViewById(android.R.id.list);
        // today's section with the two card records
        waitFor(() -> rows(list) == 3);

        consume.findViewById(R.id.trans_record).performClick();
        // today and yesterday, one trade each; the trade of last year is outside the window
        waitFor(() -> rows(list) == 4);

        consume.findViewById(R.id.refund_record).performClick();
        waitFor(() -> rows(list) == 4);
    }

    @Test
    public void topUpIsRefusedUnpaidAndLoadsThePaidAmountOntoTheBand() throws Exception {
        BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        BandPersonalisationTest.clickFunction(detail, R.string.recharge_title);
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        PaymentEngine.setPaid("000003E8");
        BandPersonalisationTest.clickFunction(detail, R.string.recharge_title);
        waitFor(() -> "已提交充值".equals(ShadowToast.getTextOfLatestToast()));
        // the card was opened for the load and closed again
        assertFalse(band.getSecureElement().isPowered());
    }

    @Test
    public void consumeScreenShowsAllTenCardRecords() throws Exception {
        // the card keeps ten records: the fixture's two and eight more, all of today
        for (int i = 0; i < 8; i++) {
            band.getSecureElement().addRecord(100 + i, "06", "112233445566");
        }
        BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        BandPersonalisationTest.clickFunction(detail, R.string.consume_title);
        final ConsumeActivity consume = Robolectric.buildActivity(ConsumeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) consume.findViewById(android.R.id.list);
        // today's section with all ten card records
        waitFor(() -> rows(list) == 11);
    }
}
