package vstc.HTDFD.mk.cameraplay.view;

/**
 * What the user does in the pan panel: cruising, presets, privacy and its watch position.
 */
public interface TakePanViewCallBack {

    /**
     * Called only when the panel closes as an embedded view, not as a pop-up.
     */
    void cancelPanView();

    void sendPanVerticalCruise(boolean on);

    void sendPanHorizontalCruise(boolean on);

    /**
     * Turns preset cruising on or off.
     */
    void sendPanRresetCruise(boolean on);

    /** The picture of a preset, or null when the preset is not set. */
    String getPresetBitmapFilePath(int position);

    /** Sets the preset when it is not set yet, else turns the camera to it. */
    void setResetCruise(int position);

    /**
     * position runs from 1 to 4. A long press calls this without any confirmation.
     */
    void deletePresetCruise(int position);

    void sendPrivacyPosition(boolean privacy);

    /** The preset (from 1) the camera turns to while privacy is on. */
    void setC46sWatchPosition(int presetId);
}
