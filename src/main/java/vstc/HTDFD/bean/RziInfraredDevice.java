package vstc.HTDFD.bean;

/**
 * An infrared remote or zigbee device bound to a camera, as read from the rzi tables.
 */
public class RziInfraredDevice {
    public String mac;
    public String name;
    public String type;

    /**
     * Returns the public mac field, which callers may also read or change directly.
     */
    public String getdeviceMac() {
        return mac;
    }
}
