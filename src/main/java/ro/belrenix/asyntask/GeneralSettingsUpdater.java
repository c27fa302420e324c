/*
 * Keeps six toggle buttons in step with the device's Wi-Fi, Bluetooth, master auto-sync, GPS
 * provider, haptic feedback and auto-rotation settings. The constructor looks up the system
 * services and the buttons through the fragment's activity, so it needs the fragment's layout to
 * be attached already; Tab1 builds it in onResume. doInBackground repeats publishProgress until
 * the task is cancelled, and each progress call runs onProgressUpdate on the UI thread, which
 * redraws every button from current state. Tab1 cancels the task in onPause, so polling happens
 * only while that tab is resumed.
 */
package ro.belrenix.asyntask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageButton;

import com.talvolin.materialnavigationdrawerlite.R;

import ro.belrenix.toolboxsliding.Tab1;

public class GeneralSettingsUpdater extends AsyncTask <Void, Void, Void> {
    /**
     * Buttons looked up by id in the activity's window; the update methods only swap their
     * background drawable, using the ...1 image for on and the ...2 image for off.
     */
    ImageButton autosync, haptic, rotate, wifi, blueth, gps;
    private WifiManager wifiManager;
    private BluetoothAdapter bluetoothAdapter;
    private LocationManager locationManager;
    private ContentResolver contentResolver;

    /**
     * The activity's findViewById only finds these buttons once the fragment's view is part of the
     * window, which is why Tab1 builds this object in onResume and not earlier.
     */
    public GeneralSettingsUpdater(Tab1 settingsFr) {
        final Activity activity = settingsFr.getActivity();

        wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        contentResolver = activity.getContentResolver();

        autosync = (ImageButton)  activity.findViewById(R.id.checkBoxAu);
        haptic = (ImageButton) activity.findViewById(R.id.checkBoxHa);
        rotate = (ImageButton) activity.findViewById(R.id.checkBoxRo);
        wifi = (ImageButton) activity.findViewById(R.id.buttonWi);
        blueth = (ImageButton) activity.findViewById(R.id.buttonBl);
        gps = (ImageButton) activity.findViewById(R.id.buttonGp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void execute() {
        // Since Honeycomb, plain execute uses a serial executor, so this never-ending loop would
        // hold up every later task on it; the thread pool gives it its own thread. This is an
        // overload with no arguments, and super.execute() calls the varargs version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        else
            super.execute();
    }

    // Polls every 200 ms so the buttons are refreshed on the UI thread
    @Override
    protected Void doInBackground(Void... params) {
        try {
            // cancel(true) interrupts the thread, which normally wakes it from sleep with
            // InterruptedException and leaves the loop through the catch; otherwise the next
            // isCancelled check ends it.
            while (!isCancelled()) {
                publishProgress();
                Thread.sleep(200);
            }
        } catch (InterruptedException e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Runs on the UI thread, which makes the view changes here allowed; at one call per 200 ms all
     * six buttons are redrawn about five times a second.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        updateWifiButton();
        updateBluetoothButton();
        updateAutoSyncButton();
        updateGpsButton();
        updateHapticButton();
        updateRotateButton();
    }

    private void updateWifiButton() {
        // Transitional states show the state being moved to: DISABLING shows the off icon and
        // ENABLING the on icon. WIFI_STATE_UNKNOWN matches no case and leaves the icon as it was.
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                wifi.setBackgroundResource(R.drawable.wifi2);
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                wifi.setBackgroundResource(R.drawable.wifi2);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                wifi.setBackgroundResource(R.drawable.wifi1);
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                wifi.setBackgroundResource(R.drawable.wifi1);
                break;
        }
    }

    private void updateBluetoothButton() {
        // Same mapping as Wi-Fi: turning on shows the on icon, and turning off shows the off icon.
        // Without Bluetooth hardware there is no adapter, and the icon stays as it was.
        if (bluetoothAdapter == null) {
            return;
        }
        switch (bluetoothAdapter.getState()) {
            case BluetoothAdapter.STATE_OFF:
                blueth.setBackgroundResource(R.drawable.bluetooth2);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                blueth.setBackgroundResource(R.drawable.bluetooh1);
                break;
            case BluetoothAdapter.STATE_ON:
                blueth.setBackgroundResource(R.drawable.bluetooh1);
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                blueth.setBackgroundResource(R.drawable.bluetooth2);
                break;
        }
    }

    /**
     * Master sync is read through the static ContentResolver method, so the contentResolver field
     * plays no part here.
     */
    private void updateAutoSyncButton() {
        if(ContentResolver.getMasterSyncAutomatically()) {
            autosync.setBackgroundResource(R.drawable.sync1);
        } else {
            autosync.setBackgroundResource(R.drawable.sync2);
        }
    }

    private void updateGpsButton() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gps.setBackgroundResource(R.drawable.location1);
        } else {
            gps.setBackgroundResource(R.drawable.location2);
        }
    }

    /**
     * getInt without a default throws SettingNotFoundException when the setting is absent; the
     * trace is printed and the icon is left unchanged. Only the value 1 counts as on.
     */
    private void updateHapticButton() {
        try {
            if (Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED) == 1) {
                haptic.setBackgroundResource(R.drawable.haptic1);
            } else {
                haptic.setBackgroundResource(R.drawable.haptic2);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as haptic: 1 shows the rotation-on icon, any other value shows off, and a
     * missing setting leaves the icon alone.
     */
    private void updateRotateButton() {
        try {
            if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1) {
                rotate.setBackgroundResource(R.drawable.screenrotation1);
            } else {
                rotate.setBackgroundResource(R.drawable.screenrotation2);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
