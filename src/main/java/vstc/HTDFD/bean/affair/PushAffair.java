package vstc.HTDFD.bean.affair;

import java.io.Serializable;

/**
 * A doorbell photo push handed to the home screen ("affair"): when, the picture and the camera.
 */
public class PushAffair implements Serializable {
    /**
     * Nothing here assigns these fields; a plain new instance returns null from every getter.
     */
    private String time;
    private String imgurl;
    private String uid;

    public String getTime() {
        return time;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUid() {
        return uid;
    }
}
