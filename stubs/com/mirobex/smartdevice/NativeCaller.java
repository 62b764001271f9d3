// Stand-in for the mirobex smart-device native library (libsmartdevice, not served by any
// registry), which reaches plugs and lights over the vendor's MQTT service. Here every device the
// app adds answers in-process as the device would: it comes online when its password matches,
// applies switch commands and reports its new status, and answers info, password and timer
// requests. Callbacks arrive on the main looper, as the library's thread hands them on.
package com.mirobex.smartdevice;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NativeCaller {
    public interface SmartDeviceListener {
        void connectState(String device_id, int state);
        void publishMessage(String device_id, byte[] message);
        void responseMessage(String device_id, byte[] message);
    }

    public interface AddSmartDeviceListener {
        void addSmartDevice(boolean success, String device_id, String mqtt_address);
    }

    public interface WebServiceListener {
        void handleMessage(String query, String ip);
    }

    private static class Device {
        byte[] passwordMd5;
        byte switchValue;
        byte[] tasks = new byte[0];
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Device> devices = new HashMap<>();
    private static final Object webLock = new Object();
    private static boolean webRunning;
    private static SmartDeviceListener listener;
    private static int userId;
    private static String token;

    public static boolean setUserId(int id) {
        userId = id;
        return id != 0;
    }

    public static boolean setToken(String value) {
        token = value;
        return value != null && !value.isEmpty();
    }

    public static void setSmartDeviceListener(SmartDeviceListener l) {
        listener = l;
    }

    public static synchronized boolean addSmartDevice(final String id, String password, String client, final AddSmartDeviceListener l) {
        if (userId == 0 || token == null || id == null || id.isEmpty())
            return false;
        Device device = devices.get(id);
        if (device == null) {
            device = new Device();
            device.passwordMd5 = md5(id);
            devices.put(id, device);
        }
        final int state = Arrays.equals(device.passwordMd5, md5(password)) ? 0 : 5;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null)
                    l.addSmartDevice(true, id, "tcp://127.0.0.1:1883");
                if (listener != null)
                    listener.connectState(id, state);
            }
        });
        return true;
    }

    public static synchronized boolean removeSmartDevice(String id) {
        return devices.containsKey(id);
    }

    public static synchronized boolean setDevicePassword(String id, String password) {
        return devices.containsKey(id);
    }

    public static synchronized boolean actionDevice(final String id, byte[] message) {
        Device device = devices.get(id);
        if (device == null || message.length < 2 || message[0] != 0x01)
            return false;
        device.switchValue = message[1];
        final byte[] status = {0x01, device.switchValue};
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.publishMessage(id, status);
            }
        });
        return true;
    }

    public static synchronized boolean requestDevice(final String id, byte[] message) {
        Device device = devices.get(id);
        if (device == null || message.length == 0)
            return false;
        byte[] reply;
        switch (message[0]) {
            case 0x01:
                device.passwordMd5 = Arrays.copyOfRange(message, 1, message.length);
                reply = new byte[]{0x01, 0x00};
                break;
            case 0x03:
                reply = new byte[device.tasks.length + 1];
                reply[0] = 0x03;
                System.arraycopy(device.tasks, 0, reply, 1, device.tasks.length);
                break;
            case 0x04:
                device.tasks = Arrays.copyOfRange(message, 1, message.length);
                reply = new byte[]{0x04, 0x00};
                break;
            case 0x05:
                byte[] json = ("{\"id\":\"" + id + "\",\"version\":\"1.0.0\",\"switch\":" + device.switchValue + "}").getBytes(StandardCharsets.UTF_8);
                reply = new byte[json.length + 1];
                reply[0] = 0x05;
                System.arraycopy(json, 0, reply, 1, json.length);
                break;
            default:
                return false;
        }
        final byte[] response = reply;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.responseMessage(id, response);
            }
        });
        return true;
    }

    // The device's set-up page reports to this web service; no device is in reach here, so it
    // waits until stopped.
    public static void startWebService(WebServiceListener l) {
        synchronized (webLock) {
            webRunning = true;
            while (webRunning) {
                try {
                    webLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public static void stopWebService() {
        synchronized (webLock) {
            webRunning = false;
            webLock.notifyAll();
        }
    }

    private static byte[] md5(String key) {
        try {
            char[] carr = key.toCharArray();
            byte[] barr = new byte[carr.length];
            for (int i = 0; i < carr.length; i++)
                barr[i] = (byte) carr[i];
            return MessageDigest.getInstance("MD5").digest(barr);
        } catch (Exception e) {
            return null;
        }
    }
}
