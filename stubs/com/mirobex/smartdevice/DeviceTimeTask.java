// Stand-in for the mirobex smart-device library (not served by any registry): one timer task of
// a device and its bytes: [flags: 1 enabled, 2 repeating][days: bit i = dayOfWeeks[i]]
// [time: 4 bytes, seconds since 1970, big-endian][status: 2 bytes].
package com.mirobex.smartdevice;

import com.mirobex.smartdevice.Status.DeviceStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceTimeTask {
    public static final int SIZE = 8;

    public DeviceStatus deviceStatus;
    public boolean isEnable;
    public boolean cycle;
    public boolean[] dayOfWeeks = new boolean[7];
    public Date taskTime = new Date();

    // Fills this task from the front of src; returns the bytes read, 0 when src holds no task.
    public int convertPayload(byte[] src) {
        if (src.length < SIZE)
            return 0;
        DeviceStatus status = DeviceStatus.fromPayload(new byte[]{src[6], src[7]});
        if (status == null)
            return 0;
        isEnable = (src[0] & 1) != 0;
        cycle = (src[0] & 2) != 0;
        for (int i = 0; i < 7; i++)
            dayOfWeeks[i] = (src[1] & (1 << i)) != 0;
        long seconds = ((src[2] & 0xffL) << 24) | ((src[3] & 0xff) << 16) | ((src[4] & 0xff) << 8) | (src[5] & 0xff);
        taskTime = new Date(seconds * 1000);
        deviceStatus = status;
        return SIZE;
    }

    public byte[] getPayload() {
        byte[] out = new byte[SIZE];
        out[0] = (byte) ((isEnable ? 1 : 0) | (cycle ? 2 : 0));
        for (int i = 0; i < 7; i++)
            if (dayOfWeeks[i])
                out[1] |= 1 << i;
        long seconds = taskTime.getTime() / 1000;
        for (int i = 0; i < 4; i++)
            out[2 + i] = (byte) (seconds >> (24 - 8 * i));
        byte[] status = deviceStatus.getPayload();
        out[6] = status[0];
        out[7] = status[1];
        return out;
    }

    public String getHour() {
        return new SimpleDateFormat("HH", Locale.US).format(taskTime);
    }

    public String getMinute() {
        return new SimpleDateFormat("mm", Locale.US).format(taskTime);
    }

    // The repeat days as digits 1..7 (index 0 is 1); empty for a one-off task.
    public String getDay() {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++)
            if (dayOfWeeks[i])
                days.append(i + 1);
        return days.toString();
    }
}
