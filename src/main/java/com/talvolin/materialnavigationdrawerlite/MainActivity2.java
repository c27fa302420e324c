package com.talvolin.materialnavigationdrawerlite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import ro.belrenix.flowingDrawer.LeftDrawerLayout;

/**
 * Start of the app: the drawer with MyMenuFragment as its menu, and the chosen screen in
 * containerView, the Battery screen first.
 */
public class MainActivity2 extends FragmentActivity {

    /**
     * True until the first memory clean-up runs on the Battery screen.
     */
    public static boolean saveBattery = true;
    /**
     * True until the process list has been cleared.
     */
    public static boolean processes = true;
    /**
     * Screen size in pixels, set when the activity is created.
     */
    public static int width, height;

    public LeftDrawerLayout mLeftDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        setContentView(R.layout.activity_main);
        mLeftDrawerLayout = (LeftDrawerLayout) findViewById(R.id.drawerLayout);
        // The home button opens the drawer; see onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menuFrame, new MyMenuFragment())
                    .replace(R.id.containerView, new BatteryInfoFr())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mLeftDrawerLayout.openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
