/*
 * Shows a battery screen whose gauge and five usage-time estimates follow the system battery
 * broadcast. It also has a "cool down" control that shows installed app icons in a dialog and
 * removes them one at a time. onResume registers an inner receiver for the battery-changed
 * broadcast. Both the sticky intent returned at registration and every later broadcast go through
 * handleBatteryIntent, which updates the views and copies the readings into public static fields;
 * onPause and onDestroy unregister the receiver. A static flag on MainActivity2 decides whether a
 * touch starts the clearing run or only shows the finished message, and whether the hint text
 * keeps pulsing.
 */
package com.talvolin.materialnavigationdrawerlite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ro.belrenix.flowingDrawer.MenuFragment;
import ro.belrenix.materialDesign.ButtonFlat;
import ro.belrenix.materialDesign.ProgressBarIndeterminate;
import ro.belrenix.ro.belrenix.utils.CustomDialogClass;
import ro.belrenix.ro.belrenix.utils.MaterialDialog;
import ro.belrenix.toolboxsliding.GridViewAdapter;
import ro.belrenix.view.BatteryView;

public class BatteryInfoFr extends MenuFragment {

    /**
     * Minutes of each activity on a full battery; getRemainingTime scales them by the charge
     * fraction, so STANDBY_TIME at 1.0 shows "150h 0m".
     */
    private static final float TALK_TIME = 300;
    private static final float WEB_TIME = 480;
    private static final float VIDEO_TIME = 240;
    private static final float AUDIO_TIME = 540;
    private static final float STANDBY_TIME = 9000;
    private TextView tvTalkTime;
    private TextView tvWebTime;
    private TextView tvAudioTime;
    private TextView tvVideoTime;
    private TextView tvStandbyTime;
    private TextView tvBatteryStatus;
    private View mContent;
    private View view;
    private BatteryView batteryView1;
    private View dialogView;
    ButtonFlat okBtn;
    ProgressBarIndeterminate pb;
    RelativeLayout coolDown;
    /**
     * One instance for the fragment's life, so the object unregistered is the same one that was
     * registered.
     */
    private PowerConnectionReceiver powerConnectionReceiver = new PowerConnectionReceiver();
    /**
     * Latest readings copied out of each battery intent by handleBatteryIntent, readable without a
     * reference to this fragment; they keep their last values after the receiver stops.
     */
    public static boolean isPresentt;
    public static double volt;
    public static int volta;
    public static int levell;
    public static int scalee;
    public static String statuss;
    public static String healthh;
    public static String tehnologyy;
    public static int temp;
    TextView saveBattery;
    ImageButton rocket, charge, water;
    MaterialDialog mMaterialDialog;
    boolean sw= false;
    GridView gridView;

    /**
     * Set in onAttach and used for the dialogs, the package manager and the grid adapter.
     */
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContent = inflater.inflate(R.layout.battery_layout, container, false);
        view = inflater.inflate(R.layout.custom_alertdialog, container, false);

        mMaterialDialog = new MaterialDialog(context);

        // Must run after mContent is inflated and before the lines below, since it inflates
        // dialogView and finds coolDown, gridView and the buttons they dereference.
        initViews(container);

        builder = new AlertDialog.Builder(context);

        OptionDialog = builder.create();
        // The dialog is built once per view with dialogView as content, so saveBattery and
        // batterySaved only change which parts of it are visible.
        OptionDialog.setView(dialogView);

        pb = (ProgressBarIndeterminate)dialogView.findViewById(R.id.progressBarIndeterminate);
        tvMsg = (TextView) dialogView.findViewById(R.id.tvMsg);
        okBtn = (ButtonFlat) dialogView.findViewById(R.id.okBtn);

