package vstc.HTDFD.bean.results;

import java.io.Serializable;

/**
 * A cloud storage plan on sale: its mode ("7" or "30" days kept) and price.
 */
public class InfoBean implements Serializable {
    /**
     * Mode is a string, so "7" and "30" are compared as text, not as numbers.
     */
    private String mode;
    private double price;

    public String getMode() {
        return mode;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "InfoBean{mode='" + mode + "', price=" + price + '}';
    }
}
