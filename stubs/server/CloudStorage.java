package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stands in for the vendor's cloud storage service, joined to {@link CloudServer}: the recordings
 * each camera uploaded, as a run gives them ({@link #addRecording}: time range and video file).
 * It answers from them the camera's storage server and key (area show, for a signed-in user), the
 * service status (the camera's plan as the run gives it, {@link #setPlan}: 7 or 30 days, 404
 * without; nothing bought grants one), the timeline (recording names "startMs-endMs" under the
 * UTC hour "yyyy-MM-dd:HH" they start in), download addresses and the files.
 */
public class CloudStorage {
    /** The storage server the area answer names (vstc.server sends it here). */
    static final String STORAGE_URL = "https://cloud.device.example";

    static class Recording {
        final long start;
        final long end;
        final File video;

        Recording(long start, long end, File video) {
            this.start = start;
            this.end = end;
            this.video = video;
        }

        String name() {
            return start + "-" + end;
        }
    }

    private final CloudServer server;
    private final Map<String, List<Recording>> recordings = new HashMap<>();
    private final Map<String, String> licenseKeys = new HashMap<>();
    /** uid to its plan: {days, expiration ms}. */
    private final Map<String, long[]> plans = new HashMap<>();

    CloudStorage(CloudServer server) {
        this.server = server;
        server.on("/cloud/area/show", this::areaShow);
        server.on("/cloud/status", this::status);
        server.on("/D004/file/timeline", this::timeline);
        server.on("/D004/file/address", this::address);
        server.on("/D004/file/video/", this::video);
    }

    /** A recording of camera uid from start to end (ms), its frames in video. */
    public void addRecording(String uid, long start, long end, File video) {
        synchronized (server) {
            recordings.computeIfAbsent(uid, k -> new ArrayList<>()).add(new Recording(start, end, video));
        }
    }

    /** Camera uid's plan: the days its recordings are kept (7 or 30), until expires (ms). */
    public void setPlan(String uid, int days, long expires) {
        synchronized (server) {
            plans.put(uid, new long[]{days, expires});
        }
    }

    private List<Recording> of(String uid) {
        List<Recording> list = recordings.get(uid);
        return list == null ? new ArrayList<Recording>() : list;
    }

    private static String hour(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    private CloudServer.Reply areaShow(String path, JSONObject r) throws JSONException {
        if (server.signedIn(r) == null) return server.loggedOut(r);
        String key = licenseKeys.computeIfAbsent(r.optString("uid"), k -> UUID.randomUUID().toString().replace("-", ""));
        return new CloudServer.Reply(200, new JSONObject().put("url", STORAGE_URL).put("licenseKey", key));
    }

    private CloudServer.Reply status(String path, JSONObject r) throws JSONException {
        long[] plan = plans.get(r.optString("uid"));
        if (plan == null) return new CloudServer.Reply(404, "{}");
        return new CloudServer.Reply(200, new JSONObject().put("type", "" + plan[0])
                .put("expirationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(plan[1]))));
    }

    /** The request's camera when its licenseKey is the one the area answer gave, else null. */
    private String licensed(JSONObject r) {
        String uid = r.optString("uid");
        String key = licenseKeys.get(uid);
        return key != null && key.equals(r.optString("licenseKey")) ? uid : null;
    }

    private CloudServer.Reply timeline(String path, JSONObject r) throws JSONException {
        String uid = licensed(r);
        if (uid == null) return new CloudServer.Reply(401, "{}");
        JSONObject answer = new JSONObject();
        JSONArray hours = r.optJSONArray("time");
        for (int i = 0; hours != null && i < hours.length(); i++) {
            answer.put(hours.getString(i), new JSONArray());
        }
        for (Recording rec : of(uid)) {
            JSONArray names = answer.optJSONArray(hour(rec.start));
            if (names != null) names.put(rec.name());
        }
        return new CloudServer.Reply(200, answer);
    }

    private CloudServer.Reply address(String path, JSONObject r) throws JSONException {
        String uid = licensed(r);
        if (uid == null) return new CloudServer.Reply(401, "{}");
        JSONObject answer = new JSONObject();
        JSONArray names = r.optJSONArray("time");
        for (int i = 0; names != null && i < names.length(); i++) {
            for (Recording rec : of(uid)) {
                if (rec.name().equals(names.getString(i))) {
                    answer.put(uid + "_" + rec.name(), server.url() + "/D004/file/video/" + uid + "/" + rec.name() + ".H264");
                }
            }
        }
        return new CloudServer.Reply(200, answer);
    }

    /** /D004/file/video/UID/NAME.H264: the recording's file. */
    private CloudServer.Reply video(String path, JSONObject r) {
        String[] parts = path.substring("/D004/file/video/".length()).split("/");
        for (Recording rec : parts.length == 2 ? of(parts[0]) : new ArrayList<Recording>()) {
            if ((rec.name() + ".H264").equals(parts[1])) {
                try {
                    return new CloudServer.Reply(200, Files.readAllBytes(rec.video.toPath()));
                } catch (IOException e) {
                    return new CloudServer.Reply(500, "{}");
                }
            }
        }
        return new CloudServer.Reply(404, "{}");
    }
}
