/*
 * End-to-end UI tests of registration, the agreement pages, and the main screen's my tab with the
 * screens it opens, run against the stub server that AppTestCase resets before each test. Most
 * tests log in through openMy, then tap a row in MyFragment's view. Robolectric only records
 * started intents, so next() builds the following activity by hand from the recorded intent. The
 * tests fill forms through the dialog helpers pickDate and choose and the photo helper pickPhoto.
 * They check both the screen and what the server stored, through server.user and server.upload.
 * Answers from the server arrive on other threads, so results are awaited with waitUntil or
 * waitForToast rather than asserted at once.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.bingingpn.BindingPnService;
import com.up72.ihaodriver.ui.login.LoginActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.InsuranceActivity;
import com.up72.ihaodriver.ui.my.MyFragment;
import com.up72.ihaodriver.ui.my.activity.AddStopCarActivity;
import com.up72.ihaodriver.ui.my.activity.AuthenticateActivity;
import com.up72.ihaodriver.ui.my.activity.InsuranceProtocolActivity;
import com.up72.ihaodriver.ui.my.activity.StopCarActivity;
import com.up72.ihaodriver.ui.my.activity.UserInfoActivity;
import com.up72.ihaodriver.ui.my.activity.UserProtocolActivity;
import com.up72.ihaodriver.ui.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Registration, agreements, the my page and the screens it opens. */
public class AccountTest extends AppTestCase {

    /** Opens the my tab of the main screen for a logged-in driver and waits for his profile. */
    private ActivityController<MainActivity> openMy(String driver) throws Exception {
        // login saves the user in UserManager, so the MainActivity built next starts as a
        // logged-in driver.
        login(driver);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The profile arrives asynchronously after the tab switch, so a non-empty tvName is taken
        // as the sign that the page has loaded.
        main.get().findViewById(R.id.tvMy).performClick();
        waitUntil("my page", () -> text(my(main.get()), R.id.tvName).length() > 0);
        // Discards intents started while opening, such as permission prompts, so next() and
        // drain() in the test see only what its own taps start.
        drain(main.get());
        return main;
    }

