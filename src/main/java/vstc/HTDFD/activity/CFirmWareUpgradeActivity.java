/*
 * Builds one row per entry of LocalCameraData.listItems with an empty version. Each time the
 * service is bound or the screen resumes, it asks the service for status data of only those
 * cameras whose status is 2. CallBack_CameraStatusParams writes the returned sysver into every
 * matching row and refreshes the list. The rows and the adapter share one list, so an update shows
 * once notifyDataSetChanged runs.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.client.R;
import vstc.HTDFD.client.camerset.OneUpgradeFirmwareActivity;
import vstc.HTDFD.data.LocalCameraData;

/**
 * The firmware of all local cameras: asks BridgeService for each online camera's status and shows
 * its firmware version; a camera opens OneUpgradeFirmwareActivity.
 */
public class CFirmWareUpgradeActivity extends BridgeInfoActivity {
    /**
     * Backs the adapter directly; each row's map holds cameraid, camera_name and sysver, in the
     * order listItems had at creation.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_firmware);
    }

    @Override
    protected int layout() {
        return R.layout.bridge_list;
    }

    @Override
    protected void onBridge() {
        for (Map<String, String> row : rows) {
            // Only cameras with status 2 are asked; any other camera keeps an empty version until
            // a later onBridge finds it at 2.
            if (LocalCameraData.getCameraStatus(row.get("cameraid")) == 2) {
                mBridgeService.getCameraSystemData(this, row.get("cameraid"), 13);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("cameraid", (String) camera.get("cameraid"));
            row.put("camera_name", (String) camera.get("camera_name"));
            // An empty string, so the row shows a blank version before any answer arrives.
            row.put("sysver", "");
            rows.add(row);
        }
        adapter = new SimpleAdapter(this, rows, R.layout.bridge_item, new String[]{"camera_name", "sysver"},
                new int[]{R.id.bridge_item_title, R.id.bridge_item_text});
        ListView list = (ListView) findViewById(R.id.bridge_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CFirmWareUpgradeActivity.this, OneUpgradeFirmwareActivity.class);
                // The position indexes rows directly, which holds because the adapter shows rows
                // in the same order.
                intent.putExtra("cameraid", rows.get(position).get("cameraid"));
                intent.putExtra("camera_name", rows.get(position).get("camera_name"));
                startActivity(intent);
            }
        });
    }

    /** BridgeService hands a status to this list before a camera's screen: it steps aside while one is open. */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("CFirmWareUpgradeActivity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again on return from a camera screen; before the first bind mBridgeService is null,
        // and onServiceConnected makes the request instead.
        if (mBridgeService != null) {
            onBridge();
        }
    }

    public void CallBack_CameraStatusParams(final String did, final String sysver, String devname, String devid, String appver,
                                            String oemid, int alarmstatus, int sdcardstatus, int sdcardtotalsize,
                                            int sdcardremainsize) {
        // The did is compared with every row, so two rows with the same cameraid both get the
        // version; an unknown did changes nothing but still refreshes the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Map<String, String> row : rows) {
                    if (did.equals(row.get("cameraid"))) {
                        row.put("sysver", sysver);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
