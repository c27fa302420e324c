/*
 * Checks how MainActivity2 starts and how its drawer moves between screens. At start the Battery
 * screen must be in containerView and the menu fragment attached but hidden. The action bar's home
 * item then opens the drawer, and each menu item puts its screen into containerView and hides the
 * menu again.
 */
package com.talvolin.materialnavigationdrawerlite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void startsOnBatteryScreenWithMenuInClosedDrawer() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof BatteryInfoFr);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menuFrame) instanceof MyMenuFragment);
        assertFalse(activity.findViewById(R.id.menuFrame).isShown());
        assertTrue(activity.findViewById(R.id.batteryView1).isShown());
    }

    @Test
    public void homeOpensDrawerAndEachMenuItemShowsItsScreenAndClosesIt() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        View menu = activity.findViewById(R.id.menuFrame);
        // The arrays are parallel: item i must show screens[i]. ll1 comes last, so the loop also
        // checks the way back to the Battery screen from another one.
        int[] items = {R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll1};
        Class<?>[] screens = {OptionsFr.class, StatusFr.class, ProcessesFr.class, ToolboxFr.class, BatteryInfoFr.class};

        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(menu.isShown());

            activity.findViewById(items[i]).performClick();
            // Lets posted work, such as the fragment transaction, run before the menu and screen
            // are checked.
            Host.idle(100);

            assertFalse(menu.isShown());
            assertTrue(screens[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.containerView)));
        }
    }
}
