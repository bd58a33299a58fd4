/*
 * Drives the driver app's order screens under Robolectric against the test server inherited from
 * AppTestCase. Each test logs in and opens MainActivity through openOrders. It then finds an order
 * list by its type argument, waits until that list holds an expected row count, and clicks rows,
 * buttons or dialogs. Started intents are read back from the shadow activity, and server state
 * such as order status, counters and deadlines is checked after each action. Screens started
 * through open are kept so closeScreens can tear them down once pending calls finish.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.ui.feedback.ProblemFeedbackActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.order.activity.OrderCompleteDetailsActivity;
import com.up72.ihaodriver.ui.order.activity.OrderFilterActivity;
import com.up72.ihaodriver.ui.order.activity.OrderServiceDetailsActivity;
import com.up72.ihaodriver.ui.order.fragment.OrderFragment;
import com.up72.ihaodriver.ui.order.fragment.OrderListFragment;
import com.up72.library.utils.PrefsUtils;
import com.up72.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** The driver's orders: lists, accept/refuse, arrival, details, completed, by month. */
public class OrdersTest extends AppTestCase {
    /**
     * Controllers of the screens started through open, in start order; closeScreens walks them
     * after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by openOrders; tabs, list and clickRow all read it, so a test must call openOrders
     * before any of them.
     */
    private MainActivity main;

