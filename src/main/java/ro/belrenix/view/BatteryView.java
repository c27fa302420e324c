/*
 * Draws a battery graphic: a gradient bar whose top edge rises with a percentage, then a battery
 * background bitmap stretched over the whole view, then a percentage label. Margins are fractions
 * of the view size, and the setters store values and call postInvalidate so onDraw repaints. The
 * gradient paint is built lazily on the first draw, once the size is known. The label shows a
 * static level from BatteryInfoFr, placed by MainActivity2's static width and height rather than
 * by this view's percentage field.
 */
package ro.belrenix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvolin.materialnavigationdrawerlite.BatteryInfoFr;
import com.talvolin.materialnavigationdrawerlite.MainActivity2;
import com.talvolin.materialnavigationdrawerlite.R;

public class BatteryView extends View {
	private Bitmap bmpBatteryBg;
	private TextView tvPercentage;
	
	private Paint gradientPaint = null;
	private Paint whitePaint = new Paint();
	/**
	 * xL, xR, yT and yB are fractions of the view's width or height; width and height stay -1
	 * until onDraw reads them.
	 */
	private float height = -1, width = -1, xL = 0.075f, xR = 0.89f, yT = 0.116f, yB = 0.927f, percentage = 50f, maxPercentage = 95f;
	private Rect srcBmpRect = new Rect(), dstBmpRect = new Rect();
	private int startColor = 0xFF32AB1F, endColor = 0xFF6BFF0B;
	/**
	 * Only the two-argument constructor sets these, so elsewhere widthScr stays 0 and the bar gets
	 * no extra bottom offset.
	 */
	private int widthScr,heightScr;
	public BatteryView(Context context) {
		super(context);
		initialize();
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		widthScr = context.getResources().getDisplayMetrics().widthPixels;
		heightScr = context.getResources().getDisplayMetrics().heightPixels;		
		initialize();
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	private void initialize() {
		bmpBatteryBg = BitmapFactory.decodeResource(getResources(), R.drawable.battery_bg);	
		// The source rectangle spans the whole bitmap, so drawBitmap scales all of it to the view
		// size.
		srcBmpRect.set(0, 0, bmpBatteryBg.getWidth(), bmpBatteryBg.getHeight());	
	}
	
	public void setInnerMarginsAndColors(float xL, float yT, float xR, float yB, int startColor, int endColor) {
		this.xL = xL;
		this.xR = xR;
		this.yB = yB;
		this.yT = yT;
		this.startColor = startColor;
		this.endColor = endColor;
		// Before the first draw the size is unknown, and onDraw builds the gradient from these values.
		if (gradientPaint != null) {
			gradientPaint.setShader(new LinearGradient(this.xL * width, this.yB * height, this.xR * width, this.yB * height, startColor, endColor, Shader.TileMode.MIRROR));
		}
		postInvalidate();
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
		postInvalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {

		width = getWidth();
		height = getHeight();
		
		if (gradientPaint == null) {
			gradientPaint = new Paint();
			gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Both gradient endpoints share the yB height, so colour changes only horizontally,
			// from xL*width to xR*width.
			gradientPaint.setShader(new LinearGradient(xL * width, yB * height, xR * width, yB * height, startColor, endColor, Shader.TileMode.MIRROR));
		}
		if (xL != -1) {
			// With a height of 200 and a percentage of 50, the top is 185.4 + (0.116 - 0.927) *
			// 200 * 50 / 95 ≈ 100.0, about halfway up.
			canvas.drawRect(xL * width + 25, yB * height + ((yT - yB) * height) * percentage / maxPercentage, xR * width + 10, yB * height + widthScr / 40, gradientPaint);
		}
		

        if (bmpBatteryBg != null && srcBmpRect != null && dstBmpRect != null) {
        	// The bitmap is drawn after the bar, so it sits on top of the bar.
        	dstBmpRect.set(0, 0, (int)width, (int)height);
        	canvas.drawBitmap(bmpBatteryBg, srcBmpRect, dstBmpRect, whitePaint);
        }
        //textForBatteryValue
        Paint p = new Paint();
        p.setColor(whiteToGreenGradient(BatteryInfoFr.levell));
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setTextSize(MainActivity2.width/12);
        // At 99 or more, x moves from 11/60 to 9/60 of the width to leave room for a third digit.
        if(BatteryInfoFr.levell < 99){
        canvas.drawText(BatteryInfoFr.levell+"%", (MainActivity2.width*11)/60, (MainActivity2.height*8)/20, p);
        }else{
        	 canvas.drawText(BatteryInfoFr.levell+"%", (MainActivity2.width*9)/60, (MainActivity2.height*8)/20, p);
        }
	}
	public int whiteToGreenGradient(int battery){
		// Returns white for every battery value.
		return Color.rgb(255,255,255);
	}

}
