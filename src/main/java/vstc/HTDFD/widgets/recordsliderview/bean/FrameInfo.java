/*
 * Fields are public and filled directly by FrameInfoUtils.getFrameInfo; the getters only read them
 * back.
 */
package vstc.HTDFD.widgets.recordsliderview.bean;

/**
 * The 32-byte header before each frame of a recording file (see FrameInfoUtils).
 */
public class FrameInfo {
    public long startCode;
    public int type;
    public int streamId;
    /**
     * The milliseconds part of the frame's time; secondTime holds the whole seconds.
     */
    public int miliTime;
    public long secondTime;
    public long frameNo;
    public long length;
    public int version;
    public int sessionId;
    /**
     * Read as a signed short, unlike the masked fields, so large values come out negative.
     */
    public int sample;
    public int index;

    public long getStartCode() {
        return startCode;
    }

    public int getType() {
        return type;
    }

    public int getMiliTime() {
        return miliTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public long getLength() {
        return length;
    }

    public int getVersion() {
        return version;
    }

    public int getSample() {
        return sample;
    }

    public int getIndex() {
        return index;
    }
}
