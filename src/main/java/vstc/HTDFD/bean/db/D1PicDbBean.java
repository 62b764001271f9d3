/*
 * Holds one stored key–value pair of strings plus an integer id. The two-argument constructor sets
 * only the key and value, so id keeps its default 0 until setId is called.
 */
package vstc.HTDFD.bean.db;

public class D1PicDbBean {
    private int id;
    private String Key;
    private String Value;

    public D1PicDbBean() {
    }

    public D1PicDbBean(String key, String value) {
        Key = key;
        Value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Prints the three fields in declaration order, with id first, then Key and Value in quotes.
     */
    @Override
    public String toString() {
        return "D1PicDbBean{" +
                "id=" + id +
                ", Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}
