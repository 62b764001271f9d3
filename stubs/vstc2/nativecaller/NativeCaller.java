package vstc2.nativecaller;

import android.util.Log;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the P2P camera library (the JNI class vstc2.nativecaller.NativeCaller) and the
 * cameras and doorbells behind it. Each DID is a device kept here: started, it comes online
 * (PPPPMsgNotify status 0, then 2; 5 for a malformed DID, 8 for a password other than the one set,
 * 6 while in hotspot mode);
 * set calls (and set_alarm.cgi, as type 18) report CallBack_SetSystemParamsResult with result 1 (done);
 * its parameters are the values last set through the set calls or CGI strings over plain defaults;
 * snapshots are a small solid-colour JPEG; live streams and TF playback deliver solid-colour YUV
 * frames, and listening a tone of the camera's own pitch. Its SD card and alarm log are the folder
 * SDCARD/DID (SDCARD is the system property vstc2.sdcard, default target/vstc2-sdcard): recordings
 * are the files there whose names begin with yyyyMMddHHmmss (listed newest first; set_formatsd.cgi
 * erases them), alarm logs the lines of alarmlog.txt, its own parameters (e.g. sys_ver) the lines
 * of params.txt, the networks a Wi-Fi scan finds (2 s after it is asked) those of wifi.txt, and each
 * DID folder is a camera on the LAN, whose web server (CGI over HTTP) is CameraHttp. What a camera
 * is asked to play (sound, recordings) it logs (INFO).
 * Like the library, it calls the methods of the object given to PPPPSetCallbackContext by name,
 * on a background thread.
 */
