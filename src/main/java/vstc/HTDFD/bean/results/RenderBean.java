/*
 * Holds one frame's bytes, size, length and time, handed from the decoder to whatever draws it.
 * Each value is set in the constructor and read back through its getter; only the time can change
 * afterwards.
 */
package vstc.HTDFD.bean.results;

/**
 * One decoded frame to draw: YUV 4:2:0 data, its size, the frame's length and its time.
 */
public class RenderBean {
    /**
     * The constructor keeps the array it is given, not a copy, so refilling that array changes
     * this frame too.
     */
    private byte[] paramArrayOfByte;
    private int width;
    private int height;
    private int len;
    private long refreshTime;

    public RenderBean(byte[] paramArrayOfByte, int width, int height, int len, long refreshTime) {
        this.paramArrayOfByte = paramArrayOfByte;
        this.width = width;
        this.height = height;
        this.len = len;
        this.refreshTime = refreshTime;
    }

    public byte[] getParamArrayOfByte() {
        return paramArrayOfByte;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLen() {
        return len;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    /**
     * The only setter: the time can be restamped without building a new frame.
     */
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
