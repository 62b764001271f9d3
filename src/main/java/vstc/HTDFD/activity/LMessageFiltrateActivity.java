/*
 * Collects the distinct uids of mMessageCameraEntity_list and the distinct dz values of
 * mMsgCenterDeatilsBean and has MsgFireareHelper store them. It then polls the database until each
 * has a stored row, and lists cameras first and kinds after, checked from the stored flags. Each
 * tap writes its flag back at once and marks the helper changed. finish records whether all
 * cameras and all kinds are checked before setting the result. Both static lists must be filled
 * before the screen starts.
 */
package vstc.HTDFD.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.db.MsgFieareDz;
import vstc.HTDFD.bean.db.MsgFieareUid;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.mvp.helper.MsgFireareHelper;
import vstc.HTDFD.utils.msg.MsgDzUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/**
 * The message center's filter: which cameras and which alarm kinds (dz) it shows. Leaving it
 * answers FILTRATE_REQUEST_CODE, so the message center reloads with the choice.
 */
public class LMessageFiltrateActivity extends GlobalActivity {
    /** The logged entries the filter was opened for, as the log table holds them. */
    public static List<MsgCenterDeatilsBean> mMessageCameraEntity_list = new ArrayList<MsgCenterDeatilsBean>();
    /**
     * The logged entries whose dz values become the kind rows; like the list above, it is read
     * only once, in onCreate.
     */
    public static List<MsgCenterDeatilsBean> mMsgCenterDeatilsBean = new ArrayList<MsgCenterDeatilsBean>();

    /**
     * List row i below cameras.size() maps to cameras.get(i); later rows map to kinds, shifted by
     * cameras.size().
     */
    private List<MsgFieareUid> cameras = new ArrayList<MsgFieareUid>();
    private List<MsgFieareDz> kinds = new ArrayList<MsgFieareDz>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        final List<String> uids = new ArrayList<String>();
        // contains keeps first-seen order and drops duplicates, so three entries of one camera
        // give one row.
        for (MsgCenterDeatilsBean bean : mMessageCameraEntity_list) {
            if (!uids.contains(bean.getUid())) uids.add(bean.getUid());
        }
        final List<String> dzs = new ArrayList<String>();
        for (MsgCenterDeatilsBean bean : mMsgCenterDeatilsBean) {
            if (!dzs.contains(bean.getDz())) dzs.add(bean.getDz());
        }
        MsgFireareHelper.getHelper(this).saveSS(uids);
        // A new ArrayList is passed, so later changes to the static list do not alter the list
        // saveDZ received.
        MsgFireareHelper.getHelper(this).saveDZ(new ArrayList<MsgCenterDeatilsBean>(mMsgCenterDeatilsBean));
        listView = (ListView) findViewById(R.id.filtrate_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // saveSS and saveDZ store on their own threads: list once each camera and kind has its row
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyDBUtils db = MyDBUtils.getDbUtils(LMessageFiltrateActivity.this);
                List<MsgFieareUid> found = new ArrayList<MsgFieareUid>();
                List<MsgFieareDz> foundKinds = new ArrayList<MsgFieareDz>();
                List<String> rows = new ArrayList<String>();
                for (String uid : uids) {
                    found.add(db.findSingleBean(MsgFieareUid.class, "uid", uid));
                    // A camera without a local name, whether null or empty, is listed by its uid.
                    String name = LocalCameraData.getCameraName(uid);
                    rows.add(name == null || name.equals("") ? uid : name);
                }
                for (String dz : dzs) {
                    foundKinds.add(db.findSingleBean(MsgFieareDz.class, "dz", dz));
                    rows.add(MsgDzUtils.getDZ(LMessageFiltrateActivity.this, dz));
                }
                // A null lookup means a row is not stored yet, so the task runs again 50 ms later
                // on the same handler, with no retry limit, and nothing is shown meanwhile.
                if (found.contains(null) || foundKinds.contains(null)) {
                    handler.postDelayed(this, 50);
                    return;
                }
                cameras = found;
                kinds = foundKinds;
                listView.setAdapter(new ArrayAdapter<String>(LMessageFiltrateActivity.this, android.R.layout.simple_list_item_multiple_choice, rows));
                for (int i = 0; i < rows.size(); i++) {
                    // Example: two cameras and three kinds give five rows, and row 3 takes
                    // kinds.get(1).
                    listView.setItemChecked(i, i < cameras.size() ? cameras.get(i).isCheck() : kinds.get(i - cameras.size()).isCheck());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean checked = listView.isItemChecked(position);
                MyDBUtils db = MyDBUtils.getDbUtils(LMessageFiltrateActivity.this);
                // The tap's new check state is saved immediately, so leaving by either back or
                // done keeps it.
                if (position < cameras.size()) {
                    cameras.get(position).setCheck(checked);
                    db.saveOrUpdate(cameras.get(position));
                } else {
                    kinds.get(position - cameras.size()).setCheck(checked);
                    db.saveOrUpdate(kinds.get(position - cameras.size()));
                }
                // Marks the helper after any tap, even one that restores the earlier state.
                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setChange(true);
            }
        });
        findViewById(R.id.filtrate_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        MsgFireareHelper helper = MsgFireareHelper.getHelper(this);
        // Starts true and ANDs in each flag, so with no cameras the result is true.
        boolean allCameras = true;
        for (MsgFieareUid camera : cameras) {
            allCameras &= camera.isCheck();
        }
        boolean allKinds = true;
        for (MsgFieareDz kind : kinds) {
            allKinds &= kind.isCheck();
        }
        helper.setAllCameraChosen(allCameras);
        helper.setAllDzChosen(allKinds);
        // The request code itself is passed as the result code; setting it in finish means back
        // and done both send it.
        setResult(MsgCenterFragment.FILTRATE_REQUEST_CODE);
        super.finish();
    }
}
