// Stand-in for the elle.home smart-home library (not served by any registry): one plug timer as
// the timer screens show it: time, switch on or off, enabled, and the days (bit i = day i,
// Sunday first).
package elle.home.protocol;

import java.io.Serializable;
import java.text.DateFormatSymbols;

public class TimeData implements Serializable {
    private byte hour;
    private byte minute;
    private boolean status;
    private byte day;
    private boolean open = true;

    public TimeData(byte hour, byte minute, boolean status, byte day) {
        this.hour = hour;
        this.minute = minute;
        this.status = status;
        this.day = day;
    }

    // Minute first, then hour.
    public byte[] getHM() {
        return new byte[]{minute, hour};
    }

    public void setH(byte hour) {
        this.hour = hour;
    }

    public void setM(byte minute) {
        this.minute = minute;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getOpenStatus() {
        return open;
    }

    public void setOpenStatus(boolean open) {
        this.open = open;
    }

    public byte getDay() {
        return day;
    }

    public boolean[] getDayArray() {
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++)
            days[i] = (day & (1 << i)) != 0;
        return days;
    }

    public void setDayArray(boolean[] days) {
        day = 0;
        for (int i = 0; i < 7; i++)
            if (days[i])
                day |= 1 << i;
    }

    // The chosen days' short names, each after a space (" Sun Mon"); empty for none.
    public String getWeakStr() {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 7; i++)
            if ((day & (1 << i)) != 0)
                s.append(' ').append(names[i + 1]);
        return s.toString();
    }
}
