// Stand-in for the mirobex smart-device library (not served by any registry): the on/off status
// of a plug or a light.
package com.mirobex.smartdevice.Status;

public class SwitchStatus extends DeviceStatus {
    private final byte value;

    public SwitchStatus(byte value) {
        this.value = value;
    }

    public boolean isSwitchOn() {
        return value != 0;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{KIND_SWITCH, value};
    }
}