    @After
    public void closeScreens() throws Exception {
        waitForCalls(); // the answers reach the screens before they are destroyed
        // Each controller goes through pause, stop and destroy, the reverse of what setup ran.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the returned activity already has its
        // views inflated and attached.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The orders tab of a logged-in driver, as the program starts. */
    private void openOrders() throws Exception {
        login(DRIVER);
        main = open(MainActivity.class, null);
    }

    private TabLayout tabs() {
        return main.findViewById(R.id.tabLayout);
    }

    private String tab(int i) {
        // String.valueOf turns a null title into the text "null" rather than throwing, so a wait
        // on tab text just keeps polling.
        return String.valueOf(tabs().getTabAt(i).getText());
    }

    /** The list of one order type (3 待确认, 0 待服务, 1 已完成, 2 已取消), laid out once it holds n rows. */
    private RecyclerView list(int type, int n) throws Exception {
        return rows(() -> {
            // Expects the orders fragment to be the first fragment of the main screen; anything
            // else there fails with a ClassCastException.
            OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().getFragments().get(0);
            for (Fragment f : orders.getChildFragmentManager().getFragments()) {
                // Only child fragments that have a view count, since a pager can hold a fragment
                // without one; the type argument picks which of the four lists.
                if (f instanceof OrderListFragment && f.getView() != null && f.getArguments().getInt("type") == type) {
                    return f.getView().findViewById(R.id.orderListRecyclerView);
                }
            }
            // Null means the list has no view yet, so rows keeps waiting instead of failing.
            return null;
        }, n);
    }

    private static RecyclerView rows(Callable<RecyclerView> list, int n) throws Exception {
        // The callable is run again on each poll, so a list that appears later is still found; the
        // wait ends only when the adapter holds exactly n rows, so a count above n also keeps
        // waiting.
        waitUntil(n + " rows", () -> list.call() != null && list.call().getAdapter().getItemCount() == n);
        // The parent is measured and laid out rather than the list itself, so the RecyclerView
        // gets its size from its container. Without this pass getChildAt finds no rows to click or
        // scroll.
        View layout = (View) list.call().getParent();
        // A fixed 480 by 400 box, the same on every call, so child positions are repeatable
        // between calls.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 400);
        return list.call();
    }

    /** The showing dialog of this screen that holds the view. */
    private static Dialog dialogWith(Activity owner, int viewId) throws Exception {
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        waitUntil("dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context c = d.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                // A later match overwrites an earlier one, so when several dialogs fit, the last
                // one in the shown list wins.
                if (c == owner && d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String time(long ms) {
        // Uses the default time zone and locale of the test JVM, so expected times depend on where
        // the tests run.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private Intent clickRow(RecyclerView rv, int i) {
        // getChildAt counts laid-out children, not adapter positions, so i must be one of the rows
        // placed by the layout in rows.
        rv.getChildAt(i).performClick();
        // Takes the next started intent off the shadow's queue; it is null if the click started
        // nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void ordersTabListsOrdersByStatusAndOpensTheirDetails() throws Exception {
        openOrders();
        // The titles carry counts only once the server answers, so the test waits on the first tab
        // before reading all four.
        waitUntil("counts", () -> tab(0).equals("待确认(1)"));
        assertEquals("[待确认(1), 待服务(2), 已完成(2), 已取消(1)]", "[" + tab(0) + ", " + tab(1) + ", " + tab(2) + ", " + tab(3) + "]");

        List<String> dispatched = texts(list(3, 1).getChildAt(0));
        // The third text of the row is the countdown; the pattern accepts anything from 00:00:00
        // up to 00:29:59 remaining.
        assertTrue(dispatched.toString(), dispatched.contains("李工") && dispatched.get(2).matches("剩余：00:[0-2]\\d:\\d\\d"));

        RecyclerView toServe = list(0, 2);
        assertTrue(texts(toServe).toString(), texts(toServe).contains("订单编号：D2026120003"));
        Intent details = clickRow(toServe, 0);
        assertEquals(OrderServiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D2026120002", details.getStringExtra("orderId"));
        assertEquals(0, details.getIntExtra("type", -1));

        // Tab index and list type differ: tab 0 holds type 3, tab 1 type 0, tab 2 type 1 and tab 3
        // type 2. Selecting a tab lets its page build a view that list can find.
        tabs().getTabAt(2).select();
        Intent completed = clickRow(list(1, 2), 1);
        assertEquals(OrderCompleteDetailsActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals("D2026100001", completed.getStringExtra("orderId"));

        tabs().getTabAt(3).select();
        Intent cancelled = clickRow(list(2, 1), 0);
        assertEquals(OrderServiceDetailsActivity.class.getName(), cancelled.getComponent().getClassName());
        // Cancelled orders reuse the service details screen, told apart only by type 2.
        assertEquals(2, cancelled.getIntExtra("type", -1));
    }

    @Test
    public void listsReloadOnTabSwitchAndLoadMorePages() throws Exception {
        openOrders();
        list(0, 2);
        // Adds 11 copies of an order to serve, so that list grows from 2 to 13 entries.
        server.copyOrder("D2026120002", 11);
        // Switching away and back makes the list reload. It first shows 10 rows, which puts the
        // page size at 10.
        tabs().getTabAt(1).select();
        // Scrolling far past the end asks for the next page; 13 is the 10 rows of page one plus
        // the 3 that remain.
        list(0, 10).scrollBy(0, 100000);
        waitUntil("待服务(13)", () -> tab(1).equals("待服务(13)"));
        list(0, 13).scrollBy(0, 100000);
        // Leaves time for a further load-more request; a count still at 13 shows that the last
        // page added nothing.
        Thread.sleep(300);
        assertEquals(13, list(0, 13).getAdapter().getItemCount());
    }

    @Test
    public void customerServiceCallNeedsThePhonePermission() throws Exception {
        openOrders();
        main.findViewById(R.id.ivService).performClick();
        Dialog dialog = dialogWith(main, R.id.tvConfirm);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("客服电话：400-000-0000"));
        dialog.findViewById(R.id.tvConfirm).performClick();
        // No toast yet, because confirming only asks for the phone permission.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        answerPermissions(main, false);
        waitForToast("拒绝了权限");

        main.findViewById(R.id.ivService).performClick();
        // The dialog reference found earlier is clicked again, without searching for a new one.
        dialog.findViewById(R.id.tvConfirm).performClick();
        answerPermissions(main, true);
        Intent call = shadowOf(main).getNextStartedActivity();
        // Action and data are joined into one string so a failure shows both.
        assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getData());
    }

    @Test
    public void acceptWithTheInsuranceNoticeAndRefuseOrdersToConfirm() throws Exception {
        // One copy is added, giving two orders to confirm.
        server.copyOrder("D2026120001", 1);
        openOrders();
        list(3, 2).getChildAt(0).findViewById(R.id.tvReceive).performClick();
        Dialog notice = dialogWith(main, R.id.checkbox);
        ((CheckBox) notice.findViewById(R.id.checkbox)).setChecked(true);
        notice.findViewById(R.id.tvConfirm).performClick();
        waitForToast("接单成功");
        // 40 is the status the server holds after an accept; refusing sets 0 and signing in sets
        // 50 in the tests below.
        assertEquals(40, server.order("D2026120001").status);
        waitUntil("counts", () -> tab(0).equals("待确认(1)") && tab(1).equals("待服务(3)"));
        // After an accept the pager moves to page 1, the to-serve list.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem());
        // The insurance notice with its ticked checkbox leaves the preference insurancehint at
        // "1".
        assertEquals("1", PrefsUtils.read(main, "insurancehint", ""));

        // The row left is the copy, which is refused here from its reject button.
        list(3, 1).getChildAt(0).findViewById(R.id.tvReject).performClick();
        waitForToast("拒单成功");
        State.Order refused = server.order("D2026120001-1");
        assertEquals(0, refused.status);
        // A refusal clears the driver from the order and records who refused in whoLate.
        assertEquals(0, refused.driverId);
        assertEquals("张师傅拒绝接单", refused.whoLate);
        // list(3, 0) waits until the to-confirm list is empty.
        list(3, 0);
        waitUntil("待确认(0)", () -> tab(0).equals("待确认(0)"));
    }

    @Test
    public void orderToConfirmIsRefusedOrAcceptedFromItsDetails() throws Exception {
        server.copyOrder("D2026120001", 1);
        openOrders();
        // Row 1 is the copied order, whose id ends in -1; its intent carries type 3.
        Intent intent = clickRow(list(3, 2), 1);
        assertEquals(3, intent.getIntExtra("type", -1));
        OrderServiceDetailsActivity refuse = open(OrderServiceDetailsActivity.class, intent);
        // With type 3, tvStart reads accept and tvContacts reads refuse, so these two buttons
        // change meaning with the type.
        assertEquals("[接单, 拒绝]", "[" + ((TextView) refuse.findViewById(R.id.tvStart)).getText() + ", " + ((TextView) refuse.findViewById(R.id.tvContacts)).getText() + "]");
        waitUntil("details", () -> texts(refuse).contains("D2026120001-1"));
        refuse.findViewById(R.id.tvContacts).performClick();
        waitForToast("拒单成功");
        // A successful refusal finishes the details screen.
        assertTrue(refuse.isFinishing());
        assertEquals(0, server.order("D2026120001-1").status);

        // With the notice already marked as seen, the accept below goes straight to the server;
        // the test looks for no dialog.
        PrefsUtils.write(main, "insurancehint", "1");
        OrderServiceDetailsActivity accept = open(OrderServiceDetailsActivity.class, clickRow(list(3, 1), 0));
        waitUntil("details", () -> texts(accept).contains("D2026120001"));
        accept.findViewById(R.id.tvStart).performClick();
        waitForToast("接单成功");
        assertTrue(accept.isFinishing());
        assertEquals(40, server.order("D2026120001").status);
        waitUntil("counts", () -> tab(0).equals("待确认(0)") && tab(1).equals("待服务(3)"));
    }

    @Test
    public void countdownEndReloadsAndTheExpiredOrderGoesBack() throws Exception {
        // The deadline is in epoch seconds, 5 seconds ahead, so the countdown begins at four or
        // five seconds left.
        long deadline = System.currentTimeMillis() / 1000 + 5;
        server.setDeadline("D2026120001", deadline);
        openOrders();
        // The pattern allows only single-digit seconds, meaning fewer than ten seconds remain.
        assertTrue(texts(list(3, 1)).toString(), texts(list(3, 1)).get(2).matches("剩余：00:00:0\\d"));
        // Real time must pass because the deadline is wall-clock based. The sleep lasts until 100
        // ms past it, or not at all if it has already passed.
        Thread.sleep(Math.max(0, deadline * 1000 - System.currentTimeMillis() + 100));
        // The main looper then runs 6 seconds of scheduled tasks, so the countdown's end fires and
        // the list reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        list(3, 0);
        waitUntil("待确认(0)", () -> tab(0).equals("待确认(0)"));
        assertEquals(0, server.order("D2026120001").status);
        // Expiry returns the order to status 0 and stores a timeout text in whoLate.
        assertEquals("张师傅超时未确认", server.order("D2026120001").whoLate);
    }

    @Test
    public void signInFromAToServeRowReportsArrival() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.49);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix is set before the screen opens, so the location request it makes
        // can receive it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        openOrders();
        RecyclerView toServe = list(0, 2);
        // Runs pending main-thread work so the fix reaches the screen before the sign-in tap.
        shadowOf(Looper.getMainLooper()).idle();
        toServe.getChildAt(0).findViewById(R.id.tvSignIn).performClick();
        waitForToast("签到成功");
        // Arrival moves the order from 40 to 50.
        assertEquals(50, server.order("D2026120002").status);
        toServe.getChildAt(0).findViewById(R.id.tvSignIn).performClick();
        // A second tap on the same row brings a different toast instead of another sign-in.
        waitForToast("您已上岗，请出示开始二维码");
    }

    @Test
    public void signInWithoutALocationFixSendsNothing() throws Exception {
        openOrders();
        RecyclerView toServe = list(0, 2);
        // Three seconds pass without any simulated fix, so the screen has no location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        toServe.getChildAt(0).findViewById(R.id.tvSignIn).performClick();
        // Leaves time for any background request; a status still at 40 and no toast show that
        // nothing was sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, server.order("D2026120002").status);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceOrderDetailsAndMaskedCallToTheContact() throws Exception {
        openOrders();
        OrderServiceDetailsActivity details = open(OrderServiceDetailsActivity.class, clickRow(list(0, 2), 0));
        // Waits on one field first, then checks the rest together.
        waitUntil("details", () -> texts(details).contains("北京市朝阳区酒仙桥路10号"));
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("订单详情", "北京一号汽车服务有限公司", "D2026120002", "李工",
                "北京市海淀区中关村大街27号", time(1798336800000L), "请提前10分钟到达", "接送工程师到客户现场", "去出发")));

        details.findViewById(R.id.tvContacts).performClick();
        Dialog call = dialogWith(details, R.id.tvConfirm);
        assertTrue(texts(call.getWindow().getDecorView()).contains("联系电话：13900000011"));
        // Showing the call dialog has already asked the server for the contact's number, counted
        // once.
        assertEquals(1, server.counter("call:13900000011"));
        call.findViewById(R.id.tvConfirm).performClick();
        answerPermissions(details, true);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13900000011", dial.getAction() + " " + dial.getData());
        // No hang-up has been reported right after dialing.
        assertEquals(0, server.counter("hangup:13900000011"));
        // Advancing the looper by 10 seconds runs the delayed work that reports the hang-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil("hang-up", () -> server.counter("hangup:13900000011") == 1);
    }

