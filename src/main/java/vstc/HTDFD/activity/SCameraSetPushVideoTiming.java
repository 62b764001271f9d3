/*
 * Edits one timed plan packed in an int: bits 0 to 10 hold the end in minutes of the day, bits 11
 * to 21 the start, and bits 22 to 28 the weekdays. On save, both times are checked, the day boxes
 * are collected into a mask, and PushVideoTimingAdapter.plan builds the returned value from the
 * mask and the two minute counts. The delete button, hidden when adding, returns only the key.
 */
package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.adapter.PushVideoTimingAdapter;
import vstc.HTDFD.client.R;

/**
 * Adds (extra type 0) or edits (type 1, with value and key) one timed plan: its start, end and
 * weekdays. It returns the plan as jnitime with result 2011 (added) or 2012 (edited, with key),
 * or 2013 (deleted, with key).
 */
public class SCameraSetPushVideoTiming extends GlobalActivity {
    /**
     * DAYS[d] is the box for day bit d, so this order must match the bit order both when reading a
     * plan and when building the mask.
     */
    private static final int[] DAYS = {R.id.bridge_day0, R.id.bridge_day1, R.id.bridge_day2, R.id.bridge_day3,
            R.id.bridge_day4, R.id.bridge_day5, R.id.bridge_day6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_plan);
        final int type = getIntent().getIntExtra("type", 0);
        // The key stays -1 when adding, since only the edit caller passes it; the result still
        // carries it.
        final int key = getIntent().getIntExtra("key", -1);
        final EditText start = (EditText) findViewById(R.id.bridge_plan_start);
        final EditText end = (EditText) findViewById(R.id.bridge_plan_end);
        if (type == 1) {
            int plan = getIntent().getIntExtra("value", 0);
            // Worked example: a start field of 510 and an end field of 1020 show 08:30 and 17:00.
            // Masking with 0x7ff after the shift keeps exactly the 11 start bits and drops the day
            // bits above them.
            start.setText(String.format("%02d:%02d", (plan >> 11 & 0x7ff) / 60, (plan >> 11 & 0x7ff) % 60));
            end.setText(String.format("%02d:%02d", (plan & 0x7ff) / 60, (plan & 0x7ff) % 60));
            for (int d = 0; d < 7; d++) {
                ((CheckBox) findViewById(DAYS[d])).setChecked((plan >> (22 + d) & 1) == 1);
            }
        } else {
            // Adding has no slot to delete, so the delete button is hidden.
            findViewById(R.id.bridge_plan_delete).setVisibility(View.GONE);
        }
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int from = minutes(start.getText().toString()), to = minutes(end.getText().toString());
                // If either time cannot be parsed or is out of range, saving is blocked with a
                // toast of the start-time string.
                if (from < 0 || to < 0) {
                    Toast.makeText(SCameraSetPushVideoTiming.this, R.string.bridge_plan_start, Toast.LENGTH_SHORT).show();
                    return;
                }
                int days = 0;
                for (int d = 0; d < 7; d++) {
                    // Checked box d sets bit d, so boxes 0 and 2 give 0b101 = 5.
                    days |= ((CheckBox) findViewById(DAYS[d])).isChecked() ? 1 << d : 0;
                }
                Intent data = new Intent();
                data.putExtra("jnitime", PushVideoTimingAdapter.plan(days, from, to));
                data.putExtra("key", key);
                // Type 0 returns 2011 (add); any other type returns 2012 (edit).
                setResult(type == 0 ? 2011 : 2012, data);
                finish();
            }
        });
        findViewById(R.id.bridge_plan_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete carries no plan, only the slot key the caller passed.
                setResult(2013, new Intent().putExtra("key", key));
                finish();
            }
        });
    }

    /** Minutes of the day of "HH:mm", or -1. */
    private static int minutes(String time) {
        // Splits on ":" after trimming. "8:05" gives 485, and "8" alone gives 480 because the
        // minutes default to 0. "24:00" and "-1:00" give -1 through the range check. "" and "7:
        // 30" give -1 because parseInt rejects them. Any part after a second colon is ignored.
        String[] hm = time.trim().split(":");
        try {
            int h = Integer.parseInt(hm[0]), m = hm.length > 1 ? Integer.parseInt(hm[1]) : 0;
            return h >= 0 && h < 24 && m >= 0 && m < 60 ? h * 60 + m : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
