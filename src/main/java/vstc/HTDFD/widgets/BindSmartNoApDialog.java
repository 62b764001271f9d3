/*
 * Shows the network devices found as a list. It keeps the OneDev objects in the same order as
 * their labels, so a tapped row maps back to its device. updateDialog can refresh the rows while
 * the dialog is open, and showDialog does the same then shows it. A tap closes the dialog and
 * passes that device with true. Cancel passes null with false.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import elle.home.database.OneDev;
import vstc.HTDFD.able.BindSmartNoApCallBack;
import vstc.HTDFD.client.R;

/**
 * Lists the new devices found on the network; picking one hands it on, Cancel hands on that none
 * was picked.
 */
public class BindSmartNoApDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final ArrayAdapter<String> adapter;
    /**
     * Kept index-aligned with the adapter rows: row i is labelled from devs[i], so onItemClick can
     * look it up by position.
     */
    private final ArrayList<OneDev> devs = new ArrayList<>();
    private BindSmartNoApCallBack callBack;

    public BindSmartNoApDialog(Context context, String type) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_smart_list);
        ((TextView) findViewById(R.id.sdl_title_tv)).setText(R.string.sdlg_select_device);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.sdl_list_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.sdl_cancel_btn).setOnClickListener(this);
    }

    public void setBindSmartCallback(BindSmartNoApCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog(ArrayList<OneDev> list, String type) {
        updateDialog(list);
        show();
    }

    /**
     * Replaces both the devices and the labels together, so the two lists never differ in length
     * or order.
     */
    public void updateDialog(ArrayList<OneDev> list) {
        devs.clear();
        devs.addAll(list);
        adapter.clear();
        for (OneDev dev : devs) {
            // A device with no name is labelled by its device ID.
            adapter.add(dev.devname != null ? dev.devname : dev.getDeviceID());
        }
    }

    public void cancelDialog() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, so the callback runs with the dialog already closed.
        dismiss();
        if (callBack != null) {
            callBack.bindSmart(devs.get(position), true);
        }
    }

    @Override
    public void onClick(View v) {
        if (callBack != null) {
            // Null with false means no device was picked; the dialog itself is not dismissed here.
            callBack.bindSmart(null, false);
        }
    }
}
