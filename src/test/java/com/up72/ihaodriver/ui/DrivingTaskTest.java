/*
 * End-to-end tests of driver 1001 serving one order, from the start code through driving and extra
 * charges to the end code, plus the route replay. Each test logs in and feeds GPS fixes through
 * the shadow LocationManager. It opens screens through RouteManager or from the intents earlier
 * screens started, and stands in for the engineer by calling the stub server (scan start, scan
 * end, reject end). Time-based screens are moved on with later, which advances the main looper's
 * clock. Results are checked on the views, in the QR codes decoded by qr, in saved preferences and
 * in the server's order and balance state.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.ui.drivingtask.AdditionalChargeActivity;
import com.up72.ihaodriver.ui.drivingtask.DrivingTaskActivity;
import com.up72.ihaodriver.ui.drivingtask.FinishTaskActivity;
import com.up72.ihaodriver.ui.feedback.AlbumImageAdapter;
import com.up72.ihaodriver.ui.historyroute.HistoricalRouteActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.order.activity.OrderServiceDetailsActivity;
import com.up72.ihaodriver.ui.order.activity.StartTaskActivity;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.PrefsUtils;
import com.up72.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A to-serve order from 去出发 to the completed order; the route replay. */
public class DrivingTaskTest extends AppTestCase {
    /** Driver 1001's order waiting at the start code (company 2, service fee 180). */
    private static final String SN = "D2026120003";

    /**
     * With the driver at a fix, the start screen's QR payload is the order number, the location as
     * longitude,latitude, a 13-digit number and a final 1.
     */
    @Test
    public void startCodeOpensDrivingOnceTheEngineerScans() throws Exception {
        login(DRIVER);
        // A fix is given before the screen opens, so the code can carry a location. The payload
        // regex expects longitude 116.x and latitude 39.x.
        fix(39.9, 116.4, System.currentTimeMillis());
        RouteManager.getInstance().toOrderServiceDetails(app(), 0, SN);
        OrderServiceDetailsActivity details = start(OrderServiceDetailsActivity.class, shadowOf(app()).getNextStartedActivity());
        waitUntil("details", () -> texts(details).contains("北京市东城区东直门外大街48号"));
        details.findViewById(R.id.tvStart).performClick();
        StartTaskActivity task = start(StartTaskActivity.class, next(details, StartTaskActivity.class.getName()));
        ImageView code = task.findViewById(R.id.erCode);
        waitUntil("start code", () -> qr(code) != null);
        assertTrue(qr(code), payload(qr(code)).matches(SN + ">116\\.\\d+,39\\.\\d+>\\d{13}>1"));

        server.engineerScanStart(SN);
        // After the engineer's scan, 10 seconds of looper time pass. The screen must then have
        // finished and started driving with the order number and the entity name "1001" + order
        // number.
        later(10);
        waitUntil("driving", task::isFinishing);
        Intent driving = next(task, DrivingTaskActivity.class.getName());
        assertEquals(SN, driving.getStringExtra("orderId"));
        assertEquals("1001" + SN, driving.getStringExtra("entityName"));
    }

    @Test
    public void startScreenTurnsAwayCompletedOrdersAndResumesTheOneInService() throws Exception {
        login(DRIVER);
        // A completed order is refused with a toast and its start screen closes.
        RouteManager.getInstance().toStartTask(app(), "D2026110001", "", "", 0, "");
        StartTaskActivity done = start(StartTaskActivity.class, shadowOf(app()).getNextStartedActivity());
        waitForToast("此订单是已完成订单,请核实待服务订单");
        assertTrue(done.isFinishing());

        // Once SN is in service, opening the start screen for another order sends the driver back
        // to SN's driving screen instead.
        server.engineerScanStart(SN);
        RouteManager.getInstance().toStartTask(app(), "D2026120002", "", "", 0, "");
        StartTaskActivity other = start(StartTaskActivity.class, shadowOf(app()).getNextStartedActivity());
        waitForToast("存在服务中订单");
        assertEquals(SN, next(other, DrivingTaskActivity.class.getName()).getStringExtra("orderId"));
        assertTrue(other.isFinishing());
    }

