/*
 * Shows each device of the given list, kept by reference, as a centred TextView holding its name.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vstc.HTDFD.bean.RziInfraredDevice;

/**
 * The strip of remotes and zigbee devices under a camera tile: one name per device.
 */
public class RziControlAdapter extends BaseAdapter {
    private Context mContext;
    private List<RziInfraredDevice> devices;

    /**
     * @param mode the tile kind; both tiles pass 2
     */
    public RziControlAdapter(Context context, List<RziInfraredDevice> devices, int mode) {
        this.mContext = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, else a new one is made; gravity
        // and text are set each time, so reused rows show the current device.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        // A null name shows as empty text.
        tv.setText(devices.get(position).name);
        return tv;
    }
}
