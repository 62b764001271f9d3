package vstc.HTDFD.bean;

import android.graphics.drawable.Drawable;

/**
 * One entry of a play screen's control panel: its name and its icon.
 */
public class CaremaDes {
    private String name;
    private Drawable bg;

    /**
     * Both values are fixed once built; there are no setters.
     */
    public CaremaDes(String name, Drawable bg) {
        this.name = name;
        this.bg = bg;
    }

    public String getName() {
        return name;
    }

    public Drawable getBg() {
        return bg;
    }
}
