/*
 * Feeds a list view with one row per camera, each row a string-keyed map holding name, id, user,
 * password, type, link status, server status, channel, zoom and source. The constructor keeps the
 * caller's row list, derives snapshot sizes from the given screen size and builds the image
 * options. getView inflates or reuses a row, caches its child views in a holder stored as the view
 * tag, and binds the map at that position: snapshot, name, status text or overlay, and listeners
 * that call the host's goPlayActivity or start a service connection. The add methods append rows
 * only for ids not yet present, and the getters read rows back as maps or CameraParamsBean
 * objects.
 */
package vstc.HTDFD.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.bean.CameraParamsBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.utilss.DisplayStatusUtil;
import vstc.HTDFD.utilss.LogTools;

public class CameraSeeListViewAdapter extends BaseAdapter {
    private LayoutInflater listContainer = null;
    private static final String LOG_TAG = "CameraMainListViewAdapter";
    private Context context = null;
    /**
     * Full size applied to the big row's snapshot frame in initBigView.
     */
    private int width ;
    private int height ;
    private int smallWidth;
    private int smallHeight;
    /**
     * Chooses between the Chinese and the other offline drawable in setBigItem.
     */
    private boolean isZh = true;
    /**
     * Receives goPlayActivity(position, 0) from the row click listeners.
     */
    private IHomeMainActivity cameraPlayActivity;



