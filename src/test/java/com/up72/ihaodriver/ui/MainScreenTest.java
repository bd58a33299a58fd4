package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.activity.AuthenticateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J05: the app shell for a logged-in driver. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void driverSeesOrdersTabAndSwitchesTabs() throws Exception {
        login(DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.tvOrder).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.tvSendOrder).getVisibility());
        main.findViewById(R.id.tvMy).performClick();
        waitUntil("my tab", () -> main.findViewById(R.id.tvMy).isSelected());
        assertFalse(main.findViewById(R.id.tvOrder).isSelected());
    }

    @Test
    public void leaderSeesDispatchTab() throws Exception {
        login(LEADER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSendOrder).getVisibility());
        main.findViewById(R.id.tvSendOrder).performClick();
        assertTrue(main.findViewById(R.id.tvSendOrder).isSelected());
    }

    @Test
    public void uncertifiedDriverIsAskedToCertify() throws Exception {
        login(NEW_DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("司机尚未认证，认证后才能接单！"));
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(AuthenticateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
