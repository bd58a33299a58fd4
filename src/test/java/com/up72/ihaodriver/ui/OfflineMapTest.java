/*
 * Drives the offline city map screens under Robolectric, reading each city's row text to follow
 * its state as downloads advance. later() moves the main looper's clock forward so the screens'
 * timed steps run. The test also asks MKOfflineMap directly what the screens left in its store.
 * list() picks a page's RecyclerView by fragment type, and row() searches only the rows that list
 * has laid out, so a page must have been shown before its rows can be found.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.offlinemap.CityFragment;
import com.up72.ihaodriver.ui.offlinemap.DownloadFragment;
import com.up72.ihaodriver.ui.offlinemap.OfflineMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Offline city maps from My → 离线地图. */
public class OfflineMapTest extends AppTestCase {
    /** The stand-in's id of 北京市. */
    private static final int BEIJING = 2, TIANJIN = 4;

    @Test
    public void cityMapsDownloadUpdateAndDelete() throws Exception {
        login(DRIVER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        // findViewById returns null until the My page is inflated, so the entry is read only after
        // this wait.
        waitUntil("my page", () -> main.findViewById(R.id.reOfflineMap) != null);
        main.findViewById(R.id.reOfflineMap).performClick();
        // Robolectric only records the intent MainActivity starts, so that intent is replayed to
        // build the map screen by hand.
        OfflineMapActivity maps = Robolectric.buildActivity(OfflineMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = maps.findViewById(R.id.tabLayout);
        assertEquals("下载管理", tabs.getTabAt(0).getText());
        tabs.getTabAt(1).select();
        // One idle second lets the city page bind its rows before list() reads the fragments'
        // views.
        later(1);
        RecyclerView cities = list(maps, CityFragment.class), downloads = list(maps, DownloadFragment.class);
        assertEquals(32, cities.getAdapter().getItemCount());

        row(cities, "北京市").findViewById(R.id.ivDownLoad).performClick();
        // The label changes on the tap itself, with no idling needed.
        assertEquals("下载中", label(row(cities, "北京市"), R.id.tvDownLoad));
        row(cities, "上海市").findViewById(R.id.ivDownLoad).performClick();
        // After 3 seconds Beijing is downloading while Shanghai waits, so only one city downloads
        // at a time.
        later(3);
        assertTrue(label(row(downloads, "北京市"), R.id.tvSize).endsWith("  下载中"));
        assertEquals("等待下载", label(row(cities, "上海市"), R.id.tvDownLoad));
        // Another 18 seconds, 21 since the first tap, let both downloads finish.
        later(18);
        assertEquals("已下载", label(row(cities, "北京市"), R.id.tvDownLoad));
        assertTrue(label(row(downloads, "上海市"), R.id.tvSize).endsWith("  已下载"));

        // publishUpdate flags Beijing's package as updatable, and the download page shows this
        // only after it refreshes.
        MKOfflineMap.publishUpdate(BEIJING);
        tabs.getTabAt(0).select();
        later(1);
        assertTrue(label(row(downloads, "北京市"), R.id.tvSize).endsWith("  可更新"));
        // Tapping the size label starts the update, and once it completes the store clears the
        // update flag.
        row(downloads, "北京市").findViewById(R.id.tvSize).performClick();
        later(1);
        assertTrue(label(row(downloads, "北京市"), R.id.tvSize).endsWith("  下载中"));
        later(10);
        assertTrue(label(row(downloads, "北京市"), R.id.tvSize).endsWith("  已下载"));
        assertFalse(new MKOfflineMap().getUpdateInfo(BEIJING).update);

        // Deleting removes both the row and the store entry, which leaves Shanghai as the only
        // row.
        row(downloads, "北京市").findViewById(R.id.tvDelete).performClick();
        later(1);
        assertEquals(1, downloads.getAdapter().getItemCount());
        assertNull(new MKOfflineMap().getUpdateInfo(BEIJING));
        row(downloads, "上海市").findViewById(R.id.tvDelete).performClick();

        // Removing the active network makes the Tianjin tap end in a toast, and the null from
        // getAllUpdateInfo shows nothing was queued.
        shadowOf((ConnectivityManager) maps.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tabs.getTabAt(1).select();
        later(1);
        row(cities, "天津市").findViewById(R.id.ivDownLoad).performClick();
        waitForToast("请检查网络后重试");
        assertNull(new MKOfflineMap().getAllUpdateInfo());
    }

    @Test
    public void aFailedDownloadIsDroppedAfterItsRowIsBound() throws Exception {
        // Tianjin is seeded into the store before the screen exists, and its status is set to 5 so
        // that binding its row drops it.
        new MKOfflineMap().start(TIANJIN);
        new MKOfflineMap().getUpdateInfo(TIANJIN).status = 5; // the package failed its check
        login(DRIVER);
        OfflineMapActivity maps = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        later(1);
        // After one idle second the download page is empty and the store entry is gone.
        assertEquals(0, list(maps, DownloadFragment.class).getAdapter().getItemCount());
        assertNull(new MKOfflineMap().getUpdateInfo(TIANJIN));
    }

    private static RecyclerView list(OfflineMapActivity maps, Class<? extends Fragment> page) {
        // Throws AssertionError when no fragment of that type is attached.
        for (Fragment fragment : maps.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.downLoadRecyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The shown row of that city. */
    private static View row(RecyclerView list, String city) {
        // getChildCount counts only laid-out rows, so a city scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label(list.getChildAt(i), R.id.tvCityName).equals(city)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + city);
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void later(int seconds) {
        // idleFor runs every task posted to the main looper that falls due within the given span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