    @Test
    public void drivingShowsPositionClockMileageAndTheEngineersNumber() throws Exception {
        login(DRIVER);
        server.engineerScanStart(SN);
        fix(39.9, 116.4, System.currentTimeMillis());
        DrivingTaskActivity driving = driving().get();
        // The safety tips dialog opens first. Dismissing it leads to the battery-optimisation
        // exemption request, which next skips past along with any other started intents.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(texts(tips.getWindow().getDecorView()).contains("安全提示"));
        tips.findViewById(R.id.ivKnow).performClick();
        next(driving, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");

        MapView map = driving.findViewById(R.id.tracingMapView);
        List<Overlay> overlays = map.getMap().getOverlays();
        // The only overlay is the driver's marker. Its latitude (≈39.9077) differs from the 39.9
        // fix because the map works in its own coordinates, not raw WGS-84. The map must also be
        // centred on the marker's longitude.
        assertEquals(1, overlays.size());
        Marker me = (Marker) overlays.get(0);
        assertEquals(39.9077, me.getPosition().latitude, 1e-3);
        assertEquals(me.getPosition().longitude, map.getMap().getMapStatus().target.longitude, 1e-9);
        // A tap at the map's centre hits the marker and shows its coordinates to six decimals.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertTrue(texts(map).toString(), texts(map).contains("北纬39.907734°, 东经116.412628°"));
        // The clock is read after 1 second and again after 5 more. Because it is fixed-width
        // "00:00:0x" text, a string comparison is enough to show it moved forward.
        later(1);
        String clock = text(driving, R.id.tvTime);
        later(5);
        assertTrue(clock, clock.matches("00:00:0\\d") && text(driving, R.id.tvTime).compareTo(clock) > 0);

        // Two fixes 0.01° of latitude apart are about 1.11 km. After a refresh, the mileage shows
        // "1.11km" and the server's order holds status 60 and a positive service period.
        fix(39.90, 116.4, System.currentTimeMillis());
        fix(39.91, 116.4, System.currentTimeMillis());
        driving.findViewById(R.id.ivRefresh).performClick();
        waitUntil("mileage", () -> text(driving, R.id.tvLegend).equals("1.11km"));
        State.Order order = server.order(SN);
        assertEquals(60, order.status);
        assertTrue(order.servicePeriod > 0);

        // The title's right button shows the engineer's number in a dialog. Confirming and
        // granting the permission places a direct call to it.
        driving.findViewById(R.id.tvBaseTitleRight).performClick();
        waitUntil("number", () -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("联系电话：13900000011"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        answerPermissions(driving, true);
        assertEquals("tel:13900000011", next(driving, "android.intent.action.CALL").getData().toString());
    }

    @Test
    public void drivingAsksToTurnOnGpsAndWarnsWithoutNetwork() throws Exception {
        login(DRIVER);
        server.engineerScanStart(SN);
        // GPS is switched off and there is no active network before the screen opens, so both
        // warnings appear during setup.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DrivingTaskActivity driving = driving().get();
        List<String> shown = new ArrayList<>();
        Dialog gps = null;
        // The loop looks through every dialog shown so far. gps is set to the first dialog at
        // which the GPS prompt appears in the collected texts, and that is the dialog holding the
        // prompt. Confirming it must open the location settings.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.addAll(texts(dialog.getWindow().getDecorView()));
            gps = shown.contains("为了提高定位精度，请打开GPS") && gps == null ? dialog : gps;
        }
        assertTrue(shown.toString(), shown.contains("无网络，请检测您的网络！") && gps.isShowing());
        gps.findViewById(R.id.tvConfirm).performClick();
        next(driving, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    @Test
    public void drivingKeepsASnapshotOnPauseResumesFromItAndStopsItsLoopsOnBack() throws Exception {
        login(DRIVER);
        server.engineerScanStart(SN);
        fix(39.9, 116.4, System.currentTimeMillis());
        ActivityController<DrivingTaskActivity> first = driving();
        fix(39.90, 116.4, System.currentTimeMillis());
        fix(39.91, 116.4, System.currentTimeMillis());
        first.get().findViewById(R.id.ivRefresh).performClick();
        waitUntil("mileage", () -> text(first.get(), R.id.tvLegend).equals("1.11km"));
        // Pausing releases the wake lock and saves the order as JSON under its order number. The
        // snapshot holds the 1.11 km and the entity name, and both tracking flags stay set in
        // preferences.
        first.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        OrderDetailsModel saved = new Gson().fromJson(PrefsUtils.read(app(), SN, ""), OrderDetailsModel.class);
        assertEquals(1.11, saved.getTotalLegend(), 1e-9);
        assertEquals("1001" + SN, saved.getEntityName());
        assertTrue(PrefsUtils.read(app(), "is_trace_started", false) && PrefsUtils.read(app(), "is_gather_started", false));
        first.stop().destroy();

        // the track's distance since the saved start, not since now
        DrivingTaskActivity again = driving().get();
        // The rebuilt screen shows the saved 1.11 km at once. After pending calls finish, the
        // server has received that same distance.
        assertEquals("1.11km", text(again, R.id.tvLegend));
        waitForCalls();
        assertEquals(1.11, server.order(SN).serviceDistance, 1e-9); // the snapshot it sends keeps the saved distance

        // Back finishes the screen. Moving 65 seconds on afterwards must leave the clock text
        // unchanged, which shows its timer stopped with the screen.
        again.findViewById(R.id.ivBaseTitleLeft).performClick();
        assertTrue(again.isFinishing());
        String clock = text(again, R.id.tvTime);
        later(65);
        assertEquals(clock, text(again, R.id.tvTime));
    }

    @Test
    public void routeReplayDrawsTheTrackOfItsRange() throws Exception {
        login(DRIVER);
        server.engineerScanStart(SN);
        fix(39.9, 116.4, System.currentTimeMillis());
        DrivingTaskActivity driving = driving().get();
        // the replay asks for the range its initData sets (2017-09-01)
        fix(39.90, 116.4, 1504230000000L);
        // The two replay fixes are 10 minutes apart and 0.02° of latitude apart, which gives the
        // expected "2.22km".
        fix(39.92, 116.4, 1504230600000L);
        driving.findViewById(R.id.tvLook).performClick();
        HistoricalRouteActivity route = start(HistoricalRouteActivity.class, next(driving, HistoricalRouteActivity.class.getName()));
        waitUntil("mileage", () -> texts(route).contains("里程：2.22km"));
        List<Overlay> drawn = ((MapView) route.findViewById(R.id.tracingMapView)).getMap().getOverlays();
        // The replay draws 3 overlays. The third is the track line, with one point per fix.
        assertEquals(3, drawn.size());
        assertEquals(2, ((Polyline) drawn.get(2)).getPoints().size());

        // Another order's entity has no recorded track, so the replay reports none found.
        RouteManager.getInstance().toHistoyRoute(app(), "1001D2026120002", 0);
        start(HistoricalRouteActivity.class, shadowOf(app()).getNextStartedActivity());
        waitForToast("未查询到轨迹");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void endingTakesTheChargesAndReceiptsAndShowsTheEndCode() throws Exception {
        login(DRIVER);
        server.engineerScanStart(SN);
        fix(39.9, 116.4, System.currentTimeMillis());
        DrivingTaskActivity driving = driving().get();
        // Ending asks for confirmation first. Only after 确定 does the extra-charges screen start.
        driving.findViewById(R.id.tvEnd).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要结束任务？"));
        confirm.findViewById(R.id.tvConfirm).performClick();
        AdditionalChargeActivity charge = start(AdditionalChargeActivity.class, next(driving, AdditionalChargeActivity.class.getName()));

        type(charge, R.id.editStopMoney, "20");
        type(charge, R.id.editHighSpeedMoney, "15.5");
        type(charge, R.id.editStayMoney, "30");
        String park = photo(charge, R.id.addImgRecyclerView);
        String toll = photo(charge, R.id.addHighSpeedImg);
        // Submitting with three fees and one photo each for parking and tolls opens the end-code
        // screen. The server's order moves to status 65 with the fees, with the end location as
        // "longitude,latitude" of the last fix, and with uploads byte-for-byte equal to the photo
        // files.
        charge.findViewById(R.id.tvNext).performClick();
        waitUntil("end code screen", charge::isFinishing);
        next(charge, FinishTaskActivity.class.getName());
        State.Order order = server.order(SN);
        assertEquals(65, order.status);
        assertEquals(20, order.parkingFee, 0);
        assertEquals(15.5, order.tolls, 0);
        assertEquals(30, order.accommodationFee, 0);
        assertEquals("116.4,39.9", order.endLocation); // where the driver is, not 0.0,0.0
        assertArrayEquals(Files.readAllBytes(Paths.get(park)), server.upload(order.parkImgs));
        assertArrayEquals(Files.readAllBytes(Paths.get(toll)), server.upload(order.tollImgs));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void extraChargesCheckFeesAgainstReceipts() throws Exception {
        login(DRIVER);
        server.engineerScanStart(SN);
        AdditionalChargeActivity charge = charges(SN);
        // Each fee must come with its photo, and each photo with its fee. Parking is checked
        // first, then tolls. None of the four refusals submits anything, so the status stays at
        // 60.
        type(charge, R.id.editStopMoney, "20");
        charge.findViewById(R.id.tvNext).performClick();
        waitForToast("请添加停车费照片");
        photo(charge, R.id.addImgRecyclerView);
        type(charge, R.id.editStopMoney, "");
        charge.findViewById(R.id.tvNext).performClick();
        waitForToast("请填写停车费!");

        type(charge, R.id.editStopMoney, "20");
        type(charge, R.id.editHighSpeedMoney, "15");
        charge.findViewById(R.id.tvNext).performClick();
        waitForToast("请添加过路费照片");
        photo(charge, R.id.addHighSpeedImg);
        type(charge, R.id.editHighSpeedMoney, "");
        charge.findViewById(R.id.tvNext).performClick();
        waitForToast("请填写过路费!");
        assertEquals(60, server.order(SN).status);

        // A lone "." counts as no amount and raises no fee error. The order's completion is what
        // stops it, and the screen returns to MainActivity.
        AdditionalChargeActivity completed = charges("D2026110001");
        type(completed, R.id.editStopMoney, "."); // a lone decimal point is no amount
        completed.findViewById(R.id.tvNext).performClick();
        waitForToast("订单已完成");
        next(completed, MainActivity.class.getName());
    }

    @Test
    public void endCodeCompletesTheOrderOnTheEngineersScan() throws Exception {
        login(DRIVER);
        fix(39.9, 116.4, System.currentTimeMillis());
        FinishTaskActivity finish = submitted();
        ImageView code = finish.findViewById(R.id.erCode);
        waitUntil("end code", () -> qr(code) != null);
        // The end code has the same shape as the start code but ends in 2. The screen shows the
        // order, the start time (upTime is in seconds, hence ×1000 for msToString), zero distance
        // and a zero charge.
        assertTrue(qr(code), payload(qr(code)).matches(SN + ">116\\.\\d+,39\\.\\d+>\\d{13}>2"));
        OrderDetailsModel ended = finish.getIntent().getParcelableExtra("orderDetailsModel");
        assertTrue(texts(finish).toString(), texts(finish).containsAll(Arrays.asList(SN,
                DateUtils.msToString(ended.getUpTime() * 1000, "yyyy-MM-dd HH:mm:ss"), "0.00km", "0.00i币")));

        // The engineer's end scan completes the order with status 70. It adds the order's service
        // fee of 180 to driver 1001's balance with company 2.
        double before = server.balance(1001, 2).money;
        server.engineerScanEnd(SN);
        later(10);
        waitForToast("扫码成功");
        next(finish, MainActivity.class.getName());
        assertTrue(finish.isFinishing());
        assertEquals(70, server.order(SN).status);
        assertEquals(before + 180, server.balance(1001, 2).money, 1e-9);
    }

    @Test
    public void endCodeScreenHoldsOnBackAndReturnsToDrivingOnRejection() throws Exception {
        login(DRIVER);
        fix(39.9, 116.4, System.currentTimeMillis());
        FinishTaskActivity finish = submitted();
        // Back is held with a toast while the end is unconfirmed. An engineer's rejection returns
        // the driver to driving for the same order, with status 64.
        finish.onBackPressed();
        waitForToast("请工程师扫码结束或驳回订单");
        assertFalse(finish.isFinishing());
        server.rejectEnd(SN);
        later(10);
        waitUntil("back to driving", finish::isFinishing);
        Intent driving = next(finish, DrivingTaskActivity.class.getName());
        assertEquals(SN, driving.getStringExtra("orderId"));
        assertEquals("1001" + SN, driving.getStringExtra("entityName"));
        assertEquals(64, server.order(SN).status);
    }

    /** The order driven and ended without charges (结束任务, 下一步), on its end code screen. */
    private FinishTaskActivity submitted() throws Exception {
        // Expects no earlier start scan in the same test, since it scans the start itself. It
        // submits no charges or photos.
        server.engineerScanStart(SN);
        DrivingTaskActivity driving = driving().get();
        driving.findViewById(R.id.tvEnd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        AdditionalChargeActivity charge = start(AdditionalChargeActivity.class, next(driving, AdditionalChargeActivity.class.getName()));
        charge.findViewById(R.id.tvNext).performClick();
        waitUntil("end code screen", charge::isFinishing);
        return start(FinishTaskActivity.class, next(charge, FinishTaskActivity.class.getName()));
    }

    private AdditionalChargeActivity charges(String orderSn) {
        // Opens the charges screen with a model built only from the order number.
        RouteManager.getInstance().toAdditionCharge(app(), new OrderDetailsModel(orderSn));
        return start(AdditionalChargeActivity.class, shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Returns the controller rather than the activity, so a test can pause, stop and destroy the
     * screen. The entity name is the driver id 1001 followed by the order number.
     */
    private ActivityController<DrivingTaskActivity> driving() {
        RouteManager.getInstance().toDrivingRoute(app(), SN, "1001" + SN, 0);
        return Robolectric.buildActivity(DrivingTaskActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
    }

    /** Adds a receipt photo to a grid through the camera chosen in the add slot's dialog (allowed at its first prompt); answers the photo's (stamped) file. */
    private static String photo(Activity activity, int grid) throws Exception {
        // The permission is checked before the click, so the prompt is only answered when the
        // activity will actually ask for it.
        boolean ask = app().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        // FileProvider keeps the first test's (temporary) files dir for the process
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        RecyclerView list = activity.findViewById(grid);
        // After a second of looper time the grid is populated. Its last child is the add slot, and
        // the dialog's first option chooses the camera.
        later(1);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ivImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo1).performClick();
        if (ask) {
            answerPermissions(activity, true);
        }
        Intent camera = next(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera: it writes a 64×48 grey JPEG to the pictures directory under the output
        // URI's file name, then returns RESULT_OK for the capture intent.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GRAY);
        try (FileOutputStream file = new FileOutputStream(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        List<String> images = ((AlbumImageAdapter) list.getAdapter()).getImages();
        // The new photo is the second-to-last entry, as the add slot stays last.
        return images.get(images.size() - 2);
    }

    private static void tap(View view, float x, float y) {
        // A down then an up at the same point 10 ms apart, so the view sees a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity started from there that is this class or action (others, e.g. permission requests, are passed over). */
    private static Intent next(Activity from, String classOrAction) {
        // Every intent looked at is consumed, including those skipped, so a later call only sees
        // intents started after the match. If none matches, the test fails.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (classOrAction.equals(intent.getAction())
                    || intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail("not started: " + classOrAction);
        return null;
    }

    /** A GPS fix (WGS-84) taken at that time, as the device reports it. */
    private static void fix(double lat, double lng, long time) {
        // Accuracy 5 m. Idling the main looper delivers the fix to listeners before the caller
        // continues.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(time);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(int seconds) {
        // Moves the main looper's clock forward and runs every task due in that span, such as
        // timers and polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String payload(String code) {
        // The MIME decoder also accepts line breaks inside the Base64 text of the code.
        return new String(Base64.getMimeDecoder().decode(code), StandardCharsets.UTF_8);
    }

    /** The text of the QR code an ImageView shows (light modules are transparent), or null. */
    private static String qr(ImageView view) {
        Drawable drawable = view.getDrawable();
        // No bitmap yet counts as no code, so waitUntil keeps polling.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels with alpha under 128 become opaque white, and every other pixel keeps its
            // colour. Without this, transparent light modules would read as black and the code
            // would not decode.
            pixels[i] = pixels[i] >>> 24 < 128 ? 0xffffffff : pixels[i];
        }
        try {
            // PURE_BARCODE expects an unrotated code with nothing else in the image. Any decode
            // failure returns null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
