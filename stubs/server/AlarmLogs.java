package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the vendor cloud's alarm log, joined to {@link CloudServer}: the alarms the
 * cameras of an account reported ({@link #addAlarm}: camera, alarm code, sensor type, time and the
 * picture taken). It answers the account's alarms in a time range, a page at a time
 * (/alarmlog/ordinary/AUTHKEY/START/END/PAGESIZE/PAGE, times as yyyyMMddHHmmss, "pages" the count of
 * all), an alarm's files (/alarmlog/resources/AUTHKEY/FILEID; errcode 334 for an unknown file id)
 * and the pictures and videos ({@link #addVideo}; /alarmlog/file/FILEID.jpg, FILEID.mp4). For the message center it answers a month's
 * summary (/push/log/summary/show: {uid: {day: count}}), a camera's alarms of a day
 * (/push/log/show, the picture's file id after "db1Pic***" in tfcard, "0" with none) and a
 * picture's address (/push/D1/imgurl); these need the signed-in session.
 */
public class AlarmLogs {

    static class Alarm {
        final String uid, dz, type, time, fileid;
        final byte[] picture;
        byte[] video;

        Alarm(String uid, String dz, String type, String time, String fileid, byte[] picture) {
            this.uid = uid;
            this.dz = dz;
            this.type = type;
            this.time = time;
            this.fileid = fileid;
            this.picture = picture;
        }
    }

    private final CloudServer server;
    private final Map<CloudServer.Account, List<Alarm>> alarms = new LinkedHashMap<>();

    AlarmLogs(CloudServer server) {
        this.server = server;
        server.on("/alarmlog/ordinary/", this::ordinary);
        server.on("/alarmlog/resources/", this::resources);
        server.on("/alarmlog/file/", this::file);
        server.on("/push/log/summary/show", this::summary);
        server.on("/push/log/show", this::dayLog);
        server.on("/push/D1/imgurl", this::pictureUrl);
    }

    /** An alarm of camera uid at time (ms) for the account; returns the file id of its picture. */
    public String addAlarm(CloudServer.Account account, String uid, String dz, String type, long time, byte[] picture) {
        synchronized (server) {
            List<Alarm> list = alarms.computeIfAbsent(account, k -> new ArrayList<>());
            String fileid = "alarm_" + uid + "_" + time;
            list.add(new Alarm(uid, dz, type, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time)), fileid, picture));
            return fileid;
        }
    }

    /** The video the camera uploaded for the alarm of that file id. */
    public void addVideo(String fileid, byte[] video) {
        synchronized (server) {
            for (List<Alarm> list : alarms.values()) {
                for (Alarm a : list) {
                    if (a.fileid.equals(fileid)) a.video = video;
                }
            }
        }
    }

    /** path parts after the endpoint's prefix; null when the authkey (the first) is no account's. */
    private List<Alarm> of(String[] parts) {
        for (Map.Entry<CloudServer.Account, List<Alarm>> e : alarms.entrySet()) {
            if (parts.length > 0 && parts[0].equals(e.getKey().authkey)) return e.getValue();
        }
        return null;
    }

    private CloudServer.Reply ordinary(String path, JSONObject r) throws JSONException {
        String[] parts = path.substring("/alarmlog/ordinary/".length()).split("/");
        List<Alarm> list = of(parts);
        if (list == null || parts.length < 5) return new CloudServer.Reply(200, new JSONObject().put("errcode", 333));
        List<Alarm> inRange = new ArrayList<>();
        for (Alarm a : list) {
            if (a.time.compareTo(parts[1]) >= 0 && a.time.compareTo(parts[2]) <= 0) inRange.add(a);
        }
        int size = Integer.parseInt(parts[3]);
        int first = (Math.max(Integer.parseInt(parts[4]), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = first; i < inRange.size() && i < first + size; i++) {
            Alarm a = inRange.get(i);
            String t = a.time;
            page.put(new JSONObject().put("uid", a.uid).put("dz", a.dz).put("type", a.type).put("tfcard", "0")
                    .put("fileid", a.fileid).put("cnum", "1").put("date", t.substring(0, 4) + "-" + t.substring(4, 6) + "-"
                            + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12) + ".0"));
        }
        return new CloudServer.Reply(200, new JSONObject().put("date", page).put("pages", inRange.size()));
    }

    private CloudServer.Reply resources(String path, JSONObject r) throws JSONException {
        String[] parts = path.substring("/alarmlog/resources/".length()).split("/");
        List<Alarm> list = of(parts);
        if (list == null) return new CloudServer.Reply(200, new JSONObject().put("errcode", 333));
        for (Alarm a : list) {
            if (parts.length > 1 && a.fileid.equals(parts[1])) {
                JSONArray files = new JSONArray().put(new JSONObject()
                        .put("File_Type", "image").put("url", server.url() + "/alarmlog/file/" + a.fileid + ".jpg"));
                if (a.video != null) {
                    files.put(new JSONObject().put("File_Type", "video")
                            .put("url", server.url() + "/alarmlog/file/" + a.fileid + ".mp4?authkey=" + parts[0]));
                }
                return new CloudServer.Reply(200, new JSONObject().put("data", files));
            }
        }
        return new CloudServer.Reply(200, new JSONObject().put("errcode", 334));
    }

    private CloudServer.Reply file(String path, JSONObject r) {
        for (List<Alarm> list : alarms.values()) {
            for (Alarm a : list) {
                if (path.equals("/alarmlog/file/" + a.fileid + ".jpg")) return new CloudServer.Reply(200, a.picture);
                if (path.equals("/alarmlog/file/" + a.fileid + ".mp4") && a.video != null) return new CloudServer.Reply(200, a.video);
            }
        }
        return new CloudServer.Reply(404, "{}");
    }

    /** The alarms of a month ("date" yyyyMM), counted by camera and day of the month. */
    private CloudServer.Reply summary(String path, JSONObject r) throws JSONException {
        CloudServer.Account a = server.signedIn(r);
        if (a == null) return server.loggedOut(r);
        JSONObject cameras = new JSONObject();
        for (Alarm al : alarms.getOrDefault(a, new ArrayList<>())) {
            if (al.time.startsWith(r.optString("date"))) {
                if (!cameras.has(al.uid)) cameras.put(al.uid, new JSONObject());
                JSONObject days = cameras.getJSONObject(al.uid);
                String day = al.time.substring(6, 8);
                days.put(day, days.optInt(day) + 1);
            }
        }
        return new CloudServer.Reply(200, cameras);
    }

    /** A camera's ("uid") alarms of a day ("date" yyyyMMdd), in the order they came. */
    private CloudServer.Reply dayLog(String path, JSONObject r) throws JSONException {
        CloudServer.Account a = server.signedIn(r);
        if (a == null) return server.loggedOut(r);
        JSONArray list = new JSONArray();
        for (Alarm al : alarms.getOrDefault(a, new ArrayList<>())) {
            if (al.uid.equals(r.optString("uid")) && al.time.startsWith(r.optString("date"))) {
                list.put(new JSONObject().put("uid", al.uid).put("date", al.time).put("type", al.type).put("cnum", "1")
                        .put("dz", al.dz).put("fileid", "0").put("tfcard", al.picture == null ? "0" : "db1Pic***" + al.fileid));
            }
        }
        return new CloudServer.Reply(200, list);
    }

    private CloudServer.Reply pictureUrl(String path, JSONObject r) throws JSONException {
        CloudServer.Account a = server.signedIn(r);
        if (a == null) return server.loggedOut(r);
        for (Alarm al : alarms.getOrDefault(a, new ArrayList<>())) {
            if (al.fileid.equals(r.optString("filename"))) {
                return new CloudServer.Reply(200, new JSONObject().put("url", server.url() + "/alarmlog/file/" + al.fileid + ".jpg"));
            }
        }
        return new CloudServer.Reply(404, "{}");
    }
}
