/*
 * Fragment that shows the paid-feature screen and holds helpers that change phone settings in
 * bundles: connectivity, haptic feedback, screen brightness and stream volumes. onCreateView
 * inflates the layout and wires a lock image that either opens the companion package or offers its
 * store page. The radio-group and apply listeners pass a chosen mode id to
 * updateVisibilityOfDetails and applyNewSaveMode. applyNewSaveMode maps the id to its position in
 * rdArrayIds and runs the matching mode method. The volume helpers write static level fields on
 * Tab2 and then push them to the AudioManager, while the brightness helper writes both the system
 * setting and the current window attribute.
 */
package com.talvolin.materialnavigationdrawerlite;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Arrays;

import ro.belrenix.flowingDrawer.MenuFragment;
import ro.belrenix.materialDesign.ButtonFlat;
import ro.belrenix.toolboxsliding.Tab1;
import ro.belrenix.toolboxsliding.Tab2;

public class OptionsFr extends MenuFragment {

    ImageView lock;
    ImageView bbooster;
    ImageView rbooster;
    OptionsFr instance;
    ContentResolver contentResolver;
    WifiManager wifiManager;
    BluetoothAdapter bluetoothAdapter;
    AudioManager am;
    /**
     * Parallel arrays: position i in rdArrayIds selects the detail view at the same position in
     * detailArrayIds and the label at the same position in toastStringArray.
     */
    private int[] detailArrayIds = { R.id.detailSaveMode1, R.id.detailSaveMode2, R.id.detailSaveMode3};
    private int[] rdArrayIds = {R.id.rdSaveMode1, R.id.rdSaveMode2, R.id.rdSaveMode3};
    /***
     * Radio Group reference
     */
    private RadioGroup rdgSaveModes;

    /***
     * ButtonFlat - used for applying SaveMode action
     */
    private ButtonFlat btnApply;

    /***
     * ref current view
     */
    private View mContent;

    /***
     * Check if the user is allowed to use all features
     */
    private ButtonFlat checkFeatures;
    /**
     * Indexed by the position of the checked radio id in rdArrayIds; only the first three entries
     * line up with radio ids.
     */
    private String[] toastStringArray = { "Faster Internet","Day Time","Night Time","Save Mode 4","Save Mode 5" };

