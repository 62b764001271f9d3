/*
 * Holds three strings, client_name, last_time and msg. With only the default constructor, every
 * field starts as null until its setter is called.
 */
package vstc.HTDFD.bean.results;

public class OfflineBean {


    /**
     * last_time : 2019-02-21 23:42:15
     * msg : Offline
     */

    private String client_name;
    /**
     * The sample in the comment above shows a date-and-time text. It is kept as the raw String and
     * not parsed here.
     */
    private String last_time;
    private String msg;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
