/*
 * A list dialog of uids held in an ArrayAdapter, with a password field. showDialog replaces the
 * entries and shows the dialog, and removeItem drops one uid. Tapping a row reports it with the
 * typed password, and the exit button closes the dialog and tells the callback. Tapping a row does
 * not close the dialog.
 */
package vstc.HTDFD.mk.addcamerasearch.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import vstc.HTDFD.client.R;

/**
 * The cameras a search found, by uid: picking one hands it on with the password entered (its
 * place in the list as type); the exit button closes the search.
 */
public class MKBindCameraDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface MKBindCameraDialogCallBack {
        void closeDialog();

        void bindCamera(int type, String uid, String pwd);
    }

    private final ArrayAdapter<String> adapter;
    private final EditText pwdText;
    private MKBindCameraDialogCallBack callBack;

    public MKBindCameraDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_bind_camera);
        pwdText = (EditText) findViewById(R.id.dbc_pwd_et);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.dbc_list_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.dbc_exit_btn).setOnClickListener(this);
    }

    public void setMKBindCameraDialogCallBack(MKBindCameraDialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void showDialog(List<String> uids) {
        // Clearing first means a repeated search replaces the list instead of adding to it.
        adapter.clear();
        adapter.addAll(uids);
        show();
    }

    public void removeItem(String uid) {
        // Removes the first entry equal to uid; a uid not in the list leaves it unchanged.
        adapter.remove(uid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callBack != null) {
            // The password is read at the moment of the tap, so an empty field sends an empty
            // string.
            callBack.bindCamera(position, adapter.getItem(position), pwdText.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callBack != null) {
            callBack.closeDialog();
        }
    }
}
