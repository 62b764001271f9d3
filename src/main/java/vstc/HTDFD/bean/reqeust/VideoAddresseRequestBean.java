/*
 * Holds a list of time strings together with a licenseKey and a device uid, all given to the one
 * constructor and each replaceable through a setter.
 */
package vstc.HTDFD.bean.reqeust;

import java.util.List;

/**
 * 云存储请求实体类
 */
public class VideoAddresseRequestBean {

    private List<String> time;
    private String licenseKey;
    private String uid;

    public VideoAddresseRequestBean(List<String> time, String licenseKey, String uid) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show through getTime.
        this.time = time;
        this.licenseKey = licenseKey;
        this.uid = uid;
    }


    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
