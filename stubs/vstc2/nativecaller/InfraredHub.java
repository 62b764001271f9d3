package vstc2.nativecaller;

import com.mirobex.infrasevercheck.InfraProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the infrared hub of a camera (part of the camera stand-in of NativeCaller), which
 * takes trans_cmd_string cmd 2005, type 3, with a frame in its json's "cmd". Command 2 sends the
 * frame's code: the hub keeps it ({@link #sent}). Command 1 with "55 aa 01" starts learning: the
 * hub reports, as the learned frame, the next code that reaches its receiver, the next line of
 * SDCARD/DID/infrared.txt (hex digits); with no line left it learns nothing.
 */
public class InfraredHub {
    private static final Map<String, List<String>> SENT = new ConcurrentHashMap<>();
    private static final Map<String, Integer> LEARNED = new ConcurrentHashMap<>();

    /** The codes the camera's hub sent, oldest first. */
    public static List<String> sent(String did) {
        return SENT.computeIfAbsent(did, k -> new CopyOnWriteArrayList<>());
    }

    static void command(NativeCaller.Device d, Map<String, String> args) {
        if (!"2005".equals(args.get("cmd")) || !"3".equals(args.get("type"))) {
            return;
        }
        String frame;
        try {
            frame = new JSONObject(String.valueOf(args.get("json"))).optString("cmd");
        } catch (JSONException e) {
            return;
        }
        if ("2".equals(args.get("command"))) {
            sent(d.did).add(InfraProtocol.unpackInfraStudyData(frame));
        } else if (frame.startsWith("55 aa 01")) {
            List<String> codes;
            try {
                codes = Files.readAllLines(new File(NativeCaller.sdcard(d.did), "infrared.txt").toPath());
            } catch (IOException e) {
                return;
            }
            int next = LEARNED.merge(d.did, 1, Integer::sum) - 1;
            if (next < codes.size() && !codes.get(next).trim().isEmpty()) {
                String learned = InfraProtocol.packInfraSendData(codes.get(next).trim());
                NativeCaller.callback("CallBackTransCMDString", d.did,
                        "cmd=2005;command=1;type=3;json={\"cmd\":\"" + learned + "\"};");
            }
        }
    }
}
