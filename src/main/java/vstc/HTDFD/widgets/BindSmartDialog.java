/*
 * Offers the device hotspots found as a tappable list. showDialog replaces the rows with the
 * beans' SSIDs and shows the dialog. A tap closes it and passes the chosen SSID to the
 * BindSmartCallBack with success true. Cancel passes all nulls with success false, and leaves
 * closing to the callback.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.HTDFD.able.BindSmartCallBack;
import vstc.HTDFD.bean.BindSmartBean;
import vstc.HTDFD.client.R;

/**
 * Lists the device hotspots found; picking one hands its name on (as hotspot and as device name,
 * an open hotspot with no password), Cancel hands on that nothing was picked.
 */
public class BindSmartDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final ArrayAdapter<String> adapter;
    private BindSmartCallBack callBack;

    public BindSmartDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_list);
        ((TextView) findViewById(R.id.sdl_title_tv)).setText(R.string.sdlg_select_device);
        // The adapter holds only SSID strings, so a click is resolved back to the name by its
        // position.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.sdl_list_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.sdl_cancel_btn).setOnClickListener(this);
    }

    public void setBindSmartCallback(BindSmartCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Clears the earlier rows first, so calling this again shows only the new scan.
     */
    public void showDialog(ArrayList<BindSmartBean> list, String type) {
        adapter.clear();
        for (BindSmartBean bean : list) {
            adapter.add(bean.getSSID());
        }
        show();
    }

    public void cancelDialog() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The SSID is read before dismissing, and the callback then runs with the dialog already
        // closed.
        String ssid = adapter.getItem(position);
        dismiss();
        if (callBack != null) {
            // The SSID goes in as both the hotspot and the device name, with an empty password.
            // The intent carries it again under the "ssid" extra.
            callBack.bindSmart(ssid, "", ssid, new Intent().putExtra("ssid", ssid), true);
        }
    }

    @Override
    public void onClick(View v) {
        if (callBack != null) {
            // Every argument is null and the flag is false, which tells the callback that nothing
            // was picked.
            callBack.bindSmart(null, null, null, null, false);
        }
    }
}
