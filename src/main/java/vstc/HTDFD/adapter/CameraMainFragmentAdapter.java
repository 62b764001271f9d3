/*
 * Backs a camera list view with one string-keyed map per camera in listItems, and renders each
 * entry as a big or a small row depending on the "type" value in the "listtype" SharedPreferences.
 * getView picks the layout, inflates or reuses a row, and hands it to setBigItem or setSmallItem,
 * which load a snapshot from ContentCommon.BASE_SDCARD_IMAGES plus the camera id and ".jpg"
 * through ImageLoader and turn the stored status codes into a status text. The public add, update,
 * delete and lookup methods find entries by their "cameraid" value, and many of them lock on the
 * adapter itself. None of them calls notifyDataSetChanged, so a ListView shows their changes only
 * after the caller notifies the adapter.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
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

import vstc2.nativecaller.NativeCaller;

public class CameraMainFragmentAdapter extends BaseAdapter
{
    private static final String LOG_TAG = "CameraMainListViewAdapter";

    private LayoutInflater listContainer = null;
    private Context	context = null;

    /**
     * Each entry is a HashMap with keys camera_name, cameraid, camera_user, camera_pwd,
     * camera_type_link and camera_source as Strings and camera_type, pppp_status,
     * camera_serverstatus and camera_type_zoom as Integers. The rendering code unboxes the Integer
     * fields, so an entry missing one of them throws NullPointerException when its row is drawn.
     * The list is public and can be changed by other code without taking the adapter's lock.
     */
    public ArrayList<Map<String, Object>>   listItems = new ArrayList<Map<String, Object>>();

    /**
     * One listener is shared by every row, so the fade-in is decided per image URI rather than per
     * row.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Chooses between the two "not online" badge drawables in setBigItem.
     */
    private boolean isZh = true;

    /**
     * Receives goPlayActivity(position, 0) when a row's snapshot or play control is clicked.
     */
    private IHomeMainActivity camerGridActivity;
    private int width;
    private int height;
    private int smallWidth;
    private int smallHeight;


    public CameraMainFragmentAdapter(Context context, IHomeMainActivity camerGridActivity, int width, int height, boolean isZh)
    {
        this.camerGridActivity = camerGridActivity;
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.width = width;
        this.height = height;
        // Small snapshot size comes from the screen width given in the constructor. For example,
        // width 1080 gives smallWidth 216 and smallHeight 216*3/2 = 324, using integer division.
        this.smallWidth = width/5;
        this.smallHeight = smallWidth*3/2;
        this.isZh = isZh;

        // All snapshots show snapshot_default while loading, for an empty URI and on failure, and
        // are cached in memory and on disk. IN_SAMPLE_INT decodes at an integer subsample, and
        // RGB_565 uses two bytes per pixel instead of four, which keeps many list bitmaps small.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.snapshot_default)
                .showImageForEmptyUri(R.drawable.snapshot_default)
                .showImageOnFail(R.drawable.snapshot_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                        .build();
    }
    @Override
    public int getCount()
    {
        // The count follows listItems directly, so adding or removing entries changes the row
        // count on the next layout pass.
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so after a deletion the same id refers to a different
        // camera.
        return position;
    }

    DisplayImageOptions  options;

    /**
     * Mode 0 is Context.MODE_PRIVATE. A missing value defaults to "big", and any value other than
     * "big" selects the small layout. It is read on every getView call, so a changed setting
     * applies on the next redraw without a new adapter.
     */
    private String getListType(){
        SharedPreferences sh = context.getSharedPreferences("listtype", 0);
        return sh.getString("type","big");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup vg) {
        // A new row is inflated for the current list type, its views are looked up once into a
        // holder, the holder is filled for this position, and it is stored as the tag so recycled
        // rows can skip the findViewById calls.
        if(convertView == null){
            /** Get list type */
            if (getListType().equals("big")){
                CameraListItem cameraListItem = new CameraListItem();
                convertView = listContainer.inflate(R.layout.item_menuindex_big, vg, false);
                initBigView(cameraListItem, convertView, position);
                setBigItem(cameraListItem, convertView, position);
                convertView.setTag(cameraListItem);

            }else{
                CameraListItemSmall cameraListItemSmall = new CameraListItemSmall();
                convertView = listContainer.inflate(R.layout.item_menuindex_small, vg, false);
                initSmallView(cameraListItemSmall, convertView);
                setSmallItem(cameraListItemSmall, convertView, position);
                convertView.setTag(cameraListItemSmall);
            }
        }else{
            if(getListType().equals("big")){
                // recycled view still holds the other list type's holder
                if( convertView.getTag() instanceof CameraListItemSmall ){
                    CameraListItem cameraListItem = new CameraListItem();
                    convertView = listContainer.inflate(R.layout.item_menuindex_big, vg, false);
                    initBigView(cameraListItem, convertView, position);
                    convertView.setTag(cameraListItem);
                }
                // At this point the tag is a CameraListItem whether the row was reused or just
                // replaced, and binding overwrites every field the previous position left behind.
                setBigItem( (CameraListItem) convertView.getTag(), convertView, position);
            }else{
                // Same replacement as in the big branch, done the other way round so the cast to
                // CameraListItemSmall below finds the right holder.
                if( convertView.getTag() instanceof CameraListItem ){
                    CameraListItemSmall cameraListItemSmall = new CameraListItemSmall();
                    convertView = listContainer.inflate(R.layout.item_menuindex_small, vg, false);
                    initSmallView(cameraListItemSmall, convertView);
                    convertView.setTag(cameraListItemSmall);
                }
                setSmallItem( (CameraListItemSmall) convertView.getTag(), convertView, position);
            }
        }
        return convertView;
    }

    /**
     * Fills a small row: the uid and name texts, the snapshot from BASE_SDCARD_IMAGES + uid +
     * ".jpg" (uid "ABC" gives the path ending in "ABC.jpg"), the click and touch handlers, and a
     * status text.
     */
    private void setSmallItem(CameraListItemSmall cameraListItemSmall, View convertView, final int position) {
        String dynamicBmPath = ContentCommon.BASE_SDCARD_IMAGES;
        Map<String, Object> map = listItems.get(position);
        String devUIDStr = (String) map.get("cameraid");
        cameraListItemSmall.devUid.setText( devUIDStr );//设置虚拟设备号
        dynamicBmPath += devUIDStr + ".jpg";

        // Any exception thrown by ImageLoader here is logged and the rest of the row is still
        // bound, so a row keeps its texts even when the snapshot cannot be requested.
        try{
            ImageLoader imageLoader = ImageLoader
                    .getInstance();
            imageLoader.displayImage(dynamicBmPath,
                    (cameraListItemSmall.imgSnapShot), options,
                    animateFirstListener);
        }
        catch (Exception e) {
            LogTools.LogWe("snapshot null");
        }

        map = listItems.get(position);
        cameraListItemSmall.camera_info_name.setText((String) map.get("camera_name"));

        // case 0 and default share one branch, so every camera_type, including the -1 set by
        // AddCamera, is bound the same way.
        int camera_type = ( (Integer) map.get("camera_type")).intValue();
        switch(camera_type){
            case 0:
            default:
                /** Snapshot */

                cameraListItemSmall.imgSnapShot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        camerGridActivity.goPlayActivity(position, 0);
                    }
                });
                new CameraListItemSmallOntouchListener(position, cameraListItemSmall);
                // MyOnTouchLister returns false, so the row's touch events still reach normal
                // click handling after its check.
                convertView.setOnTouchListener(new MyOnTouchLister(position));


                // When pppp_status is -1, 0, 1 or 4 the server-side status is shown instead. For
                // example, pppp_status 4 with camera_serverstatus 2 shows the online text, while
                // pppp_status 3 is kept as it is.
                int pppp_status = ( (Integer) map.get("pppp_status")).intValue();
                if(pppp_status ==-1 || pppp_status==0 || pppp_status==1 || pppp_status==4){
                    pppp_status = ((Integer) map.get("camera_serverstatus")).intValue();
                }
                // Only 5, 3, 6 and 7 get their own text in the small row. Every other value,
                // including 0, 1, 2, 4, 8 and -1, falls to the final else and reads as online.
                int statusid = R.string.pppp_status_online;
                if(pppp_status==5){
                    statusid = R.string.pppp_status_invalid_id;
                }else if(pppp_status==3){
                    statusid = R.string.pppp_status_connect_failed;
                }else if(pppp_status==6 || pppp_status==7 ){
                    statusid = R.string.device_not_on_line;
                }else{
                    statusid = R.string.pppp_status_online;
                }
                cameraListItemSmall.camera_info_status.setText(statusid);

                break;
        }
    }

    /**
     * Holder for the small layout. Its fields are set once in initSmallView and reused for as long
     * as the row is recycled in small mode.
     */
    private class CameraListItemSmall {
        public TextView devUid;
        public ImageView imgSnapShot;
        public TextView camera_info_name;
        public TextView camera_info_status;

    }

    /**
     * Looks up the small row's views and sets the snapshot size.
     */
    private void initSmallView(CameraListItemSmall cameraListItemSmall, View convertView){
        cameraListItemSmall.devUid = (TextView)convertView.findViewById(R.id.imis_uid_tv);
        cameraListItemSmall.imgSnapShot = (ImageView) convertView.findViewById(R.id.imagecamer);//快照控件设置
        cameraListItemSmall.camera_info_name = (TextView)convertView.findViewById(R.id.imis_cname_tv);
        cameraListItemSmall.camera_info_status = (TextView)convertView.findViewById(R.id.imis_status_tv);

        // FrameLayout.LayoutParams takes width first, so the snapshot gets width smallHeight and
        // height smallWidth. With width 1080 that is 324 wide by 216 tall, a 3:2 landscape frame.
        // The new params replace any params set by the layout file.
        FrameLayout.LayoutParams layoutParams1=new FrameLayout.LayoutParams
                (smallHeight, smallWidth);
        cameraListItemSmall.imgSnapShot.setLayoutParams(layoutParams1);
    }



    /**
     * Fills a big row: snapshot path, play button handler, camera name, a status resolved over
     * eleven codes, and which of the two overlays is visible.
     */
    private void setBigItem(CameraListItem cameraListItem, View convertView, final int position) {
        String dynamicBmPath = ContentCommon.BASE_SDCARD_IMAGES;
        Map<String, Object> map = listItems.get(position);
        String devUIDStr = (String) map.get("cameraid");
        dynamicBmPath += devUIDStr + ".jpg";
        // A new listener is built on each bind so it carries this position and this row's holder,
        // replacing whatever listener a recycled row had.
        ImgOntouchListener imgViewOnTouchListener = new ImgOntouchListener(position, cameraListItem);
        cameraListItem.goPlayButton.setOnClickListener(imgViewOnTouchListener);

        ImageLoader imageLoader;
        // An exception from ImageLoader is ignored here, unlike the small row, which logs it. Name
        // and status are bound either way.
        try{
            imageLoader = ImageLoader
                    .getInstance();
            imageLoader.displayImage(dynamicBmPath,
                    (cameraListItem.snapshot), options,
                    animateFirstListener);
        }
        catch (Exception e) {
        }

        map = listItems.get(position);
        cameraListItem.devName.setText((String) map.get("camera_name"));

        // Same fallback as in the small row: -1, 0, 1 and 4 are replaced by camera_serverstatus,
        // so statuses 0, 1 and 4 only reach the switch when the server status holds them.
        int status = ( (Integer) map.get("pppp_status")).intValue();
        if(status ==-1 || status==0 || status==1 || status==4){
            status = ((Integer) map.get("camera_serverstatus")).intValue();
        }
        // Codes outside 0 to 10, such as -1 when both statuses are still at their AddCamera seed
        // values, keep the unknown text. Codes 8, 9 and 10 all map to the wrong-password text.
        int statusid = R.string.pppp_status_unknown;
        switch(status){
            case 0:
                statusid = R.string.pppp_status_connecting;
                break;
            case 1:
                statusid = R.string.pppp_status_initialing;
                break;
            case 2:
                statusid = R.string.pppp_status_online;
                break;
            case 3:
                statusid = R.string.pppp_status_connect_failed;
                break;
            case 4:
                statusid = R.string.pppp_status_disconnect;
                break;
            case 5:
                statusid = R.string.pppp_status_invalid_id;
                break;
            case 6:
                statusid = R.string.device_not_on_line;
                break;
            case 7:
                statusid = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                statusid = R.string.pppp_status_wrongpwd;
                break;
            case 9:
                statusid = R.string.pppp_status_wrongpwd;
                break;
            case 10:
                statusid = R.string.pppp_status_wrongpwd;
                break;
        }
        // Four statuses (device_not_on_line, connect_failed, connect_timeout, invalid_id) show the
        // camerastatus overlay with a language-specific badge and hide normalCamera. All others,
        // including unknown and wrong password, show normalCamera. Each branch sets both views'
        // visibility, so a recycled row never keeps the previous camera's overlay.
        if(statusid==R.string.device_not_on_line){
            cameraListItem.camerastatus.setVisibility(View.VISIBLE);
            cameraListItem.normalCamera.setVisibility(View.GONE);
            if(isZh){
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ch);
            }else{
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline);
            }
        }else if(statusid==R.string.pppp_status_connect_failed){
            cameraListItem.camerastatus.setVisibility(View.VISIBLE);
            cameraListItem.normalCamera.setVisibility(View.GONE);
            if(isZh){
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ch);
            }else{
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline);
            }
        }else if(statusid==R.string.pppp_status_connect_timeout){
            cameraListItem.camerastatus.setVisibility(View.VISIBLE);
            cameraListItem.normalCamera.setVisibility(View.GONE);
            if(isZh){
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ch);
            }else{
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline);
            }
        }else if(statusid==R.string.pppp_status_invalid_id){
            cameraListItem.camerastatus.setVisibility(View.VISIBLE);
            cameraListItem.normalCamera.setVisibility(View.GONE);
            if(isZh){
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline_ch);
            }else{
                cameraListItem.statusImg.setBackgroundResource(R.drawable.camera_status_notonline);
            }
        }else{
            cameraListItem.normalCamera.setVisibility(View.VISIBLE);
            cameraListItem.camerastatus.setVisibility(View.GONE);
        }

    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. Later loads of
     * the same URI, such as cache hits while scrolling, appear without animation. A null bitmap is
     * skipped and not recorded.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and shared by every adapter instance. It records each distinct URI for as long as
         * the class stays loaded, and contains scans it linearly. The synchronized wrapper guards
         * it against loader callbacks that overlap.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Looks up the big row's views and resizes the snapshot frame to the constructor's width and
     * height by changing its existing RelativeLayout params in place. The cast requires the
     * frame's parent in item_menuindex_big to be a RelativeLayout.
     */
    private void initBigView(CameraListItem cameraListItem, View convertView, int position){
        cameraListItem.cameraSnapshot = (FrameLayout) convertView.findViewById(R.id.camera);
        cameraListItem.snapshot = (ImageView)convertView.findViewById(R.id.snapshot);
        cameraListItem.devName = (TextView)convertView.findViewById(R.id.cameraname);
        cameraListItem.statusImg = (ImageView) convertView.findViewById(R.id.camera_status_image);
        cameraListItem.normalCamera = (RelativeLayout) convertView.findViewById(R.id.normal_camera);
        cameraListItem.goPlayButton = (ImageView) convertView.findViewById(R.id.start_play);
        cameraListItem.camerastatus = (RelativeLayout) convertView.findViewById(R.id.camerastatus);

        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)cameraListItem.cameraSnapshot.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        cameraListItem.cameraSnapshot.setLayoutParams(layoutParams);

    }

    /**
     * Holder for the big layout, stored as the row's tag and checked with instanceof in getView to
     * tell the two row types apart.
     */
    private class CameraListItem {
        private FrameLayout cameraSnapshot;
        private ImageView snapshot;
        private TextView devName;
        private ImageView statusImg;
        private ImageView goPlayButton;
        private RelativeLayout normalCamera;
        private  RelativeLayout camerastatus;
    }

    /**
     * Called for every touch event on the row (down, move, up), so while an entry's pppp_status is
     * 6 connectByService can run several times in one gesture. It reads listItems at the stored
     * position at touch time, so that position must still be in range.
     */
    private class MyOnTouchLister implements View.OnTouchListener {
        private int position;

        public MyOnTouchLister(int pos) {
            position = pos;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Map<String, Object> map = listItems.get(position);
            int pppp_status = ((Integer) map.get("pppp_status")).intValue();
            if (pppp_status == 6) {//服务器掉线 重新拿链接信息连接
                String devUIDStr = (String) map.get("cameraid");
                String devPAssword = (String) map.get("camera_pwd");
                DisplayStatusUtil.connectByService(devUIDStr, devPAssword , context);
            }
            // Returning false leaves the event unconsumed, so clicks on the row still work.
            return false;
        }
    }

    public class SensorLayoutOnclickListener implements View.OnClickListener{
        private int position;
        private ImageView img;
        private TextView tv;

        public SensorLayoutOnclickListener(int pos, ImageView img, TextView tv){
            this.position = pos;
            this.img = img;
            this.tv = tv;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
            }
        }
    }

    /**
     * Returns the live map, not a copy: changes to it alter the row directly. An index out of
     * range throws IndexOutOfBoundsException.
     */
    public Map<String, Object> getItemCamera(int position) {
        return listItems.get(position);
    }

    /*
     * Add camera, return  true :Returned to successful execution of the operation camera  false : camera is exists
     */
    public boolean AddCamera(String camera_name, String devUID, String user_name,String devPAssword,String camera_type_link,int camera_serverstatus,String isFromNVS,int camera_type_zoom) {
        // A camera whose id is already in the list is rejected, and nothing is changed.
        if( CheckCameraInfo(devUID)==false ){
            return false;
        }
        // camera_type and pppp_status start at -1, so until UpdataCameraStatus is called the
        // status shown comes from camera_serverstatus.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("camera_name", camera_name);
        map.put("cameraid", devUID);
        map.put("camera_user", user_name);
        map.put("camera_pwd", devPAssword);
        map.put("camera_type", -1);
        map.put("pppp_status", -1);
        map.put("camera_serverstatus", camera_serverstatus);
        map.put("camera_type_link", camera_type_link);//支持的连接方式
        map.put("camera_type_zoom", camera_type_zoom);//摄像头连接
        map.put("camera_source",isFromNVS);//摄像头是否来自于NVS


        listItems.add(map);
        return true;
    }

    public void addOnlineCamera(String camera_name, String devUID, String user_name,String devPAssword,String camera_type_link,int pppp_status,String isFromNVS) {
        // Silently skips a duplicate id, since this method has no return value to report it.
        if( CheckCameraInfo(devUID)==false ){
            return ;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("camera_name", camera_name);
        map.put("cameraid", devUID);
        map.put("camera_user", user_name);
        map.put("camera_pwd", devPAssword);
        map.put("camera_type", -1);
        // Both status fields are seeded with the same value. For 2 the big row shows online right
        // away, and for -1, 0, 1 or 4 the fallback finds the same value again.
        map.put("pppp_status", pppp_status);
        map.put("camera_serverstatus", pppp_status);
        map.put("camera_type_link", camera_type_link);//支持的连接方式
        map.put("camera_type_zoom", -1);//摄像头连接
        map.put("camera_source",isFromNVS);//摄像头是否来自于NVS
        listItems.add(map);
    }
	/*
	 * 判断NVS上的摄像头是否属于现有设备摄像头
	 * return: 0 表示属于现有设备但密码不同 需要将list中的source状态设置为1 1表示和本地设备一样的同一个摄像头并更新 2表示不属于本地设备摄像头需要增加
	 */
    public int sourceIsFromNVS(String did,String name,String passwd){
        // The first entry with this id is overwritten with the new name and password and marked
        // source "1" before the passwords are compared, against the password read before the
        // overwrite. For example, stored "a" with passwd "b" leaves "b" stored and returns 0,
        // while passwd "a" returns 1. No match returns 2 with the list unchanged.
        int size = listItems.size();
        for(int index=0; index<size; index++){
            Map<String, Object> map = listItems.get(index);
            String devUIDstr = (String) map.get("cameraid");
            String localPasswd = (String) map.get("camera_pwd");
            if(did.equals( devUIDstr )){
                map.put("camera_name",name);
                map.put("camera_pwd",passwd);
                map.put("camera_source", "1");
                if(localPasswd.equals(passwd)){
                    return 1;
                }
                return 0;
            }
        }
        return 2;
    };

    public void changeCameraSource(String did){
        int size = listItems.size();
        // Marks only the first entry with this id as source "0". An id not in the list changes
        // nothing.
        for(int index=0; index<size; index++){
            Map<String, Object> map = listItems.get(index);
            String devUIDstr = (String) map.get("cameraid");
            if(devUIDstr.equals(did)){
                map.put("camera_source", "0");
                break;
            }
        }
    }

    /*
     * 当NVS有回调但是NVS的列表和本地设备列表不一致时删除本地列表中所产生的对应的回调摄像头
     */
    public void deleteNVSCallBackDifferentCamera(String did){
        int size = listItems.size();
        // The break is needed: remove shifts later entries down while size stays cached, so going
        // on would read past the end of the list.
        for (int index=0 ;index < size; index++){
            Map<String, Object> map = listItems.get(index);
            String devUIDstr = (String) map.get("cameraid");

            if(devUIDstr.equals(did)){
                listItems.remove(index);
                break;
            }
        }
    };



    public void DeleteAllCamera(){
        // The native session for every listed id is stopped before the entries are cleared, since
        // the ids are lost once the list is empty. This method takes no lock.
        int size = listItems.size();
        for(int index=0; index<size; index++){
            Map<String, Object> map = listItems.get(index);
            String devUIDstr = (String) map.get("cameraid");
            NativeCaller.StopPPPP(devUIDstr);
        }
        listItems.clear();
    }

    /*
     * Check camera, false if the camera has been added before
     */
    private boolean CheckSensorDoorInfo(String devUID,String sensor ){
        synchronized (CameraMainFragmentAdapter.this) {
            for(int index=0; index<listItems.size(); index++){
                Map<String, Object> map = listItems.get(index);
                String devUIDstr = (String) map.get("cameraid");
                Log.e(LOG_TAG, "CheckSensorDoorInfo:"+devUIDstr);
                if(devUIDstr.equals( devUID )){
                    return false;
                }
            }
            return true;
        }
    }

    public boolean UpdataCameraStatus(String devUID,int status)
    {
        // synchronized(this) and synchronized(CameraMainFragmentAdapter.this) lock the same
        // object, so every locked method in this class runs one at a time with the others.
        synchronized(this)
        {
            int i =0;
            for(i=0;i<listItems.size();i++)
            {
                Map<String, Object> map = listItems.get(i);
                String devUIDstr = (String) map.get("cameraid");

                if(devUID.equals( devUIDstr ))
                {

                    // Returns true only when the stored value actually changes, so callers can
                    // redraw only on a real change. For example, stored 2 with new status 2 gives
                    // false, and stored 2 with new 6 gives true. An unknown id also gives false.
                    int st = ( (Integer) map.get("pppp_status")).intValue();

                    if(st== status)
                    {
                        return false;
                    }
                    map.put("pppp_status", status);
                    return true;
                }
            }
            return false;
        }
    }

    /*
     * 根据CallBack回调更新设备的返回后台状态
     */
    public boolean UpdataCameraServiceStatus(String devUID,int status)
    {
        // Unlike UpdataCameraStatus, this writes and returns true whenever the id is found, even
        // if the value is unchanged.
        synchronized(this)
        {
            int i =0;
            for(i=0;i<listItems.size(); i++)
            {
                Map<String,Object> map = listItems.get(i);
                String devUIDstr = (String) map.get("cameraid");
                if(devUID.equals( devUIDstr ))
                {
                    map.put("camera_serverstatus", status);
                    return true;
                }
            }
            return false;
        }
    }

    /*
     * 更新摄像头类型 device_type
     */
    public boolean UpdataCameraDeviceType(String devUID,String camera_type_link,int camera_type_zoom){
        // Replaces both connection fields of the first matching entry, and returns false if the id
        // is absent.
        synchronized(this)
        {
            int i =0;
            for(i=0;i<listItems.size(); i++)
            {
                Map<String,Object> map = listItems.get(i);
                String devUIDstr = (String) map.get("cameraid");
                if(devUID.equals( devUIDstr ))
                {
                    map.put("camera_type_link", camera_type_link);
                    map.put("camera_type_zoom", camera_type_zoom);
                    return true;
                }
            }
            return false;
        }
    };

    public boolean UpdataCameraType(String devUID,int type)
    {
        synchronized(this)
        {
            int i =0;
            // Same change check as UpdataCameraStatus, applied to camera_type.
            for(i=0;i<listItems.size();i++)
            {
                Map<String, Object> map = listItems.get(i);
                String devUIDstr = (String) map.get("cameraid");

                if(devUID.equals( devUIDstr ))
                {
                    int ty = ( (Integer) map.get("camera_type")).intValue();
                    if(ty== type)
                    {
                        return false;
                    }
                    map.put("camera_type", type);
                    return true;
                }
            }
            return false;
        }
    }

    public CameraParamsBean getCameraParams(String devUID)
    {
        // A bean is always returned. If no entry matches, none of its setters is called. The loop
        // does not stop at a match, so with duplicate ids the last one wins. Type, link, zoom and
        // source are not copied.
        CameraParamsBean camera = new CameraParamsBean();
        for ( int i=0; i < listItems.size(); i++ )
        {
            Map<String, Object> map = listItems.get(i);
            String devUIDstr = (String) map.get("cameraid");
            if (devUIDstr.equals(devUID))
            {

                String camera_name = (String) map.get("camera_name");
                String camera_user = (String) map.get("camera_user");
                String camera_pwd = (String) map.get("camera_pwd");
                int pppp_status =((Integer) map.get("pppp_status")).intValue();

                camera.setDid(devUID);
                camera.setName(camera_name);
                camera.setUser(camera_user);
                camera.setPwd(camera_pwd);
                camera.setStatus(pppp_status);
            }
        }
        return camera;
    }
    /*
     * Check camera, false if it has been added already
     */
    private boolean  CheckCameraInfo(String devUID )
    {
        // Returns true when no entry has this id, which is the precondition AddCamera and
        // addOnlineCamera check before adding.
        synchronized(CameraMainFragmentAdapter.this)
        {
            for(int index=0; index<listItems.size(); index++)
            {
                Map<String, Object> map = listItems.get(index);
                String devUIDstr = (String) map.get("cameraid");
                if(devUIDstr.equals( devUID ))
                {
                    return false;
                }
            }
            return true;
        }
    }

    /*
     * Return a copy of the camera at position, null if the position is out of range
     */
    public Map<String, Object> getItemContent(int arg0) {
        // Builds a new map with the same field values, so changing its keys does not touch the
        // list, although the values themselves are shared. camera_serverstatus is not copied.
        // Index size or larger returns null.
        Map<String, Object> map1 = null;

        synchronized(CameraMainFragmentAdapter.this)
        {
            int size = listItems.size();

            if(arg0 >= size)
            {
                return map1;
            }

            Map<String, Object> map = listItems.get(arg0);
            String camera_name = (String) map.get("camera_name");
            String devUID = (String) map.get("cameraid");
            String camera_user = (String) map.get("camera_user");
            String devPAssword = (String) map.get("camera_pwd");
            int cameraType = ((Integer)map.get("camera_type")).intValue();
            int pppppstatus = ((Integer)map.get("pppp_status")).intValue();
            String camera_type_link = (String)map.get("camera_type_link");
            int camera_type_zoom = ((Integer)map.get("camera_type_zoom")).intValue();
            String camera_source = (String)map.get("camera_source");

            map1 = new HashMap<String, Object>();
            map1.put("camera_name", camera_name);
            map1.put("cameraid", devUID);
            map1.put("camera_user", camera_user);
            map1.put("camera_pwd", devPAssword);
            map1.put("camera_type", cameraType);
            map1.put("pppp_status", pppppstatus);
            map1.put("camera_type_link",camera_type_link);
            map1.put("camera_type_zoom",camera_type_zoom);
            map1.put("camera_source",camera_source);
            return map1;
        }
    }

    /*
     * Get list position of the camera by DID, -1 if not found
     */
    public int getCameraListPosition(String did)
    {
        // The loop stops at the first match and leaves index there. With no match index ends at
        // size and becomes -1, so for three entries and an unknown id the loop ends at 3 and -1 is
        // returned. This method takes no lock.
        int size = listItems.size();

        int index = 0;

        for(index=0; index<size; index++)
        {

            Map<String, Object> map = listItems.get(index);
            String devUID = (String) map.get("cameraid");

            if(did.equals(devUID))
            {
                break;
            }
        }
        if(index== size)
        {
            index = -1;
        }
        return index;

    }

    public   ArrayList<CameraParamsBean> getListItems()
    {
        // Returns beans built from each entry in list order, holding name, id, user, password and
        // pppp_status only.
        ArrayList<CameraParamsBean> cameraList =new ArrayList<CameraParamsBean>();
        for(int i =0; i< listItems.size(); i++)
        {
            CameraParamsBean camera = new CameraParamsBean();
            Map<String, Object> map = listItems.get(i);
            String camera_name = ((String) map.get("camera_name"));
            String camera_did = ((String) map.get("cameraid"));
            String camera_user = ((String) map.get("camera_user"));
            String camera_pwd = ((String) map.get("camera_pwd"));
            int pppp_status = ((Integer) map.get("pppp_status")).intValue();

            camera.setDid( camera_did );
            camera.setName( camera_name );
            camera.setPwd( camera_pwd );
            camera.setStatus( pppp_status );
            camera.setUser( camera_user );
            cameraList.add(camera);
        }
        return cameraList;
    }


    /*
     * Delete camera by DID  true : removed successfully   false: did not find
     */
    public boolean delCamera(String DevUID )
    {
        Log.d(LOG_TAG, "Call delCamera");
        synchronized(CameraMainFragmentAdapter.this)
        {
            int i =0;
            for(i=0;i<listItems.size();i++)
            {
                Map<String, Object> map = listItems.get(i);
                String devUIDstr = (String) map.get("cameraid");

                if(DevUID.equals( devUIDstr ))
                {
                    // The map is cleared before removal, so any code still holding it from
                    // getItemCamera sees an empty map rather than stale camera data.
                    Map<String, Object> delItem =listItems.get(i);
                    delItem.clear();
                    listItems.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    /*
     * Update camera information in place.
     */
    public boolean UpdateCamera(String old_devuid, String device_name, String device_id, String device_user, String device_pwd)
    {
        // Matches by the old id and can change the id itself, so later lookups must use device_id.
        // It does not check whether device_id is already used by another entry.
        synchronized(CameraMainFragmentAdapter.this)
        {
            int i =0;
            for(i=0;i<listItems.size();i++)
            {
                Map<String, Object> map = listItems.get(i);
                String devUIDstr = (String) map.get("cameraid");
                if(old_devuid.equals( devUIDstr ))
                {
                    map.put("camera_name", device_name);
                    map.put("cameraid", device_id);
                    map.put("camera_user", device_user);
                    map.put("camera_pwd", device_pwd);
                    return true;
                }
            }
            return false;
        }
    }
    public boolean UpdateCameraInfoFromNet(String did,String name,String pwd)
    {
        Log.i(LOG_TAG,"adapter UpdateCameraInfoFromNet"+ did);
        // Changes only the name and password of the first entry with this id. Status and type
        // fields are left as they are.
        synchronized(this)
        {
            int i =0;
            for(i=0;i<listItems.size();i++)
            {
                Map<String, Object> map = listItems.get(i);

                String devUIDstr = (String) map.get("cameraid");
                if(did.equals( devUIDstr ))
                {
                    map.put("camera_name", name);
                    map.put("camera_pwd", pwd);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reacts only to clicks on a view with id R.id.layout_left and opens play for the stored
     * position with second argument 0. Clicks from any other view are ignored.
     */
    public class CameraListItemSmallOntouchListener implements View.OnClickListener {
        private int position;
        private CameraListItemSmall list;
        public CameraListItemSmallOntouchListener(int pos, CameraListItemSmall clt) {
            position = pos;
            list = clt;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_left:
                    camerGridActivity.goPlayActivity(position,0);
                    break;
            }
        }
    }

    /**
     * Set on the big row's play button. Both R.id.start_play and R.id.layout_left open play for
     * the position captured when the row was bound, and any other view id does nothing.
     */
    public class ImgOntouchListener implements View.OnClickListener {
        private int position;
        private CameraListItem list;
        public ImgOntouchListener(int pos, CameraListItem clt) {
            position = pos;
            list =clt;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_left:
                    camerGridActivity.goPlayActivity(position, 0);
                    break;
                case R.id.start_play:
                    camerGridActivity.goPlayActivity(position, 0);
                    break;
                default:
                    break;
            }
        }
    }
}
