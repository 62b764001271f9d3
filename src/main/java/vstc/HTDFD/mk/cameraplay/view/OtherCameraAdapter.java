/*
 * Feeds a grid or list with one centred grey TextView per camera, labelled with the map's
 * "camera_name" value. The adapter keeps its own copy of the maps, so the view shows a changed
 * camera list only after notifyDataSetChanged(list) replaces that copy.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cameras the live view can switch to, shown by name in a grid of cells itemWidth wide.
 */
public class OtherCameraAdapter extends BaseAdapter {

    private final Context mContext;
    private final int itemWidth;
    private List<Map<String, Object>> list;

    public OtherCameraAdapter(Context context, List<Map<String, Object>> list, int itemWidth) {
        mContext = context;
        // This is a shallow copy, so adding or removing cameras in the caller's list later leaves
        // this adapter's rows unchanged.
        this.list = new ArrayList<Map<String, Object>>(list);
        this.itemWidth = itemWidth;
    }

    public void notifyDataSetChanged(List<Map<String, Object>> list) {
        this.list = new ArrayList<Map<String, Object>>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /** The camera's name. */
    @Override
    public String getItem(int position) {
        // Null when the map has no "camera_name" entry.
        return (String) list.get(position).get("camera_name");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#555555"));
        // An itemWidth of 0 or less falls back to filling the parent's width; the height always
        // wraps the text.
        tv.setLayoutParams(new AbsListView.LayoutParams(itemWidth > 0 ? itemWidth : AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        tv.setText(getItem(position));
        return tv;
    }
}
