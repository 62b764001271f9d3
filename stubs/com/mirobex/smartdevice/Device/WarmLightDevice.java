// Stand-in for the mirobex smart-device library (not served by any registry): a warm-white light, switched
// on and off over MQTT; the tiles read it as a SocketDevice, as they do a plug.
package com.mirobex.smartdevice.Device;

public class WarmLightDevice extends SocketDevice {
    public WarmLightDevice(String deviceId, String deviceName, String password) {
        super(deviceId, deviceName, password);
    }
}
