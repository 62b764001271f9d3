// Stand-in for the mirobex smart-device native library (libsmartdevice, not served by any
// registry), which reaches plugs and lights over the vendor's MQTT service. Here every device the
// app adds answers in-process as the device would: it comes online when its password matches,
// applies switch commands and reports its new status, and answers info, password and timer
// requests. Callbacks arrive on the main looper, as the library's thread hands them on. The
// devices in the phone's reach are the run's input, the system property mirobex.devices
// ("DID:TYPE[:VERSION],...", e.g. C1D2E3F4:WS01:2.1.0): their info tells that version, and one
// not added yet is the device in set-up mode that reports to the web service.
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
                String[] own = inReach(id);
                String version = own != null && own.length > 2 ? ",\"version\":\"" + own[2] + "\"" : "";
                byte[] json = ("{\"id\":\"" + id + "\"" + version + ",\"switch\":" + device.switchValue + "}").getBytes(StandardCharsets.UTF_8);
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

    // The set-up page of the device in set-up mode (the first device in reach not added yet) reports
    // to this web service the device's id, type and password (its id, as a new device's is); then
    // the service runs until stopped.
    public static void startWebService(WebServiceListener l) {
        synchronized (webLock) {
            webRunning = true;
        }
        for (String device : System.getProperty("mirobex.devices", "").split(",")) {
            String[] d = device.split(":");
            if (d.length > 1 && !isAdded(d[0])) {
                l.handleMessage("did=" + d[0] + "&type=" + d[1] + "&pass=" + d[0], "127.0.0.1");
                break;
            }
        }
        synchronized (webLock) {
            while (webRunning) {
                try {
                    webLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static synchronized boolean isAdded(String id) {
        return devices.containsKey(id);
    }

    private static String[] inReach(String id) {
        for (String device : System.getProperty("mirobex.devices", "").split(","))
            if (device.startsWith(id + ":"))
                return device.split(":");
        return null;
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
