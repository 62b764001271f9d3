package com.mirobex.smartdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Status.SwitchStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceTimeTaskTest {

    private static DeviceTimeTask task(boolean on, boolean enabled, int day, long millis) {
        DeviceTimeTask t = new DeviceTimeTask();
        t.deviceStatus = new SwitchStatus((byte) (on ? 1 : 0));
        t.isEnable = enabled;
        t.cycle = true;
        t.dayOfWeeks[day] = true;
        t.taskTime = new Date(millis);
        return t;
    }

    @Test
    public void thePlugsTaskListIsReadTaskByTaskAndAShortTailIsDropped() {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(task(true, true, 0, 1514800800000L).getPayload(), 0, DeviceTimeTask.SIZE);
        reply.write(task(false, false, 6, 1514804400000L).getPayload(), 0, DeviceTimeTask.SIZE);
        reply.write(new byte[]{1, 2, 3}, 0, 3);
        SocketDevice plug = new SocketDevice("A1B2C3", "plug", "A1B2C3");

        plug.convertTimeTaskList(reply.toByteArray());

        assertEquals(2, plug.getTimeTaskList().size());
        DeviceTimeTask first = plug.getTimeTaskList().get(0);
        DeviceTimeTask second = plug.getTimeTaskList().get(1);
        assertTrue(((SwitchStatus) first.deviceStatus).isSwitchOn() && first.isEnable && first.dayOfWeeks[0]);
        assertFalse(((SwitchStatus) second.deviceStatus).isSwitchOn() || second.isEnable);
        assertEquals("7", second.getDay());
        assertEquals(1514804400000L, second.taskTime.getTime());
    }
}
