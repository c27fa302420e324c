package ro.belrenix.ro.belrenix.utils;

/**
 * A running package in the process list, and whether it is checked for killing.
 */
public class TaskInfo {
    private String packageName;
    private boolean checked;

    public TaskInfo(String packageName, boolean checked) {
        this.packageName = packageName;
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }
}
