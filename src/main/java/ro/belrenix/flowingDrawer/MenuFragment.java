package ro.belrenix.flowingDrawer;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's screens and of the drawer's menu.
 */
public class MenuFragment extends Fragment {

    /**
     * Returns the given view set up to fade in when it is first shown.
     */
    public View setupReveal(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
        return view;
    }
}
