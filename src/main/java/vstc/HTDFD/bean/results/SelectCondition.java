package vstc.HTDFD.bean.results;

/**
 * A where clause with "?" placeholders and the values that go in them.
 */
public class SelectCondition {
    private String condition;
    private String[] array;

    /**
     * array must hold one value for each "?" in condition, in the same order.
     */
    public SelectCondition(String condition, String[] array) {
        this.condition = condition;
        this.array = array;
    }

    public String getCondition() {
        return condition;
    }

    public String[] getArray() {
        return array;
    }
}
