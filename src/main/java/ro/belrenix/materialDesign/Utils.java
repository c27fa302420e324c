/*
 * Converts density-independent pixels to whole pixels, and finds a view's top or left offset by
 * adding the offsets of each parent up to the activity's content view.
 */
package ro.belrenix.materialDesign;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

	public static int dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		// The cast truncates, so at a density of 1.5 a value of 3 dp gives 4.5 px and returns 4.
		return (int) px;
	}
    /**
     * Recursion stops only at the view with id android.R.id.content, so the argument must sit
     * inside that view. Example: a view at top 10 in a parent at top 40 that sits directly in
     * content returns 10 + 40 + content's own top.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }
    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
