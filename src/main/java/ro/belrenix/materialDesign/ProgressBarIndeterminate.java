package ro.belrenix.materialDesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that runs without an end.
 */
public class ProgressBarIndeterminate extends ProgressBar {

	public ProgressBarIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
	}
}