        // Returning true consumes ACTION_DOWN, which is what lets this listener receive the
        // matching ACTION_UP; the action fires only on lift.
        coolDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN://first finger down only
                        break;
                    case MotionEvent.ACTION_UP:
                        coolDown.setBackgroundResource(R.drawable.saverbattery5);
                        // The flag stays true until saveBattery clears it, so the first lift runs
                        // the clearing animation and later lifts only show the finished message.
                        if(MainActivity2.saveBattery) {
                            saveBattery();
                        }else{
                            batterySaved();
                        }
                        break;
                }
                return true;
            }

        });

        okBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionDialog.dismiss();

            }
        });
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(saveBattery, "alpha", 0f, 1f);
        fadeIn.setDuration(367);
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(saveBattery, "alpha", 0.1f, 0f);
        fadeOut.setDuration(489);

        mAnimationSet = new AnimatorSet();
        saveBattery.setVisibility(View.VISIBLE);
        // after() makes fadeOut run first (489 ms) and fadeIn follow (367 ms), so one pulse cycle
        // lasts about 856 ms.
        mAnimationSet.play(fadeIn).after(fadeOut);
        // Each finished cycle restarts the set while the static flag is true, so the pulse stops
        // after the cycle running when saveBattery clears it.
        mAnimationSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(MainActivity2.saveBattery) {
                    mAnimationSet.start();
                }
            }
        });


        mAnimationSet.start();

        rocket.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons open the same dialog class, differing only in the int passed:
                // 1, 2 or 3.
                CustomDialogClass cdd=new CustomDialogClass(context,1);

                // A transparent window, so only the dialog's own layout is visible.
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                cdd.show();
            }
        });

        charge.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogClass cdd=new CustomDialogClass(context,2);

                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                cdd.show();
            }
        });


        water.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogClass cdd=new CustomDialogClass(context,3);

                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                cdd.show();
            }
        });
        return mContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fade loop is stopped with the view it animates; a new view starts its own.
        mAnimationSet.removeAllListeners();
        mAnimationSet.cancel();
    }

    AnimatorSet mAnimationSet;
    TextView tvMsg;
    AlertDialog OptionDialog;
    AlertDialog.Builder builder;

    /**
     * Clearing the flag first sends any later touch to batterySaved. Icons come from at most the
     * first 30 installed packages (fewer if fewer are installed), are shown five per row, then
     * removed one by one.
     */
    private void saveBattery(){

        MainActivity2.saveBattery = false;

        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);

        List<Drawable> icons = new ArrayList<>();

        for(int i=0;i<30 && i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            icons.add(p.applicationInfo.loadIcon(context.getPackageManager()));
        }

        GridViewAdapter adapter = new GridViewAdapter(context,
                R.layout.item_grid_image, icons);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(5);

        OptionDialog.show();
        pb.setBackgroundColor(getResources().getColor(R.color.batterylife));

        // With 30 icons and a 200 ms step, the grid empties in about 6 seconds before the message
        // and OK button appear.
        removeAllItem(adapter);
    }

    /**
     * Hides the grid and progress bar and opens the dialog already in its finished state.
     */
    private void batterySaved(){
        gridView.setVisibility(View.GONE);
        pb.setVisibility(View.INVISIBLE);
        tvMsg.setText("Memory cleared!");
        okBtn.setVisibility(View.VISIBLE);
        OptionDialog.show();
    }

    /**
     * Each tick removes the last item and posts another tick, so the chain ends only when the
     * adapter is empty. The Handler binds to the calling thread's looper, here the main thread
     * from the touch listener.
     */
    public void removeAllItem(final GridViewAdapter adapter){

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                public void run() {
                    // Remove one icon every 200 ms until the grid is empty

                    if(!adapter.isEmpty()) {
                        adapter.removeLastItem();
                        removeAllItem(adapter);
                    }else{
                        // Empty grid: hide the progress bar and reveal the message and the OK
                        // button that dismisses the dialog.
                        pb.setVisibility(View.INVISIBLE);
                        tvMsg.setText("Memory cleared!");
                        okBtn.setVisibility(View.VISIBLE);
                    }

                }

            },200);
    }

    /**
     * Dialog views are looked up in dialogView and screen views in mContent, so mContent must
     * already be inflated.
     */
    private void initViews(ViewGroup container) {

        dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_alertdialog, container, false);
        gridView = (GridView) dialogView.findViewById(R.id.gridView);
        batteryView1 = (BatteryView) mContent.findViewById(R.id.batteryView1);
        coolDown = (RelativeLayout) mContent.findViewById(R.id.cool_down);

        tvTalkTime = (TextView) mContent.findViewById(R.id.tvTalkTime);
        tvWebTime = (TextView) mContent.findViewById(R.id.tvWebTime);
        tvVideoTime = (TextView) mContent.findViewById(R.id.tvVideoTime);
        tvAudioTime = (TextView) mContent.findViewById(R.id.tvAudioTime);
        tvStandbyTime = (TextView) mContent.findViewById(R.id.tvStandyTime);
        saveBattery = (TextView) mContent.findViewById(R.id.textView27);
        rocket = (ImageButton) mContent.findViewById(R.id.rocketImg);
        charge = (ImageButton) mContent.findViewById(R.id.chargeImg);
        water = (ImageButton) mContent.findViewById(R.id.waterImg);

    }

    private void updateBatteryUsageTimers(float perc) {
        tvTalkTime.setText(getRemainingTime(TALK_TIME, perc));
        tvWebTime.setText(getRemainingTime(WEB_TIME, perc));
        tvVideoTime.setText(getRemainingTime(VIDEO_TIME, perc));
        tvAudioTime.setText(getRemainingTime(AUDIO_TIME, perc));
        tvStandbyTime.setText(getRemainingTime(STANDBY_TIME, perc));
    }

    @SuppressLint("DefaultLocale")
    private String getRemainingTime(float time, float perc) {
        // Truncates to whole minutes, then splits them: 300 at 0.5 gives 150 minutes, formatted as
        // "2h 30m".
        int minutes = (int) (time * perc);
        return String.format("%dh %dm", minutes / 60, minutes % 60);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first keeps a resume from registering the same receiver twice.
        // Unregistering a receiver that is not registered throws, and stopBatteryReceiver catches
        // and logs that.
        stopBatteryReceiver();
        startBatteryReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBatteryReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBatteryReceiver();
    }

    private void startBatteryReceiver() {
        // For this broadcast registerReceiver returns the last sticky battery intent, so the
        // screen fills at once instead of waiting for the next change.
        Intent batteryStatus = getActivity().registerReceiver(powerConnectionReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        handleBatteryIntent(batteryStatus);
    }

    private void stopBatteryReceiver() {
        try {
            // onDestroy follows onPause, so this second unregister lands in the catch below and is
            // only logged.
            getActivity().unregisterReceiver(powerConnectionReceiver);
        } catch (Exception e) {
            Log.e("PowerReceiver", "Stop error => " + e.getMessage());
        }
    }

    //Helper method to determine the colour for a given battery level (0-100)
    public int redToGreenGradient(int value) {
        // Maps 0-100 onto 0-255 green with red taking the rest and blue 0: 50 gives n = 127, so
        // red 128 and green 127; 0 is pure red and 100 pure green.
        int n = (int) (value / 100.0 * 255);
        return 0xff000000 + (255 - n) * 0x10000 + (n) * 0x100;// ARGB
    }

    public class PowerConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatteryIntent(intent);
        }
    }

    /**
     * Builds the Runnable and calls run() directly, so all work happens synchronously on the
     * caller's thread, either the receiver callback or startBatteryReceiver.
     */
    public void handleBatteryIntent(final Intent intent) {

        new Runnable() {
            public void run() {

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts as charging for the status text.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;

                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
                boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                // Charge fraction: level 80 on scale 100 gives 0.8, shown as 80 on the gauge and
                // used to scale every timer.
                float batteryPct = (float) level / scale;

                // Only USB and AC plug types replace the default text; charging over any other
                // plug type keeps "Discharging".
                String strBatteryStatus = "Discharging";
                if (isCharging) {
                    if (usbCharge) strBatteryStatus = "USB Charging";
                    if (acCharge) strBatteryStatus = "AC Charging";
                }
                // The gauge and timers change only once initViews has found the gauge view.
                if (batteryView1 != null) {
                    updateBatteryUsageTimers(batteryPct);
                    int perc = (int) (100 * batteryPct);
                    batteryView1.setPercentage(perc);
                }

                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

                // Health codes not listed below leave this text as "null".
                String strHealth = "null";

                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        strHealth = "Unknown";
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        strHealth = "Good";
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        strHealth = "Dead";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        strHealth = "OverVoltage";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        strHealth = "OverHeat";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        strHealth = "Unspecified Failure";
                        break;
                }

                // The extra is in tenths of a degree Celsius: 315 gives 31.5°C, and 9 × 31.5 / 5 +
                // 32 = 88.7°F.
                float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -2730) / 10f;
                String strTemperature = String.format("%.1f°C / %.1f°F", temperature, 9f * temperature / 5f + 32f);

                // Millivolts to volts: 4123 gives "4.123 V".
                float voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
                String strVoltage = String.format("%.3f V", voltage);

               // The same readings go to the static fields; volta and temp are truncated to ints,
               // so 4.123 V gives 4 and 31.5°C gives 31.
               statuss = strBatteryStatus;
               healthh = strHealth;
               scalee = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
               isPresentt = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
               tehnologyy = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
               levell = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
               volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)/ 1000f;
               volta = (int)(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)/ 1000f);
               temp = (int) (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -2730)/ 10f);
            }
        }.run();
    }

}
