/*
 * Holds two strings, isExpiration and expirationTime, both set by the sole constructor.
 * isExpiration is kept as a String rather than a boolean, so it holds whatever text it was given.
 */
package vstc.HTDFD.bean.results;

public class CloudStateBean {
    private String isExpiration;
    private String expirationTime;

    public CloudStateBean(String isExpiration, String expirationTime) {
        this.isExpiration = isExpiration;
        this.expirationTime = expirationTime;
    }

    public String getIsExpiration() {
        return isExpiration;
    }

    public void setIsExpiration(String isExpiration) {
        this.isExpiration = isExpiration;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}
