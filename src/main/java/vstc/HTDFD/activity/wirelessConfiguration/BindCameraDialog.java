/*
 * showDialog and refreshDialog copy the given maps into cameras and list each one's cameraid as
 * text, so list positions match indexes into cameras. A row tap hands the callback that position,
 * the id, address, port and typed password with mode 1; the exit button hands -1, nulls, port 0
 * and mode 2. Nothing is sent while no callback is set, and neither tap dismisses the dialog.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.able.BindCameraCallBack;
import vstc.HTDFD.client.R;

/**
 * Lists the cameras found (cameraid, camera_addr, camera_port); picking one hands it on with the
 * password entered to bind it (1), the exit button hands on leaving (2).
 */
public class BindCameraDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final ArrayAdapter<String> adapter;
    private final EditText pwdText;
    private final List<Map<String, Object>> cameras = new ArrayList<>();
    private BindCameraCallBack callBack;

    public BindCameraDialog(Context context, int cameratype) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_bind_camera);
        pwdText = (EditText) findViewById(R.id.dbc_pwd_et);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.dbc_list_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.dbc_exit_btn).setOnClickListener(this);
    }

    public void setBindCameraCallback(BindCameraCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog(List<Map<String, Object>> list) {
        refreshDialog(list);
        show();
    }

    public void refreshDialog(List<Map<String, Object>> list) {
        cameras.clear();
        // The list is copied, so later changes to the caller's list show only after another
        // refresh.
        cameras.addAll(list);
        adapter.clear();
        for (Map<String, Object> camera : cameras) {
            adapter.add(String.valueOf(camera.get("cameraid")));
        }
    }

    public void cancelDialog() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callBack == null) {
            return;
        }
        Map<String, Object> camera = cameras.get(position);
        // A port that is not an Integer, e.g. the String "80" or a missing value, is passed as 0.
        Object port = camera.get("camera_port");
        // cameraid is cast, so a non-String id throws ClassCastException, while the address goes
        // through String.valueOf and a missing one becomes the text "null".
        callBack.bindCamera(position, (String) camera.get("cameraid"), String.valueOf(camera.get("camera_addr")),
                port instanceof Integer ? (Integer) port : 0, pwdText.getText().toString(), 1);
    }

    @Override
    public void onClick(View v) {
        if (callBack != null) {
            callBack.bindCamera(-1, null, null, 0, null, 2);
        }
    }
}
