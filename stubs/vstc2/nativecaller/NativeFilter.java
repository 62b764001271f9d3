/*
 * Sessions live in memory under handles counted up from 1, each with five byte queues whose reads
 * block until the requested length has arrived or the session is closed. Replies and frames come
 * from calls into NativeCaller, not from any network. Streaming runs on its own thread per
 * livestream request, and only the most recent successful avcDecode result is kept for
 * avcGetFrame.
 */
package vstc2.nativecaller;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the P2P session layer of the native camera library that PPPChannel reads and writes
 * (sessions with channels: 0 commands, 1 video). A session talks to the same stand-in devices as
 * NativeCaller: a command packet (8-byte header, then "GET /name.cgi?...") is answered on channel 0
 * with a reply packet (start code, command code, length, 0, then the text); livestream.cgi with
 * streamid 10 sends the device's solid-colour frames on channel 1 (32-byte header, then a stand-in
 * H.264 frame) until streamid 16 stops them. avcDecode decodes those frames.
 */
public class NativeFilter {
    private static final AtomicInteger handles = new AtomicInteger();
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private static byte[] frame = new byte[0];

    /** Bytes written to one channel of a session, read in order. */
    static class Pipe {
        private byte[] data = new byte[0];
        private boolean closed;

        synchronized void put(byte[] bytes) {
            byte[] joined = Arrays.copyOf(data, data.length + bytes.length);
            System.arraycopy(bytes, 0, joined, data.length, bytes.length);
            data = joined;
            notifyAll();
        }

        synchronized int read(byte[] out, int length) {
            while (data.length < length && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return -1;
                }
            }
            if (data.length < length) {
                return PPPChannel.E.ERROR_PPPP_SESSION_CLOSED_CALLED;
            }
            System.arraycopy(data, 0, out, 0, length);
            data = Arrays.copyOfRange(data, length, data.length);
            return length;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }
    }

    static class Session {
        final String did;
        final Pipe[] channels = {new Pipe(), new Pipe(), new Pipe(), new Pipe(), new Pipe()};
        volatile boolean open = true, live;

        Session(String did) {
            this.did = did;
        }
    }

    public static void initWithServer(String server) {
    }

    public static void deinitial() {
        for (Integer handle : sessions.keySet()) {
            close(handle);
        }
    }

    public static int connect(String did) {
        if (did == null || !did.matches("[A-Za-z]{2,8}-?\\d{6}-?[A-Za-z]{5}")) {
            return PPPChannel.E.ERROR_PPPP_INVALID_ID;
        }
        int handle = handles.incrementAndGet();
        sessions.put(handle, new Session(did));
        return handle;
    }

    public static int write(int handle, int channel, byte[] data, int length) {
        final Session s = sessions.get(handle);
        if (s == null || !s.open) {
            return PPPChannel.E.ERROR_PPPP_INVALID_SESSION_HANDLE;
        }
        if (channel != 0 || length < 8) {
            return length;
        }
        String cgi = new String(data, 8, length - 8).replaceFirst("^GET /", "");
        if (cgi.startsWith("livestream.cgi")) {
            s.live = "10".equals(NativeCaller.query(cgi).get("streamid"));
            if (s.live) {
                new Thread(() -> stream(s), "vstc2-session-" + handle).start();
            }
            return length;
        }
        NativeCaller.Reply reply = NativeCaller.cgi(NativeCaller.device(s.did), cgi);
        ByteBuffer packet = ByteBuffer.allocate(8 + reply.data.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putShort((short) PPPChannel.CMD_START_CODE).putShort((short) reply.code)
                .putShort((short) reply.data.length).putShort((short) 0).put(reply.data);
        s.channels[0].put(packet.array());
        return length;
    }

    private static void stream(Session s) {
        byte[] h264 = NativeCaller.h264(NativeCaller.colour(s.did));
        int frameNo = 0;
        while (s.live && s.open) {
            long now = System.currentTimeMillis();
            ByteBuffer packet = ByteBuffer.allocate(32 + h264.length).order(ByteOrder.LITTLE_ENDIAN);
            packet.putInt(0xa815aa55).put((byte) 0).put((byte) 0).putShort((short) (now % 1000))
                    .putInt((int) (now / 1000)).putInt(frameNo++).putInt(h264.length);
            packet.position(32);
            packet.put(h264);
            s.channels[1].put(packet.array());
            NativeCaller.sleep(200);
        }
    }

    public static int fullRead(int handle, int channel, byte[] buffer, int length) {
        Session s = sessions.get(handle);
        if (s == null) {
            return PPPChannel.E.ERROR_PPPP_INVALID_SESSION_HANDLE;
        }
        return s.channels[channel].read(buffer, length);
    }

    public static int close(int handle) {
        Session s = sessions.remove(handle);
        if (s != null) {
            s.open = false;
            for (Pipe p : s.channels) {
                p.close();
            }
        }
        return 0;
    }

    public static void avcInit() {
    }

    public static void avcRelease() {
    }

    /** Decodes a stand-in frame; size gets its width and height (0 for anything else). */
    public static synchronized int avcDecode(byte[] data, int length, int[] size) {
        byte[] out = new byte[NativeCaller.W * NativeCaller.H * 3 / 2];
        int n = NativeCaller.DecodeH264Frame(data, 0, out, length, size);
        if (n <= 0) {
            size[0] = size[1] = 0;
            return -1;
        }
        frame = out;
        return n;
    }

    public static synchronized void avcGetFrame(byte[] out, int offset) {
        System.arraycopy(frame, 0, out, offset, Math.min(frame.length, out.length - offset));
    }
}
