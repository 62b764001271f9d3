package vstc.HTDFD.widgets.recordsliderview.utils;

import java.nio.ByteBuffer;

import vstc.HTDFD.widgets.recordsliderview.bean.FrameInfo;

/**
 * Reads the frame headers of a recording file: little-endian start code 4 bytes (0xa815aa55),
 * type 1 (0 key frame, 1 frame, 6/8 audio), stream id 1, milliseconds 2, seconds 4, frame
 * number 4, length 4, version 1, session id 1, then the audio decoder's sample 2 and index 1.
 */
public class FrameInfoUtils {

    /**
     * Consumes 25 bytes and throws BufferUnderflowException if fewer remain. It uses the buffer's
     * byte order, which is big-endian unless the caller sets little-endian.
     */
    public static FrameInfo getFrameInfo(ByteBuffer buffer) {
        FrameInfo ret = new FrameInfo();
        ret.startCode = buffer.getInt();
        // Masking keeps byte, short and int fields unsigned.
        ret.type = buffer.get() & 0xFF;
        ret.streamId = buffer.get() & 0xFF;
        ret.miliTime = buffer.getShort() & 0xFFFF;
        ret.secondTime = buffer.getInt() & 0xFFFFFFFFL;
        ret.frameNo = buffer.getInt() & 0xFFFFFFFFL;
        ret.length = buffer.getInt() & 0xFFFFFFFFL;
        ret.version = buffer.get() & 0xFF;
        ret.sessionId = buffer.get() & 0xFF;
        ret.sample = buffer.getShort();
        ret.index = buffer.get() & 0xFF;
        return ret;
    }

    /** Four bytes, little-endian, to an int. */
    public static int byteToInt(byte[] b) {
        // Needs at least 4 bytes. Example: 55 aa 15 a8 gives 0xa815aa55, a negative int.
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }
}
