/*
 * Checks how the push notification click handler routes by redirect code, and exercises the
 * business web page, the user test screen, the driver order list presenter and the TCP socket
 * client on their own. Push tests hand a message to the handler registered on the push agent, read
 * the intent it started and build that screen, waiting for expected texts. The socket test plays
 * the server on a loopback port and decodes the client's frames with readFrame.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.ui.business.BusinessFragment;
import com.up72.ihaodriver.ui.drivingtask.DrivingTaskActivity;
import com.up72.ihaodriver.ui.drivingtask.UserTestActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.problems.activity.ProblemDetailsActivity;
import com.up72.ihaodriver.ui.order.activity.OrderServiceDetailsActivity;
import com.up72.ihaodriver.ui.sendorders.DriverOrderListContract;
import com.up72.ihaodriver.ui.sendorders.DriverOrderListPresenter;
import com.up72.ihaodriver.ui.upscoket.Up72WebSocket;
import com.up72.library.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A tapped push notification opens the screen of its redirect; the classes of other versions nothing links. */
public class PushAndOtherVersionsTest extends AppTestCase {

    /**
     * Builds a message whose extras hold redirect and one more key, passes it to the push agent's
     * click handler, and returns the intent that was started, or null.
     */
    private static Intent tap(MainActivity main, String redirect, String key, String value) {
        UMessage msg = new UMessage();
        msg.extra.put("redirect", redirect);
        msg.extra.put(key, value);
        UmengNotificationClickHandler handler = PushAgent.getInstance(main).getNotificationClickHandler();
        handler.handleMessage(main, msg);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the intent's screen and waits until it shows the texts. */
    private static void open(Class<? extends Activity> expected, Intent intent, String... shown) throws Exception {
        // The redirect alone decides the screen class, checked before the screen is built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        for (String text : shown) {
            waitUntil(text, () -> texts(screen).contains(text));
        }
    }

