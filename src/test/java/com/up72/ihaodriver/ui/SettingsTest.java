/*
 * Drives the Settings screen end to end under Robolectric. Each test logs a driver in, builds
 * MainActivity, switches to the My tab and opens Settings, then follows one row into its
 * sub-screen. The shared helpers type and click do the input. Results are checked on screen
 * (toasts, dialogs, started intents, finishing activities) and in the server state read through
 * the inherited server field. The expected values rely on DRIVER being user 1001 with PASSWORD,
 * and on the open and started helpers imported from MessagesTest returning the activity that a
 * click starts.
 */
package com.up72.ihaodriver.ui;

import static com.up72.ihaodriver.ui.MessagesTest.open;
import static com.up72.ihaodriver.ui.MessagesTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.ui.login.LoginActivity;
import com.up72.ihaodriver.ui.login.LoginService;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.activity.SettingActivity;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.utils.CustomeMoveButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

/** Password, opinion, about and cache, version, log out, car terminal: reached from Settings. */
public class SettingsTest extends AppTestCase {
    /**
     * This is a field because bindCarTerminalByHandShowsOnMy reassigns it and then reads it inside
     * a waitUntil lambda, which could not capture a local that is reassigned.
     */
    private MainActivity main;

    /** The Settings screen, opened from the My tab of the main screen. */
    private SettingActivity settings(String driver) throws Exception {
        login(driver);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        // Runs the work posted by the tab click, so the My tab's content, including the reSetting
        // row, exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return open(main, main.findViewById(R.id.reSetting));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clears the recorded toasts before clicking, so waitForToast can only match a toast raised by
     * this click and not one left over from an earlier step.
     */
    private static void click(Activity activity, int id, String toast) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitForToast(toast);
    }

    @Test
    public void changedPasswordIsNeededAtNextLogin() throws Exception {
        SettingActivity settings = settings(DRIVER);
        Activity change = open(settings, settings.findViewById(R.id.reChangePassword));
        type(change, R.id.etOriginalPass, PASSWORD);
        type(change, R.id.etNewPass, "654321");
        type(change, R.id.etAgainNewPass, "654321");
        click(change, R.id.tvSure, "修改成功");
        assertTrue(change.isFinishing());
        // The locally kept user model is updated as well, not only the server's copy.
        assertEquals("654321", UserManager.getInstance().getUserModel().getPassword());
        // Calls the login service directly, bypassing the screen, to check which password the
        // server now accepts. A rejected login surfaces as a RuntimeException carrying the
        // server's error text.
        LoginService login = Task.php(LoginService.class);
        try {
            login.login(DRIVER, PASSWORD, "", 1).execute();
            fail("old password accepted");
        } catch (RuntimeException e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
        // Getting uid 1001 back shows that the new password logs in the same driver.
        assertEquals(1001, login.login(DRIVER, "654321", "", 1).execute().body().getUid());
    }

    @Test
    public void inputChecks() throws Exception {
        SettingActivity settings = settings(DRIVER);
        Activity change = open(settings, settings.findViewById(R.id.reChangePassword));
        type(change, R.id.etNewPass, "654321");
        type(change, R.id.etAgainNewPass, "654321");
        // Both new passwords match here, so the empty original password alone causes this toast.
        click(change, R.id.tvSure, "密码不能为空");
        // The original password "000000" is wrong and the confirmation differs by one digit. The
        // mismatch toast comes first, so that check runs before the original password is verified.
        type(change, R.id.etOriginalPass, "000000");
        type(change, R.id.etAgainNewPass, "654320");
        click(change, R.id.tvSure, "新密码和确认密码不一致");
        type(change, R.id.etAgainNewPass, "654321");
        click(change, R.id.tvSure, "原密码错误");
        // After a rejected change the screen stays open and the stored password is untouched.
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, server.user(1001).password);

        Activity opinion = open(settings, settings.findViewById(R.id.reFeedBack));
        // Whitespace alone counts as empty, so the content is trimmed before the emptiness check,
        // and nothing reaches the server.
        type(opinion, R.id.etContent, "  ");
        click(opinion, R.id.tvCommit, "反馈内容不能为空");
        assertTrue(server.opinions().isEmpty());

        Activity bind = open(settings, settings.findViewById(R.id.reBindingPn));
        bind.findViewById(R.id.tvScan).performClick();
        // Refusing the scan permission only shows a toast; the manual route below still works.
        answerPermissions(bind, false);
        waitForToast("您已拒接了此权限");
        Activity manual = open(bind, bind.findViewById(R.id.tvManual));
        click(manual, R.id.tvBinding, "pn不能为空");
        // The empty pn is refused, so the driver stays unbound.
        assertEquals("", server.user(1001).pn);
    }

    @Test
    public void opinionIsSent() throws Exception {
        SettingActivity settings = settings(DRIVER);
        Activity opinion = open(settings, settings.findViewById(R.id.reFeedBack));
        type(opinion, R.id.etContent, " 希望增加夜间模式 ");
        click(opinion, R.id.tvCommit, "反馈成功");
        assertTrue(opinion.isFinishing());
        // The spaces around the typed text are gone in the stored "driverId:content" entry, so the
        // feedback is trimmed before sending.
        assertEquals("[1001:希望增加夜间模式]", server.opinions().toString());
    }

