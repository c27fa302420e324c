package ro.belrenix.toolboxsliding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each drawable in its own item of the given layout, whose root is an ImageView.
 */
public class GridViewAdapter extends ArrayAdapter<Drawable> {
    int layoutId;

    public GridViewAdapter(Context context, int layoutId, List<Drawable> icons) {
        super(context, layoutId, icons);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        ((ImageView) convertView).setImageDrawable(getItem(position));
        return convertView;
    }

    /**
     * Removes the last icon; the grid is updated at once.
     */
    public void removeLastItem() {
        remove(getItem(getCount() - 1));
    }
}
