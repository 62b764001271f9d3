/*
 * Keeps its own list, filled by addWifiScan and emptied by clearWifi; neither calls
 * notifyDataSetChanged, so the caller must do so after a change for the list to redraw. Each row
 * shows the SSID over a formatted signal line.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.SearchWifi;
import vstc.HTDFD.client.R;

/**
 * The Wi-Fi networks a camera found: one row per network, its SSID and signal.
 */
public class SearchWiFiListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchWifi> wifis = new ArrayList<SearchWifi>();

    public SearchWiFiListAdapter(Context context) {
        this.context = context;
    }

    public void clearWifi() {
        wifis.clear();
    }

    public void addWifiScan(SearchWifi wifi) {
        wifis.add(wifi);
    }

    public SearchWifi getWifiScan(int position) {
        return wifis.get(position);
    }

    @Override
    public int getCount() {
        return wifis.size();
    }

    @Override
    public Object getItem(int position) {
        return wifis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused; every field is set again below, so a reused
            // row keeps no old text.
            convertView = LayoutInflater.from(context).inflate(R.layout.bridge_item, parent, false);
        }
        SearchWifi wifi = wifis.get(position);
        ((TextView) convertView.findViewById(R.id.bridge_item_title)).setText(wifi.getSsid());
        ((TextView) convertView.findViewById(R.id.bridge_item_text)).setText(
                context.getString(R.string.bridge_wifi_signal, wifi.getDbm0(), wifi.getSecurity()));
        return convertView;
    }
}
