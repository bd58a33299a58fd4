/*
 * UI tests for a leader's dispatch work, driven through MainActivity and the screens it starts.
 * The tests cover the dispatch board's three tabs, declining an order with a reason, assigning a
 * driver after searching and filtering by region, and the My → 我的司机 list with a driver's profile
 * and evaluations. Each test logs in through AppTestCase and opens a fresh MainActivity. It then
 * acts on views found through the helpers below and checks the results on screen and in the stub
 * server's order state. Helpers such as row and waitUntil poll until the asynchronous loads have
 * reached the views.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.driving.activity.DriverDetailsActivity;
import com.up72.ihaodriver.ui.my.driving.activity.MyDriverActivity;
import com.up72.ihaodriver.ui.my.driving.activity.OrderEvaluateDetailsActivity;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.ui.sendorders.activity.DriverOrderActivity;
import com.up72.ihaodriver.ui.sendorders.activity.SelectDriverActivity;
import com.up72.ihaodriver.ui.sendorders.fragment.SendOrderFragment;
import com.up72.library.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The leader's dispatch board, declining, assigning a driver, and My → 我的司机. */
public class DispatchTest extends AppTestCase {

    /**
     * Logs in as the leader, builds MainActivity through its full lifecycle and clicks the
     * dispatch tab. It then idles the main looper so the tab switch and its fragment transactions
     * run before any test looks for the board.
     */
    private MainActivity leaderOnDispatchTab() throws Exception {
        login(LEADER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSendOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** My → 我的司机, as this user. */
    private MyDriverActivity myDrivers(String user) throws Exception {
        // Opens My, then 我的司机, and returns the activity that click started. open fails the test if
        // the next started activity is anything else.
        login(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.reDriver).performClick();
        return open(main, MyDriverActivity.class);
    }

    /**
     * Scans the top-level fragments for the dispatch board. It fails with an AssertionError rather
     * than returning null, so a missing board shows up at the point of lookup.
     */
    private static SendOrderFragment board(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendOrderFragment) {
                return (SendOrderFragment) f;
            }
        }
        throw new AssertionError("no dispatch board");
    }

