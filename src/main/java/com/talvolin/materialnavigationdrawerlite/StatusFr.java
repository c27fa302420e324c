/*
 * Builds the status screen's view from the battery values that BatteryInfoFr keeps in static
 * fields, giving each value its own labelled text line. The values are read only while the view is
 * being created, and nothing here listens for later readings. The lines therefore keep the values
 * they had when the view was made, until the view is created again.
 */
package com.talvolin.materialnavigationdrawerlite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ro.belrenix.flowingDrawer.MenuFragment;

/**
 * Shows the latest battery reading that BatteryInfoFr keeps in its static fields, one labelled
 * line each.
 */
public class StatusFr extends MenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View mContent = inflater.inflate(R.layout.status_layout, container, false);

        ((TextView) mContent.findViewById(R.id.tvStatus)).setText("Status: " + BatteryInfoFr.statuss);
        ((TextView) mContent.findViewById(R.id.tvHealth)).setText("Health: " + BatteryInfoFr.healthh);
        ((TextView) mContent.findViewById(R.id.tvLevel)).setText("Level: " + BatteryInfoFr.levell);
        ((TextView) mContent.findViewById(R.id.tvScale)).setText("Scale: " + BatteryInfoFr.scalee);
        ((TextView) mContent.findViewById(R.id.tvPresent)).setText("Present: " + BatteryInfoFr.isPresentt);
        ((TextView) mContent.findViewById(R.id.tvTechnology)).setText("Technology: " + BatteryInfoFr.tehnologyy);
        // volt holds millivolts / 1000. Example: 4123 mV gives "4.123 V".
        ((TextView) mContent.findViewById(R.id.tvVoltage)).setText(String.format("Voltage: %.3f V", BatteryInfoFr.volt));
        ((TextView) mContent.findViewById(R.id.tvTemperature)).setText("Temperature: " + BatteryInfoFr.temp + " °C");
        return mContent;
    }
}
