/*
 * Shows a panel of quick-setting buttons: Wi-Fi, Bluetooth, master auto-sync, haptic feedback and
 * auto-rotation toggle directly, the GPS button opens the system location settings, and a floating
 * button picks the screen-off timeout. onCreateView sets each icon from current state and wires
 * click handlers that change the setting, update the icon at once and show a toast. While resumed,
 * a GeneralSettingsUpdater task keeps the icons matching changes made elsewhere; onResume replaces
 * any running task and onPause cancels it. The static service fields are reassigned every time the
 * view is created.
 */
package ro.belrenix.toolboxsliding;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talvolin.materialnavigationdrawerlite.R;

import ro.belrenix.asyntask.GeneralSettingsUpdater;

public class Tab1 extends Fragment {
	View mContent;
	/**
	 * Public statics, so every Tab1 instance shares them and the latest onCreateView call decides
	 * their values.
	 */
	public static WifiManager wifiManager;
	public static BluetoothAdapter bluetoothAdapter;
	public static ContentResolver contentResolver;
	/**
	 * Set in onAttach, which runs before onCreateView; used for toasts and for looking up the
	 * LocationManager.
	 */
	Context context;
	ImageButton autosync, haptic, rotate, wifi, blueth, gps, timeout;
	/**
	 * The order must match the indexes 0 to 6 in the timeout dialog's switch, since the chosen
	 * index selects the milliseconds value.
	 */
	CharSequence[] timeOuts = {"15 sec", "30 sec", "1 minute", "2 minutes", "5 minutes", "10 minutes", "30 minutes"};
	AudioManager am;

	/**
	 * Non-null only between onResume and onPause.
	 */
	GeneralSettingsUpdater gsu = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = inflater.inflate(R.layout.tab_1, container, false);
        
        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        contentResolver = getActivity().getContentResolver();
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // These initial icon checks use the same on/off mapping as the updater task, so the icons
        // are right before its first poll.
        autosync = (ImageButton)  mContent.findViewById(R.id.checkBoxAu);
        if(ContentResolver.getMasterSyncAutomatically()) {
        	autosync.setBackgroundResource(R.drawable.sync1);
        } else {
        	autosync.setBackgroundResource(R.drawable.sync2);
        }
        haptic = (ImageButton) mContent.findViewById(R.id.checkBoxHa);

		// getInt without a default throws when the setting is absent; then the trace is printed
		// and the icon keeps its layout background.
		try {
			final int h = Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED);
			if (h == 1) {
				haptic.setBackgroundResource(R.drawable.haptic1);
			} else {
				haptic.setBackgroundResource(R.drawable.haptic2);
			}
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
        rotate = (ImageButton) mContent.findViewById(R.id.checkBoxRo);

