/*
 * Shows a title-less dialog with a battery image, a title and a message, chosen by the position
 * given to the constructor: 1 for low, 2 for medium, 3 for high. The layout is inflated in
 * onCreate, so its views exist only once the dialog is being shown. Tapping the title or the
 * message text dismisses it.
 */
package ro.belrenix.ro.belrenix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolin.materialnavigationdrawerlite.MainActivity2;
import com.talvolin.materialnavigationdrawerlite.R;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {
    public int position;
    public Context c;
    public Dialog d;
    public ImageView imgV;
    public TextView txt, txtTitle;
    public Button yes, no;

    /**
     * Position only picks the content in onCreate; a value other than 1, 2 or 3 leaves the image
     * and texts as the layout defines them.
     */
    public CustomDialogClass(Context a, int position) {
        super(a);
        this.c = a;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, as Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        txt = (TextView) findViewById(R.id.txt);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgV = (ImageView) findViewById(R.id.img);

        txt.setOnClickListener(this);
        txtTitle.setOnClickListener(this);

        switch (position) {
            case 1:
                imgV.setBackgroundResource(R.drawable.batterylow);
                // Title size in sp follows the shared screen width, e.g. a width of 1080 gives 24.
                txtTitle.setTextSize(MainActivity2.width/45);
                txtTitle.setText(c.getResources().getString(R.string.battery_low));
                txt.setText(c.getResources().getString(R.string.battery_lowTxt));
                break;
            case 2:
                imgV.setBackgroundResource(R.drawable.batterymedium);
                txtTitle.setTextSize(MainActivity2.width/45);
                txtTitle.setText(c.getResources().getString(R.string.battery_medium));
                txt.setText(c.getResources().getString(R.string.battery_mediumTxt));
                break;
            case 3:
                imgV.setBackgroundResource(R.drawable.batteryhigh);
                txtTitle.setTextSize(MainActivity2.width/45);
                txtTitle.setText(c.getResources().getString(R.string.battery_high));
                txt.setText(c.getResources().getString(R.string.battery_highTxt));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The default branch dismisses for whichever view was tapped; only txt and txtTitle have
        // this listener.
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }
}
