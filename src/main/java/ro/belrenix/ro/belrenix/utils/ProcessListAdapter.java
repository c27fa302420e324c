package ro.belrenix.ro.belrenix.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter of the process list, one row a task.
 */
public class ProcessListAdapter extends ArrayAdapter<TaskInfo> {

    public ProcessListAdapter(Context context, ArrayList<TaskInfo> tasks) {
        super(context, android.R.layout.simple_list_item_1, tasks);
    }
}
