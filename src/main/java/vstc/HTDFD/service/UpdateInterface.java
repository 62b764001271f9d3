package vstc.HTDFD.service;

/**
 * Asks the home screen to offer the app update.
 */
public interface UpdateInterface {
    /**
     * Called when the home screen should offer the update.
     */
    void ation();
}