    /**
     * The passed list is stored by reference, so rows the caller adds appear here and rows added
     * by AddCamera or addOnlineCamera appear in the caller's list. Neither add method calls
     * notifyDataSetChanged, so the caller must do it after adding.
     */
    public CameraSeeListViewAdapter(Context context, int pwidth,
                                      int pheight,boolean z,ArrayList<Map<String, Object>> lists, IHomeMainActivity cameraPlayActivity){
        this.context = context;
        listContainer = LayoutInflater.from(context);
        width = pwidth;
        height = pheight;
        // Small snapshot is one fifth of pwidth, with a second side 1.5 times that; e.g. pwidth
        // 1080 gives smallWidth 216 and smallHeight 324, and integer division drops any remainder.
        smallWidth = pwidth/5;
        smallHeight = smallWidth *3/2;
        isZh = z;
        listItems = lists;
        this.cameraPlayActivity = cameraPlayActivity;
        // Must run before the first getView, because every binding passes options to ImageLoader.
        initOptions();
    }
    DisplayImageOptions options;
    /**
     * Shows snapshot_default while loading, for an empty URI and on failure, caches in memory and
     * on disc, and uses IN_SAMPLE_INT subsampling with RGB_565 (2 bytes per pixel) to keep bitmap
     * memory down.
     */
    private void initOptions(){
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.snapshot_default)
                .showImageForEmptyUri(R.drawable.snapshot_default)
                .showImageOnFail(R.drawable.snapshot_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * One map per row; getCount returns its size and every position lookup indexes straight into
     * it.
     */
    public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    /**
     * One instance shared by all rows, so the fade-in decision is made per image URI rather than
     * per view.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so the record of shown URIs is shared by every adapter instance for as long as
         * the class stays loaded; each contains and add is synchronized on the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader set it, i.e. the placeholder from
            // options.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);

                // The first successful load of a URI fades in over 500 ms and is recorded; later
                // loads of the same URI, e.g. after scrolling back, appear without animation.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    @Override
    public int getCount() {
        return listItems.size();
    }
    // 偏好设置会被读取，但列表始终使用大图模式
    private String getListType(){
        SharedPreferences preferences = context.getSharedPreferences("listtype", Activity.MODE_PRIVATE);
        preferences.getString("type","big");
        return "big";
    }
    @Override
    public Object getItem(int position) {
        // Returns null rather than the row; row data is read through getItemCamera or
        // getItemContent.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CameraListItem listitem = null;
        CameraListItemSmall cameraListItemSmall = null;
        View view = null;
        if (convertView == null) {
            //获取list_item布局文件的视图
            if (getListType().equals("big")){
                listitem = new CameraListItem();
                view = listContainer.inflate(R.layout.cameraplay_see_listview_item , parent ,false);
                initBigView(listitem,view,position);
                setBigItem(listitem, view, position);
                view.setTag(listitem);
            }else {
                cameraListItemSmall = new CameraListItemSmall();
                view = listContainer.inflate(R.layout.item_menuindex_small , parent ,false);
                initSmallView(cameraListItemSmall,view);
                setSmallItem(cameraListItemSmall, view, position);
                view.setTag(cameraListItemSmall);
            }

        } else {
            if (getListType().equals("big")) {
                // Concatenating with "" turns the Class into "class " followed by its binary name,
                // the form the literal is compared against.
                String clsss = "" +convertView.getTag().getClass();
                if (clsss.equals("class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItemSmall")){
                    listitem = new CameraListItem();
                    view = listContainer.inflate(R.layout.cameraplay_see_listview_item, parent, false);
                    initBigView(listitem, view, position);
                    view.setTag(listitem);
                }else {
                    view = convertView;
                }
                // The holder is read back from the tag in both cases, so binding always goes into
                // the views of the view being returned.
                listitem = (CameraListItem) view.getTag();
                setBigItem(listitem, view, position);
            }else {
                String clsss1 = "" +convertView.getTag().getClass();
                if (clsss1.equals("class object.p2pipcam.adapter.CameraMainListViewAdapter$CameraListItem")){
                    cameraListItemSmall = new CameraListItemSmall();
                    //获取list_item布局文件的视图
                    view = listContainer.inflate(R.layout.item_menuindex_small , parent ,false);
                    initSmallView(cameraListItemSmall, view);
                    view.setTag(cameraListItemSmall);
                }else {
                    view = convertView;
                }
                //设置文字和图片
                cameraListItemSmall =( CameraListItemSmall ) view.getTag();
                setSmallItem(cameraListItemSmall, view, position);
            }

        }

        return view;
    }
    /**
     * Attached to the whole small row; on every touch event (down, move and up alike) it reads the
     * row's raw pppp_status, not the server-status fallback, and when it is 6 asks
     * DisplayStatusUtil.connectByService to connect with the stored id and password.
     */
    private class MyOnTouchLister implements View.OnTouchListener {
        private int position;

        public  MyOnTouchLister(int position) {
            this.position = position;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean flag = false;
                // position was fixed at creation; setSmallItem installs a new listener on each
                // bind, so a recycled row always points at its current position.
                Map<String, Object> cameramap = listItems.get(position);
                int status = (Integer) cameramap.get("pppp_status");
                if (status == 6) {
                    String cameraId = (String) cameramap
                            .get("cameraid");
                    String cameraPwd = (String) cameramap
                            .get("camera_pwd");
                    DisplayStatusUtil.connectByService(cameraId, cameraPwd, context);
                }
            // Returns false so the touch is not consumed and click listeners on the row and its
            // children still fire.
            return flag;
        }

    }
    /**
     * Binds one small row: id text, snapshot, name, then a status label chosen from the link or
     * server status.
     */
    private void setSmallItem(CameraListItemSmall cameraListItem,View view,final int position){
        Map<String, Object> cameramap = listItems.get(position);

        String devUID = (String) cameramap.get("cameraid");
        cameraListItem.devUid.setText(devUID);

        // Snapshot path is BASE_SDCARD_IMAGES followed by the camera id and ".jpg"; when that file
        // is missing, options show snapshot_default.
        String imgUrl = ContentCommon.BASE_SDCARD_IMAGES+devUID+".jpg";
        // Exceptions from displayImage are only logged, so the name and status below are still
        // set.
        try {
            ImageLoader.getInstance().displayImage(imgUrl, cameraListItem.imgSnapShot, options, animateFirstListener);
        } catch (Exception e) {
            LogTools.LogWe("snapshot null");
        }
        String name = (String) cameramap.get("camera_name");
        cameraListItem.camera_info_name.setText(name);

        // Unboxed from the map, so a missing camera_type key throws NullPointerException; every
        // value, including the -1 stored by the add methods, reaches the single branch below.
        int type = (Integer) cameramap.get("camera_type");
        switch (type) {
            case 0:
            default:

               // Tapping the snapshot opens playback for this position, second argument 0.
               cameraListItem.imgSnapShot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cameraPlayActivity.goPlayActivity(position,0);
                    }
                });
                CameraListItemSmallOntouchListener onTouchListener = new CameraListItemSmallOntouchListener(position,cameraListItem);
                view.setOnTouchListener(new MyOnTouchLister(position));
                // Link states -1, 0, 1 and 4 are replaced by camera_serverstatus; e.g. a new row
                // with pppp_status -1 and server status 2 shows online.
                int pppp_status = (Integer) cameramap.get("pppp_status");
                if (pppp_status == -1 || pppp_status == 0
                        || pppp_status == 1 || pppp_status == 4) {
                    pppp_status = (Integer) cameramap.get("camera_serverstatus");
                }
                int status = R.string.pppp_status_connecting;
                // Small mapping: 5 invalid id, 3 connect failed, 6 or 7 not online, anything else
                // (0 and 2 included) online; the initial connecting value is always overwritten.
                switch (pppp_status) {
                    case 5:
                        pppp_status = R.string.pppp_status_invalid_id;
                        status = pppp_status;
                        break;
                    case 3:
                        pppp_status = R.string.pppp_status_connect_failed;
                        status = pppp_status;
                        break;
                    case 6:
                    case 7:
                        pppp_status = R.string.device_not_on_line;
                        status = pppp_status;
                        break;
                    default:
                        pppp_status = R.string.pppp_status_online;
                        status = pppp_status;
                        break;
                }
                // status holds a string resource id, so setText(int) looks up the localized text.
                cameraListItem.camera_info_status.setText(status);
                break;
        }
    }


    /**
     * Caches the small row's views and sizes the snapshot with width smallHeight and height
     * smallWidth, e.g. 324 by 216 for pwidth 1080; the cast-free FrameLayout params assume
     * imagecamer sits in a FrameLayout.
     */
    private void initSmallView(CameraListItemSmall cameraListItem,View view){
        cameraListItem.devUid = (TextView) view.findViewById(R.id.imis_uid_tv);
        cameraListItem.imgSnapShot = (ImageView) view.findViewById(R.id.imagecamer);
        cameraListItem.camera_info_name = (TextView) view.findViewById(R.id.imis_cname_tv);
        cameraListItem.camera_info_status = (TextView) view.findViewById(R.id.imis_status_tv);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(smallHeight,smallWidth);

        cameraListItem.imgSnapShot.setLayoutParams(lp);
    }
    /**
     * Binds one big row: click listener on the play button, snapshot, name, a status from link or
     * server state, and which of the two bottom layouts is visible.
     */
    private void setBigItem(CameraListItem cameraListItem,View view,final int position) {
        Map<String, Object> cameramap = listItems.get(position);
        String devUID = (String) cameramap.get("cameraid");
        // A fresh listener is set on every bind, so after recycling the play button opens the row
        // now at this position.
        ImgOntouchListener imgOntouchListener= new ImgOntouchListener(position , cameraListItem);
        cameraListItem.goPlayButton.setOnClickListener(imgOntouchListener);
        // Same jpg path as the small row: BASE_SDCARD_IMAGES plus camera id plus ".jpg".
        String imgUrl = ContentCommon.BASE_SDCARD_IMAGES+devUID+".jpg";
        try {
            ImageLoader.getInstance().displayImage(imgUrl, cameraListItem.snapshot, options, animateFirstListener);
        } catch (Exception e) {
            LogTools.LogWe("loader image exception ");
        }
        String devName = (String) cameramap.get("camera_name");
        cameraListItem.devName.setText(devName);
        // 数据
        int pppp_status = (Integer) cameramap.get("pppp_status");
        // Same fallback as the small row: link states -1, 0, 1 and 4 take the server status
        // instead.
        if (pppp_status == -1 || pppp_status == 0
                || pppp_status == 1 || pppp_status == 4) {
            pppp_status = (Integer) cameramap.get("camera_serverstatus");
        }
        int status = R.string.pppp_status_connecting;
        // Big mapping: 0 connecting, 1 initialing, 2 online, 3 connect failed, 4 disconnect, 5
        // invalid id, 6 not online, 7 timeout, 8 to 10 wrong password, anything else unknown;
        // after the fallback, labels for 0, 1 and 4 appear only when camera_serverstatus holds
        // those values.
        switch (pppp_status) {
            case 1:
                pppp_status = R.string.pppp_status_initialing;
                status = pppp_status;
                break;
            case 0:
                pppp_status = R.string.pppp_status_connecting;
                status = pppp_status;
                break;
            case 2:
                pppp_status = R.string.pppp_status_online;
                status = pppp_status;
                break;
            case 3:
                pppp_status = R.string.pppp_status_connect_failed;
                status = pppp_status;
                break;
            case 4:
                pppp_status = R.string.pppp_status_disconnect;
                status = pppp_status;
                break;
            case 5:
                pppp_status = R.string.pppp_status_invalid_id;
                status = pppp_status;
                break;
            case 6:
                pppp_status = R.string.device_not_on_line;
                status = pppp_status;
                break;
            case 7:
                pppp_status = R.string.pppp_status_connect_timeout;
                status = pppp_status;
                break;
            case 8:
                pppp_status = R.string.pppp_status_wrongpwd;
                status = pppp_status;
                break;
            case 9:
                pppp_status = R.string.pppp_status_wrongpwd;
                status = pppp_status;
                break;
            case 10:
                pppp_status = R.string.pppp_status_wrongpwd;
                status = pppp_status;
                break;
            default:
                pppp_status = R.string.pppp_status_unknown;
                status = pppp_status;
                break;
        }

        // Not online, connect failed, timeout and invalid id show the camerastatus overlay and
        // hide the normal layout; every other status does the reverse. Both visibilities are set
        // in each branch so a recycled row never keeps the previous row's state.
        if (status == R.string.device_not_on_line
                || status == R.string.pppp_status_connect_failed
                || status == R.string.pppp_status_connect_timeout
                || status == R.string.pppp_status_invalid_id) {
            cameraListItem.camerastatus
                    .setVisibility(View.VISIBLE);
            cameraListItem.normalCamera.setVisibility(View.GONE);
            if (isZh) {
                cameraListItem.statusImg
                        .setBackgroundResource(R.drawable.camera_play_notonline_ch);
            } else {
                cameraListItem.statusImg
                        .setBackgroundResource(R.drawable.camera_play_notonline);
            }
        } else {
            cameraListItem.normalCamera.setVisibility(View.VISIBLE);
            cameraListItem.camerastatus.setVisibility(View.GONE);
        }
    }
    /**
     * Caches the big row's child views and sizes the snapshot frame to width and height from the
     * constructor.
     */
    private void initBigView(CameraListItem cameraListItem, View view,int position) {
        cameraListItem.cameraSnapshot = (FrameLayout) view.findViewById(R.id.camera);

        // 图标
        cameraListItem.snapshot = (ImageView) view
                .findViewById(R.id.snapshot);
        // 名字
        cameraListItem.devName = (TextView) view
                .findViewById(R.id.cameraname);
        cameraListItem.statusImg = (ImageView)view.findViewById(R.id.camera_status_image);
        cameraListItem.normalCamera = (RelativeLayout)view.findViewById(R.id.normal_camera);
        cameraListItem.goPlayButton = (ImageView) view.findViewById(R.id.start_play);
        cameraListItem.camerastatus = (RelativeLayout) view.findViewById(R.id.camerastatus);
        // The cast requires the camera frame's parent to be a RelativeLayout, or it throws
        // ClassCastException; the existing params are edited and set back so their layout rules
        // are kept.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cameraListItem.cameraSnapshot.getLayoutParams();
        lp.width = width;
        lp.height = height;
        cameraListItem.cameraSnapshot.setLayoutParams(lp);
    }

    /**
     * Dispatches by the clicked view's id: start_play (the play button it is attached to in
     * setBigItem) and layout_left open playback for the captured position; imageView1 and any
     * other id do nothing.
     */
    public class ImgOntouchListener implements View.OnClickListener {
        private int position;
        private CameraListItem list;

        public ImgOntouchListener(int position, CameraListItem list) {
            this.position = position;
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.imageView1:

                    break;
                case R.id.layout_left:
                    cameraPlayActivity.goPlayActivity(position,0);
                    break;
                case R.id.start_play:
                    cameraPlayActivity.goPlayActivity(position,0);
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Same dispatch as ImgOntouchListener except only layout_left opens playback.
     */
    public class CameraListItemSmallOntouchListener implements View.OnClickListener {
        private int position;
        private CameraListItemSmall list;

        public CameraListItemSmallOntouchListener(int position, CameraListItemSmall list) {
            this.position = position;
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.imageView1:

                    break;
                case R.id.layout_left:
                    cameraPlayActivity.goPlayActivity(position,0);
                    break;
                default:
                    break;
            }
        }

    }
    public class SensorLayoutOnclickListener implements View.OnClickListener {
        private int position;
        private ImageView img;
        private TextView tv;

        public SensorLayoutOnclickListener(int position, ImageView img, TextView tv) {
            this.position = position;
            this.img = img;
            this.tv = tv;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {

                default:
                    break;
            }
        }

    }
    public class RightSettingViewOnClickListener implements View.OnClickListener {
        private int position;

        public RightSettingViewOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }

    }
    //保存小图模式下的条目中存放的信息
    private class CameraListItemSmall {
        public TextView devUid;
        public ImageView imgSnapShot;
        public TextView camera_info_name;
        public TextView camera_info_status;
    }
    //保存大图模式下的条目的控件
    private class CameraListItem{
        /** 正常设备图标 */
        private RelativeLayout  normalCamera;
        private TextView devName;
        /** 用来显示抓图 */
        private ImageView snapshot;
        private FrameLayout cameraSnapshot;
        private ImageView statusImg;
        private ImageView goPlayButton;
        private RelativeLayout camerastatus; /**底下关于设备状态布局*/

    }

    /**
     * Returns the live row map, so changes made to it show on the row's next bind; an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public Map<String,Object> getItemCamera(int position){
        return listItems.get(position);
    }

    /**
     * Returns false without change when the id is already listed; otherwise appends a row with
     * type -1 and pppp_status -1, so the row shows the given serverStatus until the link status is
     * updated.
     */
    public boolean AddCamera(String name, String camera, String user,
                             String pwd, String channel, int serverStatus, String mode,
                             int zoom) {
        if (!CheckCameraInfo(camera)) {
            return false;
        }
        Map<String, Object> camera_temp = new HashMap<String, Object>();
        camera_temp.put("camera_name", name);
        camera_temp.put("cameraid", camera);
        camera_temp.put("camera_user", user);
        camera_temp.put("camera_pwd", pwd);
        camera_temp.put("camera_type", -1);// 类型
        camera_temp.put("pppp_status", -1);// pppp状态

        camera_temp.put("camera_serverstatus", serverStatus);// 程序服务器状态

        camera_temp.put("camera_type_link", channel);
        camera_temp.put("camera_type_zoom", zoom);
        camera_temp.put("camera_source", mode);

        listItems.add(camera_temp);

        return true;
    }
    /**
     * 添加设备，pppp状态同时作为服务器状态
     */
    public void addOnlineCamera(String name, String camera, String user,
                                String pwd, String channel, int pppp_status, String mode) {
        // A duplicate id returns silently, with no row added and nothing to tell the caller.
        if (!CheckCameraInfo(camera)) {
            return;
        }
        Map<String, Object> camera_temp = new HashMap<String, Object>();
        camera_temp.put("camera_name", name);
        camera_temp.put("cameraid", camera);
        camera_temp.put("camera_user", user);
        camera_temp.put("camera_pwd", pwd);
        camera_temp.put("camera_type", -1);// 类型
        camera_temp.put("pppp_status", pppp_status);// pppp状态
        // The same value is stored as both link and server status, and zoom is fixed at -1.
        camera_temp.put("camera_serverstatus", pppp_status);
        camera_temp.put("camera_type_link", channel);
        camera_temp.put("camera_type_zoom", -1);
        camera_temp.put("camera_source", mode);
        listItems.add(camera_temp);
    }
    /**
     * Scans every row and fills the bean from each row whose id equals camera, so the last match
     * wins; with no match the bean is returned with nothing set.
     */
    public CameraParamsBean getCameraParams(String camera) {
        CameraParamsBean camera_temp=new CameraParamsBean();
        for (int i = 0; i < listItems.size(); i++){
            Map<String, Object> list = listItems.get(i);
            String did = (String) list.get("cameraid");
            if (did.equals(camera)) {
                String name=(String) list.get("camera_name");
                String user=(String) list.get("camera_user");
                String pwd=(String) list.get("camera_pwd");
                int status=(Integer) list.get("pppp_status");
                camera_temp.setDid(camera);
                camera_temp.setName(name);
                camera_temp.setUser(user);
                camera_temp.setPwd(pwd);
                camera_temp.setStatus(status);
            }
        }
        return camera_temp;
    }
    /**
     * 判断是否存在这个设备，不存在时返回true
     */
    private boolean CheckCameraInfo(String edt_camera) {
        // Synchronized on the adapter; a linear scan that returns false on the first row whose id
        // equals the given one, true when none does, including an empty list.
        synchronized (this) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> list = listItems.get(i);
                String uuid = (String) list.get("cameraid");
                if (uuid.equals(edt_camera)) {
                    return false;
                }
            }
            return true;
        }

    }

    // 获得item的内容
    public Map<String, Object> getItemContent(int index) {
        // Returns null for index at or past the end; otherwise a new map with nine copied keys,
        // leaving out camera_serverstatus, so editing the result does not change the row.
        synchronized (this) {
            if (index >= listItems.size()) {
                return null;
            }
            Map<String, Object> temp = listItems.get(index);
            String camera_name = (String) temp.get("camera_name");
            String camera_id = (String) temp.get("cameraid");
            String camera_user = (String) temp.get("camera_user");
            String camera_pwd = (String) temp.get("camera_pwd");
            int camera_type = (Integer) temp.get("camera_type");
            int pppp_status = (Integer) temp.get("pppp_status");

            String camera_type_link = (String) temp.get("camera_type_link");
            int camera_type_zoom = (Integer) temp.get("camera_type_zoom");
            String camera_source = (String) temp.get("camera_source");
            Map<String, Object> camera_temp = new HashMap<String, Object>();
            camera_temp.put("camera_name", camera_name);
            camera_temp.put("cameraid", camera_id);
            camera_temp.put("camera_user", camera_user);
            camera_temp.put("camera_pwd", camera_pwd);
            camera_temp.put("camera_type", camera_type);
            camera_temp.put("pppp_status", pppp_status);
            camera_temp.put("camera_type_link", camera_type_link);
            camera_temp.put("camera_type_zoom", camera_type_zoom);
            camera_temp.put("camera_source", camera_source);
            return camera_temp;
        }
    }
    /**
     * Builds a new list with one bean per row, in row order, carrying id, name, user, password and
     * raw pppp_status; server status is not included.
     */
    public ArrayList<CameraParamsBean> getListItems() {
        ArrayList<CameraParamsBean> camereList = new ArrayList<CameraParamsBean>();
        for (int i = 0; i < listItems.size(); i++) {
            CameraParamsBean camera_temp = new CameraParamsBean();
            Map<String, Object> list = listItems.get(i);
            String name = (String) list.get("camera_name");
            String devUid = (String) list.get("cameraid");
            String user = (String) list.get("camera_user");
            String pwd = (String) list.get("camera_pwd");
            int status = (Integer) list.get("pppp_status");
            camera_temp.setDid(devUid);
            camera_temp.setName(name);
            camera_temp.setPwd(pwd);
            camera_temp.setStatus(status);
            camera_temp.setUser(user);
            camereList.add(camera_temp);
        }
        return camereList;
    }

}
