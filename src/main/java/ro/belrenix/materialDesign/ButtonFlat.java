package ro.belrenix.materialDesign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button without a raised background, showing only its text.
 */
public class ButtonFlat extends Button {

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);
	}
}
