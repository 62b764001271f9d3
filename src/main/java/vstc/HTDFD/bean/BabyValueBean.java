/*
 * Carries a baby monitor's readings keyed by uid. Each reading stays the String it was set to, so
 * a caller that needs a number must parse it and must cope with null or non-numeric text.
 */
package vstc.HTDFD.bean;

/**
 * The values a baby monitor camera reports: battery level, charging, temperature and humidity.
 */
public class BabyValueBean {
    private String uid;
    /**
     * Set and read as text with no range check; an unset reading returns null from its getter.
     */
    private String current_power;
    private String current_charge;
    private String current_temp;
    private String current_rh;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurrent_power() {
        return current_power;
    }

    public void setCurrent_power(String current_power) {
        this.current_power = current_power;
    }

    public String getCurrent_charge() {
        return current_charge;
    }

    public void setCurrent_charge(String current_charge) {
        this.current_charge = current_charge;
    }

    public String getCurrent_temp() {
        return current_temp;
    }

    public void setCurrent_temp(String current_temp) {
        this.current_temp = current_temp;
    }

    public String getCurrent_rh() {
        return current_rh;
    }

    public void setCurrent_rh(String current_rh) {
        this.current_rh = current_rh;
    }
}
