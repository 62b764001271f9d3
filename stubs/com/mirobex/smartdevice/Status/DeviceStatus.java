// Stand-in for the mirobex smart-device library (not served by any registry): a device status
// that the app sets or the device reports, as the bytes sent over MQTT ([kind, value...]).
package com.mirobex.smartdevice.Status;

public abstract class DeviceStatus {
    public static final byte KIND_SWITCH = 0x01;

    public abstract byte[] getPayload();

    // Reads a status from the front of a message; null for an unknown kind or a short message.
    public static DeviceStatus fromPayload(byte[] src) {
        if (src == null || src.length < 2)
            return null;
        if (src[0] == KIND_SWITCH)
            return new SwitchStatus(src[1]);
        return null;
    }
}
