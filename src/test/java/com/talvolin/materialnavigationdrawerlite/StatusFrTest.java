/*
 * Checks that the Status screen shows every value of the latest battery broadcast that reached the
 * Battery screen, even though Status is opened only after the Battery screen is replaced.
 */
package com.talvolin.materialnavigationdrawerlite;

import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusFrTest {

    @Test
    public void showsTheLatestReadingOfTheBatteryScreen() {
        MainActivity2 activity = Host.start(Host.battery(80, 100)).get();
        // Every extra is set so that each of the eight lines has a known value, and the broadcast
        // arrives while the Battery screen is still shown.
        activity.sendBroadcast(Host.battery(57, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PRESENT, true));
        Host.idle(50);

        // The reading came in before Status opened, so the lines can only come from values kept
        // after the Battery screen was replaced.
        View status = Host.open(activity, R.id.ll3).getView();

        int[] lines = {R.id.tvStatus, R.id.tvHealth, R.id.tvLevel, R.id.tvScale, R.id.tvPresent,
                R.id.tvTechnology, R.id.tvVoltage, R.id.tvTemperature};
        // Temperature 315 is expected as 31, which means it is read in tenths of a degree with the
        // fraction dropped.
        String[] expected = {"Status: AC Charging", "Health: Good", "Level: 57", "Scale: 100", "Present: true",
                "Technology: Li-ion", "Voltage: 4.123 V", "Temperature: 31 °C"};
        for (int i = 0; i < lines.length; i++) {
            assertEquals(expected[i], ((TextView) status.findViewById(lines[i])).getText().toString());
        }
    }
}
