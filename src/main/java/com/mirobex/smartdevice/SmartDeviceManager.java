/*
 * Shared registry of SmartDevice objects that registers itself as NativeCaller's listener and
 * routes connection-state, publish and response events to the device with the matching id. Devices
 * are added either one at a time (a native add, then construction by type code) or from a list
 * processed strictly in order. For each list entry the device is removed from the native layer and
 * re-added, and the next entry starts only after the native callback posts back to the main thread
 * or the add call fails immediately. When not yet initialized, user id and token are loaded lazily
 * from stored preferences. The device list is guarded by synchronizing on itself.
 */
package com.mirobex.smartdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Device.WarmLightDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class SmartDeviceManager implements NativeCaller.SmartDeviceListener {
    /**
     * Main-looper Handler used to continue list processing and deliver add results on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static SmartDeviceManager deviceManager = new SmartDeviceManager();
    private final ArrayList<SmartDevice> smartDevices = new ArrayList<>();
    public static SmartDeviceManager getInstance() {
        return deviceManager;
    }
    private boolean mStatus = true;
    /**
     * Becomes true only after a fully successful initSmartDeviceManager; the add and refresh paths
     * use it to retry initialization.
     */
    private boolean isInit = false;
    public boolean initSmartDeviceManager(int access, String name) {
        // A zero access value or an empty name returns false without any native call.
        if (access == 0 || TextUtils.isEmpty(name))
            return false;
        boolean ret;
        // The token is sent only if the user id was accepted, and the listener is registered only
        // when both calls succeed.
        if ((ret = NativeCaller.setUserId(access)) == true)
            ret = NativeCaller.setToken(name);
        if (ret == true) {
            NativeCaller.setSmartDeviceListener(deviceManager);
            isInit = true;
        }
        return ret;
    }
    
    public List<SmartDevice> getSmartDevices() {
        // Returns a copy, so callers can iterate and modify it without affecting the registry.
        ArrayList<SmartDevice> devices = new ArrayList<>();
        devices.addAll(smartDevices);
        return devices;
    }

    /**
     * Linear scan by id that returns null for a null or empty id; if ids were duplicated, the last
     * match would win.
     */
    public SmartDevice getSmartDevice(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        SmartDevice ret = null;
        synchronized (smartDevices) {
            for (SmartDevice device: smartDevices) {
                if (device.getDeviceId().equals(id)) {
                    ret = device;
                }
            }
        }
        return ret;
    }

    public void addSmartDevice(SmartDevice device) {
        // Duplicate ids are ignored, so the first object registered for an id stays.
        if (getSmartDevice(device.getDeviceId()) == null) {
            synchronized (smartDevices) {
                smartDevices.add(device);
            }
        }
    }

    /**
     * Unregisters every device from the native layer before clearing the local list.
     */
    public void removeSmartDevice() {
        LogTools.saveLog("smart_add","SmartManager removeDeviceAll");

        synchronized (smartDevices) {
            for (SmartDevice device: smartDevices) {
                NativeCaller.removeSmartDevice(device.getDeviceId());
            }
            smartDevices.clear();
        }
        LogTools.saveLog("smart_add","SmartManager removeDeviceAll size : "+smartDevices.size());
    }

    /**
     * Removes any local entry first, then returns the native result; an empty id returns false.
     */
    public boolean removeSmartDevice(String id) {
        SmartDevice device = getSmartDevice(id);
        if (device != null) {
            synchronized (smartDevices) {
                smartDevices.remove(device);
            }
        }

        return (!TextUtils.isEmpty(id)) && (NativeCaller.removeSmartDevice(id));
    }

    /**
     * Removes only the local entry; the native registration is left in place.
     */
    public void removeSmartDevice(SmartDevice device) {
        if (device != null) {
            synchronized (smartDevices) {
                smartDevices.remove(device);
            }
        }
    }
    public void openListener(boolean b){
        mStatus = b;
    }
    // 添加设备
    public void addSmartDevice(final List<SmartDevice> devices) {
        if(devices == null || devices.size() == 0){
            return;
        }
        final SmartDevice device = devices.get(0);
        device.changeConnect(SmartDevice.OnlineStatus.device_connecting);
        if (getSmartDevice(device.getDeviceId()) == null) {
            if(!isInit) {
                String access = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
                // The stored "userid" must be empty or numeric; empty maps to 0, which makes
                // initialization fail.
                initSmartDeviceManager(TextUtils.isEmpty(access) ? 0 : Integer.parseInt(access), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            }
            addSmartDevice(device);
            // Native registration is cleared before the add, so the add starts from a fresh native
            // entry.
            NativeCaller.removeSmartDevice(device.getDeviceId());
            boolean ret = NativeCaller.addSmartDevice(device.getDeviceId(), device.getDevicePassword(), "RCC Viewer", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean success, String device_id, String mqtt_address) {
                    if (!success) {
                        // Only failure changes status here; a successful add leaves the status to
                        // later connectState events.
                        device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }
                    // Advancing is posted to the main thread, so list mutation and recursion
                    // happen there, one device at a time.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            devices.remove(device);
                            SmartDeviceManager.this.addSmartDevice(devices);
                        }
                    });
                }
            });
            // An immediate native refusal advances synchronously instead of waiting for a
            // callback.
            if (!ret) {
                device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                devices.remove(device);
                addSmartDevice(devices);
            }
        } else {
            devices.remove(device);
            addSmartDevice(devices);
        }
    }
    // 刷新设备列表
    private void refreshSmartDevice(final List<SmartDevice> devices){
        if(devices == null || devices.size() == 0){
            return;
        }
        if(!isInit) {
            String access = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
            initSmartDeviceManager(TextUtils.isEmpty(access) ? 0 : Integer.parseInt(access), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        }
        final SmartDevice device = devices.get(0);
        LogTools.saveLog("smart_add","refresh smart device id : "+device.getDeviceId());
        NativeCaller.removeSmartDevice(device.getDeviceId());
        boolean ret = NativeCaller.addSmartDevice(device.getDeviceId(), device.getDevicePassword(), "RCC Viewer", new NativeCaller.AddSmartDeviceListener() {
            @Override
            public void addSmartDevice(boolean success, String device_id, String mqtt_address) {
                if (!success) {
                    device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                }
                LogTools.saveLog("smart_add","refresh smart 添加 success="+success+", get id="+device_id+"add id : "+device.getDeviceId());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        devices.remove(device);
                        refreshSmartDevice(devices);
                    }
                });
            }
        });
        if (!ret) {
            device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
            devices.remove(device);
            LogTools.saveLog("smart_add","refresh smart 添加失败 device id : "+device.getDeviceId());
            refreshSmartDevice(devices);
        }


    }
    /**
     * Picks every device that is neither online nor connecting. Marking each one as connecting
     * inside the loop means a second refresh, before these settle, skips them.
     */
    public void refreshSmartDevice(){
        LogTools.saveLog("smart_add","SmartManager refreshDevice");
        final ArrayList<SmartDevice> remove = new ArrayList<>();
        synchronized (smartDevices){
            for (SmartDevice device: smartDevices) {
                if(device.getConnectStatus() != SmartDevice.OnlineStatus.device_online && device.getConnectStatus() != SmartDevice.OnlineStatus.device_connecting){
                    device.changeConnect(SmartDevice.OnlineStatus.device_connecting);
                    remove.add(device);
                }
            }
        }
        refreshSmartDevice(remove);
    }

    /**
     * Returns the existing device with no native call if the id is already registered. If the
     * native add is refused immediately it returns null. Otherwise the device is built and
     * registered before the add completes. An unknown type still triggers the native add but
     * returns null.
     */
    public SmartDevice addSmartDevice(final String deviceId, String deviceType, final String deviceName, final String devicePassword, final NativeCaller.AddSmartDeviceListener listener) {
        if(!isInit) {
            String access = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
            initSmartDeviceManager(TextUtils.isEmpty(access) ? 0 : Integer.parseInt(access), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        }
        SmartDevice device = getSmartDevice(deviceId);
        if (device == null) {
            boolean ret = NativeCaller.addSmartDevice(deviceId, devicePassword, "RCC Viewer", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(final boolean success, final String device_id, final String mqtt_address) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!success) {
                                // On asynchronous failure the id reported by the callback is
                                // removed both locally and natively before the listener is told.
                                removeSmartDevice(device_id);
                            }
                            if (listener != null) {
                                listener.addSmartDevice(success, device_id, mqtt_address);
                            }
                        }
                    });

                }
            });
            if (!ret) {
                return null;
            }
            device = newSmartDevice(deviceId, deviceType, deviceName, devicePassword);
            if (device != null) {
                addSmartDevice(device);
            }
        }
        return device;
    }

    /**
     * type must be non-null; WC01 and WL01 both build a ColorLightDevice, and any other code
     * returns null without setting a type.
     */
    public SmartDevice newSmartDevice(String id, String type, String name, String password) {
        SmartDevice device = null;
            switch (type) {
                case "WW01":
                    device = new WarmLightDevice(id, name, password);
                    break;
                case "WC01":
                case "WL01":
                    device = new ColorLightDevice(id, name, password);
                    break;
                case "WS01":
                    device = new SocketDevice(id, name, password);
                    break;
            }
            if (device == null)
                return null;
            device.setDeviceType(type);
        return device;
    }


    /**
     * Only three codes have names; any other code, WL01 included, yields null.
     */
    public String typeConvName(String type) {
        switch (type) {
            case "WC01":
                return "COLOR";
            case "WW01":
                return "WARM";
            case "WS01":
                return "SOCKET";
        }
        return null;
    }

    public String nameConvType(String name) {
        switch (name) {
            case "COLOR":
                return "WC01";
            case "WARM":
                return "WW01";
            case "SOCKET":
                return "WS01";
        }
        return null;
    }

    /**
     * True when the id has at least two underscore-separated parts and the first is a known name;
     * for example "COLOR_1" is true, while "COLOR" and "LAMP_1" are false.
     */
    public boolean isDevice(String id) {
        String[] temps = id.split("_");
        if ((temps.length > 1) && (nameConvType(temps[0]) != null)) {
            return true;
        }
        return false;
    }

    /**
     * Codes 0 to 5 map to statuses; any other code, or an unknown id, is ignored.
     */
    @Override
    public void connectState(String device_id, int state) {
        Log.d("SmartDevice", "device_id:" + device_id + " state:" + state);
        SmartDevice device = getSmartDevice(device_id);
        if (device != null) {
            switch (state) {
                case 0:
                    device.changeConnect(SmartDevice.OnlineStatus.device_online);
                    break;
                case 1:
                    device.changeConnect(SmartDevice.OnlineStatus.device_offline);
                    break;
                case 2:
                    device.changeConnect(SmartDevice.OnlineStatus.device_none_connect);
                    break;
                case 3:
                    device.changeConnect(SmartDevice.OnlineStatus.device_disconnect);
                    break;
                case 4:
                    device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    break;
                case 5:
                    device.changeConnect(SmartDevice.OnlineStatus.device_password_err);
                    break;
            }
        }
    }
    /**
     * Routes device-initiated messages to commandHandler, which completes that device's pending
     * action callback with success.
     */
    @Override
    public void publishMessage(String device_id, byte[] message) {
        Log.d("SmartDevice", "publishMessage device_id:" + device_id + " message:" + Arrays.toString(message));
        SmartDevice device = getSmartDevice(device_id);
        if (device != null) {
            device.commandHandler(message);
        }
    }
    /**
     * Routes replies to responseHandler, which completes that device's latest request callback
     * with the message.
     */
    @Override
    public void responseMessage(String device_id, byte[] message) {
        Log.d("SmartDevice", "responseMessage device_id:" + device_id + " message:" + Arrays.toString(message));
        SmartDevice device = getSmartDevice(device_id);
        if (device != null) {
            device.responseHandler(message);
        }
    }
}
