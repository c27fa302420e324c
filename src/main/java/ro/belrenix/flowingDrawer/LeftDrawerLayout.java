package ro.belrenix.flowingDrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the content as its first child and the menu as its second. The menu is shown over the
 * content from the left while the drawer is open, and hidden while it is closed.
 */
public class LeftDrawerLayout extends FrameLayout {

    public LeftDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openDrawer() {
        getChildAt(1).setVisibility(VISIBLE);
    }

    public void closeDrawer() {
        getChildAt(1).setVisibility(GONE);
    }
}
