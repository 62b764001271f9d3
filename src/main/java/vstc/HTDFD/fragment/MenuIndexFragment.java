package vstc.HTDFD.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.DeviceStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.BaseMenuFragment;
import elle.home.database.OneDev;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.adapter.BigSmartAdapter;
import vstc.HTDFD.adapter.BigSmartNewAdapter;
import vstc.HTDFD.adapter.SmallSmartAdapter;
import vstc.HTDFD.adapter.SmallSmartNewAdapter;
import vstc.HTDFD.bean.SmartZoneBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.controller.LayoutControl;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * The home page: a tile per camera of LocalCameraData, big or small as the "listtype" setting
 * says, and under them a tile per stored smart device of the home screen's location, rebuilt
 * whenever the home screen or a device reports a change. Pulling it down fetches the account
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
    /** What the tiles show now: the tile kind, each camera's uid, name, status, arming and remotes. */
    private String shown = "";
    private LinearLayout smartLayout;
    /** The smart tiles: LAN devices in the old adapter, the library's Wi-Fi devices in the new one. */
    private BaseAdapter lanTiles, wifiTiles;
    /** What the smart tiles show now: the tile kind, each device's mac, name and state. */
    private String smartShown = "";

    public interface UpgradeListUpInterface {
        void upgradedata();
    }

    /**
     * Every rebuild goes through this main-looper handler, so reports from any thread redraw on
     * the main thread.
     */
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showCameras();
        }
    };

    /**
     * Only homeActivity is kept; the binder is not stored.
     */
    public MenuIndexFragment(AutoService.AutoBinder binder, IHomeMainActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public static void setupdateInterface(UpdateInterface anInterface) {
        updateInterface = anInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_index, null);
        // Set before initValues, which draws at once and reads the settings through mContext.
        mContext = view.getContext();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.menu_index_refresh);
        listLayout = (LinearLayout) view.findViewById(R.id.menu_index_list);
        smartLayout = (LinearLayout) view.findViewById(R.id.menu_index_smart);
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

    /**
     * A screen above (a camera's storage settings) may have taken BridgeService's one SD listener:
     * the tiles take it back, the last one as when they were built.
     */
    @Override
    public void onResume() {
        super.onResume();
        // listBigs comes first; the small tiles are used only when it is empty.
        List<? extends BridgeService.SDCardInterface> tiles = layoutControl.listBigs.isEmpty()
                ? layoutControl.listSmalls : layoutControl.listBigs;
        if (!tiles.isEmpty()) {
            BridgeService.setSDCardInterface(tiles.get(tiles.size() - 1));
        }
    }

    /** Rebuilds the tiles from the camera list when what they show changed; runs on the main thread. */
    private void showCameras() {
        // A report may come before onCreateView has built the layout; nothing is drawn until then,
        // and initValues draws once it exists.
        if (listLayout == null) {
            return;
        }
        List<Map<String, Object>> cameras;
        try {
            // The loop below walks a copy of the shared list. If a change breaks the copy itself,
            // the rebuild is retried through the handler.
            cameras = new ArrayList<Map<String, Object>>(LocalCameraData.listItems);
        } catch (ConcurrentModificationException e) {
            listHandler.sendEmptyMessage(REFRESH_LIST);
            return;
        }
        // Any value but "small", including none stored, means big tiles.
        boolean big = !"small".equals(mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big"));
        // Key of what the tiles would show, with each camera after a comma. With no cameras it is
        // just "big" or "small".
        StringBuilder now = new StringBuilder(big ? "big" : "small");
        for (Map<String, Object> camera : cameras) {
            // statusMap is updated for every camera on every pass, even when no rebuild follows.
            statusMap.put((String) camera.get("cameraid"), (Integer) camera.get("pppp_status"));
            now.append(',').append(camera.get("cameraid")).append(camera.get("camera_name")).append(camera.get("pppp_status"))
                    .append(camera.get("camera_sensor_isaraming")).append(remotes((String) camera.get("cameraid")));
        }
        // The pull-down spinner stops on every pass, whether or not the tiles are rebuilt.
        refreshLayout.setRefreshing(false);
        // showSmartDevices is the left operand, so it always runs and the smart tiles are checked
        // on every pass. The empty view shows only with neither a smart device nor a camera.
        emptyView.setVisibility(showSmartDevices(big) && cameras.isEmpty() ? View.VISIBLE : View.GONE);
        // Same key as last time: the camera tiles stay as they are.
        if (now.toString().equals(shown)) {
            return;
        }
        shown = now.toString();
        // LinkCamera adds to zoneList, so it is emptied first to keep zones from an earlier pass
        // out of the rebuild.
        zoneList.clear();
        LocalCameraData.getLinkCamera();
        layoutControl.showCameras(mContext, this, listLayout, cameras, zoneList, big);
        LogTools.d(TAG, "cameras shown: " + cameras.size());
    }

    /**
     * Shows the location's stored smart devices in the tiles of the camera tiles' kind: the Wi-Fi
     * plugs and lights of the smart-device library (types 0x90, 0xA0, 0xB0) in the new adapters,
     * which switch them through SmartDeviceManager, the LAN devices in the old ones. Each library
     * device reports its line and switch changes here. Tells whether there is none.
     */
    private boolean showSmartDevices(boolean big) {
        ArrayList<HashMap<String, Object>> lanItems = new ArrayList<HashMap<String, Object>>();
        ArrayList<HashMap<String, Object>> wifiItems = new ArrayList<HashMap<String, Object>>();
        List<OneDev> lanDevs = new ArrayList<OneDev>();
        List<OneDev> wifiDevs = new ArrayList<OneDev>();
        StringBuilder now = new StringBuilder(big ? "big" : "small");
        for (OneDev dev : homeActivity.getLocationDevs()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("mac", dev.mac);
            item.put("mac32", dev.mac32);
            item.put("remoteip", dev.remoteip);
            item.put("remoteport", dev.remoteport);
            item.put("devname", dev.devname);
            item.put("type", dev.type);
            item.put("isRemote", dev.isRemote);
            // dev.type is a byte, so the constants are cast. As an int, 0x90 is 144, which no byte
            // (-128 to 127) can equal.
            boolean wifi = dev.type == (byte) 0x90 || dev.type == (byte) 0xA0 || dev.type == (byte) 0xB0;
            (wifi ? wifiItems : lanItems).add(item);
            (wifi ? wifiDevs : lanDevs).add(dev);
            now.append(',').append(dev.mac).append(dev.devname);
            // The lookup key is the mac in upper-case hex, e.g. 0xab12 gives "AB12".
            SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(Long.toHexString(dev.mac).toUpperCase());
            if (wifi && device != null) {
                // Only library devices add their line and switch state to the key, so a change
                // there redraws the tiles.
                now.append(device.getConnectStatus()).append(((SocketDevice) device).getSwitchStatus().isSwitchOn());
                // The same deviceListener is set again on every pass.
                device.setOnlineChangedListener(deviceListener);
                device.setStatusChangedListener(deviceListener);
            }
        }
        // New adapters are made only when the key changed.
        if (!now.toString().equals(smartShown)) {
            smartShown = now.toString();
            if (big) {
                lanTiles = new BigSmartAdapter(mContext);
                wifiTiles = new BigSmartNewAdapter(mContext);
                ((BigSmartAdapter) lanTiles).setData(lanItems, lanDevs);
                ((BigSmartNewAdapter) wifiTiles).setData(wifiItems, wifiDevs);
            } else {
                lanTiles = new SmallSmartAdapter(mContext);
                wifiTiles = new SmallSmartNewAdapter(mContext);
                ((SmallSmartAdapter) lanTiles).setData(lanItems, lanDevs);
                ((SmallSmartNewAdapter) wifiTiles).setData(wifiItems, wifiDevs);
            }
            // A data change in either adapter redraws both.
            lanTiles.registerDataSetObserver(smartObserver);
            wifiTiles.registerDataSetObserver(smartObserver);
            drawSmartTiles();
        }
        // True when there is no smart device at all.
        return lanItems.isEmpty() && wifiItems.isEmpty();
    }

    private void drawSmartTiles() {
        // All tile views are made anew with no view to reuse, LAN tiles above Wi-Fi ones.
        smartLayout.removeAllViews();
        for (BaseAdapter tiles : new BaseAdapter[]{lanTiles, wifiTiles}) {
            for (int i = 0; i < tiles.getCount(); i++) {
                smartLayout.addView(tiles.getView(i, null, smartLayout));
            }
        }
    }

    private final DataSetObserver smartObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawSmartTiles();
        }
    };

    private final DeviceListener deviceListener = new DeviceListener();

    private class DeviceListener implements SmartDevice.DeviceOnlineChangedListener, SmartDevice.DeviceStatusChangedListener {
        @Override
        public void onlineChanged(SmartDevice device, SmartDevice.OnlineStatus status) {
            // Any change of any device rebuilds the whole page through refreshStatus.
            refreshStatus(0);
        }

        @Override
        public void statusChanged(SmartDevice device, DeviceStatus status) {
            refreshStatus(0);
        }
    }

    /** The names of the remotes stored for the camera, which its tile shows. */
    private String remotes(String did) {
        // One open and close per camera on every pass, since the key needs the names.
        DatabaseUtil db = new DatabaseUtil(mContext);
        db.open();
        Cursor cursor = db.findRZIDev(did);
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            // ':' comes before each name, e.g. "TV" and "Fan" give ":TV:Fan", and no remote gives
            // "".
            names.append(':').append(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        db.close();
        return names.toString();
    }

    @Override
    public void refreshStatus(int status) {
        // Dropping the pending message first folds a burst of reports into one rebuild. The status
        // is not read.
        listHandler.removeMessages(REFRESH_LIST);
        listHandler.sendEmptyMessage(REFRESH_LIST);
    }

    @Override
    public void refreshProtectStatus(String did, int status) {
        refreshStatus(status);
    }

    /**
     * type is not read.
     */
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
            // A missing file is no error; a failed delete is only logged.
            if (snapshot.exists() && !snapshot.delete()) {
                LogTools.d(TAG, "snapshot not deleted: " + uid);
            }
        }
    }
}
