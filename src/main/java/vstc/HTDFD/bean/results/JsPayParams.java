package vstc.HTDFD.bean.results;

import java.io.Serializable;

/**
 * An order to pay for cloud storage, from the web page or the renewal list: order id, product,
 * price (in cents), title, and whether it goes through in-app billing ("iap").
 */
public class JsPayParams implements Serializable {
    private String iap;
    private String orderId;
    /**
     * productId has a getter but no setter, so it is read-only in this class.
     */
    private String productId;
    /**
     * Whole cents, so 1999 stands for 19.99 and no fractions are rounded.
     */
    private int price;
    private String title;
    /**
     * uid has a setter but no getter, so it is write-only in this class.
     */
    private String uid;
    private String type;

    public String getIap() {
        return iap;
    }

    public void setIap(String iap) {
        this.iap = iap;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * uid is left out, so a logged order does not show the camera.
     */
    @Override
    public String toString() {
        return "JsPayParams{iap='" + iap + "', orderId='" + orderId + "', productId='" + productId
                + "', price=" + price + ", title='" + title + "', type='" + type + "'}";
    }
}
