package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.AuthorizeActivity;
import cn.brinevio.oa.app.dashboardV2.ClauseActivity;
import cn.brinevio.oa.app.dashboardV2.DashboardRecommendAddMoreActivity;
import cn.brinevio.oa.app.dashboardV2.OrderFragment;
import cn.brinevio.oa.app.dashboardV2.RecommendFragment;
import cn.brinevio.oa.app.dashboardV2.ThirdMicroAppActivity;
import cn.brinevio.oa.app.dashboardV2.view.RecommendThirdAppView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The micro-app market opened from the workbench: search, my apps, details, ordering with
 * the terms, and unsubscribing.
 */
public class MarketTest extends DashboardTestCase {

    private MainActivity main;

    @Before
    public void noPendingRefresh() {
        DashboardRecommendAddMoreActivity.setNeedRefresh(false);
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String title(ListView list, int position) {
        return ((TextView) adapter(list).getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The list of one of the market's two pages. */
    private static ListView page(DashboardRecommendAddMoreActivity market, Class<? extends Fragment> type) {
        for (Fragment fragment : market.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.prlv_show_list);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private JsonArray ordersOf(long userId) {
        return server.db.getAsJsonObject("thirdAppOrders").getAsJsonArray(String.valueOf(userId));
    }

    private ShadowActivity.IntentForResult openMarketFromWorkbench() throws Exception {
        main = openWorkbench("13800000001", "123456");
        RecommendThirdAppView recommend = (RecommendThirdAppView) main.findViewById(R.id.recommend_view);
        click(recommend.getChildAt(recommend.getChildCount() - 1));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static DashboardRecommendAddMoreActivity market(ShadowActivity.IntentForResult request) {
        return Robolectric.buildActivity(DashboardRecommendAddMoreActivity.class, request.intent).setup().get();
    }

    /** The detail screen of a market app, opened from the market's recommend list. */
    private ThirdMicroAppActivity openDetails(DashboardRecommendAddMoreActivity market, String name) throws Exception {
        ListView list = page(market, RecommendFragment.class);
        waitFor(() -> adapter(list).getCount() == 4);
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (name.equals(title(list, i))) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
            }
        }
        Intent details = shadowOf(market).getNextStartedActivity();
        assertEquals(ThirdMicroAppActivity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(ThirdMicroAppActivity.class, details).setup().get();
    }

    @Test
    public void marketListsSearchesAndShowsMyApps() throws Exception {
        ShadowActivity.IntentForResult request = openMarketFromWorkbench();
        assertEquals(DashboardRecommendAddMoreActivity.class.getName(), request.intent.getComponent().getClassName());
        DashboardRecommendAddMoreActivity market = market(request);
        ListView recommend = page(market, RecommendFragment.class);
        waitFor(() -> adapter(recommend).getCount() == 4);

        ((EditText) market.findViewById(R.id.et_search_input)).setText("会议");
        click(market.findViewById(R.id.btn_cancle));
        waitFor(() -> adapter(recommend).getCount() == 1);
        assertEquals("会议室预订", title(recommend, 0));

        ListView mine = page(market, OrderFragment.class);
        waitFor(() -> adapter(mine).getCount() == 1);
        assertEquals("报销助手", title(mine, 0));
    }

    @Test
    public void internalUserSeesFindManagerInsteadOfOrder() throws Exception {
        ShadowActivity.IntentForResult request = openMarketFromWorkbench();
        DashboardRecommendAddMoreActivity market = market(request);
        ThirdMicroAppActivity details = openDetails(market, "会议室预订");
        assertEquals("会议室预订", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("订购量：41", ((TextView) details.findViewById(R.id.tv_download_count)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_find_manager).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_order).getVisibility());
    }

    @Test
    public void leavingTheDetailsAnswersOk() throws Exception {
        ThirdMicroAppActivity details = openDetails(market(openMarketFromWorkbench()), "会议室预订");
        details.onLeftButtonClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void externalUserOrdersAfterAgreeingToTheTermsAndTheWorkbenchShowsTheApp() throws Exception {
        server.user(1001).addProperty("externalFlag", 2);
        ShadowActivity.IntentForResult request = openMarketFromWorkbench();
        DashboardRecommendAddMoreActivity market = market(request);
        ThirdMicroAppActivity details = openDetails(market, "会议室预订");
        Button order = (Button) details.findViewById(R.id.btn_order);
        assertEquals("订购", order.getText().toString());
        click(order);
        ShadowActivity.IntentForResult authorizeRequest = shadowOf(details).getNextStartedActivityForResult();
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, authorizeRequest.intent).setup().get();
        assertEquals("开发者：示例软件", ((TextView) authorize.findViewById(R.id.tv_developer)).getText().toString());

        click(authorize.findViewById(R.id.tv_clause));
        Intent clause = shadowOf(authorize).getNextStartedActivity();
        assertEquals(ClauseActivity.class.getName(), clause.getComponent().getClassName());
        ClauseActivity terms = Robolectric.buildActivity(ClauseActivity.class, clause).setup().get();
        assertEquals(server.baseUrl() + "isv/enabling_clause.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        click(authorize.findViewById(R.id.btn_order));
        assertEquals("请先阅读并同意授权服务条款", ShadowToast.getTextOfLatestToast());
        assertFalse(ordersOf(1001).contains(new JsonPrimitive(601)));

        ((CheckBox) authorize.findViewById(R.id.cb_agree)).setChecked(true);
        click(authorize.findViewById(R.id.btn_order));
        waitFor(authorize::isFinishing);
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ordersOf(1001).contains(new JsonPrimitive(601)));
        assertEquals(42, server.db.getAsJsonArray("thirdApps").get(0).getAsJsonObject().get("orderNumber").getAsInt());

        shadowOf(details).receiveResult(authorizeRequest.intent, Activity.RESULT_OK, shadowOf(authorize).getResultIntent());
        assertEquals("退订", order.getText().toString());
        assertEquals("订购量：42", ((TextView) details.findViewById(R.id.tv_download_count)).getText().toString());

        // back on the workbench the ordered app joins the grid
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> gridTitles(main.getWindow().getDecorView()).contains("会议室预订"));
        assertFalse(DashboardRecommendAddMoreActivity.isNeedRefresh());
    }

    @Test
    public void unsubscribingRemovesTheOrder() throws Exception {
        server.user(1001).addProperty("externalFlag", 2);
        ShadowActivity.IntentForResult request = openMarketFromWorkbench();
        DashboardRecommendAddMoreActivity market = market(request);
        ThirdMicroAppActivity details = openDetails(market, "报销助手");
        Button order = (Button) details.findViewById(R.id.btn_order);
        assertEquals("退订", order.getText().toString());
        click(order);
        waitFor(details::isFinishing);
        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ordersOf(1001).contains(new JsonPrimitive(602)));
        assertTrue(DashboardRecommendAddMoreActivity.isNeedRefresh());
    }

    @Test
    public void serverRefusesAnOrderFromAnInternalUser() throws Exception {
        logIn("13800000001", "123456");
        Intent intent = new Intent(app(), AuthorizeActivity.class);
        cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo info = new cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo();
        info.setId(603);
        info.setName("访客登记");
        intent.putExtra("key_thirdapp", info);
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
        ((CheckBox) authorize.findViewById(R.id.cb_agree)).setChecked(true);
        click(authorize.findViewById(R.id.btn_order));
        waitFor(() -> "请联系企业管理员订购".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(authorize.isFinishing());
    }

    @Test
    public void authorizeWithoutAnAppCloses() {
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(app(), AuthorizeActivity.class)).setup().get();
        assertTrue(authorize.isFinishing());
    }
}
