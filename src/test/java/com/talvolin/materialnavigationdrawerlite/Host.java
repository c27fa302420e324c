package com.talvolin.materialnavigationdrawerlite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Runs the app in Robolectric as a device would: with a sticky battery reading, and with frames
 * that run only as the clock goes on, so that the Battery screen's endless fade lets it idle.
 */
final class Host {

    static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale);
    }

    static ActivityController<MainActivity2> start(Intent battery) {
        ShadowChoreographer.setPaused(true);
        MainActivity2.saveBattery = true;
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        idle(100);
        return controller;
    }

    /** Lets the clock go on in steps of 10 ms, as a device's would, running what falls due. */
    static void idle(long millis) {
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Opens the drawer from the action bar's home button and taps the menu item. */
    static Fragment open(MainActivity2 activity, int menuItemId) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        activity.findViewById(menuItemId).performClick();
        idle(100);
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }
}