    @Test
    public void tappedNotificationOpensTheScreenOfItsRedirect() throws Exception {
        login(DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the intents main started while opening, so tap reads only the one it causes.
        shadowOf(main).clearNextStartedActivities();

        open(ProblemDetailsActivity.class, tap(main, "80", "messageId", "701"), "系统通知");
        // Opening the message through redirect 80 marks it read, which leaves 1 unread for user
        // 1001.
        assertEquals("the message is read", 1, server.unread(1001));

        // Redirect 40 selects main's send-order tab and starts main again with the business type.
        Intent tab = tap(main, "40", "messageId", "0");
        assertTrue(main.findViewById(R.id.tvSendOrder).isSelected());
        assertEquals(MainActivity.Type.BUSINESS, tab.getIntExtra(MainActivity.KEY_TYPE, 0));

        // Redirects 10, 13 and 12 all open the service details by orderSn; the expected texts show
        // the to-confirm, to-serve and cancelled modes.
        open(OrderServiceDetailsActivity.class, tap(main, "10", "orderSn", "D2026120001"), "D2026120001", "拒绝", "接单");
        open(OrderServiceDetailsActivity.class, tap(main, "13", "orderSn", "D2026120002"), "D2026120002", "联系发单人", "去出发");
        open(OrderServiceDetailsActivity.class, tap(main, "12", "orderSn", "D2026120004"), "D2026120004", "取消原因", "客户取消用车");

        // An unknown redirect starts main with no type extra.
        Intent other = tap(main, "99", "orderSn", "D2026120001");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        assertFalse(other.hasExtra(MainActivity.KEY_TYPE));
    }

    @Test
    public void businessPageShowsInAPlainHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its web view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusinessFragment()).commitNow();
        WebView page = (WebView) host.findViewById(R.id.webView);
        assertEquals(BusinessFragment.WEB_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void userTestScreenOpensTheTestTrack() {
        // A leftover entityName is stored first so its reset can be seen.
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "entityName", "old");
        UserTestActivity screen = Robolectric.buildActivity(UserTestActivity.class).setup().get();
        screen.findViewById(R.id.tvSure).performClick();
        // A blank phone starts nothing.
        assertNull("blank phone is ignored", shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.editPhone)).setText(" 13800000009 ");
        // The phone was entered with spaces around it; the entity name below shows it trimmed and
        // prefixed with test.
        screen.findViewById(R.id.tvSure).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DrivingTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("orderId"));
        assertEquals("test13800000009", next.getStringExtra("entityName"));
        // The key reads back as empty, not as the default, so it was overwritten rather than
        // removed.
        assertEquals("", PrefsUtils.read(screen, "entityName", "unset"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void driverOrderListPagesThroughTheStandIn() throws Exception {
        List<String> seen = new ArrayList<>();
        // The view records each callback in seen, so both the order and the number of callbacks
        // can be checked.
        DriverOrderListPresenter presenter = new DriverOrderListPresenter(new DriverOrderListContract.DriverOrderListView() {
            public void setDriverOrderList(List<SendOrderListModel> models) {
                for (SendOrderListModel m : models) seen.add(m.getOrderSn());
            }

            public void setDriverOrderListLoad(List<SendOrderListModel> models) {
                seen.add("more");
            }

            public void onNoMore(@NonNull String error) {
                seen.add(error);
            }

            public void onFailure(@NonNull String error) {
                seen.add(error);
            }
        });
        // Page 1 with refresh true, then page 2 without it. The first call yields one order and
        // the second the no-more message.
        presenter.getDriverOrderList(1004, 1, "1", true);
        waitUntil("first page", () -> seen.size() == 1);
        presenter.getDriverOrderList(1004, 1, "2", false);
        waitUntil("no more", () -> seen.size() == 2);
        assertEquals("[D2026120007, 没有更多了]", seen.toString());
    }

    /** One frame of the socket: "HEAD" + Base64 JSON + "END". */
    private static JsonObject readFrame(InputStream in) throws Exception {
        // Reads one byte at a time and decodes the whole buffer after each byte, stopping once it
        // ends with END.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (!bytes.toString("UTF-8").endsWith("END")) {
            bytes.write(in.read());
        }
        String frame = bytes.toString("UTF-8");
        // Strips the 4-character HEAD and the 3-character END, then Base64-decodes the middle as
        // UTF-8 JSON.
        String json = new String(Base64.getDecoder().decode(frame.substring(4, frame.length() - 3)), StandardCharsets.UTF_8);
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Test
    public void socketLogsInSendsAPointReportsCommandsAndCloses() throws Exception {
        // Port 0 lets the system choose a free port; the backlog of 2 covers the login connection
        // and the point connection.
        try (ServerSocket peer = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))) {
            // Each accept waits at most 10 seconds before throwing.
            peer.setSoTimeout(10000);
            // Callbacks come from the client's own threads, so they go into a blocking queue that
            // is polled with a timeout.
            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            Up72WebSocket client = new Up72WebSocket(RuntimeEnvironment.getApplication(), null);
            client.setSocketInterface(new Up72WebSocket.SocketInterface() {
                public void onLinkState(boolean isLink) {
                    heard.add("link " + isLink);
                }

                public void onWantToApp(String commandId) {
                    heard.add("command " + commandId);
                }
            });
            // Of these arguments, the frame checked below carries 1001 as driver_id, 1000 as
            // command_id, r1 as request_code and PN01 as sn.
            client.startConnectSocketAndLogin("127.0.0.1", peer.getLocalPort(), "1001", "ihao", "1000", "1", "r1", "1700000000", "PN01");
            Socket login = peer.accept();
            JsonObject frame = readFrame(login.getInputStream());
            assertEquals("1000", frame.get("command_id").getAsString());
            assertEquals("r1", frame.get("request_code").getAsString());
            assertEquals("1001", frame.getAsJsonObject("data").get("driver_id").getAsString());
            assertEquals("PN01", frame.getAsJsonObject("data").get("sn").getAsString());
            assertEquals("link true", heard.poll(10, TimeUnit.SECONDS));

            String command = Base64.getEncoder().encodeToString("{\"command_id\":\"2001\"}".getBytes(StandardCharsets.UTF_8));
            // The server side sends a command framed the same way, and the client reports its
            // command_id.
            login.getOutputStream().write(("HEAD" + command + "END").getBytes(StandardCharsets.UTF_8));
            assertEquals("command 2001", heard.poll(10, TimeUnit.SECONDS));

            // The point report opens a second connection, so it is accepted on another thread
            // while tcpPointClient runs on this one.
            Future<JsonObject> point = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket s = peer.accept()) {
                    JsonObject f = readFrame(s.getInputStream());
                    // Replies with OK and a newline before closing the connection.
                    s.getOutputStream().write("OK\n".getBytes(StandardCharsets.UTF_8));
                    return f;
                }
            });
            client.tcpPointClient("1002", "r2", "1700000005", "39.9", "116.4", "a.png");
            JsonObject sent = point.get(10, TimeUnit.SECONDS);
            assertEquals("1002", sent.get("command_id").getAsString());
            // The data repeats the driver id and sn from login ahead of the point fields, in
            // exactly this key order.
            assertEquals("{\"driver_id\":\"1001\",\"sn\":\"PN01\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"image\":\"a.png\"}",
                    sent.get("data").toString());

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            client.updateLocation(fix); // the position calls work without the private timer
            client.closeSocket();
            // A read of -1 shows that closeSocket ended the login connection.
            assertEquals("the login connection ends", -1, login.getInputStream().read());
        }
    }
}
