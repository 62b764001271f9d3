package vstc.HTDFD.bean;

import java.util.Arrays;

/**
 * One frame of a camera's stream waiting to be written to a recording: its bytes, size, type,
 * timestamp and the session (key-frame count) it belongs to.
 */
public class VideoRecordBean {
    private byte[] byteH264;
    private int size;
    private int type;
    private int time;
    private int sessid;

    public VideoRecordBean(byte[] h264, int size, int type, int time, int sessid) {
        // Copies the first size bytes so the caller may reuse its buffer; a size above h264.length
        // pads with zeros, a negative one throws.
        this.byteH264 = Arrays.copyOf(h264, size);
        this.size = size;
        this.type = type;
        this.time = time;
        this.sessid = sessid;
    }

    /**
     * Returns the held array itself.
     */
    public byte[] getByteH264() {
        return byteH264;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }

    public int getSessid() {
        return sessid;
    }
}
