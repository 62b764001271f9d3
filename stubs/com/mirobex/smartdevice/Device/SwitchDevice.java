// Stand-in for the mirobex smart-device library (not served by any registry): what its plugs and
// lights share, an on/off switch set over MQTT and reported back by the device.
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;

public abstract class SwitchDevice extends SmartDevice {
    private SwitchStatus switchStatus = new SwitchStatus((byte) 0);

    SwitchDevice(String deviceId, String deviceName, String password) {
        super(deviceId, deviceName, password);
    }

    public SwitchStatus getSwitchStatus() {
        return switchStatus;
    }

    public boolean switchOn(Callback<Void> callback) {
        return actionDeviceStatus(new SwitchStatus((byte) 1), callback);
    }

    public boolean switchOff(Callback<Void> callback) {
        return actionDeviceStatus(new SwitchStatus((byte) 0), callback);
    }

    public boolean switchTrigger(Callback<Void> callback) {
        return switchStatus.isSwitchOn() ? switchOff(callback) : switchOn(callback);
    }

    @Override
    public boolean basicAction(Callback<Void> callback) {
        return switchTrigger(callback);
    }

    @Override
    public DeviceStatus[] getTimeTaskEvent() {
        return new DeviceStatus[]{new SwitchStatus((byte) 1), new SwitchStatus((byte) 0)};
    }

    @Override
    protected int statusHandler(byte[] message) {
        DeviceStatus status = DeviceStatus.fromPayload(message);
        if (!(status instanceof SwitchStatus))
            return 0;
        switchStatus = (SwitchStatus) status;
        changeDeviceStatus(status);
        return status.getPayload().length;
    }
}
