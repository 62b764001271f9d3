package vstc.HTDFD.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.BaseMenuFragment;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.bean.SmartZoneBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.controller.LayoutControl;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.utilss.LogTools;

/**
 * The home page: a tile per camera of LocalCameraData, big or small as the "listtype" setting
 * says, rebuilt whenever the home screen reports a change. Pulling it down fetches the account
 * again.
 */
@SuppressLint("ValidFragment")
public class MenuIndexFragment extends BaseMenuFragment implements IHomeMainActivity.RefreshDeviceInterface,
        IHomeMainActivity.RefreshProtectInterface, LayoutControl.OnOtherOpCallBack, LocalCameraData.LinkCameraDataInterface {
    private static final String TAG = "MenuIndexFragment";
    private static final int REFRESH_LIST = 1;
    /** True while the home page is the one showing. */
    public static boolean ishowing = true;
    /** Each camera's last known connection status, by uid. */
    public static Map<String, Integer> statusMap = new HashMap<String, Integer>();
    public static UpgradeListUpInterface upgradeListUpInterface;
    private static UpdateInterface updateInterface;

    private IHomeMainActivity homeActivity;
    private LayoutControl layoutControl = new LayoutControl();
    private List<SmartZoneBean> zoneList = new ArrayList<SmartZoneBean>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout listLayout;
    private View emptyView;
    /** What the tiles show now: the tile kind, each camera's uid, name, status and arming. */
    private String shown = "";

    public interface UpgradeListUpInterface {
        void upgradedata();
    }

    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showCameras();
        }
    };

    public MenuIndexFragment(AutoService.AutoBinder binder, IHomeMainActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public static void setupdateInterface(UpdateInterface anInterface) {
        updateInterface = anInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_index, null);
        mContext = view.getContext();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.menu_index_refresh);
        listLayout = (LinearLayout) view.findViewById(R.id.menu_index_list);
        emptyView = view.findViewById(R.id.menu_index_empty);
        initValues();
        initListener();
        return view;
    }

    @Override
    public void initValues() {
        IHomeMainActivity.setRefreshDeviceInterface(this);
        IHomeMainActivity.setRefreshProtectInterface(this);
        LayoutControl.setOnOtherOpCallBack(this);
        LocalCameraData.setLinkCameraDataInterface(this);
        showCameras();
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeActivity.getData();
            }
        });
    }

    /** Rebuilds the tiles from the camera list when what they show changed; runs on the main thread. */
    private void showCameras() {
        if (listLayout == null) {
            return;
        }
        List<Map<String, Object>> cameras;
        try {
            cameras = new ArrayList<Map<String, Object>>(LocalCameraData.listItems);
        } catch (ConcurrentModificationException e) {
            listHandler.sendEmptyMessage(REFRESH_LIST);
            return;
        }
        boolean big = !"small".equals(mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big"));
        StringBuilder now = new StringBuilder(big ? "big" : "small");
        for (Map<String, Object> camera : cameras) {
            statusMap.put((String) camera.get("cameraid"), (Integer) camera.get("pppp_status"));
            now.append(',').append(camera.get("cameraid")).append(camera.get("camera_name")).append(camera.get("pppp_status"))
                    .append(camera.get("camera_sensor_isaraming"));
        }
        refreshLayout.setRefreshing(false);
        if (now.toString().equals(shown)) {
            return;
        }
        shown = now.toString();
        zoneList.clear();
        LocalCameraData.getLinkCamera();
        layoutControl.showCameras(mContext, this, listLayout, cameras, zoneList, big);
        emptyView.setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);
        LogTools.d(TAG, "cameras shown: " + cameras.size());
    }

    @Override
    public void refreshStatus(int status) {
        listHandler.removeMessages(REFRESH_LIST);
        listHandler.sendEmptyMessage(REFRESH_LIST);
    }

    @Override
    public void refreshProtectStatus(String did, int status) {
        refreshStatus(status);
    }

    public void updateListStatusView(int type) {
        refreshStatus(type);
    }

    /** Big or small tiles, after the setting changed. */
    public void updateListViewMode() {
        refreshStatus(0);
    }

    @Override
    public void LinkCamera(SmartZoneBean mSmartZoneBean) {
        zoneList.add(mSmartZoneBean);
    }

    /**
     * @param fromMore not read: every tile opens live view the same way
     */
    public void goPlayActivity(int position, int isAlarm, boolean fromMore) {
        homeActivity.goPlayActivity(position, isAlarm);
    }

    /** Settings are opened for a result, so the home screen hears of a deleted camera (200). */
    @Override
    public void onClickSetting(int pos, String did, Intent intent) {
        homeActivity.startActivityForResult(intent, 200);
    }

    /** Deletes the snapshot kept for a camera that left the account. */
    public static class clearFile implements Runnable {
        private String uid;

        public clearFile(String uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            File snapshot = new File(Environment.getExternalStorageDirectory(), "RCC Viewer/epitome/" + uid + ".jpg");
            if (snapshot.exists() && !snapshot.delete()) {
                LogTools.d(TAG, "snapshot not deleted: " + uid);
            }
        }
    }
}
