/*
 * Drives the Battery screen through Host as a device would, starting from a sticky reading and
 * sending later broadcasts, taps and looper steps. The tests check the run-time estimates, the
 * status and health strings, the timed clean-up dialog, the prompt fade stopping when the screen
 * is left, the battery gradient and the three tip dialogs. Host.start resets
 * MainActivity2.saveBattery, so clean-up state from one test does not carry into the next.
 */
package com.talvolin.materialnavigationdrawerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ro.belrenix.ro.belrenix.utils.CustomDialogClass;
import ro.belrenix.view.BatteryView;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoFrTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the view's background drawable was loaded from, which tells which
     * image the view shows.
     */
    private static int drawableId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void readingOnResumeAndLaterBroadcastsFillTheScreen() throws Exception {
        MainActivity2 activity = Host.start(Host.battery(50, 100)).get();

        assertEquals("2h 30m", text(activity.getWindow().getDecorView(), R.id.tvTalkTime));
        assertEquals("4h 0m", text(activity.getWindow().getDecorView(), R.id.tvWebTime));
        assertEquals("2h 0m", text(activity.getWindow().getDecorView(), R.id.tvVideoTime));
        assertEquals("4h 30m", text(activity.getWindow().getDecorView(), R.id.tvAudioTime));
        assertEquals("75h 0m", text(activity.getWindow().getDecorView(), R.id.tvStandyTime));

        // A later, non-sticky broadcast; Host.idle lets the main looper deliver it to the screen
        // before the checks.
        activity.sendBroadcast(Host.battery(57, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        Host.idle(50);

        // At 50% talk time was 2h 30m, which is 3 minutes per percent; 57 × 3 = 171 minutes, shown
        // as 2h 51m, so the new level recomputes the estimate.
        assertEquals("2h 51m", text(activity.getWindow().getDecorView(), R.id.tvTalkTime));
        assertEquals(57, BatteryInfoFr.levell);
        assertEquals("AC Charging", BatteryInfoFr.statuss);
        // This broadcast carries no temperature extra, and -273 is the stored value expected in
        // that case.
        assertEquals(-273, BatteryInfoFr.temp);
        // percentage is private to BatteryView, so it is read by reflection to check that the
        // drawn battery follows the new level.
        Field percentage = BatteryView.class.getDeclaredField("percentage");
        percentage.setAccessible(true);
        assertEquals(57f, percentage.get(activity.findViewById(R.id.batteryView1)));
    }

    @Test
    public void statusAndHealthFollowTheBroadcastsCodes() {
        MainActivity2 activity = Host.start(Host.battery(100, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)).get();
        // Although the status is FULL, the USB plug gives the text "USB Charging".
        assertEquals("USB Charging", BatteryInfoFr.statuss);
        assertEquals("OverHeat", BatteryInfoFr.healthh);

        activity.sendBroadcast(Host.battery(90, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_WIRELESS)
                .putExtra(BatteryManager.EXTRA_HEALTH, 42));
        Host.idle(50);
        // A charging status with a wireless plug is expected to read "Discharging", and health
        // code 42, which matches no BatteryManager health constant, is expected as the string
        // "null".
        assertEquals("Discharging", BatteryInfoFr.statuss);
        assertEquals("null", BatteryInfoFr.healthh);
    }

    @Test
    public void cleanUpRemovesTheIconsOneByOneThenShowsItIsDone() {
        for (int i = 0; i < 30; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "app.number" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        View coolDown = activity.findViewById(R.id.cool_down);
        View prompt = activity.findViewById(R.id.textView27);

        tap(coolDown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(MainActivity2.saveBattery);
        assertEquals(R.drawable.saverbattery5, drawableId(coolDown));
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        assertEquals(30, grid.getAdapter().getCount());

        // One icon goes per 200 ms, so 29 remain after the first step, and the OK button stays
        // hidden while removal runs.
        Host.idle(200);
        assertEquals(29, grid.getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.okBtn).getVisibility());

        // The remaining 29 icons take 5800 ms and one more 200 ms step shows the finished message.
        // That makes 6200 ms in all, the same 200 × (apps + 1) pace as the next test.
        Host.idle(6000);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("Memory cleared!", text(dialog.getWindow().getDecorView(), R.id.tvMsg));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.progressBarIndeterminate).getVisibility());
        assertEquals(1f, prompt.getAlpha(), 0f);

        dialog.findViewById(R.id.okBtn).performClick();
        assertFalse(dialog.isShowing());

        // With saveBattery now false, a second tap reopens the same dialog in its finished state,
        // without the grid and with OK shown.
        tap(coolDown);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.okBtn).getVisibility());
    }

    @Test
    public void cleanUpWithFewerThan30AppsShowsTheAppsThereAre() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        // Only the packages the shadow package manager reports by default are present; the test
        // needs fewer than 30 so that the grid lists every one.
        int apps = activity.getPackageManager().getInstalledPackages(0).size();
        assertTrue(apps < 30);

        tap(activity.findViewById(R.id.cool_down));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(apps, ((GridView) dialog.findViewById(R.id.gridView)).getAdapter().getCount());

        // One 200 ms step per app plus one more for the finished message.
        Host.idle(200 * (apps + 1));
        assertEquals("Memory cleared!", text(dialog.getWindow().getDecorView(), R.id.tvMsg));
    }

    @Test
    public void leavingTheScreenStopsThePromptsFade() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        View prompt = activity.findViewById(R.id.textView27);
        // Opening Status replaces the Battery screen, and from then on the prompt's alpha must not
        // change on any 100 ms step.
        Host.open(activity, R.id.ll3);

        float alpha = prompt.getAlpha();
        for (int i = 0; i < 10; i++) {
            Host.idle(100);
            assertEquals(alpha, prompt.getAlpha(), 0f);
        }
    }

    @Test
    public void batteryFillSpansTheMarginsSetBeforeOrAfterTheFirstDraw() throws Exception {
        BatteryView view = new BatteryView(RuntimeEnvironment.getApplication(), null);
        // The view is laid out as 200 × 100, so the horizontal margins are fractions of 200 px:
        // 0.1 gives 20 and 0.9 gives 180.
        view.layout(0, 0, 200, 100);
        view.setInnerMarginsAndColors(0.1f, 0.2f, 0.9f, 0.8f, Color.RED, Color.BLUE);
        assertEquals(20f, gradientEnd(view, "mX0"), 0.001f);
        assertEquals(180f, gradientEnd(view, "mX1"), 0.001f);

        // Set again after the first draw: 0.25 × 200 = 50 and 0.75 × 200 = 150, so the gradient
        // follows the new margins.
        view.setInnerMarginsAndColors(0.25f, 0.2f, 0.75f, 0.8f, Color.RED, Color.BLUE);
        assertEquals(50f, gradientEnd(view, "mX0"), 0.001f);
        assertEquals(150f, gradientEnd(view, "mX1"), 0.001f);
    }

    /** Draws the view and reads an end of the gradient that fills its battery. */
    private static float gradientEnd(BatteryView view, String end) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        Field field = LinearGradient.class.getDeclaredField(end);
        field.setAccessible(true);
        // Reads the shader of the first rectangle the canvas recorded, which the test takes as the
        // battery fill; mX0 and mX1 are private fields of LinearGradient, read by reflection.
        return field.getFloat(shadowOf(canvas).getDrawnRect(0).paint.getShader());
    }

    /**
     * Sends a down and then an up event at (5, 5), so that a touch listener on the view runs;
     * performClick would reach only its click listener.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void eachTipOpensItsDialogAndATapOnItsTextsClosesIt() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        // These arrays are parallel: button i must open the dialog with image i, title i and text
        // i.
        int[] buttons = {R.id.rocketImg, R.id.chargeImg, R.id.waterImg};
        int[] images = {R.drawable.batterylow, R.drawable.batterymedium, R.drawable.batteryhigh};
        int[] titles = {R.string.battery_low, R.string.battery_medium, R.string.battery_high};
        int[] texts = {R.string.battery_lowTxt, R.string.battery_mediumTxt, R.string.battery_highTxt};

        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            CustomDialogClass dialog = (CustomDialogClass) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(images[i], drawableId(dialog.imgV));
            assertEquals(activity.getString(titles[i]), dialog.txtTitle.getText().toString());
            assertEquals(activity.getString(texts[i]), dialog.txt.getText().toString());

            (i == 0 ? dialog.txtTitle : dialog.txt).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
