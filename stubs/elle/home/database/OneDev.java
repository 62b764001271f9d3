// Stand-in for the elle.home smart-home library (not served by any registry): one smart device
// (plug, light, sensor, doorbell) as the app lists and stores it, with its row in HelperBenond.
package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;

public class OneDev implements Serializable {
    public long mac;
    public String mac32;
    public boolean ismac32;
    public byte type;
    public byte ver;
    public String devname;
    public String locateNmae;
    public int shownum;
    public String from;
    public InetAddress remoteip;
    public int remoteport;
    public boolean isRemote;
    public boolean isOpen;
    private int connectStatus;
    private String cameraUserName;
    private String cameraPassWord;

    // The id that the smart-device manager knows the device by.
    public String getDeviceID() {
        return ismac32 ? mac32 : Long.toHexString(mac).toUpperCase();
    }

    public boolean getDevRemote() {
        return isRemote;
    }

    public int getPort() {
        return remoteport;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void toggleStatus() {
        isOpen = !isOpen;
    }

    public String getCameraUserName() {
        return cameraUserName;
    }

    public void setCameraUserName(String name) {
        cameraUserName = name;
    }

    public String getCameraPassWord() {
        return cameraPassWord;
    }

    public void setCameraPassWord(String password) {
        cameraPassWord = password;
    }

    public void addToDatabase(Context context) {
        ContentValues v = new ContentValues();
        v.put("mac", mac);
        v.put("mac32", mac32);
        v.put("ismac32", ismac32 ? 1 : 0);
        v.put("type", type);
        v.put("ver", ver);
        v.put("devname", devname);
        v.put("location", locateNmae);
        v.put("fromuser", from);
        v.put("username", cameraUserName);
        v.put("password", cameraPassWord);
        db(context).insert(HelperBenond.DEVS, null, v);
    }

    public void delFromDatabase(Context context) {
        if (ismac32)
            db(context).delete(HelperBenond.DEVS, "mac32 = ?", new String[]{mac32});
        else
            db(context).delete(HelperBenond.DEVS, "mac = ?", new String[]{String.valueOf(mac)});
    }

    public void delFromDatabaseWithName(Context context) {
        db(context).delete(HelperBenond.DEVS, "devname = ?", new String[]{devname});
    }

    public void delFromDatabaseAll(Context context) {
        db(context).delete(HelperBenond.DEVS, null, null);
    }

    // Fills this device from its stored row; null when no device has this mac.
    public OneDev getFromDatabase(long mac, Context context) {
        ArrayList<OneDev> devs = query(context, "mac = ?", String.valueOf(mac));
        if (devs.isEmpty())
            return null;
        OneDev d = devs.get(0);
        this.mac = d.mac;
        mac32 = d.mac32;
        ismac32 = d.ismac32;
        type = d.type;
        ver = d.ver;
        devname = d.devname;
        locateNmae = d.locateNmae;
        from = d.from;
        cameraUserName = d.cameraUserName;
        cameraPassWord = d.cameraPassWord;
        return this;
    }

    public boolean checkSameName(Context context, String name) {
        return !query(context, "devname = ?", name).isEmpty();
    }

    public static boolean checkSameDevice(Context context, String mac) {
        return !query(context, "mac = ? OR mac32 = ?", mac, mac).isEmpty();
    }

    public boolean checkSameSmartBell(Context context, String mac, byte type, byte ver) {
        return !query(context, "(mac = ? OR mac32 = ?) AND type = ? AND ver = ?", mac, mac,
                String.valueOf(type), String.valueOf(ver)).isEmpty();
    }

    static ArrayList<OneDev> query(Context context, String where, String... args) {
        ArrayList<OneDev> devs = new ArrayList<>();
        Cursor c = db(context).query(HelperBenond.DEVS, null, where, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                OneDev d = new OneDev();
                d.mac = c.getLong(c.getColumnIndexOrThrow("mac"));
                d.mac32 = c.getString(c.getColumnIndexOrThrow("mac32"));
                d.ismac32 = c.getInt(c.getColumnIndexOrThrow("ismac32")) != 0;
                d.type = (byte) c.getInt(c.getColumnIndexOrThrow("type"));
                d.ver = (byte) c.getInt(c.getColumnIndexOrThrow("ver"));
                d.devname = c.getString(c.getColumnIndexOrThrow("devname"));
                d.locateNmae = c.getString(c.getColumnIndexOrThrow("location"));
                d.from = c.getString(c.getColumnIndexOrThrow("fromuser"));
                d.cameraUserName = c.getString(c.getColumnIndexOrThrow("username"));
                d.cameraPassWord = c.getString(c.getColumnIndexOrThrow("password"));
                devs.add(d);
            }
        } finally {
            c.close();
        }
        return devs;
    }

    private static Context helperContext;
    private static HelperBenond helper;

    // One open database for the app, however often the screens ask.
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new HelperBenond(helperContext);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public String toString() {
        return "OneDev{mac=" + mac + ", mac32=" + mac32 + ", type=" + type + ", ver=" + ver + ", devname=" + devname + "}";
    }
}
