// Stand-in for the elle.home smart-home library (not served by any registry): one timer slot of
// an older LAN plug: slot number, time, what to do (fun) and the day mask.
package elle.home.protocol;

public class TaskFun {
    public byte num;
    public byte hour;
    public byte min;
    public byte ss;
    public byte fun;
    public byte day;

    public TaskFun(byte num, byte hour, byte min, byte ss, byte fun, byte day) {
        this.num = num;
        this.hour = hour;
        this.min = min;
        this.ss = ss;
        this.fun = fun;
        this.day = day;
    }
}
