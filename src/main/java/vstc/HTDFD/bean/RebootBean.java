package vstc.HTDFD.bean;

/**
 * Progress of a camera's reboot or upgrade as the home list shows it: count runs from 1 to 100.
 */
public class RebootBean {
    /**
     * Public and unchecked; 0 until a caller sets it.
     */
    public int count;
}
