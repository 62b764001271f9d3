/*
 * Keeps the app's in-memory camera registry as static lists of string-keyed maps, one map per
 * camera keyed by "cameraid", with lookups and field updates over them. Cameras added through
 * AddCamera or the four-argument newAddCamera are appended to listItemsTemp in insertion order.
 * listItems is then rebuilt as a reversed copy, so both lists share the same map objects and
 * listItems shows the newest camera first. Separate collections track push settings, server-side
 * cameras, newly added ids and online ids, and clearAllData empties most of them. Two optional
 * static listeners receive SmartZoneBean snapshots of linked cameras and arming-state changes from
 * the sensor update path.
 */
package vstc.HTDFD.data;

import android.graphics.drawable.Drawable;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vstc.HTDFD.bean.CameraParamsBean;
import vstc.HTDFD.bean.SmartZoneBean;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * All state is static, so every caller in the process shares one registry and sees every other
 * caller's writes at once.
 */
public class LocalCameraData {


    public static String TAG = "LocalCameraData";
    /**
     * Master list in insertion order; both add methods append here and then rebuild listItems from
     * it, so a delete must remove the camera from both lists.
     */
    public static ArrayList<Map<String, Object>> listItemsTemp = new ArrayList<Map<String, Object>>();//临时数据，用于保存的数据
    /**
     * Reversed view of listItemsTemp holding the same map objects, so a put on a map found here is
     * also visible through listItemsTemp; nearly every lookup below scans this list.
     */
    public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    public static HashMap<String, Integer> LowerPowerDevices = new HashMap<>();
    /**
     * Cameras recorded by AddServiceCamera; queried only by isServiceCamera and
     * getServiceCameraStatus, and kept apart from listItems.
     */
    public static ArrayList<Map<String, Object>> serviceData = new ArrayList<Map<String, Object>>();

    public static Map<String, String> ThirdLoginMap = new HashMap<>();


    /**
     * Ids flagged by the one-argument newAddCamera; being a set, flagging an id twice keeps one
     * copy.
     */
    public static Set<String> newAddCamera = new HashSet<>();
    /**
     * Raw list of online ids; addOnlineCamera keeps it free of duplicates by scanning it before
     * appending.
     */
    public static ArrayList OnlineCamera = new ArrayList();
    /**
     * Receives a SmartZoneBean for each matching camera from getLinkCamera and
     * getCurrentLinkCamera; while null, those beans are built but not delivered.
     */
    static LinkCameraDataInterface linkInterface;


    /**
     * Push settings as maps holding "cameraid" and "camera_push" strings; clearAllData does not
     * clear this list.
     */
    public static ArrayList<Map<String, Object>> pushMessage = new ArrayList<Map<String, Object>>();
    /**
     * Appends unconditionally, so calling it twice for one id leaves two entries;
     * getCameraPushStatus then reads the first one and updateCameraPushStatus rewrites both.
     */
    public static void AddCameraPushInfo(String cameraid,String camera_push){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cameraid", cameraid);
        map.put("camera_push", camera_push);
        pushMessage.add(map);
    }
    /**
     * Exact, case-sensitive comparison; the scan stops at the first matching entry.
     */
    public static boolean checkCameraInPush(String cameraid){
        for (int i = 0; i < pushMessage.size(); i++) {
            String cameraId = (String) pushMessage.get(i).get("cameraid");
            if (cameraId.equals(cameraid)) {
               return true;
            }
        }
        return false;
    }
    /**
     * Falls back to "0" when no entry matches, so an unknown camera reads the same as one stored
     * with "0".
     */
    public static String getCameraPushStatus(String cameraid){
        for (int i = 0; i < pushMessage.size(); i++) {
            String cameraId = (String) pushMessage.get(i).get("cameraid");
            if (cameraId.equals(cameraid)) {
                return (String) pushMessage.get(i).get("camera_push");
            }
        }
        return "0";
    }
    /**
     * Unlike the getters it does not stop at the first match: every entry with this id is
     * rewritten, and an unknown id is ignored without adding an entry.
     */
    public static void updateCameraPushStatus(String cameraid,String camera_push){
        for (int i = 0; i < pushMessage.size(); i++) {
            String cameraId = (String) pushMessage.get(i).get("cameraid");
            if (cameraId.equals(cameraid)) {
                pushMessage.get(i).put("camera_push",camera_push);
            }
        }
    }

