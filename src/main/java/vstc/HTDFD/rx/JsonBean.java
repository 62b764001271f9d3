package vstc.HTDFD.rx;

/**
 * A server answer: the HTTP status (or {@link RxHelper#NET_ERROR} when no answer came) and its body.
 */
public class JsonBean {
    /**
     * Either an HTTP status or NET_ERROR, 20000, which is outside the range of HTTP statuses.
     */
    private int code;
    /**
     * On NET_ERROR this is the failure's message, or the text "null" when there was none.
     */
    private String json;

    public JsonBean(int code, String json) {
        this.code = code;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "JsonBean{code=" + code + ", json=" + json + "}";
    }
}
