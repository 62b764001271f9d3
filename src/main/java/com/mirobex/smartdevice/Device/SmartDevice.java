/*
 * Abstract base for one remote device: it holds the device's identity fields and connection
 * status, and sends action payloads and request messages through NativeCaller. Each outgoing
 * action or request stores a one-shot CallbackRunnable and posts it as a failure after 5000 ms. An
 * incoming command or response posts the same object as a success, so whichever run comes first
 * reaches the caller and later runs do nothing. A connection change also posts failure to both
 * pending holders. Listener notifications are posted to the shared Handler and read the listener
 * under its own lock.
 */
package com.mirobex.smartdevice.Device;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.Status.DeviceStatus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SmartDevice {
    public interface Callback<T> {
        void callback(boolean success, T value);
    }

    public enum OnlineStatus {
        device_online,
        device_offline,
        device_none_connect,
        device_disconnect,
        device_connect_err,
        device_password_err,
        device_connecting;

        /**
         * Each of the seven constants has its own case, so the trailing empty string is reached
         * only by a constant added without one.
         */
        @Override
        public String toString() {
            switch (this) {
                case device_online:
                    return "在线";
                case device_offline:
                    return "离线";
                case device_none_connect:
                    return "未连接";
                case device_connect_err:
                    return "连接出错";
                case device_disconnect:
                    return "断开连接";
                case device_password_err:
                    return "密码错误";
                case device_connecting:
                    return "正在连接";
            }
            return "";
        }
    }

    /**
     * Shared by every device and bound to the looper of the thread that first initializes this
     * class; callbacks and listener notifications all run there.
     */
    static Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * Starts as device_none_connect and changes only through changeConnect; actionDeviceStatus
     * refuses to send unless it is device_online.
     */
    private OnlineStatus connectStatus;
    private DeviceOnlineChangedListener connectChangedListener;
    private final Object onlineChangedListenerLock = new Object();

    private DeviceStatusChangedListener statusChangedListener;
    private final Object statusChangedListenerLock = new Object();

    protected String deviceId;
    private String device_type;
    private String device_name;
    private String device_password;

    private int deviceVer;

    public SmartDevice(String deviceId, String deviceName, String password) {
        connectStatus = OnlineStatus.device_none_connect;
        // Both holders start with a null callback, so changeConnect, commandHandler and
        // responseHandler can post them before any request without a null check.
        mqttRequestCallback = new CallbackRunnable<>(null);
        mqttActionStatusCallback = new CallbackRunnable<>(null);
        this.deviceId = deviceId;
        device_name = deviceName;
        device_password = password;
    }

    public abstract DeviceStatus[] getTimeTaskEvent();
    public List<DeviceTimeTask> timeTaskList = new ArrayList<>();
    public List<DeviceTimeTask> getTimeTaskList() {
        return timeTaskList;
    }
    /**
     * Parses back-to-back task records, where convertPayload consumes a prefix and returns its
     * length, and the remainder is copied into a new array. For example, 20 bytes with a first
     * record of 8 leave 12 bytes for the next pass. Parsing stops at an empty array or a
     * non-positive size, and any unparsed tail is dropped.
     */
    public void convertTimeTaskList(byte[] src) {
        // Cleared first, so the list holds only tasks from the latest payload.
        timeTaskList.clear();
        while (src.length > 0) {
            DeviceTimeTask task = new DeviceTimeTask();
            int size = task.convertPayload(src);
            // Without this break, a size of 0 would loop forever on the same bytes.
            if (size <= 0) {
                break;
            }
            timeTaskList.add(task);
            byte[] tmp = new byte[src.length - size];
            System.arraycopy(src, size, tmp, 0, tmp.length);
            src = tmp;
        }
    }

    public String getDeviceType() {
        return device_type;
    }

    public void setDeviceType(String type) {
        device_type = type;
    }

    public String getDevicePassword() {
        return  device_password;
    }

    public void setDevicePassword(String password) {
        // The local password changes only when the native call reports success.
        if (NativeCaller.setDevicePassword(deviceId, password)) {
            device_password = password;
        }
    }
    public int getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(int ver) {
        deviceVer = ver;
    }
    public String getDeviceName() {
        return device_name;
    }

    public void setDeviceName(String device_name) {
        this.device_name = device_name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public abstract boolean basicAction(final Callback<Void> callback);

    public OnlineStatus getConnectStatus() {
        return connectStatus;
    }

    public void setOnlineChangedListener(DeviceOnlineChangedListener listener) {
        synchronized (onlineChangedListenerLock) {
            connectChangedListener = listener;
        }
    }
    public void setStatusChangedListener(DeviceStatusChangedListener listener) {
        synchronized (statusChangedListenerLock) {
            statusChangedListener = listener;
        }
    }
    /**
     * Returns false with no callback for an offline device, a null status or a null payload.
     * Otherwise it arms a 5000 ms failure run that commandHandler can pre-empt with success. The
     * success flag is read when the runnable runs, not when it is posted.
     */
    boolean actionDeviceStatus(DeviceStatus status, final Callback<Void> callback) {
        if (connectStatus != OnlineStatus.device_online)
            return false;
        if (status == null)
            return false;
        byte[] payload = status.getPayload();
        if (payload == null) {
            return false;
        }
        // Replaces the previous holder, but an earlier holder's queued timeout still fires its own
        // callback.
        mqttActionStatusCallback = new CallbackRunnable<>(callback);
        if (publish(payload)) {
            mainHandler.postDelayed(mqttActionStatusCallback.setCallback(false), 5000);
        } else {
            // A failed publish still reports failure to the callback asynchronously, and also
            // returns false.
            mainHandler.post(mqttActionStatusCallback.setCallback(false));
            return false;
        }

        return true;
    }

    /**
     * Always returns true, even when the native send fails; that failure reaches the caller only
     * through the callback. Only the latest request's holder receives responseHandler's result.
     */
    public boolean requestDevice(byte[] message, final Callback<byte[]> callback) {
        mqttRequestCallback = new CallbackRunnable<>(callback);
        if (NativeCaller.requestDevice(deviceId, message)) {
            mainHandler.postDelayed(mqttRequestCallback.setCallback(false), 5000);
        } else {
            mainHandler.post(mqttRequestCallback.setCallback(false));
        }
        return true;
    }

    public boolean requestDeviceInfo(final Callback<byte[]> callback) {
        byte[] message = {0x05};
        return requestDevice(message, callback);
    }

    /**
     * Hashes the key with MD5 after truncating each char to its low 8 bits, not UTF-8 encoding it;
     * for example 'é' (U+00E9) becomes 0xE9. Returns a 16-byte digest, or null if MD5 is
     * unavailable; key must be non-null.
     */
    public byte[] backMD5(String key)
    {

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch(Exception e){
            e.printStackTrace();
            return null;
        }
        char[] carr = key.toCharArray();
        byte[] barr = new byte[carr.length];

        for (int i = 0; i < carr.length; i++) {
            barr[i] = (byte) carr[i];
        }
        return md5.digest(barr);
    }

    public boolean requestEditPassword(String password, final Callback<byte[]> callback)
    {
        byte[] passwd = backMD5(password);
        if (passwd == null)
            return false;
        // Message layout is 0x01 followed by the 16-byte digest, 17 bytes in all.
        byte[] message = new byte[passwd.length + 1];
        message[0] = 0x01;
        System.arraycopy(passwd, 0, message, 1, passwd.length);
        return requestDevice(message, callback);
    }

    boolean publish(byte[] message) {
        return NativeCaller.actionDevice(deviceId, message);
    }
    /**
     * Posted rather than called directly, so the listener always runs on the Handler's thread
     * regardless of which thread delivered the status.
     */
    void changeDeviceStatus(final DeviceStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (statusChangedListenerLock) {
                    if (statusChangedListener != null) {
                        statusChangedListener.statusChanged(SmartDevice.this, status);
                    }
                }

            }
        });
    }
    private void changeConnectStatus(final OnlineStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (onlineChangedListenerLock) {
                    if (connectChangedListener != null) {
                        connectChangedListener.onlineChanged(SmartDevice.this, status);
                    }
                }
            }
        });
    }
    /**
     * Acts only on a real change. Any change, even to online, fails both pending callbacks;
     * holders that already ran have a null callback, so posting them again is harmless.
     */
    public void changeConnect(OnlineStatus status) {
        if (status != connectStatus) {
            connectStatus = status;
            changeConnectStatus(status);
            mainHandler.post(mqttActionStatusCallback.setCallback(false));
            mainHandler.post(mqttRequestCallback.setCallback(false));
        }
    }
    protected abstract int statusHandler(byte[] message);

    public void commandHandler(byte[] message) {
        Log.d("SmartDevice", "commandHandler: " + Arrays.toString(message));
        // statusHandler must return a count between 0 and message.length. The bytes after that
        // count are shifted to the front of the same array in place, leaving the length unchanged;
        // for example, 10 bytes with 3 consumed copies bytes 3..9 into 0..6.
        int moves = statusHandler(message);
        System.arraycopy(message, moves, message, 0, message.length - moves);
        mainHandler.post(mqttActionStatusCallback.setCallback(true));
    }

    public void responseHandler(byte[] message) {
        Log.d("SmartDevice", "responseHandler: " + Arrays.toString(message));
        // The raw response becomes the callback value of the most recent requestDevice call.
        mainHandler.post(mqttRequestCallback.setCallback(true).setValue(message));
    }


    /**
     * One-shot wrapper: the setters return this so a call can be configured and posted in one
     * expression. run invokes the callback once and then nulls it, so a timeout or disconnect
     * posted later does nothing.
     */
    protected class CallbackRunnable<T> implements Runnable {
        private boolean success;
        private T value;
        private Callback<T> callback;

        CallbackRunnable(Callback<T> callback) {
            this.callback = callback;
        }


        CallbackRunnable<T> setCallback(boolean success) {
            this.success = success;

            return this;
        }

        CallbackRunnable<T> setValue(T value) {
            this.value = value;
            return this;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.callback(success, value);
            }
            callback = null;
        }
    }

    CallbackRunnable<byte[]> mqttRequestCallback;
    private CallbackRunnable<Void> mqttActionStatusCallback;

    public interface DeviceOnlineChangedListener {
        void onlineChanged(SmartDevice device, OnlineStatus status);
    }

    public interface DeviceStatusChangedListener {
        void statusChanged(SmartDevice device, DeviceStatus status);
    }

    @Override
    public String toString() {
        return "SmartDevice{" +
                "deviceId='" + deviceId + '\'' +
                ", device_name='" + device_name + '\'' +
                ", deviceVer=" + deviceVer +
                '}';
    }
}
