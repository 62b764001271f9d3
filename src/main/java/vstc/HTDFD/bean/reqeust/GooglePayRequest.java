/*
 * Built field by field through setters only, with no getters or checks; any field whose setter is
 * not called stays null.
 */
package vstc.HTDFD.bean.reqeust;

/**
 * A Google Play purchase reported to the cloud.
 */
public class GooglePayRequest {
    private String productId;
    private String authkey;
    /**
     * orderID is spelled with a capital ID, unlike the other camel-case fields, and any name-based
     * mapping of this class sees that exact spelling.
     */
    private String orderID;
    private String packageName;
    /**
     * purchaseTime is kept as a String, so the caller decides how the time is formatted before
     * setting it.
     */
    private String purchaseTime;
    private String purchaseToken;
    private String type;
    private String uid;
    private String userid;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
