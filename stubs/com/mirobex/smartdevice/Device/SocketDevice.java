// Stand-in for the mirobex smart-device library (not served by any registry): a smart plug, with
// its timer tasks read ([0x03]) and written ([0x04, task...]) as device requests.
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.DeviceTimeTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocketDevice extends SwitchDevice {
    public static final byte REQUEST_TASKS = 0x03;
    public static final byte EDIT_TASKS = 0x04;

    public SocketDevice(String deviceId, String deviceName, String password) {
        super(deviceId, deviceName, password);
    }

    public boolean requestDeviceTask(final Callback<Void> callback) {
        return requestDevice(new byte[]{REQUEST_TASKS}, new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success && value != null && value.length > 0)
                    convertTimeTaskList(Arrays.copyOfRange(value, 1, value.length));
                callback.callback(success, null);
            }
        });
    }

    public boolean editDeviceTask(final List<DeviceTimeTask> tasks, final Callback<Void> callback) {
        if (getConnectStatus() != OnlineStatus.device_online)
            return false;
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(EDIT_TASKS);
        for (DeviceTimeTask task : tasks)
            message.write(task.getPayload(), 0, DeviceTimeTask.SIZE);
        final List<DeviceTimeTask> edited = new ArrayList<>(tasks);
        return requestDevice(message.toByteArray(), new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success) {
                    timeTaskList.clear();
                    timeTaskList.addAll(edited);
                }
                callback.callback(success, null);
            }
        });
    }

    public boolean editDeviceTask(Callback<Void> callback) {
        return editDeviceTask(timeTaskList, callback);
    }

    public boolean deleteDeviceTask(int index, Callback<Void> callback) {
        List<DeviceTimeTask> tasks = new ArrayList<>(timeTaskList);
        tasks.remove(index);
        return editDeviceTask(tasks, callback);
    }
}
