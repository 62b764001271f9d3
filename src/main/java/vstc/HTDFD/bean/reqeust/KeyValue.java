package vstc.HTDFD.bean.reqeust;

/**
 * One cloud hour of the timeline map: key "yyyy-MM-dd:HH", value the JSON array of its
 * recording names.
 */
public class KeyValue {
    private String key;
    private String value;

    /**
     * Neither value is checked; the value stays as JSON text, and nothing here parses it.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