    /********************************
     * 断开所有设备，清除数据
     ************************************/
    public static void clearAllData() {
        // Each id in listItems is passed to NativeCaller.StopPPPP, and the milliseconds each call
        // took are logged; e.g. a call starting at 1000 and returning at 1250 logs time:250.
        String did;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            did = (String) listItems.get(i).get("cameraid");
            long time = System.currentTimeMillis();
            NativeCaller.StopPPPP(did);
            LogTools.logW("time:" + (System.currentTimeMillis() - time));
        }
        // Clearing comes only after the loop, since the loop reads its ids from listItems;
        // pushMessage, LowerPowerDevices and both listeners are left as they are.
        listItems.clear();
        listItemsTemp.clear();
        serviceData.clear();
        ThirdLoginMap.clear();
        newAddCamera.clear();
        OnlineCamera.clear();
    }

    /**
     * Overloads the four-argument newAddCamera below: this one only flags the id in the
     * newAddCamera set and creates no camera entry.
     */
    public static void newAddCamera(String cameraId) {
        newAddCamera.add(cameraId);
        LogTools.LogWe("新增摄像 add:" + newAddCamera.toString());
    }


    /**
     * Removing an id that is not in the set leaves the set unchanged.
     */
    public static void removeNewAddCamera(String cameraId) {
        newAddCamera.remove(cameraId);
        LogTools.LogWe("新增摄像 romeve:" + newAddCamera.toString());
    }

    /**
     * Compares each stored entry with equals, so adding the same id twice keeps a single entry.
     */
    public static void addOnlineCamera(String cameraId) {
        for (int i = 0; i < OnlineCamera.size(); i++) {
            Object o = OnlineCamera.get(i);
            if (o.equals(cameraId)) {
                return;
            }
        }
        OnlineCamera.add(cameraId);
    }

    /**
     * Removes the first matching entry; when entries come only through addOnlineCamera there is at
     * most one.
     */
    public static void removeOnlineCamera(String cameraId) {
        OnlineCamera.remove(cameraId);
    }

    /**
     * The empty check only returns early; the loop alone would give the same false.
     */
    public static boolean queryOnlineCamera(String cameraId) {
        if (OnlineCamera.size() == 0) {
            return false;
        }
        for (int i = 0; i < OnlineCamera.size(); i++) {
            Object o = OnlineCamera.get(i);
            if (o.equals(cameraId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for ids flagged by the one-argument newAddCamera and not yet removed or cleared.
     */
    public static boolean queryIsNewCamera(String cameraId) {
        if (newAddCamera.size() == 0)
            return false;
        for (String id : newAddCamera) {
            if (id.equals(cameraId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends without checking for an existing id, so the same camera can appear twice; the
     * lookups below then see only the first entry.
     */
    public static void AddServiceCamera(String camera_name, String cameraid, String camera_user, String camera_pwd, int pppp_status, String camera_push) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("camera_name", camera_name);
        map.put("cameraid", cameraid);
        map.put("camera_user", camera_user);
        map.put("camera_pwd", camera_pwd);
        map.put("pppp_status", pppp_status);
        map.put("camera_push", camera_push);
        serviceData.add(map);

    }

    public static boolean isServiceCamera(String cameraid) {
        String cameraId;
        for (int i = 0, m = serviceData.size(); i < m; i++) {
            cameraId = (String) serviceData.get(i).get("cameraid");
            if (cameraId.equals(cameraid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Marks the first camera with this id as source "0", which makes getCameraSource return false
     * for it; an unknown id changes nothing.
     */
    public static void changeCameraSource(String did) {
        LogTools.LogWe("切换为RCC Viewer摄像机:" + did);
        String cameraId;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraId = (String) map.get("cameraid");
            if (cameraId.equals(did)) {
                map.put("camera_source", "0");
                return;
            }
        }
    }

    /**********
     * 获取单联或者双联
     ************/
    public static int getCameraSensorType() {

        // Counts cameras whose camera_type_link is "1" and returns 0 for none, 2 for exactly one
        // and 1 for two or more, leaving the loop as soon as a second is seen; e.g. links
        // "0","1","1" reach count 1 at the second entry, and 1 is returned at the third.
        int size = listItems.size();
        int isCount = 0;
        String links;
        for (int i = 0; i < size; i++) {
            links = (String) listItems.get(i).get("camera_type_link");
            if (links.equals("1")) {
                isCount++;
                if (isCount > 1) {
                    return 1;
                }
            }
        }
        if (isCount == 0) {
            return 0;
        } else if (isCount == 1) {
            return 2;
        }
        return 0;
    }

    //同时统计联动类型为 1 和 2 的设备
    public static int getCameraSensorTypes() {

        // Same 0/2/1 scheme as getCameraSensorType but counting links "1" and "2" together; e.g.
        // one "1" plus one "2" returns 1 here, while getCameraSensorType returns 2 for that list.
        int size = listItems.size();
        int isCount = 0;
        String links;
        for (int i = 0; i < size; i++) {
            links = (String) listItems.get(i).get("camera_type_link");
            if (links.equals("1") || links.equals("2")) {
                isCount++;
                if (isCount > 1) {
                    return 1;
                }
            }
        }
        if (isCount == 0) {
            return 0;
        } else if (isCount == 1) {
            return 2;
        }
        return 0;
    }


    /**
     * Returns the live map of the first link "1" camera in listItems order, newest first, so
     * writes to the result change the registry; null when there is none.
     */
    public static Map<String, Object> getLinkCameraInfo() {

        int size = listItems.size();
        String links;
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            links = (String) map.get("camera_type_link");
            if (links.equals("1")) {
                return map;
            }
        }
        return null;
    }


    /**
     * True when the matching camera's link is "1" or "2"; getCameraIsLinks below accepts only "1".
     */
    public static boolean getCameraIsLink(String did) {

        int size = listItems.size();
        String links;
        String cameraId;
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            links = (String) map.get("camera_type_link");
            cameraId = (String) map.get("cameraid");
            if (links.equals("1") && cameraId.equals(did)) {
                return true;
            }
            if (links.equals("2") && cameraId.equals(did)) {
                return true;
            }
        }
        return false;
    }


    public static boolean getCameraIsLinks(String did) {


        int size = listItems.size();
        String links;
        String cameraId;
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            links = (String) map.get("camera_type_link");
            cameraId = (String) map.get("cameraid");
            if (links.equals("1") && cameraId.equals(did)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Collects every link "1" camera into a new list; the list is fresh, but the maps in it are
     * shared with listItems.
     */
    public static ArrayList<Map<String, Object>> getAllLinkCamera() {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int size = listItems.size();
        String links;
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            links = (String) map.get("camera_type_link");
            if (links.equals("1")) {
                list.add(map);
            }
        }
        return list;
    }


    /**
     * Unlike getLinkCamera it ignores camera_type_link: any camera whose id matches gets a bean.
     * Nothing is built when did is empty per StringUtils.isEmpty, and nothing is delivered without
     * a listener.
     */
    public static void getCurrentLinkCamera(String did) {

        int size = listItems.size();
        String current_did;
        String camera_name;
        int status;

        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            // pppp_status is unboxed for every entry before the id test, so each map must hold an
            // Integer there; both add paths store one.
            status = (Integer) map.get("pppp_status");
            current_did = (String) map.get("cameraid");
            if (!StringUtils.isEmpty(did)) {
                if (did.equals(current_did)) {
                    camera_name = (String) map.get("camera_name");
                    SmartZoneBean bean = new SmartZoneBean();
                    bean.setId(current_did);
                    bean.setName(camera_name);
                    // Source and enable flag are fixed at 0; only id, name, arming state and
                    // connection status come from the map.
                    bean.setSource(0);
                    bean.setisFlagstatus((Integer) map.get("camera_sensor_isaraming"));
                    bean.setEnFlag(0);
                    bean.setStatus(status);
                    if (linkInterface != null) {
                        LogTools.d("lock", "getLinkCamera--LinkCamera : " + bean.toString());
                        linkInterface.LinkCamera(bean);
                    }
                }

            }
        }
    }

    /**
     * Builds one bean per camera whose link is "1" or "2", in listItems order, and hands each bean
     * to the listener; every bean is logged even when no listener is set.
     */
    public static void getLinkCamera() {

        int size = listItems.size();
        String links;
        String current_did;
        String camera_name;
        int status;

        for (int i = 0; i < size; i++) {
            Map<String, Object> map = listItems.get(i);
            links = (String) map.get("camera_type_link");
            status = (Integer) map.get("pppp_status");
            if (links.equals("1") || links.equals("2")) {
                current_did = (String) map.get("cameraid");
                camera_name = (String) map.get("camera_name");
                SmartZoneBean bean = new SmartZoneBean();
                bean.setId(current_did);
                bean.setName(camera_name);
                bean.setSource(0);
                bean.setisFlagstatus((Integer) map.get("camera_sensor_isaraming"));
                bean.setEnFlag(0);
                bean.setStatus(status);
                LogTools.LogWe("LocalData bean:" + bean.toString());
                if (linkInterface != null) {
                    LogTools.d("lock", "getLinkCamera--LinkCamera : " + bean.toString());
                    linkInterface.LinkCamera(bean);
                }
            }
        }
    }


    /**
     * After this, getLinkCamera and getCurrentLinkCamera still build beans but deliver none until
     * a new listener is set.
     */
    public static void setLinkCameraDataInterfaceToNull() {
        linkInterface = null;
    }

    public static void setLinkCameraDataInterface(LinkCameraDataInterface Linkinterface) {
        linkInterface = Linkinterface;
    }

    /**
     * Stores the arming value on the first exact id match, notifies the status listener if one is
     * set, and returns true. It returns false without notifying when the id is null or absent.
     */
    public static boolean UpdataSensorStatus(String cameraid, int sensor_status) {
        String current_did;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> map = listItems.get(i);
            current_did = (String) map.get("cameraid");
            if (current_did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(current_did)) {
                LogTools.LogWe("UpdataSensorStatus:" + cameraid + ",isAraming:" + sensor_status);
                map.put("camera_sensor_isaraming", sensor_status);
                if (linkCamerastatusInterface != null) {
                    linkCamerastatusInterface.LinkCameraStatusChange(current_did, sensor_status);
                }
                return true;
            }
        }
        return false;
    }

    public interface LinkCameraDataInterface {
        public void LinkCamera(SmartZoneBean mSmartZoneBean);
    }


    /**
     * Single optional listener for arming changes; setting a new one replaces the previous one.
     */
    static LinkCameraStatusChangeInterfece linkCamerastatusInterface;

    public static void setLinkCameraStatusChangeInterfece(LinkCameraStatusChangeInterfece Linkcamerainterface) {
        linkCamerastatusInterface = Linkcamerainterface;
    }

    public interface LinkCameraStatusChangeInterfece {
        public void LinkCameraStatusChange(String did, int isAraming);
    }


    /**
     * True only when camera_source is exactly "1", as set by sourceIsFromNVS. "0" from
     * changeCameraSource, "" from the four-argument newAddCamera and an unknown id all give false.
     */
    public static boolean getCameraSource(String did) {
        int size = listItems.size();
        String cameraid;
        for (int i = 0; i < size; i++) {
            Map<String, Object> mMap = listItems.get(i);
            cameraid = (String) mMap.get("cameraid");
            if (cameraid == null || did == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                if (((String) mMap.get("camera_source")).equals("1")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Unknown or null ids give the fixed name "Camera" instead of null, but a matching entry that
     * has no name still returns null.
     */
    public static String getCameraName(String did) {
        String cameraname;
        int size = listItems.size();
        String cameraid;
        for (int i = 0; i < size; i++) {
            Map<String, Object> mMap = listItems.get(i);
            cameraid = (String) mMap.get("cameraid");
            if (cameraid == null || did == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                cameraname = (String) mMap.get("camera_name");
                return cameraname;
            }
        }
        return "Camera";
    }


    /*************
     * 判断摄像机名称是否重复
     **********/
    public static boolean getCameraSameName(String name) {
        // Exact, case-sensitive comparison; entries without a name never match, and neither does a
        // null argument.
        String current_Name;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            current_Name = (String) map.get("camera_name");
            if (current_Name == null || name == null) {
                continue;
            }
            if (current_Name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the stored pppp_status to another code: 0 becomes 6, any other value becomes 2, and -1
     * means the id is not in serviceData; e.g. a camera added with pppp_status 3 reports 2.
     */
    public static int getServiceCameraStatus(String cameraid) {

        String cameraId;
        for (int i = 0, m = serviceData.size(); i < m; i++) {
            Map<String, Object> map = serviceData.get(i);
            cameraId = (String) map.get("cameraid");
            if (cameraid == null || cameraId == null) {
                continue;
            }
            if (cameraId.equals(cameraid)) {
                int s = (int) map.get("pppp_status");
                if (s == 0) {
                    return 6;
                } else {
                    return 2;
                }
            }
        }
        return -1;
    }

    /**
     * Rejects an id already present, compared ignoring case by CheckCameraInfo, then seeds every
     * field with defaults. After the append, listItems is rebuilt reversed; e.g. adding A, B, C
     * gives listItemsTemp A,B,C and listItems C,B,A.
     */
    public static void AddCamera(String camera_name, String cameraid, String camera_user, String camera_pwd, String link, String source) {
        if (!CheckCameraInfo(cameraid)) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // Null placeholders for snapshot and firmware are filled later by UpdateCameraImage and
        // upDateCameraSystemFrim; getCameraSnapshotNumber treats null as no snapshot.
        map.put("camera_snapshot", null);
        map.put("camera_name", camera_name);
        map.put("cameraid", cameraid);
        map.put("camera_user", camera_user);
        map.put("camera_pwd", camera_pwd);
        // -1 is the starting connection status and also the lowest value upDateCameraStatus
        // accepts.
        map.put("pppp_status", -1);
        map.put("camera_type_link", link);
        map.put("camera_type", 0);
        map.put("camera_sensor_isaraming", 1);
        map.put("camera_type_zoom", -1);
        map.put("camera_source", source);
        map.put("camera_serverstatus", 0);
        map.put("system_firm", null);
        map.put("sd_picture", 0);
        map.put("sd_video", 0);
        listItemsTemp.add(map);
        listItems.clear();
        for (int i = listItemsTemp.size() - 1; i >= 0; i--) {
            listItems.add(listItemsTemp.get(i));
        }

    }

    /**
     * Same append-and-reverse flow as AddCamera, but with status 1, link "0", an empty source and
     * a camera_version field. It stores no camera_snapshot or system_firm key, and those read back
     * as null.
     */
    public static void newAddCamera(String camera_name, String cameraid, String camera_user, String camera_pwd) {
        if (!CheckCameraInfo(cameraid)) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("camera_name", camera_name);
        map.put("cameraid", cameraid);
        map.put("camera_user", camera_user);
        map.put("camera_pwd", camera_pwd);
        map.put("pppp_status", 1);
        map.put("camera_type_link", "0");
        map.put("camera_type", 0);
        map.put("camera_sensor_isaraming", 1);
        map.put("camera_type_zoom", -1);
        map.put("camera_source", "");
        map.put("camera_version", "0");
        map.put("camera_serverstatus", 0);
        map.put("sd_picture", 0);
        map.put("sd_video", 0);
        listItemsTemp.add(map);
        listItems.clear();
        for (int i = listItemsTemp.size() - 1; i >= 0; i--) {
            listItems.add(listItemsTemp.get(i));
        }

    }

    /**
     * Returns the live registry map for the id. When the id is absent it returns a new empty map,
     * so writes to that result are lost and only an empty check tells absence apart.
     */
    public static Map<String, Object> getMap(String did) {
        Map<String, Object> mMap = new HashMap<String, Object>();
        int size = listItems.size();
        String cameraid;
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            cameraid = (String) item.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                return item;
            }
        }
        return mMap;
    }


    /**
     * Returns "" for an unknown or null id, while a matching entry with no password returns null.
     */
    public static String getCameraPwd(String cameraid) {
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String current_did = (String) listItems.get(i).get("cameraid");
                if (current_did == null || cameraid == null) {
                    continue;
                }
                if (current_did.equals(cameraid)) {
                    String pwd = (String) listItems.get(i).get("camera_pwd");
                    return pwd;
                }
            }
        }
        return "";
    }

    public static String getCameraUser(String cameraid) {
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                String current_did = (String) listItems.get(i).get("cameraid");
                if (current_did == null || cameraid == null) {
                    continue;
                }
                if (current_did.equals(cameraid)) {
                    String pwd = (String) listItems.get(i).get("camera_user");
                    return pwd;
                }
            }
        }
        return "";
    }

    /**
     * Returns false when the id is already registered, ignoring case, and true otherwise,
     * including for a null id or an empty list; e.g. with "ABC" stored, "abc" gives false. The
     * other lookups here use exact equals, so this check is stricter than they are.
     */
    public static boolean CheckCameraInfo(String did) {
        String cameraid;
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                cameraid = (String) listItems.get(i).get("cameraid");
                if (cameraid == null || did == null) {
                    continue;
                }
                if (cameraid.equalsIgnoreCase(did)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Gives the same result as CheckCameraInfo for every input.
     */
    public static boolean CheckCameraID(String did) {

        String cameraid;
        int i;
        if (listItems != null && listItems.size() > 0) {
            for (i = 0; i < listItems.size(); i++) {
                cameraid = (String) listItems.get(i).get("cameraid");
                if (cameraid == null || did == null) {
                    continue;
                }
                if (cameraid.equalsIgnoreCase(did)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes matches from both lists, because listItems is rebuilt from listItemsTemp on the next
     * add and a copy left there would reappear.
     */
    public static void delCamera(String did) {
        String cameraid;
        int i;
        if (listItems != null && listItems.size() > 0) {
            for (i = 0; i < listItems.size(); i++) {
                cameraid = (String) listItems.get(i).get("cameraid");
                if (cameraid == null || did == null) {
                    continue;
                }
                if (did.equals(cameraid)) {

                    Log.i(TAG, "del:," + "i:" + i + "////" + did);
                    listItems.remove(i);
                }
            }
        }
        if (listItemsTemp != null && listItemsTemp.size() > 0) {
            for (i = 0; i < listItemsTemp.size(); i++) {
                cameraid = (String) listItemsTemp.get(i).get("cameraid");
                if (cameraid == null || did == null) {
                    continue;
                }
                if (did.equals(cameraid)) {
                    Log.i(TAG, "del:," + "i:" + i + "////" + did);
                    listItemsTemp.remove(i);
                }
            }
        }
    }

    /**
     * Empties both camera lists but, unlike clearAllData, calls no native stop and keeps the
     * service, online, new-camera, push and login collections.
     */
    public static void deleteListItems() {

        if (listItems != null && listItems.size() > 0) {
            listItems.clear();
        }
        listItemsTemp.clear();
    }

    /**
     * Overwrites name and password on the first exact id match; an unknown id changes nothing, and
     * the caller is not told either way.
     */
    public static void updateCameraInfo(String did, String name, String pwd) {
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (did.equals(cameraid)) {
                map.put("camera_name", name);
                map.put("camera_pwd", pwd);
                return;
            }
        }
    }

    /**
     * Values below -1 are dropped, so -1, the value AddCamera seeds, is the lowest status that can
     * be stored.
     */
    public static void upDateCameraStatus(String did, int pppp_status) {
        if (pppp_status < -1) {
            return;
        }
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (cameraid == null || did == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                map.put("pppp_status", Integer.valueOf(pppp_status));
                return;
            }
        }
    }

    /**
     * Returns 0 when no entry matches, which callers cannot tell apart from a stored status of 0.
     */
    public static int getCameraStatus(String did) {
        Log.i(TAG, "getCameraStatus:" + did);
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                return Integer.valueOf((Integer) map.get("pppp_status"));
            }
        }
        return 0;
    }


    /*****************
     * 总照片数
     *******************/
    public static void upDateCameraPictureNumber(String did, int number) {
        // Stores the picture count on the first exact match; an unknown id is ignored.
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                map.put("sd_picture", number);
                return;
            }
        }
    }


    /*********
     * 视频数
     ********/
    public static void upDateCameraVideoNumber(String did, int number) {
        // Both this count and the picture count start at 0 when a camera is added.
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                map.put("sd_video", number);
                return;
            }
        }
    }


    /**
     * Changes only camera_type_link, which decides whether the camera counts in the sensor-type
     * and link lookups above.
     */
    public static void upDateCameraDeviceTypeLink(String did, String camera_type_link) {
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                map.put("camera_type_link", camera_type_link);
                return;
            }
        }
    }

    public static void upDateCameraSystemFrim(String did, String system_frim) {
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                map.put("system_firm", system_frim);
                return;
            }
        }
    }


    /**
     * Returns null both for an unknown id and for a camera whose firmware was never set.
     */
    public static String getCameraSystemFrim(String did) {
        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                return (String) map.get("system_firm");
            }
        }

        return null;
    }


    /**
     * Stores the Drawable on the first match and returns true; passing null clears the snapshot,
     * and getCameraSnapshotNumber then reports false.
     */
    public static boolean UpdateCameraImage(String cameraid_ex, Drawable drawable) {

        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (cameraid_ex == null || cameraid == null) {
                continue;
            }
            if (cameraid_ex.equals(cameraid)) {

                map.put("camera_snapshot", drawable);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether a snapshot is stored, not a count; an unknown id also gives false.
     */
    public static boolean getCameraSnapshotNumber(String cameraid_ex) {

        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (cameraid_ex == null || cameraid == null) {
                continue;
            }
            if (cameraid_ex.equals(cameraid)) {
                if ((Drawable) map.get("camera_snapshot") != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /***************
     * 获取摄像机参数
     ************/
    public static CameraParamsBean getCameraParams(String did) {

        // Scans the whole list without stopping, so if one id has several entries, the last one in
        // listItems order fills the bean. With no match, the bean is returned without any of its
        // setters having been called.
        CameraParamsBean mCameraParamsBean = new CameraParamsBean();
        String cameraid;
        String camera_name;
        String camera_user;
        String camera_pwd;
        int camera_pppstatus;

        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                camera_name = (String) map.get("camera_name");
                camera_user = (String) map.get("camera_user");
                camera_pwd = (String) map.get("camera_pwd");
                camera_pppstatus = (Integer) map.get("pppp_status");

                mCameraParamsBean.setDid(did);
                mCameraParamsBean.setName(camera_name);
                mCameraParamsBean.setUser(camera_user);
                mCameraParamsBean.setPwd(camera_pwd);
                mCameraParamsBean.setStatus(camera_pppstatus);
            }
        }
        return mCameraParamsBean;
    }

    //更新摄像机是否与服务器连接状态（只检查列表中的第一台）
    public static synchronized boolean UpdataCameraServiceStatus(String did, int link) {
        // Only index 0, the most recently added camera after the reversed rebuild, is checked; any
        // other id returns false and stores nothing. Synchronized on the class, as are the next
        // two methods.
        if (listItems.size() > 0) {
            Map<String, Object> map = listItems.get(0);
            String cameraid = (String) map.get("cameraid");
            if (did != null && cameraid != null && did.equals(cameraid)) {
                map.put("camera_serverstatus", link);
                return true;
            }
        }
        return false;
    }

    /**
     * Same update as updateCameraInfo, but the return value tells whether the id was found.
     */
    public static synchronized boolean UpdateCameraInfoFromNet(String did, String camera_name, String camera_pwd) {

        String cameraid;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (did.equals(cameraid)) {
                map.put("camera_name", camera_name);
                map.put("camera_pwd", camera_pwd);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets link and zoom together on the first exact match; returns false and writes nothing when
     * the id is absent or null.
     */
    public static synchronized boolean UpdataCameraDeviceType(String did, String link, int zoom) {

        String cameraid;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (did.equals(cameraid)) {
                map.put("camera_type_link", link);
                map.put("camera_type_zoom", zoom);
                return true;
            }
        }
        return false;
    }

    /*************
     * 返回值   0 改名改密码成功
     * 1 只改名成功
     * 2 不存在
     ***********/

    public static int sourceIsFromNVS(String cameraid_ex, String camera_name_ex, String camera_pwd_ex) {

        // The stored password is read before it is overwritten, so the result compares old against
        // new; e.g. stored "123" and new "456" return 0, while stored "123" and new "123" return
        // 1. In both cases the entry is also marked as source "1".
        String cameraid;
        String camera_pwd;

        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            camera_pwd = (String) map.get("camera_pwd");

            if (cameraid_ex == null || cameraid == null) {
                continue;
            }
            if (cameraid_ex.equals(cameraid)) {
                map.put("camera_name", camera_name_ex);
                map.put("camera_pwd", camera_pwd_ex);
                map.put("camera_source", "1");
                if (!camera_pwd.equals(camera_pwd_ex)) {//密码和上次不一样
                    return 0;
                } else {//密码没有变化仅仅改名成功
                    return 1;
                }
            }
        }
        return 2;
    }

    /**
     * Returns true only when the stored type actually changes; an equal value or an unknown id
     * returns false without writing.
     */
    public static boolean UpdataCameraType(String did, int type) {

        String cameraid;

        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");

            if (did == null || cameraid == null) {
                continue;
            }
            if (did.equals(cameraid)) {
                // The stored Integer is unboxed to compare with the int, so equality is by value.
                if ((Integer) map.get("camera_type") == type) {
                    return false;
                } else {
                    map.put("camera_type", type);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Can replace the id itself, after which lookups under the old did no longer find this camera.
     * CheckCameraInfo is not called here, so the new id can match another entry.
     */
    public static boolean UpdateCamera(String did, String camera_name, String cameraid, String camera_user, String camera_pwd) {

        String cameraid_ex;

        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid_ex = (String) map.get("cameraid");

            if (did == null || cameraid_ex == null) {
                continue;
            }
            if (did.equals(cameraid_ex)) {
                map.put("camera_name", camera_name);
                map.put("cameraid", cameraid);
                map.put("camera_user", camera_user);
                map.put("camera_pwd", camera_pwd);
                return true;
            }
        }
        return false;
    }


    /**
     * Renames the first exact match; an unknown or null id is ignored.
     */
    public static void upDateCameraName(String did, String camera_name) {

        String cameraid;
        for (int i = 0, m = listItems.size(); i < m; i++) {
            Map<String, Object> map = listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (did == null || cameraid == null) {
                continue;
            }
            if (cameraid.equals(did)) {
                map.put("camera_name", camera_name);
                return;
            }
        }
    }

}
