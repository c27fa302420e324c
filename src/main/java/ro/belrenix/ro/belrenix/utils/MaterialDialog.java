package ro.belrenix.ro.belrenix.utils;

import android.content.Context;

/**
 * Dialog helper bound to the context it is made for.
 */
public class MaterialDialog {
    private Context context;

    public MaterialDialog(Context context) {
        this.context = context;
    }
}
