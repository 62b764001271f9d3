/*
 * Runs SmartDeviceManager under Robolectric through one add, switch and remove sequence. Listeners
 * append text to heard, and the main looper is idled after the adds and after the switch, so the
 * asserted statuses and messages are the ones that arrived by then.
 */
package com.mirobex.smartdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceManagerTest {
    /**
     * Keeps listener calls in arrival order, so one toString comparison checks which ran and in
     * what order.
     */
    private final List<String> heard = new ArrayList<>();

    private NativeCaller.AddSmartDeviceListener added() {
        return new NativeCaller.AddSmartDeviceListener() {
            @Override
            public void addSmartDevice(boolean success, String id, String address) {
                heard.add(id + " added " + success);
            }
        };
    }

    private SmartDevice.Callback<Void> done(final String what) {
        return new SmartDevice.Callback<Void>() {
            @Override
            public void callback(boolean success, Void value) {
                heard.add(what + " " + success);
            }
        };
    }

    @Test
    public void aPlugAddedWithItsFactoryPasswordComesOnlineAndSwitches() {
        SmartDeviceManager manager = SmartDeviceManager.getInstance();
        assertTrue(manager.initSmartDeviceManager(1001, "token"));

        // The plug's password repeats its id and is expected online; the light's password "guess"
        // is expected to give a password error.
        SocketDevice plug = (SocketDevice) manager.addSmartDevice("A1B2C3D4", "WS01", "plug", "A1B2C3D4", added());
        SmartDevice stranger = manager.addSmartDevice("B0B0B0B0", "WC01", "light", "guess", added());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SmartDevice.OnlineStatus.device_online, plug.getConnectStatus());
        assertEquals(SmartDevice.OnlineStatus.device_password_err, stranger.getConnectStatus());
        assertTrue(manager.isDevice("SOCKET_A1B2C3D4"));

        assertTrue(plug.switchOn(done("on")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plug.getSwitchStatus().isSwitchOn());
        // Both adds report true, the light's included, so the add listener does not show the
        // password error that the light's status shows.
        assertEquals("[A1B2C3D4 added true, B0B0B0B0 added true, on true]", heard.toString());

        assertTrue(manager.removeSmartDevice("A1B2C3D4"));
        assertEquals(1, manager.getSmartDevices().size());
    }
}
