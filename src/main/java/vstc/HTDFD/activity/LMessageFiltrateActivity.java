package vstc.HTDFD.activity;

import android.os.Bundle;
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
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/**
 * The message center's filter: which cameras and which alarm kinds (dz) it shows. Leaving it
 * answers FILTRATE_REQUEST_CODE, so the message center reloads with the choice.
 */
public class LMessageFiltrateActivity extends GlobalActivity {
    /** The logged entries the filter was opened for, as the log table holds them. */
    public static List<MsgCenterDeatilsBean> mMessageCameraEntity_list = new ArrayList<MsgCenterDeatilsBean>();
    public static List<MsgCenterDeatilsBean> mMsgCenterDeatilsBean = new ArrayList<MsgCenterDeatilsBean>();

    private List<MsgFieareUid> cameras;
    private List<MsgFieareDz> kinds;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        MyDBUtils db = MyDBUtils.getDbUtils(this);
        cameras = db.findAll(MsgFieareUid.class);
        kinds = db.findAll(MsgFieareDz.class);
        List<String> rows = new ArrayList<String>();
        for (MsgFieareUid camera : cameras) {
            String name = LocalCameraData.getCameraName(camera.getUid());
            rows.add(name == null || name.equals("") ? camera.getUid() : name);
        }
        for (MsgFieareDz kind : kinds) {
            rows.add(kind.getDz());
        }
        listView = (ListView) findViewById(R.id.filtrate_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < rows.size(); i++) {
            listView.setItemChecked(i, i < cameras.size() ? cameras.get(i).isCheck() : kinds.get(i - cameras.size()).isCheck());
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean checked = listView.isItemChecked(position);
                MyDBUtils db = MyDBUtils.getDbUtils(LMessageFiltrateActivity.this);
                if (position < cameras.size()) {
                    cameras.get(position).setCheck(checked);
                    db.saveOrUpdate(cameras.get(position));
                } else {
                    kinds.get(position - cameras.size()).setCheck(checked);
                    db.saveOrUpdate(kinds.get(position - cameras.size()));
                }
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
        setResult(MsgCenterFragment.FILTRATE_REQUEST_CODE);
        super.finish();
    }
}
