/*
 * Lists a camera's sensor alarm log as it arrives, one entry per callback. onCreate shows the
 * no-alarm text, registers this screen as BridgeService's static alarm log listener and then sends
 * the get_alarmlog request through NativeCaller. Each AlrmLogBack for this camera becomes a name
 * and a formatted time, added to the adapter's list on the UI thread, and onDestroy clears the
 * listener.
 */
package vstc.HTDFD.client.camerset;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/**
 * A camera's sensor alarm log (extras cameraid, camera_name, camera_pwd): asks the camera for its
 * alarm log (get_alarmlog.cgi) and lists the entries BridgeService hands on, one at a time.
 */
public class SensorAlrmLogActivity extends GlobalActivity implements BridgeService.SensorAlrmLogBackInterface {
    /**
     * Id of the camera asked. Replies that carry any other id are ignored.
     */
    private String did;
    /**
     * The adapter's backing list. It is changed only on the UI thread, each time followed by
     * notifyDataSetChanged.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_list);
        did = getIntent().getStringExtra("cameraid");
        String pwd = getIntent().getStringExtra("camera_pwd");
        ((TextView) findViewById(R.id.bridge_title)).setText(getIntent().getStringExtra("camera_name"));
        ((TextView) findViewById(R.id.bridge_text)).setText(R.string.bridge_no_alarm);
        adapter = new SimpleAdapter(this, rows, R.layout.bridge_item, new String[]{"name", "time"},
                new int[]{R.id.bridge_item_title, R.id.bridge_item_text});
        ((ListView) findViewById(R.id.bridge_list)).setAdapter(adapter);
        // The listener is set before the request goes out, so replies are delivered to this
        // screen.
        BridgeService.setAlrmInfoInterface(this);
        NativeCaller.TransferMessage(did, "get_alarmlog.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BridgeService keeps the listener in a static field, so clearing it stops callbacks into
        // this finished screen.
        BridgeService.setAlrmInfoInterface(null);
    }

    @Override
    public void AlrmLogBack(String did, String alarmdvsname, int cmd, int armtype, int dvstype, int acttype, int time,
                            int nowcount, int count) {
        if (!this.did.equals(did)) {
            return;
        }
        final Map<String, String> row = new HashMap<String, String>();
        row.put("name", alarmdvsname);
        // The time arrives in seconds; multiplying by 1000L makes it a long, so 1700000000 s
        // becomes 1700000000000 ms without int overflow. It is formatted in the phone's time zone.
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L)));
        // The row is built here but added on the UI thread, where the list and views are changed.
        // The first entry also clears the no-alarm text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rows.add(row);
                ((TextView) findViewById(R.id.bridge_text)).setText("");
                adapter.notifyDataSetChanged();
            }
        });
    }
}