    @Test
    public void aboutUsAndClearingTheCache() throws Exception {
        SettingActivity settings = settings(DRIVER);
        Activity about = open(settings, settings.findViewById(R.id.reAbouts));
        // The about text loads asynchronously, so the test polls for it instead of reading the
        // view at once.
        waitUntil("about text", () -> ((TextView) about.findViewById(R.id.tvContent)).getText().toString().contains("客服电话：400-000-0000"));
        assertTrue(texts(about).contains("关于我们"));

        // Writes 2 × 1024 × 1024 zero bytes into the cache directory to give the size label a
        // known value.
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "tiles.bin"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        // Settings is rebuilt so the size label is computed again with the new file present; 2 MiB
        // shows as "2.0…".
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tvSize);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("2.0"));
        settings.findViewById(R.id.reClear).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要清除缓存？"));
        // Confirming in the dialog clears the cache, which resets the label to "0.00M" and deletes
        // the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("0.00M", size.getText().toString());
        assertFalse(new File(settings.getCacheDir(), "tiles.bin").exists());
    }

    @Test
    public void versionRowOffersNewerVersion() throws Exception {
        SettingActivity settings = settings(DRIVER);
        // At the default server version the row only reports that the app is up to date.
        click(settings, R.id.reVersion, "当前版本为最高版本");

        // Version 2 ("1.1") is offered as a non-mandatory update, so the dialog's positive button
        // opens the download link in a viewer and Settings stays open.
        server.setLatestVersion(2, "1.1", false);
        settings.findViewById(R.id.reVersion).performClick();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本：1.1 （12.5M）"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.example/download/driver.apk", browser.getDataString());
        assertFalse(settings.isFinishing());

        server.setLatestVersion(3, "2.0", true);
        settings.findViewById(R.id.reVersion).performClick();
        // This waits for a dialog other than the first one, because the earlier update dialog
        // would otherwise satisfy the condition at once.
        waitUntil("mandatory update", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != update);
        AlertDialog must = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a mandatory update (the last argument true), the negative button is labelled exit,
        // and pressing it finishes Settings.
        assertEquals("退出", must.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        must.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOutReturnsToLoginAndClearsUserAliasAndFloatingButton() throws Exception {
        // Registering the alias stores the driver id "1001" in the push preferences; logging out
        // must remove it again.
        UserManager.getInstance().addAlias(login(DRIVER));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1001", app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("driverId", null));
        // After this engineer scan starts, one floating button is shown, which logging out must
        // remove.
        server.engineerScanStart("D2026120003");
        SettingActivity settings = settings(DRIVER);
        waitUntil("floating button", () -> floatingButtons() == 1);

        // Exiting starts LoginActivity, finishes Settings and clears the login flag, the saved
        // user model and the push driver id.
        settings.findViewById(R.id.tvExit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userModel", null));
        assertNull(app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("driverId", null));
        assertEquals(0, floatingButtons());
    }

    /**
     * Counts the CustomeMoveButton views currently added through the application's WindowManager,
     * read from Robolectric's shadow. The result is 0 when none are shown.
     */
    private static int floatingButtons() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof CustomeMoveButton) n++;
        }
        return n;
    }

    @Test
    public void bindCarTerminalByHandShowsOnMy() throws Exception {
        SettingActivity settings = settings(DRIVER);
        Activity bind = open(settings, settings.findViewById(R.id.reBindingPn));
        Activity form = open(bind, bind.findViewById(R.id.tvManual));
        // The manual form names the car of the logged-in driver as stored on the server.
        assertTrue(texts(form).contains("绑定车辆：" + server.user(1001).carNumber));
        type(form, R.id.etPn, "86012345");
        click(form, R.id.tvBinding, "绑定成功");
        // A successful binding closes the whole chain: the form, the bind chooser and Settings.
        assertTrue(form.isFinishing() && bind.isFinishing() && settings.isFinishing());
        assertEquals("86012345", server.user(1001).pn);

        // A fresh MainActivity is built so the My tab loads the driver again and shows the bound
        // pn.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        waitUntil("pn on My", () -> main.findViewById(R.id.tvPn).getVisibility() == View.VISIBLE
                && ((TextView) main.findViewById(R.id.tvPn)).getText().toString().equals("车载设备pn码：86012345"));
        SettingActivity again = open(main, main.findViewById(R.id.reSetting));
        // A driver who already has a pn cannot open binding again; only a toast is shown.
        click(again, R.id.reBindingPn, "您已绑定过车机，若需更换车机请联系客服");

        // A driver who has not been certified is refused in the same way.
        click(settings(NEW_DRIVER), R.id.reBindingPn, "您尚未通过认证，不能绑定车机");
    }

    @Test
    public void bindCarTerminalByScanningItsCode() throws Exception {
        SettingActivity settings = settings(DRIVER);
        Activity bind = open(settings, settings.findViewById(R.id.reBindingPn));
        bind.findViewById(R.id.tvScan).performClick();
        answerPermissions(bind, true);
        Activity scan = started(bind);
        scan.findViewById(R.id.btnTakePicture).performClick();
        // Taking a picture starts the image-capture intent for a result; the replies below are fed
        // back through the same intent.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A blank picture holds no QR code, so scanning keeps the screen open and asks for a new
        // photo.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qr(null)));
        assertEquals("未识别到二维码，请重新拍照", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        // The QR text "[PN:86099999]" yields the pn 86099999: the form opens filled in and locked,
        // so a scanned pn cannot be edited.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qr("[PN:86099999]")));

        Activity form = started(scan);
        EditText pn = form.findViewById(R.id.etPn);
        assertEquals("86099999", pn.getText().toString());
        assertFalse(pn.isEnabled());
        click(form, R.id.tvBinding, "绑定成功");
        assertEquals("86099999", server.user(1001).pn);
    }

    /** A camera picture of the QR code of the text (null: a blank picture). */
    private static Bitmap qr(String text) throws Exception {
        // new BitMatrix(200) is a 200 × 200 matrix with no bits set, which gives an all-white
        // picture. Otherwise ZXing encodes the text into a 200 × 200 QR matrix.
        BitMatrix m = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Each set bit becomes a black pixel and each clear bit a white one, so the bitmap
                // looks like a photo of the code.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }
}
