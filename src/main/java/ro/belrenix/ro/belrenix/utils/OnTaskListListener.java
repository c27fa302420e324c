/*
 * Callback that receives a list of TaskInfo entries once the list is ready.
 */
package ro.belrenix.ro.belrenix.utils;

import java.util.ArrayList;

public interface OnTaskListListener {
    void onTaskListReceived(ArrayList<TaskInfo> taskList);
}
