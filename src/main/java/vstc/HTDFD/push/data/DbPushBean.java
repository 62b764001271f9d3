package vstc.HTDFD.push.data;

import com.google.gson.Gson;

/**
 * A Google push as the app keeps and hands it on: its time (epoch seconds), text (alert), event,
 * camera uid, TF-card flag, type, alarm code (dz) and picture url. toString gives its JSON.
 */
public class DbPushBean {
    /**
     * Epoch seconds, kept as text.
     */
    private String time;
    private String alert;
    private String event;
    private String uid;
    private String tfcard;
    private String type;
    private String dz;
    private String imgurl;

    public DbPushBean(String time, String alert, String event, String uid, String tfcard, String type,
                      String dz, String imgurl) {
        this.time = time;
        this.alert = alert;
        this.event = event;
        this.uid = uid;
        this.tfcard = tfcard;
        this.type = type;
        this.dz = dz;
        this.imgurl = imgurl;
    }

    @Override
    public String toString() {
        // Gson writes the field names as JSON keys and leaves out null fields, so renaming a field
        // changes the output.
        return new Gson().toJson(this);
    }
}