    /** The my tab's view (the orders tab has views with the same ids). */
    private static View my(MainActivity main) {
        // The fragment is found by type because findViewById on the activity could return the
        // orders tab's view with the same id.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Takes the screens the activity has started so far (permission requests and the like). */
    private static List<String> drain(Activity a) {
        List<String> out = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a second drain gets only newer
        // ones; an implicit intent has no component and is listed by its action instead.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return out;
    }

    /** Starts the screen the activity opened last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails with an assertion if a different screen was started, and with a
        // NullPointerException if none was.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent passes on its extras, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String day(long ms) {
        // Uses the JVM's default zone, the same as ms(), so a seeded millisecond value and a
        // picked date compare on the same calendar.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** Picks a date in the open date picker and confirms. */
    private static void pickDate(int year, int month, int day) {
        // Relies on the date dialog tagging its pickers "year", "month" and "day"; month is the
        // calendar month, so pickDate(2028, 3, 15) shows "2028-03-15".
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View root = d.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(year);
        ((NumberPicker) root.findViewWithTag("month")).setValue(month);
        ((NumberPicker) root.findViewWithTag("day")).setValue(day);
        // Idling after the confirm lets the dialog's handler update the screen before the caller
        // reads it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and picks an item of the support-library choice dialog it opens. */
    private static void choose(View view, int item) {
        view.performClick();
        // getListView comes from the support-library AlertDialog, so the cast fails if the latest
        // dialog is a framework one.
        ListView lv = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs an item view, so one is made from the adapter for that position;
        // the position doubles as the row id.
        lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own runtime class, not
        // inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static long ms(String day) throws Exception {
        // Parses midnight of the day in the default zone, for comparing with the millisecond dates
        // the server stores.
        return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
    }

    /** Taps the view, allows the camera at its first prompt, picks a photo file from the album; returns its bytes. */
    private static byte[] pickPhoto(Activity host, View view) throws Exception {
        // The bytes include the temp file's unique name, so every pick uploads different content
        // and the server file can be matched to the pick that made it.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        byte[] bytes = ("jpeg " + file.getName()).getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The prompt only appears while the camera is not yet granted; this is read before the tap
        // because after the first grant the tap goes straight to the chooser.
        boolean ask = host.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        // Clears older intents so answerPermissions finds the prompt this tap opens.
        drain(host);
        view.performClick();
        if (ask) {
            answerPermissions(host, true);
        }
        // Item 1 of the chooser is taken as the album; the ACTION_PICK check below confirms that
        // choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file's Uri as the album result; callers then wait for what the screen does
        // with it.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    @Test
    public void registerFromLoginThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegist).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        EditText phone = reg.findViewById(R.id.etPhone);
        TextView code = reg.findViewById(R.id.tvCode);
        String mobile = "13900000009";

        // A ten-digit number must be refused before any code is sent.
        phone.setText("2390000000");
        code.performClick();
        waitForToast("手机号不能为空或手机号格式错误");
        // The number is padded with spaces and still accepted, so the screen trims it before
        // checking.
        phone.setText(" " + mobile + " ");
        code.performClick();
        waitForToast("验证码发送成功");
        assertFalse(code.isEnabled());
        // After a successful send the button is disabled and shows a 60-second countdown.
        assertEquals("60秒后重新获取", code.getText().toString());

        reg.findViewById(R.id.tvRegist).performClick();
        waitForToast("验证码不能为空");
        ((EditText) reg.findViewById(R.id.etCode)).setText("000000".equals(server.lastCode(mobile)) ? "111111" : "000000");
        reg.findViewById(R.id.tvRegist).performClick();
        waitForToast("密码不能为空");
        ((EditText) reg.findViewById(R.id.etPass)).setText(PASSWORD);
        ((EditText) reg.findViewById(R.id.etNewPass)).setText("654321");
        reg.findViewById(R.id.tvRegist).performClick();
        waitForToast("两次密码不一致");
        ((EditText) reg.findViewById(R.id.etNewPass)).setText(PASSWORD + " ");
        ((EditText) reg.findViewById(R.id.etRecommendationPerson)).setText("张师傅");
        // A wrong code is refused by the server and only logged: the screen stays.
        reg.findViewById(R.id.tvRegist).performClick();
        // A wrong code gives no toast, so the test waits for the progress dialog to close and then
        // checks that the screen stayed open.
        waitUntil("refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reg.isFinishing());

        ((EditText) reg.findViewById(R.id.etCode)).setText(server.lastCode(mobile));
        reg.findViewById(R.id.tvRegist).performClick();
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // A fresh login with the new number proves the account exists under the trimmed number.
        assertEquals(mobile, login(mobile).getPhoneNumber());
    }

    @Test
    public void agreementsShowTheServersPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvUserProtocol).performClick();
        UserProtocolActivity user = next(login, UserProtocolActivity.class);
        WebView wb = user.findViewById(R.id.wb);
        // The page text arrives from the server and is shown through loadDataWithBaseURL, so the
        // test waits until that has been called.
        waitUntil("driver agreement", () -> shadowOf(wb).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wb).getLastLoadDataWithBaseURL().data.contains("司机应遵守交通法规"));