    @Test
    public void cancelledOrderDetailsShowTheReasonWithoutActions() throws Exception {
        openOrders();
        tabs().getTabAt(3).select();
        OrderServiceDetailsActivity details = open(OrderServiceDetailsActivity.class, clickRow(list(2, 1), 0));
        waitUntil("details", () -> texts(details).contains("客户取消用车"));
        // The view lin is gone on a cancelled order, so its details show no actions.
        assertEquals(View.GONE, details.findViewById(R.id.lin).getVisibility());
    }

    @Test
    public void completedOrderShowsTimesFeesAndRatingAndLeadsToFeedback() throws Exception {
        openOrders();
        tabs().getTabAt(2).select();
        OrderCompleteDetailsActivity details = open(OrderCompleteDetailsActivity.class, clickRow(list(1, 2), 0));
        // Waits on the total fee, formatted with two decimals and the coin unit.
        waitUntil("details", () -> texts(details).contains("275.00i币"));
        assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("北京一号汽车服务有限公司", "D2026110001",
                time(1794704700000L), time(1794717300000L), "03:30:00", "56.50km", "20.00i币", "15.00i币", "60.00i币", "180.00i币",
                "平稳", "整洁", "热情", "准时，驾驶平稳", "接送工程师到客户现场")));
        assertEquals(View.GONE, details.findViewById(R.id.reNoHourCost).getVisibility());
        ViewGroup stars = details.findViewById(R.id.ratingBars);
        // The fifth star child uses the filled big star drawable, so the shown rating reaches
        // five.
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());

        // The title's right button starts feedback for this order and finishes the details screen.
        details.findViewById(R.id.tvBaseTitleRight).performClick();
        Intent feedback = shadowOf(details).getNextStartedActivity();
        assertEquals(ProblemFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("D2026110001", feedback.getStringExtra("orderId"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void completedOrdersByMonthFromMyPage() throws Exception {
        openOrders();
        main.findViewById(R.id.tvMy).performClick();
        // The my page's views exist only after its fragment is added, hence the wait.
        waitUntil("my page", () -> main.findViewById(R.id.reOrderFilter) != null);
        main.findViewById(R.id.reOrderFilter).performClick();
        OrderFilterActivity filter = open(OrderFilterActivity.class, shadowOf(main).getNextStartedActivity());
        // Two completed orders are listed before any month is picked.
        rows(() -> filter.findViewById(R.id.orderListRecyclerView), 2);

        pickMonth(filter, 2026, 11);
        // The picked month shows as year, dot, month.
        assertEquals("日期：2026.11", ((TextView) filter.findViewById(R.id.tvDate)).getText().toString());
        assertTrue(texts(rows(() -> filter.findViewById(R.id.orderListRecyclerView), 1)).contains("订单编号：D2026110001"));

        pickMonth(filter, 2026, 9);
        // A month without orders leaves the list empty and shows the empty prompt.
        rows(() -> filter.findViewById(R.id.orderListRecyclerView), 0);
        waitUntil("暂无订单", () -> texts(filter).contains("暂无订单"));
        waitUntil("month bar uncovered", () -> promptBeside(filter, filter.findViewById(R.id.tvDate)));
    }

    /**
     * Opens the picker from the title's right button and sets the year and month pickers found by
     * their tags. It then confirms and runs the main looper so the reload for that month starts.
     */
    private static void pickMonth(Activity screen, int year, int month) {
        screen.findViewById(R.id.tvBaseTitleRight).performClick();
        // Takes the most recently built alert dialog, which here is the month picker just opened.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(year);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(month);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