    /**
     * on New save mode checked - update ui
     */
    RadioGroup.OnCheckedChangeListener saveModeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup rdGroup, int checkedId) {
            // Shows only the detail panel for the new choice, then reveals the apply button, so a
            // selection is not applied until the user confirms it.
            updateVisibilityOfDetails(checkedId);
            btnApply.setVisibility(View.VISIBLE);
        }
    };
    /**
     * on ButtonFlat clicked - save new save mode
     */
    View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Applies the currently checked mode and hides the button again until the selection
            // changes.
            applyNewSaveMode(rdgSaveModes.getCheckedRadioButtonId());
            btnApply.setVisibility(View.GONE);
        }
    };

    public OptionsFr() {
        new Tab2();
        new Tab1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        instance=this;
        // The settings writers below use contentResolver and the volume helpers use am, so both
        // need the fragment to be attached when they are set here.
        contentResolver = getActivity().getContentResolver();
        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container itself.
        mContent = inflater.inflate(R.layout.paid_layout, container, false);

        lock = (ImageView) mContent.findViewById(R.id.imgV);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the companion package is present, its launcher intent is started; otherwise
                // the store dialog is shown.
                if(isPackageInstalled("com.talvolin.materialnavigationdrawersb", getActivity())){
                    Intent LaunchIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.talvolin.materialnavigationdrawersb");
                    startActivity(LaunchIntent);
                }else{
                    show_dialog();
                }
            }
        });

        return mContent;

    }
    /**
     * Returns false only when the package manager throws NameNotFoundException for the name; any
     * successful lookup counts as installed.
     */
    private boolean  isPackageInstalled(String packagename,Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public void show_dialog(){
        final AlertDialog.Builder dialog1 = new AlertDialog.Builder(getActivity());
        dialog1.setTitle("Premium Version");
        dialog1.setMessage("If you want to benefit from the full function buy the premium aplication.");
        dialog1.setPositiveButton("Go to the Store",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Tries the market scheme first; if no app handles it,
                    // ActivityNotFoundException leads to the web address of the same store page.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+ "com.talvolin.materialnavigationdrawersb")));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="+"com.talvolin.materialnavigationdrawersb")));
                }
            }
        });
        // A null listener lets the negative button simply dismiss the dialog.
        dialog1.setNegativeButton("Cancel", null);
        dialog1.show();
    }
    /***
     * initialize view's variables
     */
    private void initViews() {
        // Registers both listeners and starts with the apply button hidden, so the button only
        // appears after the user picks a mode.
        rdgSaveModes= (RadioGroup)mContent.findViewById(R.id.rdgSaveModes);
        rdgSaveModes.setOnCheckedChangeListener(saveModeListener);

        btnApply= (ButtonFlat)mContent.findViewById(R.id.btnApply);
        btnApply.setOnClickListener(applyClickListener);
        btnApply.setVisibility(View.GONE);

    }

    private void applyNewSaveMode(int newSaveMode) {
        // Re-checks the id so the group shows the applied mode.
        rdgSaveModes.check(newSaveMode);
        // Arrays.binarySearch finds the position only if rdArrayIds is sorted ascending; an id not
        // in the array gives a negative index, and the label lookup then throws.
        int modeIndex=Arrays.binarySearch(rdArrayIds,newSaveMode);
        String modeName=toastStringArray[modeIndex];
        // apply new mode
        switch (modeIndex){
            // Index 0 runs the connectivity mode, 1 the daytime bundle and 2 the night bundle; 3
            // and 4 only show the toast.
            case 0:
                fastInternetMode();
                break;
            case 1:
                dayTimeMode();
                break;
            case 2:
                nightTimeMode();
                break;
            case 3:

                break;
            case 4:

                break;
        }
        Toast.makeText(getActivity()
                , "You have applied : " + modeName
                , Toast.LENGTH_SHORT)
                .show();
    }

    private void updateVisibilityOfDetails(int checkedId) {
        try{
            // Hides every detail panel before showing the one that matches the checked id.
            int modeIndex=Arrays.binarySearch(rdArrayIds,checkedId);
            for (int i=0;i<detailArrayIds.length;i++)
                mContent.findViewById(detailArrayIds[i]).setVisibility(View.GONE);

            // If checkedId is not in rdArrayIds, the negative index throws here after all panels
            // were hidden, so the catch only logs and every panel stays hidden.
            mContent.findViewById(detailArrayIds[modeIndex]).setVisibility(View.VISIBLE);
        }catch(ArrayIndexOutOfBoundsException ex){
            Log.e("ModeFragment","Index gresit "+ex.getMessage());
        }

    }
    private void fastInternetMode(){
        // Turns automatic sync and haptic feedback off, Wi-Fi on and Bluetooth off; writing
        // Settings.System requires the write-settings permission.
        ContentResolver.setMasterSyncAutomatically(false);
        Settings.System.putInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager.setWifiEnabled(true);
        // getDefaultAdapter returns null on devices without Bluetooth, hence the check.
        if (bluetoothAdapter != null) bluetoothAdapter.disable();
    }
    private void dayTimeMode(){
        // 230 of 255 is about 90 percent brightness.
        setScreenBrightness(230);
        setEverySoundToHighPercent();
    }
    private void nightTimeMode(){
        // 25 of 255 is about 10 percent; setScreenBrightness may raise the window value to
        // Tab2.BRIGHTNESS_THRESHOLD.
        setScreenBrightness(25);
        setEverySoundToLowPercent();
    }
    public void setEverySoundToHighPercent(){
        // Each level is the stream maximum times the percentage, cast to int so the fraction is
        // dropped; a product of 10.5 becomes 10. The stored values are then applied by
        // updateSoundSettingsBasedOnCurrentlyStoredVariables.
        Tab2.curRinger = (int) (Tab2.maxRinger * Tab2.HIGH_SOUND_PERCENTAGE);
        Tab2.curNotification = (int) (Tab2.maxNotification * Tab2.HIGH_SOUND_PERCENTAGE);
        Tab2.curMedia = (int) (Tab2.maxMedia * Tab2.HIGH_SOUND_PERCENTAGE);
        Tab2.curVoice = (int) (Tab2.maxVoice * Tab2.HIGH_SOUND_PERCENTAGE);
        Tab2.curSystem = (int) (Tab2.maxSystem * Tab2.HIGH_SOUND_PERCENTAGE);
        updateSoundSettingsBasedOnCurrentlyStoredVariables();
    }
    public void setEverySoundToLowPercent(){
        // Uses the same truncating scaling as the high-percent variant, with the low percentage.
        Tab2.curRinger  = (int) (Tab2.maxRinger  * Tab2.LOW_SOUND_PERCENTAGE);
        Tab2.curNotification = (int) (Tab2.maxNotification * Tab2.LOW_SOUND_PERCENTAGE);
        Tab2.curMedia = (int) (Tab2.maxMedia * Tab2.LOW_SOUND_PERCENTAGE);
        Tab2.curVoice = (int) (Tab2.maxVoice * Tab2.LOW_SOUND_PERCENTAGE);
        Tab2.curSystem = (int) (Tab2.maxSystem * Tab2.LOW_SOUND_PERCENTAGE);
        updateSoundSettingsBasedOnCurrentlyStoredVariables();
    }
    private void updateSoundSettingsBasedOnCurrentlyStoredVariables(){
        // Only the ringer call passes FLAG_ALLOW_RINGER_MODES, so a low ringer level may change
        // the ringer mode; the other streams pass no flags and show no volume UI.
        am.setStreamVolume(AudioManager.STREAM_RING, Tab2.curRinger, AudioManager.FLAG_ALLOW_RINGER_MODES);
        am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, Tab2.curNotification, 0);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Tab2.curMedia, 0);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, Tab2.curVoice, 0);
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, Tab2.curSystem, 0);
    }
    private void turnOn_EVERYTHING(){

        // Uses the static Wi-Fi manager, Bluetooth adapter and content resolver held by Tab1,
        // turns sync, haptics and auto-rotation on, and sets brightness to the maximum of 255.
        Tab1.wifiManager.setWifiEnabled(true);
        if (Tab1.bluetoothAdapter != null) Tab1.bluetoothAdapter.enable();
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        Settings.System.putInt(contentResolver,Settings.System.ACCELEROMETER_ROTATION,1);
        setScreenBrightness(255);
    }
    private void turnOff_EVERYTHING(){

        // Mirror of turnOn_EVERYTHING: radios, sync, haptics and auto-rotation off and brightness
        // down to 25; the rotation write goes through Tab1.contentResolver.
        Tab1.wifiManager.setWifiEnabled(false);
        if (Tab1.bluetoothAdapter != null) Tab1.bluetoothAdapter.disable();
        ContentResolver.setMasterSyncAutomatically(false);
        Settings.System.putInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        Settings.System.putInt(Tab1.contentResolver,Settings.System.ACCELEROMETER_ROTATION,0);
        setScreenBrightness(25);
    }
    private void setScreenBrightness(int value){
        // Switches to manual mode first so the automatic brightness mode does not override the
        // stored value.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Window brightness is a 0 to 1 fraction: 255 gives 1.0, 230 about 0.90 and 25 about
        // 0.098; any fraction under Tab2.BRIGHTNESS_THRESHOLD is replaced by the threshold.
        if((value/255f)<Tab2.BRIGHTNESS_THRESHOLD)
            lp.screenBrightness=Tab2.BRIGHTNESS_THRESHOLD;
        else
            lp.screenBrightness = (value/255f);
        // Assigning the attributes back applies the brightness to this window at once,
        // independently of the system setting.
        getActivity().getWindow().setAttributes(lp);
    }
}