public class NativeCaller {
    private static final String TAG = "NativeCaller";
    static final int W = 320, H = 180;
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vstc2-callback");
        t.setDaemon(true);
        return t;
    });
    private static volatile Object context;
    static final Map<String, Device> devices = new ConcurrentHashMap<>();
    private static volatile boolean rtmpPlaying;

    static class Device {
        final String did;
        final Map<String, String> params = new LinkedHashMap<>();
        volatile int status = -1;
        volatile boolean live, audio, playback, paused;
        /** In hotspot mode (CameraHttp.hotspot): not on a Wi-Fi yet, so off the LAN and off P2P. */
        volatile boolean hotspot;
        volatile String recordPath, playFile;
        volatile long playPos;

        Device(String did) {
            this.did = did;
        }

        synchronized String get(String key, String def) {
            String v = params.get(key);
            return v != null ? v : def;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key, "" + def));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        synchronized void set(String key, Object value) {
            params.put(key, String.valueOf(value));
        }
    }

    /** A device seen for the first time takes the "key=value" lines of SDCARD/DID/params.txt as set. */
    static Device device(String did) {
        return devices.computeIfAbsent(did, id -> {
            Device d = new Device(id);
            try {
                for (String line : Files.readAllLines(new File(sdcard(id), "params.txt").toPath())) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        d.set(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            } catch (IOException e) {
                // a device with no parameters of its own
            }
            return d;
        });
    }

    static File sdcard(String did) {
        return new File(System.getProperty("vstc2.sdcard", "target/vstc2-sdcard"), did);
    }

    /** Calls the callback object's public method of that name and argument count, in order. */
    static void callback(final String name, final Object... args) {
        final Object target = context;
        if (target == null) {
            return;
        }
        CALLBACKS.execute(() -> {
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.invoke(target, args);
                    } catch (Exception e) {
                        Log.e(TAG, name + " failed", e);
                    }
                    return;
                }
            }
            Log.w(TAG, "no callback " + name + "/" + args.length);
        });
    }

    public static void PPPPSetCallbackContext(Object object) {
        context = object;
    }

    public static int PPPPInitialOther(String server) {
        return 0;
    }

    public static void Init() {
    }

    public static void Free() {
        for (Device d : devices.values()) {
            StopPPPP(d.did);
        }
    }

    public static void StartSearch() {
        File[] dirs = sdcard("").listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            String did = dir.getName();
            if (!device(did).hotspot) {
                callback("SearchResult", mac(did), did, "127.0.0.1", did, did, "127.0.0.1", CameraHttp.port(did));
            }
        }
    }

    public static int StartPPPPExt(String did, String user, String pwd, int mode, String userId, String server, int type) {
        return start(did, pwd, mode);
    }

    public static int StartLiteos(String did, String user, String pwd, int mode, String userId, String server) {
        return start(did, pwd, mode);
    }

    /** mode 63: the phone is on the camera's own hotspot. */
    private static int start(String did, String pwd, int mode) {
        if (did == null || did.isEmpty()) {
            return -1;
        }
        Device d = device(did);
        int status;
        if (!did.matches("[A-Za-z]{2,8}-?\\d{6}-?[A-Za-z]{5}")) {
            status = 5;
        } else if (d.hotspot && mode != 63) {
            status = 6;
        } else if (!d.get("pwd3", pwd).equals(pwd)) {
            status = 8;
        } else {
            status = 2;
        }
        d.status = status;
        alarmsSeen.put(did, alarmLogSize(did));
        callback("PPPPMsgNotify", did, 0, 0);
        new Thread(() -> { // the link takes a moment, as a camera's does
            sleep(200);
            if (d.status == status) {
                callback("PPPPMsgNotify", did, 0, status);
            }
        }, "vstc2-link-" + did).start();
        return 1;
    }

    public static int StopPPPP(String did) {
        Device d = devices.get(did);
        if (d == null || d.status < 0) {
            return -1;
        }
        d.status = -1;
        d.live = d.playback = false;
        callback("PPPPMsgNotify", did, 0, 4);
        return 0;
    }

    static Device online(String did) {
        Device d = did == null ? null : devices.get(did);
        return d != null && d.status == 2 ? d : null;
    }

    public static int PPPPGetSystemParams(String did, int type) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        switch (type) {
            case 2:
                callback("CallBack_CameraParams", did, d.getInt("resolution", 0), d.getInt("vbright", 128),
                        d.getInt("vcontrast", 128), d.getInt("vmode", 0), d.getInt("flip", 0),
                        d.getInt("enc_framerate", 15), d.getInt("freq", 0), d.getInt("quality", 0));
                break;
            case 4:
                callback("CallBack_WifiParams", did, d.getInt("enable", 1), d.get("ssid", ""), d.getInt("channel", 0),
                        d.getInt("mode", 0), d.getInt("authtype", 0), d.getInt("keyformat", 0), d.getInt("defkey", 0),
                        0, d.get("key1", ""), d.get("key2", ""), d.get("key3", ""), d.get("key4", ""),
                        d.getInt("encrypt", 0), d.getInt("key1_bits", 0), d.getInt("key2_bits", 0),
                        d.getInt("key3_bits", 0), d.get("wpa_psk", ""));
                callback("CallBack_UserParams", did, d.get("user1", ""), d.get("pwd1", ""), d.get("user2", ""),
                        d.get("pwd2", ""), d.get("user3", "admin"), d.get("pwd3", ""));
                callback("CallBack_DatetimeParams", did, (int) (System.currentTimeMillis() / 1000),
                        d.getInt("tz", 0), d.getInt("ntp_enable", 1), d.get("ntp_svr", "time.windows.com"));
                callback("CallBack_AlarmParams", ints(did, d, ALARM));
                break;
            case 13:
                int[] card = sdcardSizes(did);
                callback("CallBack_CameraStatusParams", did, d.get("sys_ver", SYS_VER), d.get("devname", did), did,
                        d.get("app_version", "1.0"), d.get("oem_id", "vstc"), d.getInt("alarm_status", 0),
                        card[0], card[1], card[2]);
                break;
            case 20:
                wifiScan(d);
                break;
            case 22:
                Object[] schedule = ints(did, d, RECORD_SCH);
                // this place carries the card's state (the app's record_sd_status): 1 with recordings
                schedule[27] = sdcardSizes(did)[0];
                callback("CallBack_RecordSchParams", schedule);
                break;
            case 21:
                alarmLog(d);
                break;
            default:
                return 0;
        }
        return 0;
    }

    private static final String SYS_VER = "53.2.64.11";
    private static final String[] ALARM = ("enable mail ftppload upload_interval record recordtime channel schedule_enable"
            + " schedule_sun_0 schedule_sun_1 schedule_sun_2 schedule_mon_0 schedule_mon_1 schedule_mon_2"
            + " schedule_tue_0 schedule_tue_1 schedule_tue_2 schedule_wed_0 schedule_wed_1 schedule_wed_2"
            + " schedule_thu_0 schedule_thu_1 schedule_thu_2 schedule_fri_0 schedule_fri_1 schedule_fri_2"
            + " schedule_sat_0 schedule_sat_1 schedule_sat_2 iosetalarmenable ioinalarm iooutalarm presetalarmenable"
            + " alarmpresetsit defense_plan1 defense_plan2 defense_plan3 defense_plan4 defense_plan5 defense_plan6"
            + " defense_plan7 defense_plan8 defense_plan9 defense_plan10 defense_plan11 defense_plan12 defense_plan13"
            + " defense_plan14 defense_plan15 defense_plan16 defense_plan17 defense_plan18 defense_plan19"
            + " defense_plan20 defense_plan21 alarm_reserve").split(" ");
    private static final String[] RECORD_SCH = ("record_cover sun_time1 sun_time2 record_chnl mon_time1 mon_time2"
            + " tue_time1 tue_time2 wed_time1 wed_time2 thu_time1 thu_time2 fri_time1 fri_time2 sat_time1 sat_time2"
            + " sun_time3 sun_time4 mon_time3 mon_time4 tue_time3 tue_time4 wed_time3 wed_time4 thu_time3 thu_time4"
            + " fri_time3 fri_time4 sat_time3 sat_time4").split(" ");

    /** did followed by the device's int values of the keys, "alarm_"-prefixed alarm keys stored as given. */
    private static Object[] ints(String did, Device d, String[] keys) {
        Object[] args = new Object[keys.length + 1];
        args[0] = did;
        for (int i = 0; i < keys.length; i++) {
            String key = keys == ALARM && !keys[i].startsWith("alarm") ? "alarm_" + keys[i] : keys[i];
            args[i + 1] = d.getInt(key, 0);
        }
        return args;
    }

    /**
     * One CallBack_WifiScanResult per network: ssid, mac, security, dbm0, dbm1, mode, channel, last;
     * like a camera, it answers once its scan is done, SCAN_MS after the request.
     */
    private static void wifiScan(final Device d) {
        new Thread(() -> {
            sleep(SCAN_MS);
            List<String> aps = wifiNetworks(d);
            for (int i = 0; i < aps.size(); i++) {
                callback("CallBack_WifiScanResult", d.did, aps.get(i), mac(aps.get(i)), 4, 80, 0, 0, 6,
                        i == aps.size() - 1 ? 1 : 0);
            }
        }, "vstc2-scan-" + d.did).start();
    }

    static final long SCAN_MS = 2000;

    static List<String> wifiNetworks(Device d) {
        List<String> aps = new ArrayList<>();
        try {
            aps.addAll(Files.readAllLines(new File(sdcard(d.did), "wifi.txt").toPath()));
        } catch (IOException e) {
            // no networks listed for this device
        }
        String ssid = d.get("ssid", "");
        if (!ssid.isEmpty() && !aps.contains(ssid)) {
            aps.add(0, ssid);
        }
        return aps;
    }

    private static void alarmLog(Device d) {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(sdcard(d.did), "alarmlog.txt").toPath());
        } catch (IOException e) {
            return;
        }
        // each line: time (seconds) name armtype dvstype acttype
        for (int i = 0; i < lines.size(); i++) {
            String[] f = lines.get(i).trim().split("\\s+");
            if (f.length < 5) {
                continue;
            }
            callback("CallBackAlermLogList", d.did, f[1], 0x60b5, Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                    Integer.parseInt(f[4]), Integer.parseInt(f[0]), i + 1, lines.size());
        }
    }

    /** How many lines of each online camera's alarmlog.txt were there; the lines added later are its alarms. */
    private static final Map<String, Integer> alarmsSeen = new ConcurrentHashMap<>();

    static {
        Thread watch = new Thread(() -> {
            while (true) {
                sleep(200);
                for (Device d : devices.values()) {
                    alarmNotices(d);
                }
            }
        }, "vstc2-alarms");
        watch.setDaemon(true);
        watch.start();
    }

    private static int alarmLogSize(String did) {
        try {
            return Files.readAllLines(new File(sdcard(did), "alarmlog.txt").toPath()).size();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Each line added to an online camera's alarm log is also its alarm notice, CallBack_AlarmNotify:
     * a motion alarm (1) when its dvstype is 0, the camera itself, else its alarm input (2).
     */
    private static void alarmNotices(Device d) {
        Integer seen = alarmsSeen.get(d.did);
        if (d.status != 2 || seen == null) {
            alarmsSeen.remove(d.did);
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(sdcard(d.did), "alarmlog.txt").toPath());
        } catch (IOException e) {
            return;
        }
        for (int i = seen; i < lines.size(); i++) {
            String[] f = lines.get(i).trim().split("\\s+");
            if (f.length >= 5) {
                callback("CallBack_AlarmNotify", d.did, f[3].equals("0") ? 1 : 2);
            }
        }
        alarmsSeen.put(d.did, lines.size());
    }

    /** The recordings on the device's card, newest first, as the camera lists them. */
    static File[] recordings(String did) {
        File[] files = sdcard(did).listFiles((dir, name) -> name.matches("\\d{14}.*"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Collections.reverseOrder());
        return files;
    }

    /** status (0 none, 1 present: the camera's folder is its card), total and free size in MB. */
    private static int[] sdcardSizes(String did) {
        long used = 0;
        for (File f : recordings(did)) {
            used += f.length();
        }
        return !sdcard(did).isDirectory() ? new int[]{0, 0, 0} : new int[]{1, 32768, 32768 - (int) (used >> 20)};
    }

    // ---- CGI strings ----

    private static final Map<String, Integer> CODES = new LinkedHashMap<>();

    static {
        Object[] codes = {"get_status", 0x6001, "get_params", 0x6002, "get_camera_params", 0x6003,
                "wifi_scan", 0x6008, "get_factory_param", 0x6009, "set_users", 0x600e, "set_wifi", 0x6011,
                "camera_control", 0x6012, "snapshot", 0x6015, "decoder_control", 0x6019, "reboot", 0x6027,
                "get_wifi_scan_result", 0x602a, "check_user", 0x60a0, "get_sensorstatus", 0x60b2,
                "set_sensorstatus", 0x60b2, "set_update_push_user", 0x60b2, "set_sensorname", 0x60b3,
                "get_sensorlist", 0x60b4, "get_alarmlog", 0x60b5, "get_sensor_preset", 0x60b9,
                "set_sensor_preset", 0x60b9};
        for (int i = 0; i < codes.length; i += 2) {
            CODES.put(codes[i] + ".cgi", (Integer) codes[i + 1]);
        }
    }

    /** A device's answer to a CGI command: the command code and its text (or JPEG) payload. */
    static class Reply {
        final int code;
        final byte[] data;

        Reply(int code, byte[] data) {
            this.code = code;
            this.data = data;
        }
    }

    private static final List<String> NOT_STORED = Arrays.asList("loginuse", "loginpas", "user", "pwd", "mark",
            "command", "type", "next_url", "res", "json");
    /** trans_cmd_string commands that only read. */
    private static final List<String> GETS = Arrays.asList("2106/1", "2106/3", "2106/8", "2108/0", "2109/2",
            "2110/1", "2013/2", "2017/11", "2006/1", "2006/6", "2005/7");

    static Map<String, String> query(String cgi) {
        Map<String, String> args = new LinkedHashMap<>();
        int q = cgi.indexOf('?');
        for (String kv : (q < 0 ? "" : cgi.substring(q + 1)).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                args.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        return args;
    }

    /** Runs a CGI command on the device, as its web server would. */
    static Reply cgi(Device d, String cgi) {
        return cgi(d, cgi.split("\\?")[0].replace("/", ""), query(cgi));
    }

    static Reply cgi(Device d, String name, Map<String, String> args) {
        if (name.equals("trans_cmd_string.cgi")) {
            String cmd = args.get("cmd"), command = args.get("command");
            if (!GETS.contains(cmd + "/" + command)) {
                for (Map.Entry<String, String> e : args.entrySet()) {
                    String key = e.getKey().equals("light") || e.getKey().equals("siren") ? e.getKey() + "Status"
                            : cmd.equals("2001") && e.getKey().equals("param") ? "cry_state" : e.getKey();
                    if (!key.equals("cmd") && !NOT_STORED.contains(key)) {
                        d.set(key, e.getValue());
                    }
                }
            }
            StringBuilder sb = new StringBuilder("cmd=" + cmd + ";command=" + command + ";");
            if (args.containsKey("type")) {
                sb.append("type=").append(args.get("type")).append(";");
            }
            return new Reply(0, (sb + "result=0;" + params(d, "", ";")).getBytes());
        }
        if (name.equals("snapshot.cgi")) {
            return new Reply(0x6015, jpeg(colour(d.did)));
        }
        if (name.equals("check_user.cgi")) {
            boolean ok = d.get("pwd3", args.get("loginpas")).equals(args.get("loginpas"));
            return new Reply(0x60a0, ("var result=" + (ok ? 0 : -1) + ";\r\n").getBytes());
        }
        if (name.equals("camera_control.cgi")) {
            d.set(cameraParam(Integer.parseInt(args.get("param"))), args.get("value"));
        } else if (name.equals("set_sensorstatus.cgi")) {
            d.set("armsetstatus", args.get("cmd"));
        } else if (name.equals("set_formatsd.cgi")) {
            for (File f : recordings(d.did)) {
                f.delete();
            }
        } else if (name.startsWith("set_")) {
            for (Map.Entry<String, String> e : args.entrySet()) {
                if (!NOT_STORED.contains(e.getKey())) {
                    // the camera keeps its alarm settings as alarm_*, as CallBack_AlarmParams reads them
                    d.set(name.equals("set_alarm.cgi") && !e.getKey().startsWith("alarm") ? "alarm_" + e.getKey() : e.getKey(), e.getValue());
                }
            }
        }
        Integer code = CODES.get(name);
        String text = "var result=\"ok\";\r\n" + params(d, "var ", ";\r\n");
        return new Reply(code == null ? 0 : code, text.getBytes());
    }

    static String cameraParam(int param) {
        switch (param) {
            case 0: return "resolution";
            case 1: return "vbright";
            case 2: return "vcontrast";
            case 3: return "vmode";
            case 5: return "flip";
            case 6: return "enc_framerate";
            case 14: return "ircut";
            case 24: return "involume";
            case 25: return "outvolume";
            default: return "param" + param;
        }
    }

    /** The device's parameters over its defaults, as "prefix key=value end" lines. */
    private static String params(Device d, String prefix, String end) {
        int[] card = sdcardSizes(d.did);
        Map<String, String> all = new LinkedHashMap<>();
        Object[] defaults = {"sys_ver", SYS_VER, "deviceid", d.did, "mac", mac(d.did), "alarm_status", 0, "armsetstatus", 0,
                "upnp_status", 1, "pwd_change_realtime", 1, "sdcard_status", card[0], "record_sd_status", card[0],
                "sdcard_totalsize", card[1], "sdcard_remainsize", card[2], "resolution", 0, "vbright", 128,
                "vcontrast", 128, "flip", 0, "enc_framerate", 15, "involume", 50, "outvolume", 50,
                "support_cloud_storage", 0, "batteryRate", 100, "isCharge", 0};
        for (int i = 0; i < defaults.length; i += 2) {
            all.put((String) defaults[i], String.valueOf(defaults[i + 1]));
        }
        synchronized (d) {
            all.putAll(d.params);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            sb.append(prefix).append(e.getKey()).append('=').append(e.getValue()).append(end);
        }
        return sb.toString();
    }

    public static int TransferMessage(String did, String cgi, int type) {
        Device d = online(did);
        if (d == null || cgi == null) {
            return -1;
        }
        if (cgi.startsWith("get_alarmlog.cgi")) {
            alarmLog(d);
            return 0;
        }
        if (cgi.startsWith("wifi_scan.cgi")) {
            wifiScan(d);
            return 0;
        }
        Reply r = cgi(d, cgi);
        if (cgi.startsWith("set_alarm.cgi")) {
            callback("CallBack_SetSystemParamsResult", did, 18, 1);
        } else if (cgi.startsWith("trans_cmd_string.cgi")) {
            callback("CallBackTransCMDString", did, new String(r.data));
            InfraredHub.command(d, query(cgi));
        } else if (r.code == 0x6015) {
            callback("CallBack_Snapshot", did, r.data, r.data.length);
        } else {
            callback("CallBackTransferMessage", did, new String(r.data), r.code, 0, 0, 0, 0, 0, 0, 0);
        }
        if (cgi.startsWith("reboot.cgi")) {
            PPPPRebootDevice(did);
        }
        return 0;
    }

    // ---- set calls ----

    public static int PPPPCameraControl(String did, int param, int value) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        d.set(cameraParam(param), value);
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        return online(did) == null ? -1 : 0;
    }

    public static int PPPPRebootDevice(String did) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        d.live = false;
        callback("PPPPMsgNotify", did, 0, 4);
        callback("PPPPMsgNotify", did, 0, 2);
        return 0;
    }

    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        String[] values = {user1, pwd1, user2, pwd2, user3, pwd3};
        for (int i = 0; i < 6; i++) {
            d.set((i % 2 == 0 ? "user" : "pwd") + (i / 2 + 1), values[i]);
        }
        callback("CallBack_SetSystemParamsResult", did, 10, 1);
        return 0;
    }

    public static int PPPPUserSettingNew(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        return PPPPUserSetting(did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encrypt, int keyformat, int defkey, String key1, String key2, String key3,
                                      String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        Object[] values = {"enable", enable, "ssid", ssid, "channel", channel, "mode", mode, "authtype", authtype,
                "encrypt", encrypt, "keyformat", keyformat, "defkey", defkey, "key1", key1, "key2", key2, "key3", key3,
                "key4", key4, "key1_bits", key1_bits, "key2_bits", key2_bits, "key3_bits", key3_bits,
                "key4_bits", key4_bits, "wpa_psk", wpa_psk};
        for (int i = 0; i < values.length; i += 2) {
            d.set((String) values[i], values[i + 1]);
        }
        callback("CallBack_SetSystemParamsResult", did, 11, 1);
        return 0;
    }

    public static int PPPPDatetimeSetting(String did, int now, int tz, int ntpEnable, String ntpServer) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        d.set("tz", tz);
        d.set("ntp_enable", ntpEnable);
        d.set("ntp_svr", ntpServer);
        callback("CallBack_SetSystemParamsResult", did, 12, 1);
        return 0;
    }

    public static int UpgradeFirmware(String did, String server, String file, int type) {
        return online(did) == null ? -1 : 0;
    }

    // ---- low-power doorbells ----

    public static int MagLowpowerDeviceConnect(String server) {
        return 0;
    }

    public static int MagLowpowerInitDevice(String did) {
        return 0;
    }

    /** A doorbell woken up reports itself online (10). */
    public static int MagLowpowerAwakenDevice(String did) {
        callback("CallBack_LowpowerDevMag", did, 10);
        return 0;
    }

    // ---- live video, audio and talk ----

    public static int StartPPPPLivestream(final String did, int streamId, int substream) {
        final Device d = online(did);
        if (d == null) {
            return -1;
        }
        if (d.live) {
            return 0;
        }
        d.live = true;
        new Thread(() -> {
            byte[] yuv = yuv(colour(did));
            short seq = 0;
            while (d.live && d.status == 2) {
                callback("VideoData", did, yuv, 1, yuv.length, W, H, (int) (System.currentTimeMillis() / 1000),
                        seq++, 1, 5, yuv.length);
                String path = d.recordPath;
                if (path != null) {
                    try (FileOutputStream out = new FileOutputStream(path, true)) {
                        out.write(h264(colour(did)));
                    } catch (IOException e) {
                        Log.w(TAG, "record " + path, e);
                    }
                }
                sleep(200);
            }
        }, "vstc2-live-" + did).start();
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        Device d = devices.get(did);
        if (d == null) {
            return -1;
        }
        d.live = false;
        return 0;
    }

    /** Appends the live frames to path (as the stand-in's H.264 frames) while start is 1. */
    public static int RecordLocal(String did, String path, int start) {
        Device d = online(did);
        if (d == null) {
            return -1;
        }
        d.recordPath = start == 1 ? path : null;
        return 0;
    }

    /** Sends the camera's sound, 40 ms frames of its tone (AudioData), until PPPPStopAudio. */
    public static int PPPPStartAudio(final String did) {
        final Device d = online(did);
        if (d == null) {
            return -1;
        }
        if (d.audio) {
            return 0;
        }
        d.audio = true;
        Log.i(TAG, did + ": sound on");
        new Thread(() -> {
            byte[] pcm = tone(did);
            while (d.audio && d.status == 2) {
                callback("AudioData", pcm, pcm.length);
                sleep(40);
            }
        }, "vstc2-audio-" + did).start();
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        Device d = devices.get(did);
        if (d == null) {
            return -1;
        }
        d.audio = false;
        Log.i(TAG, did + ": sound off");
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        return online(did) == null ? -1 : 0;
    }

    public static int PPPPStartTalk2(String did, int mode) {
        return PPPPStartTalk(did);
    }

    public static int PPPPStopTalk(String did) {
        return online(did) == null ? -1 : 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int length) {
        return online(did) == null ? -1 : 0;
    }

    // ---- SD card recordings ----

    /** One CallBack_RecordFileSearchResult per file of the page: name, size, file count, page count, index, files on the page, last. */
    public static int PPPPGetSDCardRecordFileList(String did, int page, int pageSize) {
        if (online(did) == null) {
            return -1;
        }
        File[] files = recordings(did);
        int pages = (files.length + pageSize - 1) / pageSize;
        int end = Math.min(files.length, (page + 1) * pageSize);
        for (int i = page * pageSize; i < end; i++) {
            callback("CallBack_RecordFileSearchResult", did, files[i].getName(), (int) files[i].length(),
                    files.length, pages, i - page * pageSize, end - page * pageSize, i == end - 1 ? 1 : 0);
        }
        return 0;
    }

    /** Plays a recording as 20 frames of its colour, 0.2 s each (4 s in all), then reports the end (type 100). */
    public static int StartPlayBack(final String did, final String file, int offset, final int size, String cachePath, int sdk, int hd) {
        final Device d = online(did);
        if (d == null || !new File(sdcard(did), file).isFile()) {
            return -1;
        }
        Log.i(TAG, did + ": plays " + file);
        d.playFile = file;
        d.playPos = offset;
        d.playback = true;
        d.paused = false;
        new Thread(() -> {
            byte[] yuv = yuv(colour(file));
            long total = Math.max(size, 1);
            while (d.playback && file.equals(d.playFile) && d.playPos < total) {
                if (!d.paused) {
                    d.playPos = Math.min(total, d.playPos + total / 20 + 1);
                    float pos = (float) d.playPos / total;
                    callback("CallBack_TFCardPlayback", did, yuv, 1, yuv.length, W, H, (int) (pos * 4), pos, 1f);
                }
                sleep(200);
            }
            if (d.playback && file.equals(d.playFile)) {
                d.playback = false;
                callback("CallBack_TFCardPlayback", did, new byte[0], 100, 0, W, H, 0, 1f, 1f);
            }
        }, "vstc2-playback-" + did).start();
        return 0;
    }

    public static int StopPlayBack(String did) {
        Device d = devices.get(did);
        if (d != null) {
            d.playback = false;
            d.playFile = null;
        }
        return 0;
    }

    /** 2 pauses, 3 resumes. */
    public static int PausePlayBack(String did, int mode) {
        Device d = devices.get(did);
        if (d != null && (mode == 2 || mode == 3)) {
            d.paused = mode == 2;
        }
        return 0;
    }

    /** The byte offset of a position (0..1) of the file being played. */
    public static long PlayBackMovePos(String did, float pos) {
        Device d = devices.get(did);
        if (d == null || d.playFile == null) {
            return -1;
        }
        return (long) (pos * new File(sdcard(did), d.playFile).length());
    }

    public static int SetPlayBackPos(String did, long pos) {
        Device d = devices.get(did);
        if (d != null) {
            d.playPos = pos;
        }
        return 0;
    }

    /** Saves the recording being played to path, reporting CallBack_TFCardRecord progress 1 when done. */
    public static int StrarRecordPlayBack(String did, String path) {
        Device d = devices.get(did);
        if (d == null || d.playFile == null) {
            return -1;
        }
        try {
            Files.copy(new File(sdcard(did), d.playFile).toPath(), new File(path).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            callback("CallBack_TFCardRecord", did, 0f, -1);
            return -1;
        }
        callback("CallBack_TFCardRecord", did, 1f, 0);
        return 0;
    }

    // ---- cloud (RTMP) player ----

    public static int StartPlayRTMPFile(String path) {
        rtmpPlaying = true;
        return 0;
    }

    public static int SeekRTMPPlayer(int second) {
        return rtmpPlaying ? 0 : -1;
    }

    public static void StopRTMPPlayer() {
        rtmpPlaying = false;
    }

    public static int IsRTMPPlayIng() {
        return rtmpPlaying ? 1 : 0;
    }

    // ---- decoding: the stand-in's frames ----

    /** The stand-in's H.264 frame: a NAL start code, type 5, 'V' 'S', width, height and its Y, U, V. */
    static byte[] h264(int rgb) {
        byte[] c = yuvOf(rgb);
        return new byte[]{0, 0, 0, 1, 0x65, 'V', 'S', (byte) (W >> 8), (byte) W, (byte) (H >> 8), (byte) H, c[0], c[1], c[2]};
    }

    /** Decodes a stand-in frame to YUV 4:2:0 in out and its size in wh; 0 for anything else. */
    public static int DecodeH264Frame(byte[] in, int flag, byte[] out, int length, int[] wh) {
        if (in == null || length < 14 || in[5] != 'V' || in[6] != 'S') {
            return 0;
        }
        int w = (in[7] & 0xff) << 8 | in[8] & 0xff, h = (in[9] & 0xff) << 8 | in[10] & 0xff;
        int n = w * h;
        if (out.length < n * 3 / 2) {
            return 0;
        }
        Arrays.fill(out, 0, n, in[11]);
        Arrays.fill(out, n, n + n / 4, in[12]);
        Arrays.fill(out, n + n / 4, n * 3 / 2, in[13]);
        wh[0] = w;
        wh[1] = h;
        return n * 3 / 2;
    }

    public static void ResetDecodeH264() {
    }

    public static int DecodeAudio(byte[] data, int length, int type, int sample, int index) {
        return length;
    }

    public static void FreeDecodeAudio() {
    }

    /** YUV 4:2:0 (I420) to little-endian RGB565. */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int w, int h) {
        int n = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (y / 2) * (w / 2) + x / 2;
                int yy = yuv[y * w + x] & 0xff, u = (yuv[n + c] & 0xff) - 128, v = (yuv[n + n / 4 + c] & 0xff) - 128;
                int r = clamp(yy + 1.402 * v), g = clamp(yy - 0.344 * u - 0.714 * v), b = clamp(yy + 1.772 * u);
                int p = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                rgb[2 * (y * w + x)] = (byte) p;
                rgb[2 * (y * w + x) + 1] = (byte) (p >> 8);
            }
        }
        return 0;
    }

    // ---- colours ----

    static int colour(String key) {
        return key.hashCode() & 0x7f7f7f | 0x404040;
    }

    /** 40 ms of 8 kHz 16-bit mono PCM (little-endian): a sine of the key's own pitch, 200 to 775 Hz. */
    static byte[] tone(String key) {
        int hz = 200 + 25 * ((key.hashCode() & 0x7fffffff) % 24);
        byte[] pcm = new byte[640];
        for (int i = 0; i < 320; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    static byte[] yuvOf(int rgb) {
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        return new byte[]{(byte) clamp(0.299 * r + 0.587 * g + 0.114 * b),
                (byte) clamp(128 - 0.169 * r - 0.331 * g + 0.5 * b), (byte) clamp(128 + 0.5 * r - 0.419 * g - 0.081 * b)};
    }

    static byte[] yuv(int rgb) {
        byte[] out = new byte[W * H * 3 / 2];
        DecodeH264Frame(h264(rgb), 0, out, 14, new int[2]);
        return out;
    }

    static byte[] jpeg(int rgb) {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    static String mac(String key) {
        int h = key.hashCode();
        return String.format("00:11:22:%02X:%02X:%02X", h >> 16 & 0xff, h >> 8 & 0xff, h & 0xff);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
