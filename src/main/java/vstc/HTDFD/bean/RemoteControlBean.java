package vstc.HTDFD.bean;

/**
 * An infrared remote of a camera: its type ("Tv", "Air", "Projector", "STB", "Box", "Fan",
 * "Switch") and its name (learned ones begin with "stu_").
 */
public class RemoteControlBean {
    private String type;
    private String name;

    /**
     * type and name are fixed once built; there are no setters.
     */
    public RemoteControlBean(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
