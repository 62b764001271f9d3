package vstc.HTDFD.bean.db;

/**
 * A Google Play product bought and still to be consumed.
 */
public class DbGoogleConsume {
    private int id;
    private String productId;

    /**
     * Private, so outside code can build one only with a productId.
     */
    private DbGoogleConsume() {
    }

    public DbGoogleConsume(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
