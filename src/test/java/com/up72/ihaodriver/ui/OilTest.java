/*
 * Takes a driver through fuel buying under Robolectric, from the station list and its map, through
 * station details and the amount web page, to the cashier. openList logs in, sets a GPS fix and
 * opens the list from the My tab. openDetails opens the list's first row. amountPage and toCashier
 * lead on to the cashier. Robolectric starts no activity itself, so each step reads the intent the
 * previous activity queued and builds the next activity from it. Delays are run off by idling the
 * main looper. Results are checked both in the screen text and in the orders and balances recorded
 * by the inherited server object.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.jungly.gridpasswordview.GridPasswordView;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.oilcard.CzbWebViewActivity;
import com.up72.ihaodriver.ui.oilcard.OilCardService;
import com.up72.ihaodriver.ui.oilcard.OilConfirmActivity;
import com.up72.ihaodriver.ui.oilcard.OilStationDetailsActivity;
import com.up72.ihaodriver.ui.oilcard.OilStationListActivity;
import com.up72.ihaodriver.ui.oilcard.PayActivity;
import com.up72.ihaodriver.utils.WebController;
import com.up72.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Find a station, grade and gun, the amount page, paying; OilConfirmActivity. */
public class OilTest extends AppTestCase {
    /**
     * This is the URL expected for station G001 and gun 1; chooseGunAndGoOnToAmount expects the
     * same query with gunNo=2, so the details screen builds it from the chosen gun.
     */
    private static final String CZB_URL = "http://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE"
            + "&platformCode=13800000001&gasId=G001&gunNo=1&color=ff4444";

    /** The driver stands at this GPS fix (WGS-84); the stand-in hands it on as GCJ-02, beside station G001. */
    private static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // simulateLocation hands the fix to listeners registered on the application's
        // LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Lets the screens' short delays (100 ms, 300 ms after a fix) pass. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent next(Activity activity, Class<?> type) {
        // This takes one queued start; if nothing was started it returns null, and the next line
        // throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** A tap on the map at a point (the map stand-in clicks a marker within 30 dp). */
    private static void tap(Activity activity, AMap map, double lat, double lng) {
        // The point is projected with the map's current camera, so a tap made after a zoom still
        // lands on the same latitude and longitude.
        Point p = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        long t = SystemClock.uptimeMillis();
        View view = activity.findViewById(R.id.map);
        // Down and up share one down time and are 50 ms apart, which makes a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static String row(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so callers wait for rows before reading them.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** My → 加油站 → the list, with the driver's fix at Chaoyangmen. */
    private OilStationListActivity openList() throws Exception {
        login(DRIVER);
        // The fix is set before any screen is built, so the list screen finds a location when it
        // asks; noFixThenRetryAndGradesWithoutStations covers the case with none.
        fix(39.9231, 116.4281);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the switch to the My tab, and clearing the queue drops earlier starts, so
        // next() sees only the list screen.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.reAddOil).performClick();
        OilStationListActivity oil = Robolectric.buildActivity(OilStationListActivity.class,
                next(main, OilStationListActivity.class)).setup().get();
        settle();
        // More than one row must be laid out because callers read rows 0 and 1 straight away.
        waitUntil("stations", () -> list(oil).getAdapter().getItemCount() == 4 && list(oil).getChildCount() > 1);
        return oil;
    }

    @Test
    public void findStationOnListAndMap() throws Exception {
        // A fake navigation activity with an ACTION_VIEW filter for the androidamap scheme lets
        // the navigation dialog find an installed app; otherGradeFarAwayAndNoNavigationApp
        // registers none and expects a toast.
        ComponentName navi = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.Navi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(navi);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(navi, filter);
        OilStationListActivity oil = openList();
        RecyclerView rv = list(oil);
        assertEquals("中石化朝阳门加油站", row(rv, 0, R.id.tvStationName));
        // The first station sits at the driver's fix, hence 0.0km, and the second is 1.84 km away.
        assertEquals("0.0km", row(rv, 0, R.id.tvDistance));
        assertEquals("1.84km", row(rv, 1, R.id.tvDistance));

        // Sorting by price moves a different station, the cheapest at 6.88, to row 0.
        oil.findViewById(R.id.tvSort).performClick();
        waitUntil("cheapest first", () -> "中石油东直门加油站".equals(row(list(oil), 0, R.id.tvStationName)));
        assertEquals("6.88", row(list(oil), 0, R.id.tvPrice));

        // The first row's navigation button opens a chooser dialog, and picking the AMap entry
        // starts an intent for that package whose data carries the station at 39.941, 116.434.
        list(oil).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivNav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGdNav).performClick();
        Intent nav = shadowOf(oil).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("lat=39.941&lon=116.434"));

