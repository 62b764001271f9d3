// Stand-in for the elle.home smart-home library (not served by any registry): told of a device's
// reply to a packet, or of null when none came in time.
package elle.home.protocol;

public interface OnRecvListener {
    void OnRecvData(PacketCheck packet);
}
