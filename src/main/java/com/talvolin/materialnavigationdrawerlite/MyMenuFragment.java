/*
 * Builds the drawer menu panel with five clickable rows and routes each tap to a screen. onClick
 * closes the left drawer of the host activity and replaces the fragment in containerView with a
 * new instance for the tapped row. Nothing is kept between taps, so returning to a screen
 * recreates it. The host must be MainActivity2, since onClick casts the attached activity to it.
 */
package com.talvolin.materialnavigationdrawerlite;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ro.belrenix.flowingDrawer.MenuFragment;

public class MyMenuFragment extends MenuFragment implements View.OnClickListener {

    View view;
    private ImageView ivMenuUserProfilePhoto;

    /**
     * Saved in onAttach and cast in onClick; null before attachment.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);
        ivMenuUserProfilePhoto = (ImageView) view.findViewById(R.id.ivMenuUserProfilePhoto);
        initViews();
        // The inflated layout is returned through the base class's setupReveal rather than
        // directly.
        return setupReveal(view);
    }

    /**
     * All five rows share this fragment as listener, so onClick tells them apart by view id.
     */
    private void initViews(){
        LinearLayout l1 = (LinearLayout) view.findViewById(R.id.ll1);
        l1.setOnClickListener(this);

        LinearLayout l2 = (LinearLayout) view.findViewById(R.id.ll2);
        l2.setOnClickListener(this);

        LinearLayout l3 = (LinearLayout) view.findViewById(R.id.ll3);
        l3.setOnClickListener(this);

        LinearLayout l4 = (LinearLayout) view.findViewById(R.id.ll4);
        l4.setOnClickListener(this);

        LinearLayout l5 = (LinearLayout) view.findViewById(R.id.ll5);
        l5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MainActivity2 mainActivity = (MainActivity2) activity;
        // The drawer closes on any tap, before the switch checks which row it was.
        mainActivity.mLeftDrawerLayout.closeDrawer();

        // Begun before the switch; an id outside the five rows leaves it uncommitted, so only the
        // drawer closes.
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();

        Log.d("tagx","click!!!");

        switch (v.getId()) {
            case R.id.ll1:
                // replace removes the current fragment in containerView, so a previous
                // BatteryInfoFr gets onPause and onDestroy and unregisters its battery receiver.
                Fragment batteryFr = new BatteryInfoFr();
                fragmentTransaction.replace(R.id.containerView, batteryFr);
                fragmentTransaction.commit();
                Log.d("tagx","click1");
                break;

            case R.id.ll2:
                Fragment optionsFr = new OptionsFr();
                fragmentTransaction.replace(R.id.containerView, optionsFr);
                fragmentTransaction.commit();
                break;

            case R.id.ll3:
                Fragment statusFr = new StatusFr();
                fragmentTransaction.replace(R.id.containerView, statusFr);
                fragmentTransaction.commit();
                break;
            case R.id.ll4:
                Fragment processesFr = new ProcessesFr();
                fragmentTransaction.replace(R.id.containerView, processesFr);
                fragmentTransaction.commit();
                break;
            case R.id.ll5:
                Fragment toolboxFr = new ToolboxFr();
                fragmentTransaction.replace(R.id.containerView, toolboxFr);
                fragmentTransaction.commit();
                break;

        }
    }
}