        try {
        	final int n = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);
        	if (n == 1) {
        		rotate.setBackgroundResource(R.drawable.screenrotation1);
        	} else {
        		rotate.setBackgroundResource(R.drawable.screenrotation2);
        	}
        } catch (Settings.SettingNotFoundException e2) {
        	e2.printStackTrace();
        }

        wifi = (ImageButton) mContent.findViewById(R.id.buttonWi);
        // isWifiEnabled is true only in the fully enabled state, so Wi-Fi that is still turning on
        // shows the off icon here, while the updater shows it as on.
        if (wifiManager.isWifiEnabled()) {
        	wifi.setBackgroundResource(R.drawable.wifi1);
		} else {
			wifi.setBackgroundResource(R.drawable.wifi2);
		}
        blueth = (ImageButton) mContent.findViewById(R.id.buttonBl);
        // No adapter, meaning no Bluetooth hardware, shows the off icon.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
        	blueth.setBackgroundResource(R.drawable.bluetooh1);
		} else {
			blueth.setBackgroundResource(R.drawable.bluetooth2);
		}
        
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps = (ImageButton) mContent.findViewById(R.id.buttonGp);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	gps.setBackgroundResource(R.drawable.location1);
		} else {
			gps.setBackgroundResource(R.drawable.location2);
		}
        
        wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// b is the requested new state: true when Wi-Fi is not currently enabled. The icon
				// follows the request at once; while resumed, the updater then sets it from the
				// real state within about 200 ms.
				boolean b = false;
				if (!wifiManager.isWifiEnabled()) {
            		b = true;
            	}
            	wifiManager.setWifiEnabled(b);
              	if (b) {
              		Toast.makeText(context, "Turning on wifi", Toast.LENGTH_SHORT).show();
            		wifi.setBackgroundResource(R.drawable.wifi1);
            	} else {
            		wifi.setBackgroundResource(R.drawable.wifi2);
            		Toast.makeText(context, "Turning off wifi", Toast.LENGTH_SHORT).show();
            	}
			}
        });
        blueth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// enable() and disable() only start the change. The icon shows the requested state
				// straight away. Without Bluetooth hardware there is no adapter and nothing to do.
				if (bluetoothAdapter == null) {
					return;
				}
				if (bluetoothAdapter.isEnabled()) {
            		bluetoothAdapter.disable();
            		blueth.setBackgroundResource(R.drawable.bluetooth2);
            		Toast.makeText(context, "Turning off bluetooth", Toast.LENGTH_SHORT).show();
            	} else {
            		bluetoothAdapter.enable();
            		blueth.setBackgroundResource(R.drawable.bluetooh1);
            		Toast.makeText(context, "Turning on bluetooth", Toast.LENGTH_SHORT).show();
            	}
              	
			}
        });
        gps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GPS is not switched here; the user changes it in system settings, and on return
				// onResume starts a fresh updater that redraws the icon.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            	startActivityForResult(intent, 0);
			}
        });
        autosync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips master sync, then reads the value back to choose icon and toast, so both
				// show whatever the system now reports.
				ContentResolver.setMasterSyncAutomatically(!ContentResolver.getMasterSyncAutomatically());
              	if(ContentResolver.getMasterSyncAutomatically()) {
              		autosync.setBackgroundResource(R.drawable.sync1);
              		Toast.makeText(context, "Turning on autosync", Toast.LENGTH_SHORT).show();
              	} else {
              		autosync.setBackgroundResource(R.drawable.sync2);
              		Toast.makeText(context, "Turning off autosync", Toast.LENGTH_SHORT).show();
              	}
			}
        });
        haptic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                int n;
                        try {
                            // Reads the current value and flips it: 1 becomes 0 and any other
                            // value becomes 1, e.g. 0 gives 1, which is written back and shown as
                            // on.
                            n = Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED);
                            n = n == 1 ? 0 : 1;
                            Settings.System.putInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, n);
                            if (n == 1) {
                                haptic.setBackgroundResource(R.drawable.haptic1);
                                Toast.makeText(context, "Turning on haptic", Toast.LENGTH_SHORT).show();
                            } else {
                                haptic.setBackgroundResource(R.drawable.haptic2);
                                Toast.makeText(context, "Turning off haptic", Toast.LENGTH_SHORT).show();
                            }
                            // Logs the new state at error level under the tag HapticFeedback.
                            Log.e("HapticFeedback", (n == 1 ? "true" : "false"));
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int n;
				try {
					// Same flip as haptic: 1 becomes 0 and anything else 1, written back before
					// the icon and toast are chosen from the new value.
					n = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);
	                n = n == 1 ? 0 : 1;
	                Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, n);
	                Log.e("AutoRotate", (n == 1 ? "true" : "false"));
	                if (n == 1) {
                		rotate.setBackgroundResource(R.drawable.screenrotation1);
	                	Toast.makeText(context, "Turning on screen rotation", Toast.LENGTH_SHORT).show();
	                } else {
	                	rotate.setBackgroundResource(R.drawable.screenrotation2);
	                	Toast.makeText(context, "Turning off screen rotation", Toast.LENGTH_SHORT).show();
	                }
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}


            }
        });

		View buttonFloat = mContent.findViewById(R.id.buttonFloat);
		buttonFloat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose screen timeout");
                builder.setItems(timeOuts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Defaults to 15000 ms; each index maps to the milliseconds of its label,
                        // e.g. index 3, "2 minutes", gives 2 × 60 × 1000 = 120000, which is
                        // written to SCREEN_OFF_TIMEOUT.
                        int time = 15000;
                        switch (which) {
                            case 0:
                                time = 15000;
                                Toast.makeText(context, "15 sec selected", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                time = 30000;
                                Toast.makeText(context, "30 sec selected", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                time = 60000;
                                Toast.makeText(context, "1 min selected", Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                time = 120000;
                                Toast.makeText(context, "2 min selected", Toast.LENGTH_SHORT).show();
                                break;
                            case 4:
                                time = 300000;
                                Toast.makeText(context, "5 min selected", Toast.LENGTH_SHORT).show();
                                break;
                            case 5:
                                time = 600000;
                                Toast.makeText(context, "10 min selected", Toast.LENGTH_SHORT).show();
                                break;
                            case 6:
                                time = 1800000;
                                Toast.makeText(context, "30 min selected", Toast.LENGTH_LONG).show();
                                break;
                        }
                        Settings.System.putInt(contentResolver,
                                Settings.System.SCREEN_OFF_TIMEOUT, time);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
			}
		});
        
        return mContent;
    }
	
	@Override
	public void onResume() {
		super.onResume();

        // Cancels an earlier task before starting a new one, so at most one polling loop runs per
        // fragment.
        if (gsu != null) {
			gsu.cancel(true);
			gsu = null;
		}

		gsu = new GeneralSettingsUpdater(this);
		gsu.execute();

	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(true) interrupts the task's sleep so polling stops while the tab is paused;
		// clearing the field lets onResume start a fresh one.
		if (gsu != null) {
			gsu.cancel(true);
			gsu = null;
		}
	}
}
