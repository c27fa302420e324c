/*
 * Checks the Toolbox screen: the two titled pages, Tab1's toggles for wifi, bluetooth, sync,
 * haptic feedback and rotation, its location button and the screen timeout chooser. It also checks
 * that Tab1's icons follow settings changed outside the app only while the activity is resumed.
 * Each test gets a fresh activity with the Toolbox open and ends by taking it through pause, stop
 * and destroy. Waits for the icon updater let real time pass with Thread.sleep, then step the
 * looper.
 */
package com.talvolin.materialnavigationdrawerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolboxFrTest {

    /**
     * Kept as a field so that tests can drive the lifecycle: one pauses and resumes, another
     * restarts the activity.
     */
    private ActivityController<MainActivity2> controller;
    private MainActivity2 activity;
    private ContentResolver resolver;

    @Before
    public void openToolbox() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Unset under Robolectric; a device has both.
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        // Haptic starts off and rotation on, which fixes the direction in which the toggle test
        // expects each to flip.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        controller = Host.start(Host.battery(80, 100));
        activity = controller.get();
        // ll5 opens the Toolbox, with its first page, Tab1, current.
        Host.open(activity, R.id.ll5);
    }

    @After
    public void leave() {
        // Pause, stop and destroy run in Android's order, ending this test's activity before the
        // next test builds its own.
        controller.pause().stop().destroy();
    }

    private int icon(int id) {
        // Returns the resource id of the view's background drawable, which tells a toggle's on
        // icon from its off icon.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks a toggle, then checks the icon and the latest toast text it must show.
     */
    private void tap(int id, int onIcon, String toast) {
        activity.findViewById(id).performClick();
        assertEquals(onIcon, icon(id));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagerShowsTab1ThenTab2UnderTheirTitles() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The tab strip is the pager's first child; within the strip, child 1 holds the current
        // page's title and child 2 the next page's.
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Settings", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Sound & Screen", ((TextView) strip.getChildAt(2)).getText().toString());
        assertTrue(activity.findViewById(R.id.buttonWi).isShown());

        // Switches without scrolling and steps the looper, after which the strip's current title
        // is the second page's.
        pager.setCurrentItem(1, false);
        Host.idle(50);
        assertEquals("Sound & Screen", ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(activity.findViewById(R.id.imgV).isShown());
    }

    @Test
    public void togglesFlipTheirSettingIconAndToast() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        boolean wifiWasOn = wifi.isWifiEnabled();
        activity.findViewById(R.id.buttonWi).performClick();
        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
        // The icon shows the new state: wifi2 after turning off and wifi1 after turning on, and
        // the toast follows the same choice.
        assertEquals(wifiWasOn ? R.drawable.wifi2 : R.drawable.wifi1, icon(R.id.buttonWi));
        assertEquals(wifiWasOn ? "Turning off wifi" : "Turning on wifi", ShadowToast.getTextOfLatestToast());

        boolean bluetoothWasOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        activity.findViewById(R.id.buttonBl).performClick();
        assertEquals(!bluetoothWasOn, BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Bluetooth and master sync follow the same pattern: bluetooth2 and sync2 after turning
        // off, bluetooh1 and sync1 after turning on.
        assertEquals(bluetoothWasOn ? R.drawable.bluetooth2 : R.drawable.bluetooh1, icon(R.id.buttonBl));

        boolean syncWasOn = ContentResolver.getMasterSyncAutomatically();
        activity.findViewById(R.id.checkBoxAu).performClick();
        assertEquals(!syncWasOn, ContentResolver.getMasterSyncAutomatically());
        assertEquals(syncWasOn ? R.drawable.sync2 : R.drawable.sync1, icon(R.id.checkBoxAu));

        // Haptic was 0 from setup, so the tap writes 1; rotation was 1, so its tap writes 0.
        tap(R.id.checkBoxHa, R.drawable.haptic1, "Turning on haptic");
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        tap(R.id.checkBoxRo, R.drawable.screenrotation2, "Turning off screen rotation");
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));

        // The location button toggles nothing; it opens the system location settings.
        activity.findViewById(R.id.buttonGp).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void iconsFollowOutsideChangesOnlyWhileTab1IsResumed() throws Exception {
        // The setting is changed outside the app, and after the wait Tab1 must show haptic1.
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        waitForUpdater();
        assertEquals(R.drawable.haptic1, icon(R.id.checkBoxHa));

        // While the activity is paused the icon must not follow the change, so it stays haptic1
        // although the setting goes back to 0.
        controller.pause();
        Host.idle(50);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        waitForUpdater();
        assertEquals(R.drawable.haptic1, icon(R.id.checkBoxHa));
        // Resumes again so that the @After chain, which starts with pause, finds a resumed
        // activity.
        controller.resume();
    }

    @Test
    public void withoutBluetoothHardwareItsButtonStaysOff() throws Exception {
        // Bluetooth support must be off before the activity starts, so the running activity is
        // ended and a new one is built.
        controller.pause().stop().destroy();
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        controller = Host.start(Host.battery(80, 100));
        activity = controller.get();
        Host.open(activity, R.id.ll5);
        // Without bluetooth the button shows the off icon, and neither a tap nor the updater
        // changes it.
        assertEquals(R.drawable.bluetooth2, icon(R.id.buttonBl));

        activity.findViewById(R.id.buttonBl).performClick();
        waitForUpdater();
        assertEquals(R.drawable.bluetooth2, icon(R.id.buttonBl));
    }

    private static void waitForUpdater() throws InterruptedException {
        // Real time passes here rather than looper time; idle(50) then runs any main-thread work
        // that has fallen due.
        Thread.sleep(600);
        Host.idle(50);
    }

    @Test
    public void screenTimeoutChoiceIsWrittenInMilliseconds() {
        activity.findViewById(R.id.buttonFloat).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Seven timeout choices are listed, and item 4 is expected to be 5 minutes.
        assertEquals(7, dialog.getListView().getAdapter().getCount());

        shadowOf(dialog).clickOnItem(4);

        // The choice is stored in milliseconds: 5 × 60 × 1000 = 300000.
        assertEquals(300000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals("5 min selected", ShadowToast.getTextOfLatestToast());
    }
}