        // The insurance agreement is reached from the my tab, so this part logs in first.
        MainActivity main = openMy(DRIVER).get();
        my(main).findViewById(R.id.reInsuranceProtocol).performClick();
        InsuranceProtocolActivity ins = next(main, InsuranceProtocolActivity.class);
        WebView wb2 = ins.findViewById(R.id.wb);
        waitUntil("insurance agreement", () -> shadowOf(wb2).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wb2).getLastLoadDataWithBaseURL().data.contains("服务期间的意外伤害由平台投保的保险承担"));
    }

    @Test
    public void myPageShowsProfileAndAuditStateOnResume() throws Exception {
        // Binds a device code to user 1001, the record the DRIVER tests read back, before the page
        // loads, so the profile shows it.
        Task.php(BindingPnService.class).getBindingPn(1001, "PN0001").execute();
        ActivityController<MainActivity> c = openMy(DRIVER);
        MainActivity main = c.get();
        View my = my(main);
        assertEquals("张师傅", text(my, R.id.tvName));
        assertEquals("京A12345", text(my, R.id.tvCarType));
        assertEquals("好评度98%", text(my, R.id.tvPraise));
        assertEquals("已认证", text(my, R.id.tvIsAuthenticate));
        assertEquals(View.GONE, my.findViewById(R.id.tvAuthenticate).getVisibility());
        assertEquals("车载设备pn码：PN0001", text(my, R.id.tvPn));
        ImageView fifthStar = (ImageView) ((ViewGroup) my.findViewById(R.id.ratingBars)).getChildAt(4);
        // The fifth star is lit only if the rating reaches the top of the scale.
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(fifthStar.getDrawable()).getCreatedFromResId());
        assertEquals("86.5km", text(my, R.id.tvTotalLegend));
        assertEquals("5小时0分", text(my, R.id.tvTotalTime));
        assertEquals("2单", text(my, R.id.tvTotalOrder));

        // Only the server's record changes; the screen learns of it on the next resume.
        server.rejectCertification(1001, "照片不清晰");
        // A pause and resume make the page load the profile again.
        c.pause().resume();
        waitUntil("rejected", () -> text(my, R.id.tvIsAuthenticate).equals("已驳回"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.tvAuthenticate).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvPraise).getVisibility());
        // The saved user in UserManager is refreshed too, not just the screen.
        assertEquals(2, UserManager.getInstance().getUserModel().getAuditStatus());
    }

    @Test
    public void changeAvatarUploadsAndSavesIt() throws Exception {
        MainActivity main = openMy(DRIVER).get();
        my(main).findViewById(R.id.ivHeader).performClick();
        // The first tap is denied the camera, so no chooser opens and only the refusal toast
        // shows.
        answerPermissions(main, false);
        waitForToast("拒绝了相机权限");
        System.setProperty("ihao.server", "http://127.0.0.1:1/");
        try {
            // After the denial the camera is still not granted, so pickPhoto grants it at this
            // prompt.
            pickPhoto(main, my(main).findViewById(R.id.ivHeader));
            waitForToast("上传图片失败");
        } finally {
            System.setProperty("ihao.server", server.baseUrl());
        }

        byte[] photo = pickPhoto(main, my(main).findViewById(R.id.ivHeader));
        waitForToast("修改成功");
        // The server stores a relative path; the saved user's image URL is that path prefixed with
        // the base URL.
        String path = server.user(1001).avatarImg;
        assertTrue(path, path.startsWith("upload/"));
        assertArrayEquals(photo, server.upload(path));
        assertEquals(server.baseUrl() + path, UserManager.getInstance().getUserModel().getImgUrl());
        ImageView header = my(main).findViewById(R.id.ivHeader);
        // Glide fades from the placeholder to the photo it fetched
        waitUntil("the new avatar from the stand-in", () -> header.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) header.getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }

    @Test
    public void personalDataAsTheServerHoldsIt() throws Exception {
        MainActivity main = openMy(DRIVER).get();
        my(main).findViewById(R.id.reInfo).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitUntil("profile", () -> text(info, R.id.tvUserName).equals("张师傅"));
        assertEquals("13800000001", text(info, R.id.tvPhone));
        assertEquals("男", text(info, R.id.tvSex));
        assertEquals("C1", text(info, R.id.tvSelectCarType));
        assertEquals("大众帕萨特", text(info, R.id.tvCarType));
        assertEquals("轿车", text(info, R.id.tvCarStyle));
        // day() turns the seeded millisecond values into the date text the screen should show.
        assertEquals(day(1438358400000L), text(info, R.id.tvGetTime));
        assertEquals("110105198801011234", text(info, R.id.tvIdCardNumber));
        assertEquals(day(1803830400000L), text(info, R.id.tvEnforceTime));
        assertEquals("北京市,北京市", text(info, R.id.tvCity));
        assertEquals("朝阳区建国路1号", text(info, R.id.tvAddressDetails));
    }

    @Test
    public void partnerShopOpensTheLoginUrlOrTellsWhy() throws Exception {
        MainActivity main = openMy(DRIVER).get();
        my(main).findViewById(R.id.reAbouts).performClick();
        // The browser intent is started only after an asynchronous step, so the test waits for any
        // started intent before taking it.
        waitUntil("browser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://shop.example/login?key="));

        // Logging in as the uncertified driver replaces the saved user; a new MainActivity picks
        // that user up.
        MainActivity other = openMy(NEW_DRIVER).get();
        my(other).findViewById(R.id.reAbouts).performClick();
        waitForToast("认证通过后才能进入商城");
        // drain lists implicit intents by action, so this checks that no browser was opened.
        assertFalse(drain(other).contains(Intent.ACTION_VIEW));
    }

    @Test
    public void certificationChecksInOrderThenSubmitsForTheOffice() throws Exception {
        ActivityController<MainActivity> c = openMy(NEW_DRIVER);
        MainActivity main = c.get();
        assertEquals("未认证", text(my(main), R.id.tvIsAuthenticate));
        my(main).findViewById(R.id.tvAuthenticate).performClick();
        AuthenticateActivity a = next(main, AuthenticateActivity.class);
        waitUntil("prefill", () -> text(a, R.id.etPhone).equals(NEW_DRIVER));
        View submit = a.findViewById(R.id.tvAuthenticate);
        EditText name = a.findViewById(R.id.etName), phone = a.findViewById(R.id.etPhone), years = a.findViewById(R.id.etDrivingExperience);
        EditText idCard = a.findViewById(R.id.etIdCardNumber);
        // Each row holds the toast that submit must show and the action that satisfies that check;
        // the order follows the screen's validation order, because only the first failing check is
        // reported. A null action means the city is picked through the region dialogs.
        Object[][] steps = {
                {"请输入用户名", (Runnable) () -> name.setText("李新")},
                {"请输入手机号码", (Runnable) () -> phone.setText("1380000000")},
                {"手机号码输入不正确", (Runnable) () -> phone.setText(NEW_DRIVER)},
                {"请选择所在城市", null},
                {"请输入暂住详细地址", (Runnable) () -> ((EditText) a.findViewById(R.id.etAddressDetails)).setText("竞秀区朝阳南大街1号")},
                {"请输入驾驶证领取时间", (Runnable) () -> {
                    a.findViewById(R.id.tvGetTime).performClick();
                    pickDate(2015, 8, 1);
                    // Picking the licence date fills the driving-years field automatically; it is
                    // cleared so the years check is the next one to fail.
                    assertFalse(years.getText().toString().isEmpty());
                    years.setText("");
                }},
                {"请输入驾龄", (Runnable) () -> years.setText("11")},
                {"请输入车牌号", (Runnable) () -> ((EditText) a.findViewById(R.id.etCarNumber)).setText("冀F12345")},
                {"请输入准驾车型", (Runnable) () -> choose(a.findViewById(R.id.tvSelectCarType), 4)},
                {"请输入身份证号码", (Runnable) () -> idCard.setText("13060219900101")},
                {"请输入正确的身份证号码", (Runnable) () -> idCard.setText("130602199001011234")},
                {"请输入车辆型号", (Runnable) () -> ((EditText) a.findViewById(R.id.etCarType)).setText("哈弗H6")},
                {"请输入车辆类型", (Runnable) () -> choose(a.findViewById(R.id.tvCarStyle), 1)},
                {"请输入出厂年份", (Runnable) () -> { a.findViewById(R.id.tvOutTime).performClick(); pickDate(2020, 5, 1); }},
                {"请输入强制保险时间", (Runnable) () -> { a.findViewById(R.id.tvEnforceTime).performClick(); pickDate(2027, 6, 30); }},
                {"请输入商业保险时间", (Runnable) () -> { a.findViewById(R.id.tvtradeTime).performClick(); pickDate(2027, 7, 31); }},
        };
        // A name of only a space counts as empty, so the first check fails on it.
        name.setText(" ");
        phone.setText("");
        for (Object[] step : steps) {
            // Validation runs inside the click, so the toast is read right away without waiting.
            submit.performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) {
                ((Runnable) step[1]).run();
            } else {
                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                a.findViewById(R.id.tvCity).performClick();
                // The region list loads asynchronously, so the test waits for a dialog other than
                // the date dialog seen before.
                waitUntil("regions", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
                // Picks a province item and then a city item in the dialog that replaces it; the
                // chosen pair is shown as the city text asserted below.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
                assertEquals("河北省保定市", text(a, R.id.tvCity));
            }
        }
        // Each row holds the toast shown while this photo is missing, the image view to tap, and
        // the AuthenticateActivity field that receives the uploaded path; a null toast marks an
        // optional photo that submit never asks for.
        Object[][] photos = {{"请上传驾驶证照片", R.id.ivDriverLicense, "drivingLicense"}, {"请上传行驶证照片", R.id.ivRunLicense, "vehicleLicense"},
                {"请上传车辆车身照片", R.id.ivCarPhoto, "carSideImg"}, {"请上传身份证照片", R.id.ivIdCard, "idCard"},
                {"请上传手持身份证照片", R.id.ivCardPhoto, "idCardWithHim"}, {"请上传强制保险保单图片", R.id.ivForceOrder, "jqInsuranceImg"},
                {"请上传商业保险保单图片", R.id.ivBusinessOrder, "syInsuranceImg"},
                {null, R.id.ivDriverLicenseDuplicate, "drivingLicenseDuplicate"}, {null, R.id.ivRunLicenseDuplicate, "vehicleLicenseDuplicate"}};
        for (Object[] photo : photos) {
            if (photo[0] != null) {
                submit.performClick();
                assertEquals(photo[0], ShadowToast.getTextOfLatestToast());
            }
            byte[] bytes = pickPhoto(a, a.findViewById((Integer) photo[1]));
            // The field is read by reflection and stays empty until the upload answers.
            waitUntil("upload " + photo[2], () -> !"".equals(field(a, (String) photo[2])));
            // The server's stored file must hold exactly the bytes picked.
            assertArrayEquals(bytes, server.upload((String) field(a, (String) photo[2])));
        }
        submit.performClick();
        waitForToast("提交成功，请等待认证");
        assertTrue(a.isFinishing());

        // Record 1002 is where this driver's submission lands.
        com.up72.stubserver.State.User u = server.user(1002);
        // Audit status 3 is the pending state that the resume below also waits for.
        assertEquals(3, u.auditStatus);
        assertEquals("保定市", u.cityName);
        // choose(..., 4) on the car-type list stored "C1", and choose(..., 1) on the car-style
        // list stored "SUV".
        assertEquals("C1", u.driverCarType);
        assertEquals("SUV", u.carType);
        assertEquals("123", u.engineNumber);
        assertEquals(11, u.drivingExperience);
        assertEquals(ms("2015-08-01"), u.receiveDrivingLicenseTime);
        assertEquals(field(a, "vehicleLicenseDuplicate"), u.vehicleLicenseDuplicate);

        c.pause().resume();
        waitUntil("pending", () -> UserManager.getInstance().getUserModel().getAuditStatus() == 3);
        // While the submission is pending the page shows the same text as before submitting.
        assertEquals("未认证", text(my(main), R.id.tvIsAuthenticate));
        server.approveCertification(1002);
        c.pause().resume();
        // The approval set on the server reaches the page only through the resume.
        waitUntil("approved", () -> text(my(main), R.id.tvIsAuthenticate).equals("已认证"));
    }

    @Test
    public void insuranceShownEditedAndSaved() throws Exception {
        MainActivity main = openMy(DRIVER).get();
        my(main).findViewById(R.id.reInsurance).performClick();
        InsuranceActivity ins = next(main, InsuranceActivity.class);
        waitUntil("dates", () -> text(ins, R.id.tvEnforceTime).equals(day(1803830400000L)));
        assertEquals(day(1803830400000L), text(ins, R.id.tvtradeTime));

        // The right title icon turns on editing and the title button becomes the save action.
        ins.findViewById(R.id.ivBaseTitleRight).performClick();
        assertEquals("保存", text(ins, R.id.tvBaseTitleRight));
        ins.findViewById(R.id.liJqInsuranceTime).performClick();
        pickDate(2028, 3, 15);
        assertEquals("2028-03-15", text(ins, R.id.tvEnforceTime));
        byte[] photo = pickPhoto(ins, ins.findViewById(R.id.ivForce));
        // The second pick starts while the first upload is still running, so both uploads must
        // finish and both paths must be saved.
        byte[] business = pickPhoto(ins, ins.findViewById(R.id.ivBusiness)); // before the first upload answers
        // The add markers hide once each upload has answered, so saving waits for both.
        waitUntil("policies uploaded", () -> ins.findViewById(R.id.ivAdd1).getVisibility() == View.GONE
                && ins.findViewById(R.id.ivAdd2).getVisibility() == View.GONE);
        ins.findViewById(R.id.tvBaseTitleRight).performClick();
        waitUntil("saved", ins::isFinishing);

        com.up72.stubserver.State.User u = server.user(1001);
        assertEquals(ms("2028-03-15"), u.jqInsuranceTime);
        // Only the compulsory-insurance date was edited, so the commercial date keeps its seeded
        // value.
        assertEquals(1803830400000L, u.syInsuranceTime);
        assertArrayEquals(photo, server.upload(u.jqInsuranceImg));
        assertArrayEquals(business, server.upload(u.syInsuranceImg));
    }

    @Test
    public void insuranceNeedsCertification() throws Exception {
        MainActivity main = openMy(NEW_DRIVER).get();
        my(main).findViewById(R.id.reInsurance).performClick();
        waitForToast("尚未通过认证");
        assertFalse(drain(main).contains(InsuranceActivity.class.getName()));

        // RouteManager opens the screen directly, past the my tab's certification check, so the
        // screen's own guards can be tested.
        RouteManager.getInstance().toInsuranceActivity(main);
        InsuranceActivity ins = next(main, InsuranceActivity.class);
        // Waits for the loading dialog to close before reading the empty fields.
        waitUntil("loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(ins, R.id.tvEnforceTime));
        ins.findViewById(R.id.ivBaseTitleRight).performClick();
        ins.findViewById(R.id.liJqInsuranceTime).performClick();
        // Even in edit mode, picking a date is refused for an uncertified driver.
        waitForToast("未审核或者审核不通过，请先去认证");
        ins.findViewById(R.id.ivForce).performClick();
        // Denying the camera ends the photo flow with a toast and no chooser.
        answerPermissions(ins, false);
        waitForToast("权限被拒绝");
        ins.findViewById(R.id.tvBaseTitleRight).performClick();
        // Saving with nothing changed just closes the screen.
        assertTrue(ins.isFinishing());
    }

    @Test
    public void parkingPeriodsListedAddedAndDeleted() throws Exception {
        MainActivity main = openMy(DRIVER).get();
        my(main).findViewById(R.id.reStopCar).performClick();
        StopCarActivity list = next(main, StopCarActivity.class);
        RecyclerView rv = list.findViewById(R.id.listRecyclerView);
        // The seed holds one parking period for this driver.
        waitUntil("list", () -> rv.getChildCount() == 1);
        assertEquals(day(1798732800000L), text(rv.getChildAt(0), R.id.tvStartTime));
        assertEquals(day(1798819200000L), text(rv.getChildAt(0), R.id.tvEndTime));

        list.findViewById(R.id.tvBaseTitleRight).performClick();
        AddStopCarActivity add = next(list, AddStopCarActivity.class);
        add.findViewById(R.id.reStartTime).performClick();
        pickDate(2027, 1, 10);
        add.findViewById(R.id.reEndTime).performClick();
        pickDate(2027, 1, 5);
        // An end date before the start date is rejected only when confirming, not when picked.
        add.findViewById(R.id.tvSure).performClick();
        waitForToast("结束时间不得小于开始时间");
        add.findViewById(R.id.reEndTime).performClick();
        pickDate(2027, 1, 12);
        add.findViewById(R.id.tvSure).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        waitUntil("added", () -> rv.getChildCount() == 2);
        // The new period is listed first, ahead of the seeded one.
        assertEquals("2027-01-10", text(rv.getChildAt(0), R.id.tvStartTime));
        assertEquals("2027-01-12", text(rv.getChildAt(0), R.id.tvEndTime));

        rv.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // The test waits for the seeded period to be the only row left before tapping it.
        waitUntil("deleted", () -> rv.getChildCount() == 1 && text(rv.getChildAt(0), R.id.tvStartTime).equals(day(1798732800000L)));
        waitForCalls(); // the list reloads after a delete; a row's position is only fresh after that
        rv.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // Once the last period is deleted, the empty-list prompt shows with its text.
        waitUntil("empty", () -> text(list, R.id.tvBasePrompt).equals("暂无停车记录") && list.findViewById(R.id.tvBasePrompt).isShown());
    }
}
