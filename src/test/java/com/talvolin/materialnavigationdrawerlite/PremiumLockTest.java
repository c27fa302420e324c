/*
 * Checks the lock shown on Options, Processes and the Toolbox's second page, which leads to a
 * separate premium package. Without that package a tap opens a "Premium Version" dialog: its
 * positive button starts a store link and its negative button only closes it. With the package's
 * launcher activity registered, a tap starts that activity directly. getNextStartedActivity takes
 * the oldest started intent off Robolectric's queue, so each check reads its own. The last test
 * calls the night-time volume method of Options directly.
 */
package com.talvolin.materialnavigationdrawerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import ro.belrenix.toolboxsliding.Tab2;

@RunWith(RobolectricTestRunner.class)
public class PremiumLockTest {

    /**
     * The premium package name, used in both store links and in the launcher component that one
     * test registers.
     */
    private static final String PREMIUM = "com.talvolin.materialnavigationdrawersb";

    /** Opens Options, Processes or the Toolbox's second page, and returns its lock. */
    private static View lock(MainActivity2 activity, int screen) {
        // Index 0, 1 or 2 picks menu item ll2, ll4 or ll5, and the lock is looked up within that
        // screen's own view.
        View content = Host.open(activity, new int[] {R.id.ll2, R.id.ll4, R.id.ll5}[screen]).getView();
        // The Toolbox's lock is on its second page, so the pager moves there without smooth
        // scrolling and the looper is stepped before the lookup.
        if (screen == 2) {
            ((ViewPager) content.findViewById(R.id.pager)).setCurrentItem(1, false);
            Host.idle(50);
        }
        return content.findViewById(R.id.imgV);
    }

    private static void goToTheStore() {
        // Presses the positive button, then steps the looper so that the store intent has been
        // started before the caller reads it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(50);
    }

    private static ShadowApplication application() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutThePremiumAppEachLockOffersItInTheStore() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        lock(activity, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Premium Version", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(50);
        assertFalse(dialog.isShowing());
        // The negative button has started nothing, so the queue of started activities is empty.
        assertNull(application().getNextStartedActivity());

        for (int screen = 0; screen < 3; screen++) {
            lock(activity, screen).performClick();
            goToTheStore();
            Intent store = application().getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://details?id=" + PREMIUM), store.getData());
        }
    }

    @Test
    public void theStoreWebPageOpensWhenNoAppTakesMarketLinks() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        // With activity checking on, Robolectric fails any start that no activity resolves. The
        // market link has no such activity, so only the web link, registered below for a browser,
        // can be started.
        application().checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + PREMIUM));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        lock(activity, 1).performClick();
        goToTheStore();

        assertEquals(web.getData(), application().getNextStartedActivity().getData());
    }

    @Test
    public void withThePremiumAppEachLockStartsIt() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName premium = new ComponentName(PREMIUM, PREMIUM + ".Main");
        // Registers a MAIN/LAUNCHER activity in the premium package, so a lookup of that package's
        // launcher activity finds it.
        packages.addActivityIfNotPresent(premium);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(premium, launcher);

        for (int screen = 0; screen < 3; screen++) {
            lock(activity, screen).performClick();
            // No dialog is involved: the tap starts the premium component directly.
            assertEquals(premium, application().getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void behindTheLockNightTimeLowersEachVolumeToAQuarter() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        OptionsFr options = (OptionsFr) Host.open(activity, R.id.ll2);
        // The Tab2 maxima are static and are set by hand to 8 for every stream, so the expected
        // quarter is 8 / 4 = 2.
        Tab2.maxRinger = Tab2.maxNotification = Tab2.maxMedia = Tab2.maxVoice = Tab2.maxSystem = 8;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM};
        for (int stream : streams) {
            // Each stream starts at 6. The expected 2 is a quarter of the maximum, not of this
            // current volume, which would give 1.
            audio.setStreamVolume(stream, 6, 0);
        }

        options.setEverySoundToLowPercent();

        for (int stream : streams) {
            assertEquals(2, audio.getStreamVolume(stream));
        }
    }
}