        oil.findViewById(R.id.ivListMap).performClick();
        AMap map = ((MapView) oil.findViewById(R.id.map)).getMap();
        // In map mode the four stations first show as four screen markers.
        waitUntil("clusters", () -> map.getMapScreenMarkers().size() == 4);
        // A tap within 30 dp of G004's marker opens its details, and the station model travels as
        // a parcelable extra.
        tap(oil, map, 39.9130, 116.3740);
        assertEquals("G004", ((OilStationListModel) next(oil, OilStationDetailsActivity.class)
                .getParcelableExtra("oilStationListModel")).getGasId());
        float zoom = map.getCameraPosition().zoom;
        // A tap at 39.941, 116.434 opens nothing; instead the camera zooms in by exactly 2 and the
        // screen then shows five markers.
        tap(oil, map, 39.9410, 116.4340);
        assertEquals(zoom + 2, map.getCameraPosition().zoom, 0.001);
        assertEquals(5, map.getMapScreenMarkers().size());
        assertEquals(null, shadowOf(oil).getNextStartedActivity());
    }

    /** The list's first row (G001, 92#) opened, its guns loaded. */
    private OilStationDetailsActivity openDetails() throws Exception {
        OilStationListActivity oil = openList();
        list(oil).findViewHolderForAdapterPosition(0).itemView.performClick();
        OilStationDetailsActivity details = Robolectric.buildActivity(OilStationDetailsActivity.class,
                next(oil, OilStationDetailsActivity.class)).setup().get();
        // The wait ends only once every gun in the adapter has a laid-out row, so any gun position
        // can be clicked.
        waitUntil("guns", () -> list(details).getChildCount() == list(details).getAdapter().getItemCount()
                && list(details).getChildCount() > 0);
        return details;
    }

    @Test
    public void chooseGunAndGoOnToAmount() throws Exception {
        OilStationDetailsActivity details = openDetails();
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("油站详情", "中石化朝阳门加油站",
                "92#ihao特权价", "6.95", "1号枪", "2号枪")));
        // Paying before a gun is picked only shows a toast.
        details.findViewById(R.id.tvPayOil).performClick();
        waitForToast("请选择油枪");

        // Position 1 is gun 2, which must come through as gunNo=2 in the URL and in the long
        // extra.
        list(details).findViewHolderForAdapterPosition(1).itemView.performClick();
        details.findViewById(R.id.tvPayOil).performClick();
        settle();
        Intent amount = next(details, CzbWebViewActivity.class);
        assertEquals("http://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&platformCode=13800000001"
                + "&gasId=G001&gunNo=2&color=ff4444", amount.getStringExtra(CzbWebViewActivity.WEB_URL));
        // getLongExtra returns the 0 default unless the extras were put as longs, so these checks
        // also fix their type.
        assertEquals(92, amount.getLongExtra("oilNo", 0));
        assertEquals(2, amount.getLongExtra("gunNo", 0));
        // The details screen finishes itself once it hands off to the amount page.
        assertTrue(details.isFinishing());
    }

    @Test
    public void otherGradeFarAwayAndNoNavigationApp() throws Exception {
        OilStationDetailsActivity details = openDetails();
        // This test registers no navigation app, so the navigation button only shows a toast.
        details.findViewById(R.id.ivNav).performClick();
        waitForToast("设备未安装百度地图或高德地图");

        details.findViewById(R.id.tvSelectOilNo).performClick();
        settle();
        RecyclerView grades = ShadowDialog.getLatestDialog().findViewById(R.id.ry);
        // The grade dialog's second row is 95#, and picking it reloads the gun list down to a
        // single gun.
        assertEquals("95#", ((TextView) grades.getChildAt(1).findViewById(R.id.tvOilNo)).getText().toString());
        grades.getChildAt(1).performClick();
        waitUntil("95# guns", () -> list(details).getAdapter().getItemCount() == 1);
        settle();
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("95#(重选油号)", "7.42", "3号枪")));
        list(details).getChildAt(0).performClick();

        fix(39.9116, 116.3678); // beside G004, 5 km off
        // Paying from about 5 km away shows a distance warning first instead of moving on.
        details.findViewById(R.id.tvPayOil).performClick();
        settle();
        Dialog far = ShadowDialog.getLatestDialog();
        assertTrue(texts(far.getWindow().getDecorView()).contains("您当前位置不在该油站内 \n 油站距您过远，请确认是否支付"));
        // Cancel leaves the screen and starts nothing; the second try, confirmed, moves on with
        // gun 3.
        far.findViewById(R.id.tvCancel).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        details.findViewById(R.id.tvPayOil).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Intent amount = next(details, CzbWebViewActivity.class);
        assertTrue(amount.getStringExtra(CzbWebViewActivity.WEB_URL).contains("&gasId=G001&gunNo=3&"));
        assertEquals(95, amount.getLongExtra("oilNo", 0));
        CzbWebViewActivity web = Robolectric.buildActivity(CzbWebViewActivity.class, amount).setup().get();
        // Building the cashier from the intent toCashier returns makes it send the order to the
        // server.
        Robolectric.buildActivity(PayActivity.class, toCashier(web, "CZB20261217004", "200.00")).setup();
        waitUntil("order built", () -> server.oilOrder("CZB20261217004") != null);
        State.OilOrder order = server.oilOrder("CZB20261217004");
        // The stored order holds 95# and three prices: 7.42, the price the details screen showed,
        // then 7.82 twice.
        assertEquals("95# 7.42 7.82 7.82", order.oilName + " " + order.priceYfq + " " + order.priceGun + " " + order.priceOfficial);
    }

    @Test
    public void noFixThenRetryAndGradesWithoutStations() throws Exception {
        login(DRIVER);
        // The screen is built directly with no fix simulated, so locating fails with a toast and
        // the list stays empty.
        OilStationListActivity oil = Robolectric.buildActivity(OilStationListActivity.class).setup().get();
        waitForToast("定位失败");
        assertEquals(0, list(oil).getAdapter().getItemCount());
        fix(39.9231, 116.4281);
        // With a fix now present, the retry button loads the four stations.
        oil.findViewById(R.id.ivLocation).performClick();
        settle();
        waitUntil("stations", () -> list(oil).getAdapter().getItemCount() == 4);

        oil.findViewById(R.id.tvType).performClick();
        settle();
        RecyclerView grades = ShadowDialog.getLatestDialog().findViewById(R.id.ry);
        // Grade row 6 has no stations: the empty message shows, the list stays empty, the grade
        // label reads 101#, and the prompt must leave the grade and sort bar uncovered.
        grades.getChildAt(6).performClick();
        waitUntil("no station", () -> texts(oil).contains("暂无该油号下的油站"));
        waitUntil("grade bar uncovered", () -> promptBeside(oil, oil.findViewById(R.id.layTypeSort)));
        assertEquals(0, list(oil).getAdapter().getItemCount());
        assertTrue(texts(oil).contains("油号：101#"));
        // The dialog's row view is still held, so row 5 can be picked; it selects a grade with one
        // station at 8.20, and the empty message goes away.
        grades.getChildAt(5).performClick();
        waitUntil("one station", () -> list(oil).getAdapter().getItemCount() == 1);
        settle();
        assertTrue(texts(oil).toString(), texts(oil).containsAll(Arrays.asList("壳牌国贸加油站", "8.20")));
        assertFalse(texts(oil).contains("暂无该油号下的油站"));
    }

    /** The amount page as the station details open it (G001, 92#, gun 1). */
    private Intent amountPage() throws Exception {
        // The station is fetched through Task.php(OilCardService.class) for user 1001 and grade
        // 92, and RouteManager then opens the amount page with gun 1.
        OilStationListModel station = Task.php(OilCardService.class)
                .getOilList(1001, 92, 0, 1, 10, "39.9245", "116.4343").execute().body().get(0);
        RouteManager.getInstance().toOilEnterAmount(RuntimeEnvironment.getApplication(), CZB_URL, 92, 1, station);
        // RouteManager was given the application context, so the started intent is read from the
        // application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The partner page calls the bridge once the amount is entered (Robolectric's WebView runs no script). */
    private Intent toCashier(CzbWebViewActivity web, String orderSn, String amount) {
        ((WebController) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("android"))
                .toPay(orderSn, amount);
        // The page registered this bridge as "android", and its toPay call starts the cashier;
        // next() checks that PayActivity is what was started.
        return next(web, PayActivity.class);
    }

    @Test
    public void amountPageHandsOrderToCashier() throws Exception {
        login(DRIVER);
        CzbWebViewActivity web = Robolectric.buildActivity(CzbWebViewActivity.class, amountPage()).setup().get();
        assertTrue(texts(web).contains("输入金额"));
        WebView view = web.findViewById(R.id.webView);
        // The page loads exactly the URL passed to RouteManager.
        assertEquals(CZB_URL, shadowOf(view).getLastLoadedUrl());

        Intent pay = toCashier(web, "CZB20261217001", "200.00");
        // The order number and amount come from the bridge call, while grade, gun and station
        // carry over from the amount page's own intent.
        assertEquals("CZB20261217001", pay.getStringExtra("orderSn"));
        assertEquals("200.00", pay.getStringExtra("amount"));
        assertEquals(92, pay.getLongExtra("oilNo", 0));
        assertEquals(1, pay.getLongExtra("gunNo", 0));
        assertEquals("G001", ((OilStationListModel) pay.getParcelableExtra("oilStationListModel")).getGasId());

        // With two history entries, the first back press goes back inside the WebView and keeps
        // the activity open, and the second, with no history left, finishes it.
        shadowOf(view).pushEntryToHistory(CZB_URL);
        shadowOf(view).pushEntryToHistory("http://open.czb365.com/redirection/todo/pay");
        web.onBackPressed();
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    private PayActivity cashier(String orderSn) throws Exception {
        CzbWebViewActivity web = Robolectric.buildActivity(CzbWebViewActivity.class, amountPage()).setup().get();
        // Each call builds a fresh amount page and cashier for the given order number at 200.00,
        // then waits for the oil card balance line.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toCashier(web, orderSn, "200.00")).setup().get();
        waitUntil("oil balance", () -> texts(pay).toString().contains("余额："));
        return pay;
    }

    private static void password(PayActivity pay, String digits) {
        // Confirming opens the password dialog; as the toasts that follow show, typing six digits
        // into the view's first child is enough to send the payment.
        pay.findViewById(R.id.tvConfirmPay).performClick();
        GridPasswordView view = ShadowDialog.getLatestDialog().findViewById(R.id.passwordView);
        ((EditText) view.getChildAt(0)).setText(digits);
    }

    private static double oilBalance() {
        // This adds up the oil-card balances of user 1001's two cards on the server, 500.0 before
        // any payment.
        return server.balance(1001, 1).reflectOilCardBalance + server.balance(1001, 2).reflectOilCardBalance;
    }

    @Test
    public void payFromOilBalanceOnce() throws Exception {
        login(DRIVER);
        PayActivity pay = cashier("CZB20261217001");
        assertTrue(texts(pay).toString(), texts(pay).containsAll(Arrays.asList("收银台", "200.00", "[92#]",
                "1000113200000001", "余额：500.0")));
        // The right password pays 200.00 out of 500.0, which leaves 300.0, and closes the cashier.
        password(pay, "123321");
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(300.0, oilBalance(), 0.001);

        // A second cashier for the same order number is refused as already paid, and the balance
        // stays at 300.0.
        PayActivity again = cashier("CZB20261217001");
        password(again, "123321");
        waitForToast("该订单已支付");
        assertFalse(again.isFinishing());
        assertEquals(300.0, oilBalance(), 0.001);
    }

    @Test
    public void wrongPasswordThirdPartyUnpaidAndNoCard() throws Exception {
        login(DRIVER);
        PayActivity pay = cashier("CZB20261217002");
        // A wrong password shows a toast and charges nothing.
        password(pay, "000000");
        waitForToast("支付密码错误");
        pay.findViewById(R.id.layWxPay).performClick();
        pay.findViewById(R.id.tvConfirmPay).performClick();
        waitForToast("支付取消");
        // The recorded toasts are cleared so the second wait for the same cancel text needs a new
        // toast.
        ShadowToast.reset();
        pay.findViewById(R.id.layWxZfb).performClick();
        pay.findViewById(R.id.tvConfirmPay).performClick();
        waitForToast("支付取消");
        assertFalse(pay.isFinishing());
        // After three failed attempts the balance is still 500.0.
        assertEquals(500.0, oilBalance(), 0.001);

        // A user with no oil card sees the no-card label and a balance of 100.0.
        login("13800000004");
        PayActivity noCard = cashier("CZB20261217003");
        assertTrue(texts(noCard).toString(), texts(noCard).containsAll(Arrays.asList("暂无油卡", "余额：100.0")));
    }

    @Test
    public void oilConfirmScreenOpensButPayDoesNothing() throws Exception {
        login(DRIVER);
        // Built with no extras, the screen still shows its input labels; tapping pay starts
        // nothing and leaves the screen open.
        OilConfirmActivity confirm = Robolectric.buildActivity(OilConfirmActivity.class).setup().get();
        assertTrue(texts(confirm).toString(), texts(confirm).containsAll(Arrays.asList("输入油费", "加油量", "余额", "支付")));
        confirm.findViewById(R.id.tvPay).performClick();
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
        assertFalse(confirm.isFinishing());
    }
}
