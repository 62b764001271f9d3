// Stand-in for the elle.home smart-home library (not served by any registry): a device's MAC as
// the 8 bytes of the LAN protocol (big-endian) and as text.
package elle.home.publicfun;

public class DataExchange {
    public static byte[] longToEightByte(long value) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++)
            out[i] = (byte) (value >> (56 - 8 * i));
        return out;
    }

    public static long eightByteToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++)
            value = (value << 8) | (bytes[i] & 0xff);
        return value;
    }

    // The bytes as upper-case hex pairs joined by ':', leading zero bytes left out.
    public static String dbBytesToString(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            if (s.length() == 0 && b == 0)
                continue;
            s.append(s.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
        }
        return s.toString();
    }
}
