/*
 * plan packs a weekday mask and two minute counts into one int, and describe unpacks it as text
 * such as "08:00-18:30 -M-W-F-". addPlan appends a single-entry map per slot, removePlan drops
 * every entry with that key, and getView shows each plan over its key.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.client.R;

/**
 * A camera's timed plans (light or push/record timing): one row per filled slot, each entry of
 * movetiming a map of the slot's 1-based key to its plan. A plan packs its weekdays (bit 22 Sunday
 * to bit 28 Saturday), start minute (bits 11 to 21) and end minute (bits 0 to 10).
 */
public class PushVideoTimingAdapter extends BaseAdapter {
    private static final String DAYS = "SMTWTFS";
    public List<Map<Integer, Integer>> movetiming = new ArrayList<Map<Integer, Integer>>();
    private final Context context;

    public PushVideoTimingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Example: Sunday only (days 1), 08:00 to 18:30 gives 1<<22 | 480<<11 | 1110 = 4194304 +
     * 983040 + 1110 = 5178454; eleven bits hold minutes up to 2047, more than the 1439 of a day.
     */
    public static int plan(int days, int startMinute, int endMinute) {
        return days << 22 | startMinute << 11 | endMinute;
    }

    public static String describe(int plan) {
        StringBuilder sb = new StringBuilder(String.format("%02d:%02d-%02d:%02d ", (plan >> 11 & 0x7ff) / 60,
                (plan >> 11 & 0x7ff) % 60, (plan & 0x7ff) / 60, (plan & 0x7ff) % 60));
        for (int d = 0; d < 7; d++) {
            // Bit 22 + d maps to DAYS[d], so d = 0 is Sunday and d = 6 Saturday; days off print as
            // '-'.
            sb.append((plan >> (22 + d) & 1) == 1 ? DAYS.charAt(d) : '-');
        }
        return sb.toString();
    }

    public void addPlan(int key, int plan) {
        // singletonMap gives an immutable map, and a duplicate key is allowed, adding another row.
        movetiming.add(Collections.singletonMap(key, plan));
    }

    public void removePlan(int key) {
        // Walking backwards keeps indexes valid while removing, so every row with the key goes.
        for (int i = movetiming.size() - 1; i >= 0; i--) {
            if (movetiming.get(i).containsKey(key)) {
                movetiming.remove(i);
            }
        }
    }

    public void removePlanAll() {
        movetiming.clear();
    }

    @Override
    public int getCount() {
        return movetiming.size();
    }

    @Override
    public Object getItem(int position) {
        return movetiming.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bridge_item, parent, false);
        }
        // Each map holds one entry, so the first entry is the row's slot.
        Map.Entry<Integer, Integer> entry = movetiming.get(position).entrySet().iterator().next();
        ((TextView) convertView.findViewById(R.id.bridge_item_title)).setText(describe(entry.getValue()));
        ((TextView) convertView.findViewById(R.id.bridge_item_text)).setText(String.valueOf(entry.getKey()));
        return convertView;
    }
}
