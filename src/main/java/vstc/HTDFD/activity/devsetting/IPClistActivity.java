/*
 * Lists every camera in LocalCameraData.listItems by name and id, under the name of the camera
 * given in the extras.
 */
package vstc.HTDFD.activity.devsetting;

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
import vstc.HTDFD.data.LocalCameraData;

/**
 * The cameras that a camera's alarm (extras camera_name, cameraid, camera_pwd) can be linked with:
 * the local cameras, with their ids.
 */
public class IPClistActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_list);
        ((TextView) findViewById(R.id.bridge_title)).setText(getIntent().getStringExtra("camera_name"));
        // Each row copies only the two keys the SimpleAdapter maps. The rows are read once in
        // onCreate, so later changes to listItems are not shown until the screen is rebuilt.
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("camera_name", camera.get("camera_name"));
            row.put("cameraid", camera.get("cameraid"));
            rows.add(row);
        }
        ((ListView) findViewById(R.id.bridge_list)).setAdapter(new SimpleAdapter(this, rows, R.layout.bridge_item,
                new String[]{"camera_name", "cameraid"}, new int[]{R.id.bridge_item_title, R.id.bridge_item_text}));
    }
}
