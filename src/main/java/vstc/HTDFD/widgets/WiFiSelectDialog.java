/*
 * Each showDialog fills a list with the SSIDs from the last Wi-Fi scan and keeps the two fields it
 * is given. Picking a row writes its SSID into the name field, empties the password field, moves
 * focus there and closes. The cancel button only closes.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Lists the Wi-Fi networks in reach; picking one puts its name in the name field and clears the
 * password field for it.
 */
public class WiFiSelectDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final ArrayAdapter<String> adapter;
    private final WifiManager wifi;
    private EditText ssidText;
    private EditText pwdText;

    public WiFiSelectDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_list);
        ((TextView) findViewById(R.id.sdl_title_tv)).setText(R.string.camerasetwifi_ssid_null);
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.sdl_list_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.sdl_cancel_btn).setOnClickListener(this);
    }

    public void showDialog(EditText ssid, EditText pwd) {
        ssidText = ssid;
        pwdText = pwd;
        // Cleared every time, so a reopened dialog shows only the latest results.
        adapter.clear();
        // Reads the results of the last scan the system already holds; no new scan is started
        // here, so the list can be empty.
        for (ScanResult result : wifi.getScanResults()) {
            // Skips networks with no name, and repeats of one SSID from several access points: two
            // routers both named "home" give one row.
            if (result.SSID != null && !result.SSID.isEmpty() && adapter.getPosition(result.SSID) < 0) {
                adapter.add(result.SSID);
            }
        }
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fields come from the latest showDialog call, so that call must come before any row
        // is picked.
        ssidText.setText(adapter.getItem(position));
        pwdText.setText("");
        pwdText.requestFocus();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
