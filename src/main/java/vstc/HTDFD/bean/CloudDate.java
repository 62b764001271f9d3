package vstc.HTDFD.bean;

/**
 * One day of the cloud calendar: the local date "yyyy-MM-dd", whether it holds recordings, and
 * whether it is the chosen day.
 */
public class CloudDate {
    private String date;
    private boolean hasData;
    private boolean checked;

    /**
     * checked starts false; only setChecked changes it, while date and hasData stay fixed.
     */
    public CloudDate(String date, boolean hasData) {
        this.date = date;
        this.hasData = hasData;
    }

    public String getDate() {
        return date;
    }

    public boolean isHasData() {
        return hasData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Prints all three fields, for logging.
        return "CloudDate{date='" + date + "', hasData=" + hasData + ", checked=" + checked + '}';
    }
}
