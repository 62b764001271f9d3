/*
 * Reads the camera's alarm rows from the local database once, in onCreate, and copies each row's
 * content and createtime into a map. The maps feed a SimpleAdapter list, and when there are none a
 * no-alarm text shows instead. Nothing refreshes the list while the page is open, so alarms stored
 * later appear only when it is opened again.
 */
package vstc.HTDFD.client.camerset;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.DatabaseUtil;

/**
 * A camera's alarm log (extras cameraid, camera_name): the alarms BridgeService stored for it,
 * newest first.
 */
public class AlarmLogActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_list);
        ((TextView) findViewById(R.id.bridge_title)).setText(getIntent().getStringExtra("camera_name"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        DatabaseUtil db = new DatabaseUtil(this);
        // The database must be open before queryAllAlarmLog can return a cursor.
        db.open();
        Cursor c = db.queryAllAlarmLog(getIntent().getStringExtra("cameraid"));
        // Each cursor row becomes one map under the same keys the adapter binds below: content
        // goes to the item's title and createtime to its text.
        while (c.moveToNext()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("content", c.getString(c.getColumnIndex("content")));
            row.put("createtime", c.getString(c.getColumnIndex("createtime")));
            rows.add(row);
        }
        // The cursor and database are closed before the adapter is set, which works because the
        // rows were already copied into maps. An empty result leaves rows empty, so the no-alarm
        // text is shown.
        c.close();
        db.close();
        ((TextView) findViewById(R.id.bridge_text)).setText(rows.isEmpty() ? getString(R.string.bridge_no_alarm) : "");
        ((ListView) findViewById(R.id.bridge_list)).setAdapter(new SimpleAdapter(this, rows, R.layout.bridge_item,
                new String[]{"content", "createtime"}, new int[]{R.id.bridge_item_title, R.id.bridge_item_text}));
    }
}
