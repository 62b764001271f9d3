/*
 * Wraps a list of RsNewsSummary items together with an isChange flag. Both are set by the
 * constructor and can be replaced through setters.
 */
package vstc.HTDFD.bean.results;

import java.util.List;

public class NewInterFaceResult {
    private List<RsNewsSummary> newsSummaries;
    /**
     * Exposed through the boolean accessor pair isChange and setChange.
     */
    private boolean isChange;

    public NewInterFaceResult(List<RsNewsSummary> newsSummaries, boolean isChange) {
        this.newsSummaries = newsSummaries;
        this.isChange = isChange;
    }

    public List<RsNewsSummary> getNewsSummaries() {
        return newsSummaries;
    }

    public void setNewsSummaries(List<RsNewsSummary> newsSummaries) {
        this.newsSummaries = newsSummaries;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * Prints the list through each RsNewsSummary's own toString, then the flag.
     */
    @Override
    public String toString() {
        return "NewInterFaceResult{" +
                "newsSummaries=" + newsSummaries +
                ", isChange=" + isChange +
                '}';
    }
}
