/*
 * Shows a locked screen whose image either launches the premium package, when that package is
 * installed, or opens a dialog offering its store listing. The installed check asks the package
 * manager for the package info and treats a NameNotFoundException as absent. The store button
 * tries the market URI first and falls back to the web listing when no app can handle it.
 */
package ro.belrenix.toolboxsliding;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvolin.materialnavigationdrawerlite.R;

import ro.belrenix.asyntask.ScreenSettingsUpdaterAsyncTask;
import ro.belrenix.asyntask.SoundSettingsUpdaterAsyncTask;

public class Tab2 extends Fragment {
	View mContent;
	SeekBar sbBrightness, sbVoice, sbRinger, sbMedia, sbNotification, sbSystem;
	TextView tvBrightness, tvVoice, tvRinger, tvMedia, tvNotification, tvSystem;
	AudioManager am;
	SoundSettingsUpdaterAsyncTask ssuat = null;
	ScreenSettingsUpdaterAsyncTask sbuat = null;
	/**
	 * Public static volume and content-resolver fields shared by all instances; the code here does
	 * not assign them.
	 */
	public static int maxVoice, curVoice, maxRinger, curRinger, maxMedia, curMedia,
			maxNotification, curNotification, maxSystem, curSystem;
	public static ContentResolver contentResolver;
	
	public static Tab2 instance;
	public static final String IS_NOTIFICATION_SHOWN = "isNotificationShown";
	public static final String TEMPERATURE_SETTING = "temperatureSetting";
	public static final String PERCENTAGE_SETTING = "percentageSetting";
	public static final String VOLTAGE_SETTING = "voltageSetting";
	public static final int CELSIUS_SETTING = 0;
	public static final int FAHRENHEIT_SETTING = 1;
	public static final int NO_TEMPERATURE = 2;
	public static final float LOW_SOUND_PERCENTAGE = 0.25f;
	public static final float HIGH_SOUND_PERCENTAGE = 0.75f;
	public static final float BRIGHTNESS_THRESHOLD = 0.05f;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		mContent = inflater.inflate(R.layout.paid_layout, container, false);

        ImageView lock = (ImageView) mContent.findViewById(R.id.imgV);
        lock.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Checking first matters because getLaunchIntentForPackage gives null for a
                // package that is not installed or has no launcher activity.
                if (isPackageInstalled("com.talvolin.materialnavigationdrawersb", getActivity())){

                    Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.talvolin.materialnavigationdrawersb");
                    startActivity(LaunchIntent);

                }else {
                    show_dialog();
                }


            }

        });

		return mContent;
	}

    public void show_dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Premium Version");
        builder.setMessage("If you want to benefit from the full function buy the premium aplication.");

        builder.setPositiveButton("Go to the Store", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which){
                try {
                    // A market: URI opens the store app; when none handles it, startActivity
                    // throws ActivityNotFoundException and the same listing opens over https,
                    // usually in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvolin.materialnavigationdrawersb")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talvolin.materialnavigationdrawersb")));
                }
            }
        });

        // With a null listener, Cancel just closes the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent, giving false;
     * GET_ACTIVITIES only adds activity data, which the yes/no answer does not use.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	
	/**
	 * Both lifecycle methods only call super; no updater task is started or stopped in this tab.
	 */
	@Override
    public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		
	}
}
