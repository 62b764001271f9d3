package vstc.HTDFD.controller;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.bean.RebootBean;
import vstc.HTDFD.bean.SmartZoneBean;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.widgets.BigCamearLayout;
import vstc.HTDFD.widgets.SmallCamearLayout;

/**
 * Builds the home list's camera tiles, big or small, one per camera in list order, and keeps them
 * so that a tile can find the others by position.
 */
public class LayoutControl {
    /** Reboot or upgrade progress by tile position. */
    public static Map<Integer, RebootBean> mapTimers = new HashMap<Integer, RebootBean>();
    /**
     * This is static, so one callback serves all instances and each setOnOtherOpCallBack call
     * replaces it.
     */
    private static OnOtherOpCallBack onOtherOpCallBack;

    public List<BigCamearLayout> listBigs = new ArrayList<BigCamearLayout>();
    public List<SmallCamearLayout> listSmalls = new ArrayList<SmallCamearLayout>();

    /** What a tile hands on instead of starting it itself, such as the camera's settings. */
    public interface OnOtherOpCallBack {
        void onClickSetting(int pos, String did, Intent intent);
    }

    public static void setOnOtherOpCallBack(OnOtherOpCallBack callBack) {
        onOtherOpCallBack = callBack;
    }

    public static OnOtherOpCallBack getOnOtherOpCallBack() {
        return onOtherOpCallBack;
    }

    public BigCamearLayout getCameraLayout(int position) {
        // Returns null past the end, and always in small mode, where listBigs stays empty.
        return position < listBigs.size() ? listBigs.get(position) : null;
    }

    /**
     * Replaces the container's tiles with one per camera; no big tile plays live (-1).
     */
    public void showCameras(Context context, MenuIndexFragment fragment, ViewGroup container,
                            List<Map<String, Object>> cameras, List<SmartZoneBean> zoneList, boolean big) {
        // Old views and both lists are cleared first, so positions restart at 0 and match the list
        // index.
        container.removeAllViews();
        listBigs.clear();
        listSmalls.clear();
        for (int i = 0; i < cameras.size(); i++) {
            if (big) {
                // The tile gets this control, so it can reach the others through listBigs.
                BigCamearLayout tile = new BigCamearLayout(null, fragment, context, cameras.get(i), -1, i, zoneList, this);
                listBigs.add(tile);
                container.addView(tile.getView());
            } else {
                SmallCamearLayout tile = new SmallCamearLayout(context, fragment, cameras.get(i), zoneList, i, this);
                listSmalls.add(tile);
                container.addView(tile.getView());
            }
        }
    }
}