    /** The dispatch board's page of this type (0 待指派, 1 进行中, 2 已完成). */
    private static View page(MainActivity main, int type) {
        // Board pages are told apart only by their "type" argument, so each child fragment is
        // expected to carry arguments. The first page with a matching type wins.
        for (Fragment p : board(main).getChildFragmentManager().getFragments()) {
            if (p.getArguments().getInt("type") == type) {
                return p.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Tab i of the board's TabLayout; its text carries the per-tab count, e.g. "待指派(2)".
     */
    private static TabLayout.Tab tab(MainActivity main, int i) {
        return ((TabLayout) board(main).getView().findViewById(R.id.tabLayout)).getTabAt(i);
    }

    /** The row of the list under root that shows this text, once laid out. */
    private static View row(View root, int listId, String text) throws Exception {
        // Robolectric does not lay out views by itself, and a RecyclerView has child views only
        // for laid-out rows. Each poll therefore measures and lays the list out at a fixed
        // 1080×1920 before searching the children. Rows beyond that height are never found this
        // way. The one-element array lets the lambda hand the matching row back out.
        RecyclerView list = root.findViewById(listId);
        View[] found = new View[1];
        waitUntil("row " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Counts the adapter's items rather than child views, so rows outside the laid-out area are
     * counted too, e.g. 3 for the 已完成 page.
     */
    private static int rows(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Takes the next activity the given one started, checks its class name and builds it through
     * setup with that same intent. The intent's extras therefore reach the new screen as they
     * would on a device.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Consumes the next started intent and checks that it is a direct call (ACTION_CALL, not a
     * dialer) to exactly "tel:" plus the number.
     */
    private static void assertCalled(Activity from, String mobile) {
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + mobile, call.getDataString());
    }

    @Test
    public void dispatchBoardShowsCountsAndRowsPerTab() throws Exception {
        MainActivity main = leaderOnDispatchTab();
        // The counts arrive asynchronously, so only the first tab is polled. Once it reads 2, the
        // other two tabs' counts are read straight away.
        waitUntil("counts", () -> tab(main, 0).getText().equals("待指派(2)"));
        assertEquals("进行中(4)", tab(main, 1).getText());
        assertEquals("已完成(3)", tab(main, 2).getText());
        row(page(main, 0), R.id.orderListRecyclerView, "订单编号：D2026120005");
        row(page(main, 0), R.id.orderListRecyclerView, "订单编号：D2026120006");
        assertTrue(texts(row(page(main, 1), R.id.orderListRecyclerView, "订单编号：D2026120007")).contains("司机：赵师傅"));
        tab(main, 2).select();
        View done = row(page(main, 2), R.id.orderListRecyclerView, "订单编号：D2026110002");
        assertTrue(texts(done).contains("服务公里数：42.0km"));
        // The contact button on a completed order calls its number once the permission prompt is
        // granted.
        done.findViewById(R.id.tvContact).performClick();
        answerPermissions(main, true);
        assertCalled(main, "13800000004");
        // Opening the call must leave the 已完成 page at its 3 orders.
        assertEquals(3, rows(page(main, 2), R.id.orderListRecyclerView));
    }

    @Test
    public void declineNeedsReasonThenLeavesTheBoard() throws Exception {
        MainActivity main = leaderOnDispatchTab();
        // A reason of only spaces must be refused with a toast, and the dialog stays usable for a
        // second try.
        row(page(main, 0), R.id.orderListRecyclerView, "订单编号：D2026120005").findViewById(R.id.tvNoCan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("  ");
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitForToast("请输入无法派单原因");
        ((EditText) dialog.findViewById(R.id.etInput)).setText("车辆不足");
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitForToast("提交成功");
        assertFalse(dialog.isShowing());
        // The accepted reason is stored on the stub server's order, and the board reloads from 2
        // pending rows to 1.
        assertEquals("车辆不足", server.order("D2026120005").refuseReason);
        waitUntil("reload", () -> rows(page(main, 0), R.id.orderListRecyclerView) == 1);

        // Declining the last pending order empties the page, which must then show its empty
        // prompt.
        row(page(main, 0), R.id.orderListRecyclerView, "订单编号：D2026120006").findViewById(R.id.tvNoCan).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("无空闲司机");
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitUntil("empty board", () -> texts(page(main, 0)).contains("暂无订单"));
    }

    @Test
    public void assignDriverAfterSearchRegionAndHisOrders() throws Exception {
        MainActivity main = leaderOnDispatchTab();
        row(page(main, 0), R.id.orderListRecyclerView, "订单编号：D2026120005").findViewById(R.id.tvSendDriver).performClick();
        SelectDriverActivity select = open(main, SelectDriverActivity.class);
        View root = select.getWindow().getDecorView();
        row(root, R.id.driverListRecyclerView, "司机：张师傅");
        // The picker starts with both drivers listed.
        assertEquals(2, rows(root, R.id.driverListRecyclerView));

        // Searching with an empty field is refused with a toast. A one-character name then narrows
        // the list to 1 row.
        select.findViewById(R.id.tvSearch).performClick();
        waitForToast("请输入搜索的内容");
        ((EditText) select.findViewById(R.id.etSearch)).setText("赵");
        select.findViewById(R.id.tvSearch).performClick();
        waitUntil("search", () -> rows(root, R.id.driverListRecyclerView) == 1);
        row(root, R.id.driverListRecyclerView, "司机：赵师傅");
        ((EditText) select.findViewById(R.id.etSearch)).setText("无此人");
        select.findViewById(R.id.tvSearch).performClick();
        waitUntil("no driver", () -> texts(select).contains("暂无可选择司机"));
        waitUntil("search bar uncovered", () -> promptBeside(select, select.findViewById(R.id.etSearch)));
        ((EditText) select.findViewById(R.id.etSearch)).setText("");
        waitUntil("search cleared", () -> rows(root, R.id.driverListRecyclerView) == 2);

        select.findViewById(R.id.tvCity).performClick();
        waitUntil("provinces", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The region dialog is picked twice, once for the province and once for the city, both at
        // item 0. That gives "北京市-北京市" and leaves 1 driver.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("北京市-北京市", ((TextView) select.findViewById(R.id.tvCity)).getText().toString());
        waitUntil("region", () -> rows(root, R.id.driverListRecyclerView) == 1);
        View zhang = row(root, R.id.driverListRecyclerView, "司机：张师傅");
        assertTrue(texts(zhang).contains("已分配（3)"));

        // The driver's assigned count (3) links to his order list, which must hold the same 3
        // orders.
        zhang.findViewById(R.id.tvOrderNumber).performClick();
        DriverOrderActivity orders = open(select, DriverOrderActivity.class);
        row(orders.getWindow().getDecorView(), R.id.recyclerView, "订单编号：D2026120001");
        assertEquals(3, rows(orders.getWindow().getDecorView(), R.id.recyclerView));

        zhang.findViewById(R.id.tvContactDriver).performClick();
        answerPermissions(select, true);
        assertCalled(select, "13800000001");

        // Assigning confirms with a toast, closes the picker and records driver 1001 on the order.
        // The order is then checked for in that driver's list through the real OrderService call.
        zhang.findViewById(R.id.tvSendDriver).performClick();
        waitForToast("指派成功");
        assertTrue(select.isFinishing());
        assertEquals(1001, server.order("D2026120005").driverId);
        List<OrderListModel> toConfirm = Task.php(OrderService.class).orderList(1001, "3", "1", 10, "").execute().body();
        assertTrue(toConfirm.stream().anyMatch(o -> o.getOrderId().equals("D2026120005")));
        // After the assignment, the board's pending count drops from 2 to 1 and the in-progress
        // count rises from 4 to 5.
        waitUntil("board reloaded", () -> tab(main, 0).getText().equals("待指派(1)") && tab(main, 1).getText().equals("进行中(5)"));
    }

    @Test
    public void myDriversListCallProfileAndEvaluations() throws Exception {
        MyDriverActivity drivers = myDrivers(LEADER);
        View root = drivers.getWindow().getDecorView();
        // Each row shows name, three spaces, then city. Rows for both drivers must appear.
        row(root, R.id.recyclerView, "赵师傅   天津市");
        View zhang = row(root, R.id.recyclerView, "张师傅   北京市");
        assertTrue(texts(zhang).contains("13800000001  服务次数:2次"));

        zhang.findViewById(R.id.ivPhone).performClick();
        // Tapping the phone icon first requests CALL_PHONE. The call is only checked after that
        // request is granted.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(drivers).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(drivers, true);
        assertCalled(drivers, "13800000001");

        zhang.performClick();
        DriverDetailsActivity details = open(drivers, DriverDetailsActivity.class);
        // The profile loads asynchronously, so the test polls until the name is shown before
        // checking the other fields.
        waitUntil("profile", () -> ((TextView) details.findViewById(R.id.tvName)).getText().toString().equals("张师傅"));
        assertTrue(texts(details).containsAll(Arrays.asList("京A12345", "好评度98%", "13800000001", "大众帕萨特", "轿车")));
        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View evaluated = row(details.getWindow().getDecorView(), R.id.orderListRecyclerView, "订单编号：D2026110001");
        assertTrue(texts(evaluated).contains("准时，驾驶平稳"));
        assertEquals(2, rows(details.getWindow().getDecorView(), R.id.orderListRecyclerView));

        evaluated.performClick();
        OrderEvaluateDetailsActivity evaluation = open(details, OrderEvaluateDetailsActivity.class);
        waitUntil("evaluation", () -> texts(evaluation).contains("准时，驾驶平稳"));
        // The evaluation's time is formatted with the app's own DateUtils. The expected text then
        // matches whatever time zone the test runs in.
        assertTrue(texts(evaluation).containsAll(Arrays.asList("D2026110001", "李工", "平稳", "热情", "56.50km",
                DateUtils.msToString(1794717300000L, "yyyy-MM-dd HH:mm:ss"))));
    }

    @Test
    public void driverWithoutDriversSeesNone() throws Exception {
        // A plain driver has nobody under him, so the list shows its empty prompt.
        MyDriverActivity drivers = myDrivers(DRIVER);
        waitUntil("no drivers", () -> texts(drivers).contains("暂无司机"));
    }
}
