package vstc.HTDFD.data;

/**
 * One row of RecoderDownDB's table: a recording downloaded from a camera (status "ok" when done).
 */
public class RecoderDownInfo {
    public int id;
    public String uid;
    public String name;
    public String year;
    public String month;
    public String day;
    public String time;
    public int size;
    public String format;
    public String type;
    /**
     * Only "ok" marks a finished download; year, month and day are kept as strings.
     */
    public String status;
    public int schedule;

    public RecoderDownInfo() {
    }
}
