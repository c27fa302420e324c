/*
 * Feeds the tab pager: position 0 gets a new Tab1 and every other position a new Tab2, while the
 * titles and page count come from the constructor.
 */
package ro.belrenix.toolboxsliding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        String[] Titles;
        int NumbOfTabs;

public ViewPagerAdapter(FragmentManager fm, String titles[], int numbOfTabs) {
        super(fm);
        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;
        }

@Override
public Fragment getItem(int position) {

        // The state pager asks for a fragment only when a page has none, so a new instance each
        // time is expected; any index other than 0 gives Tab2.
        if(position==0) {
                return new Tab1();
        }
		else{
             return new Tab2();
		}
}
@Override
public CharSequence getPageTitle(int position) {
        // Titles needs at least as many entries as the count, or a position at or past its length
        // throws ArrayIndexOutOfBoundsException.
        return Titles[position];
}
 @Override
 public int getCount() {
        return NumbOfTabs;
 }
 }
