package com.talvolin.materialnavigationdrawerlite;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ro.belrenix.flowingDrawer.MenuFragment;
import ro.belrenix.toolboxsliding.ViewPagerAdapter;

/**
 * Two pages under a tab strip: Tab1's settings toggles, then Tab2.
 */
public class ToolboxFr extends MenuFragment {

    String[] titles = {"Settings", "Sound & Screen"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContent = inflater.inflate(R.layout.toolbox_layout, container, false);

        // The pages are child fragments, so they go with this screen when another replaces it.
        ViewPager pager = (ViewPager) mContent.findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), titles, 2));
        return mContent;
    }
}
