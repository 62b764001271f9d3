/*
 * Mirrors the 21 defence plan slots of params, starting at index PLANS, in PushVideoTimingAdapter,
 * keyed by slot number from 1. Tapping a row or the add button opens SCameraSetPushVideoTiming
 * with request 1002. onActivityResult writes the returned plan into params, rebuilds the list and
 * sends all 21 slots in one setAlarm string.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.Map;

import vstc.HTDFD.adapter.PushVideoTimingAdapter;
import vstc.HTDFD.client.R;

/**
 * A camera's timed arming (extras cameraid, camera_name, camera_pwd): the camera's 21 defence
 * plans from its CallBack_AlarmParams, one row each that is set (0 or -1 is none); a plan is added,
 * edited or deleted in SCameraSetPushVideoTiming and the 21 are sent to the camera.
 */
public class STimingDefenseActivity extends BridgeAlarmActivity {
    /** Where the defence plans start in params. */
    private static final int PLANS = 34;
    /**
     * Holds one single-entry map per set plan, mapping slot number to plan value, rebuilt from
     * params by showParams.
     */
    private PushVideoTimingAdapter adapter;

    @Override
    protected CharSequence title() {
        return getString(R.string.bridge_defense_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PushVideoTimingAdapter(this);
        ListView list = (ListView) findViewById(R.id.bridge_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's map holds one entry, so its first entry is the row's slot and plan.
                Map.Entry<Integer, Integer> plan = adapter.movetiming.get(position).entrySet().iterator().next();
                startActivityForResult(new Intent(STimingDefenseActivity.this, SCameraSetPushVideoTiming.class)
                        .putExtra("type", 1).putExtra("key", plan.getKey()).putExtra("value", plan.getValue()), 1002);
            }
        });
        Button add = (Button) findViewById(R.id.bridge_action);
        add.setText(R.string.bridge_add_plan);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs params loaded and fewer than 21 set plans; otherwise the tap does
                // nothing.
                if (params != null && adapter.getCount() < 21) {
                    startActivityForResult(new Intent(STimingDefenseActivity.this, SCameraSetPushVideoTiming.class)
                            .putExtra("type", 0), 1002);
                }
            }
        });
    }

    @Override
    protected void onBridge() {
        mBridgeService.getDefenseParams(this, did, 4);
    }

    @Override
    protected void showParams() {
        // Cleared first so repeated calls do not duplicate rows.
        adapter.removePlanAll();
        for (int i = 0; i < 21; i++) {
            // Slots holding 0 or -1 are empty. For example, params[34]=0 and params[35]=V give one
            // row with key 2 and value V.
            if (params[PLANS + i] != 0 && params[PLANS + i] != -1) {
                adapter.addPlan(i + 1, params[PLANS + i]);
            }
        }
        adapter.notifyDataSetChanged();
        text.setText(adapter.getCount() == 0 ? getString(R.string.bridge_no_plan) : "");
        // The add button appears only once the first params reach showParams.
        findViewById(R.id.bridge_action).setVisibility(View.VISIBLE);
    }

    /** 2011 adds the plan jnitime in the first free slot, 2012 puts it in slot key, 2013 clears slot key. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of request 1002 that come with params and data count; a back press leaves
        // data null.
        if (requestCode != 1002 || params == null || data == null) {
            return;
        }
        // Keys are 1-based slot numbers, so key 3 becomes slot 2; a missing key gives -2.
        int slot = data.getIntExtra("key", -1) - 1;
        if (resultCode == 2011) {
            // An add ignores the key and looks for the first free slot, treating 0 and -1 as free
            // as showParams does.
            slot = 0;
            while (slot < 20 && params[PLANS + slot] != 0 && params[PLANS + slot] != -1) {
                slot++;
            }
        } else if (resultCode != 2012 && resultCode != 2013 || slot < 0) {
            // Reached for results other than 2011, 2012 and 2013, and for edits or deletes without
            // a key; nothing changes.
            return;
        }
        // A delete writes 0, which showParams and the add search both treat as empty.
        params[PLANS + slot] = resultCode == 2013 ? 0 : data.getIntExtra("jnitime", 0);
        StringBuilder plans = new StringBuilder();
        for (int i = 0; i < 21; i++) {
            // Produces defense_plan1=v1&...&defense_plan21=v21 with every slot, empty ones
            // included, so the camera receives the whole table.
            plans.append(i == 0 ? "" : "&").append("defense_plan").append(i + 1).append('=').append(params[PLANS + i]);
        }
        // The list is redrawn from the updated params before the change is sent.
        showParams();
        setAlarm(plans.toString());
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        onSet(did, result);
    }
}
