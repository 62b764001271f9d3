/*
 * Supplies one row per device to an adapter view, as a centred grey TextView showing the device's
 * name. It keeps a private copy of the device list. Later changes to the caller's list therefore
 * stay hidden until notifyDataSetChanged(List) is called with a new list, which replaces the copy
 * and refreshes the rows.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.RziInfraredDevice;

/**
 * The infrared and zigbee devices bound to the camera, by name, for the live view's device row.
 */
public class DevControlAdapter extends BaseAdapter {

    private final Context mContext;
    private List<RziInfraredDevice> list;

    public DevControlAdapter(Context context, List<RziInfraredDevice> list) {
        mContext = context;
        // Copying means the adapter never shares the caller's list.
        this.list = new ArrayList<RziInfraredDevice>(list);
    }

    public void notifyDataSetChanged(List<RziInfraredDevice> list) {
        this.list = new ArrayList<RziInfraredDevice>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RziInfraredDevice getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot, not the device, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is given and builds a new one otherwise. The styling
        // is repeated on every call, so reused rows look the same as new ones.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(20, 10, 20, 10);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setText(getItem(position).name);
        return tv;
    }
}
