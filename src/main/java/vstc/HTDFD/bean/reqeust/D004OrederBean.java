/*
 * Groups seven strings that are passed together to the only constructor: userid and authkey, a
 * serviceNumber, a device uid, a productID, a number and a channelID. Because no no-argument
 * constructor exists, every field is set at creation. Six of the fields can afterwards be read and
 * replaced through getters and setters.
 */
package vstc.HTDFD.bean.reqeust;

public class D004OrederBean {
    private String userid;
    private String authkey;
    private String serviceNumber;
    private String uid;
    private String productID;
    private String number;
    /**
     * channelID is assigned only by the constructor, and no accessor in this class reads or
     * changes it.
     */
    private String channelID;

    public D004OrederBean(String userid, String authkey, String serviceNumber, String uid, String productID, String number, String channelID) {
        this.userid = userid;
        this.authkey = authkey;
        this.serviceNumber = serviceNumber;
        this.uid = uid;
        this.productID = productID;
        this.number = number;
        this.channelID = channelID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
