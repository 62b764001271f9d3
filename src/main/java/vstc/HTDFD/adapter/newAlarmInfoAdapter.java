/*
 * Binds a list of alarm records to rows that show the camera UID, the camera name, a formatted
 * time, an event label, a sentence describing the alarm and a thumbnail loaded from local storage.
 * getView fills each row through the static helpers getDZ, getType, getContent and getTime. These
 * helpers turn numeric event and sensor codes, re-read as lowercase hexadecimal text, into
 * localized strings. They read the Context kept in a static field, so a constructor must run
 * before any of them is called. Tapping a row's watch area looks its UID up in
 * LocalCameraData.listItems and opens either an alarm detail screen or live playback, depending on
 * the language setting.
 */
package vstc.HTDFD.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.activity.YAlarmLogDetailsActivity;
import vstc.HTDFD.bean.AlarmInfoBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.utilss.AsyncImageLoader;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CircularImage;

public class newAlarmInfoAdapter extends BaseAdapter {

    /**
     * Shared by every instance and by the static helpers; each new adapter replaces it for all of
     * them, and the helpers throw NullPointerException if no adapter has been built yet.
     */
    private static Context ctxt;
    /**
     * The constructor assigns the caller's list object itself, so changes the caller makes to it
     * show up here once the list view refreshes.
     */
    private List<AlarmInfoBean> alarmList = new ArrayList<AlarmInfoBean>();
    /**
     * One listener serves all rows; its fade-in bookkeeping is static, so it is also shared across
     * adapters.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;
    public AsyncImageLoader imageLode;
    private int wh;

    public newAlarmInfoAdapter(Context ctxt, List<AlarmInfoBean> alarmList,int wh) {
        newAlarmInfoAdapter.ctxt = ctxt;

        // Stored by reference; getCount, getItem and getView all index into this same list.
        this.alarmList = alarmList;
        this.wh = wh;
        // Rows show the snapshot_default drawable while loading, for an empty URI and on failure.
        // Results are cached in memory and on disk, subsampled by an integer factor, and decoded
        // as RGB_565 (two bytes per pixel instead of four for ARGB_8888).
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.snapshot_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.snapshot_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.snapshot_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 构建完成
    }

    @Override
    public int getCount() {
        return alarmList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final LayoutInflater inflater = LayoutInflater.from(ctxt);

        // Inflates the layout and looks up its views only for a new row; a recycled row gets its
        // cached holder back from the view tag and skips findViewById.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.alarm_new_info2, null);
            holder = new ViewHolder();
            holder.ivIcon = (CircularImage) convertView.findViewById(R.id.iv_alarminfo_icon);
            holder.uidView = (TextView) convertView.findViewById(R.id.tv_alarminfo_uid);
            holder.nameView = (TextView) convertView.findViewById(R.id.iv_alarminfo_ln);
            holder.timeView = (TextView) convertView.findViewById(R.id.iv_alarminfo_time);
            holder.type = (TextView) convertView.findViewById(R.id.alarm_type);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.rlWatch = (LinearLayout) convertView.findViewById(R.id.rl_alarm_watch);
            holder.icon_llt = (RelativeLayout) convertView.findViewById(R.id.icon_llt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.uidView.setText(this.alarmList.get(position).getUid());

        // The event code drives the label; for example "18" becomes hex "12", which getDZ maps to
        // the motion alarm string.
        holder.type.setText(getDZ(this.alarmList.get(position).getDz()));

        // A single space is passed as the time slot, so the sentence has blank gaps where a
        // duration would go.
        String con = getContent(this.alarmList.get(position).getDz(),
                this.alarmList.get(position).getType(), " ");

        // Under this setting every space is removed from the sentence, including the separators
        // getContent inserts between words.
        if (LanguageUtil.isLunarSetting()){
            holder.content.setText(ctxt.getResources().getString(R.string.alarm_content) +
                    con.replaceAll(" ",""));
        } else {
            holder.content.setText(ctxt.getResources().getString(R.string.alarm_content)
                    + con);
        }

        holder.nameView.setText(LocalCameraData.getCameraName(this.alarmList
                .get(position).getUid()));

        holder.timeView.setText(getTime(this.alarmList.get(position).getDate()));

        // The code is fixed at "6": parsed as 6 it becomes hex "6", which getBG maps to
        // alarm_disalarm, so every row gets the same background.
        holder.icon_llt.setBackground(getBG("6"));
        // Thumbnails are read from a file named after the UID; if the file is absent, the failure
        // placeholder from options is shown.
        String imageUri = ContentCommon.BASE_SDCARD_IMAGES
                + this.alarmList.get(position).getUid() + ".jpg";
        ImageLoader.getInstance().displayImage(imageUri, holder.ivIcon, options,
                animateFirstListener);
        // The UID is captured as a final local so the click listener below sees this row's value,
        // not the one a recycled view held before.
        final   String uid=  this.alarmList.get(position).getUid();

        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // opens the item it currently shows.
        holder.rlWatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Scans the saved cameras in order; the first map whose "cameraid" equals the UID
                // is used and break stops the search. If none matches, the click does nothing.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                    String u = (String) map.get("cameraid");
                    if (uid.equals(u)) {
                        // Unboxing cast: a missing "pppp_status" throws NullPointerException, and
                        // a value that is not an Integer throws ClassCastException.
                        int pppp_status = (Integer) map.get("pppp_status");
                        String name_camera = (String) map.get("camera_name");
                        String usrName = (String) map.get("camera_user");
                        String password_camera = (String) map.get("camera_pwd");
                        String type = (String) map.get("camera_type_link");
                        // The record's nickname is sent to the detail screen under the extra
                        // "camera_fileid".
                        String fileId=newAlarmInfoAdapter.this.alarmList.get(position).getNickname();

                        // Under the Chinese lunar setting the detail screen gets the connection
                        // data plus the alarm's label, time, camera name and text. Otherwise live
                        // playback gets only the connection data.
                        if (LanguageUtil.isZhLunarSetting()){
                            Intent intent = new Intent(ctxt, YAlarmLogDetailsActivity.class);
                            intent.putExtra("camera_name", name_camera);
                            intent.putExtra("pppp_status", pppp_status);
                            intent.putExtra("cameraid", u);
                            intent.putExtra("camera_pwd", password_camera);
                            intent.putExtra("camera_user", usrName);

                            // Rebuilt the same way as the row text, then sent with all spaces
                            // stripped, matching what the lunar branch of the row displays.
                            String con = getContent(newAlarmInfoAdapter.this.alarmList.get(position).getDz()
                                    ,newAlarmInfoAdapter.this.alarmList.get(position).getType(),
                                    " ");

                            intent.putExtra("icloud_alam_type", getDZ(newAlarmInfoAdapter.this.alarmList.get(position).getDz()));
                            intent.putExtra("icloud_alam_time", getTime(newAlarmInfoAdapter.this.alarmList.get(position).getDate()));
                            intent.putExtra("icloud_alam_facility", LocalCameraData.getCameraName(newAlarmInfoAdapter.this.alarmList.get(position).getUid()));

                            intent.putExtra("icloud_alam_content",con.replaceAll(" ",""));
                            intent.putExtra("camera_fileid",fileId);
                            intent.putExtra("camera_tfcard",newAlarmInfoAdapter.this.alarmList.get(position).getZs());
                            Log.e("newAdapter+++++++",fileId+"******"+newAlarmInfoAdapter.this.alarmList.get(position).getZs());
                            ctxt.startActivity(intent);
                        }else {
                            Intent intent = new Intent(ctxt, CameraPlayActivity.class);
                            intent.putExtra("camera_name", name_camera);
                            intent.putExtra("pppp_status", pppp_status);
                            intent.putExtra("cameraid", u);
                            intent.putExtra("camera_pwd", password_camera);
                            intent.putExtra("camera_user", usrName);
                            ctxt.startActivity(intent);
                        }
                        break;
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Parses the decimal code, turns it into lowercase hex and matches sensor types. For example
     * "10" gives "a" (camera) and "33" gives "21" (over-temperature). Anything unmatched returns
     * the literal "0", and text that is not a number throws NumberFormatException.
     */
    public static String getType(String tpye) {
        LogTools.LogWe("tpye:" + tpye);
        // toHexString gives lowercase digits with no padding; a negative number gives an
        // eight-digit two's-complement string that matches no branch.
        tpye = Integer.toHexString(Integer.parseInt(tpye));

        if (tpye.equals("1")) {
            return ctxt.getResources().getString(R.string.sensor_type_door);
        } else if (tpye.equals("2")) {
            return ctxt.getResources().getString(R.string.sensor_type_infrared);
        } else if (tpye.equals("3")) {
            return ctxt.getResources().getString(R.string.sensor_type_smoke);
        } else if (tpye.equals("4")) {
            return ctxt.getResources().getString(R.string.sensor_type_gas);
        } else if (tpye.equals("7")) {
            return ctxt.getResources().getString(R.string.sensor_type_remote);
        } else if (tpye.equals("8")) {
            return ctxt.getResources().getString(R.string.sensor_type_siren);
        } else if (tpye.equals("9")) {
            return ctxt.getResources().getString(R.string.sensor_type_shock);
        } else if (tpye.equals("a")) {
            return ctxt.getResources().getString(R.string.sensor_type_camera);
        } else if (tpye.equals("b")) {
            return ctxt.getResources().getString(R.string.sensor_type_curtain);
        } else if (tpye.equals("21")) {
            return ctxt.getResources().getString(R.string.c_device_hyperthermia);
        } else if (tpye.equals("22")) {
            return ctxt.getResources().getString(R.string.c_device_lowtemperature);
        } else if (tpye.equals("23")) {
            return ctxt.getResources().getString(R.string.c_device_lowvoltage);
        } else if (tpye.equals("b")) {
            return ctxt.getResources().getString(R.string.sensor_type_curtain);
        }
        return "0";
    }

    /**
     * Raw "21", "22" and "23" are checked before the conversion, so these decimal values map
     * straight to device warnings. After conversion, "100" gives hex "64" (defense title) and
     * "101" gives "65" (timer text joined to disarming). Hex results "21" to "23" are not in the
     * second list, so decimal 33 to 35 return "0".
     */
    public static String getDZ(String dz) {

        if (dz.equals("21")) {
            return ctxt.getResources().getString(R.string.c_device_hyperthermia);
        } else if (dz.equals("22")) {
            return ctxt.getResources().getString(R.string.c_device_lowtemperature);
        } else if (dz.equals("23")) {
            return ctxt.getResources().getString(R.string.c_device_lowvoltage);
        }
        // Both "10" (hex "a") and "20" (hex "14") map to the doorbell string below.
        dz = Integer.toHexString(Integer.parseInt(dz));

        if (dz.equals("0")) {
            return ctxt.getResources().getString(R.string.m0);
        } else if (dz.equals("1")) {
            return ctxt.getResources().getString(R.string.sensor_Alarm);
        } else if (dz.equals("2")) {
            return ctxt.getResources().getString(R.string.sensor_Lowbattery);
        } else if (dz.equals("5")) {
            return ctxt.getResources().getString(R.string.sensor_list_Arming);
        } else if (dz.equals("6")) {
            return ctxt.getResources().getString(R.string.sensor_list_disArming);
        } else if (dz.equals("7")) {
            return ctxt.getResources().getString(R.string.sensor_sos);
        } else if (dz.equals("8")) {
            return ctxt.getResources().getString(R.string.sensor_code);
        } else if (dz.equals("10")) {
            return ctxt.getResources().getString(R.string.sensor_Delete_all_sensors);
        } else if (dz.equals("11")) {
            return ctxt.getResources().getString(R.string.sensor_stop_code);
        } else if (dz.equals("12")) {
            return ctxt.getResources().getString(R.string.alerm_motion_alarm);
        } else if (dz.equals("13")) {
            return ctxt.getResources().getString(R.string.sdcard_video_gpio);
        } else if (dz.equals("a")) {
            return ctxt.getResources().getString(R.string.sensor_Doorbell);
        } else if (dz.equals("b")) {
            return ctxt.getResources().getString(R.string.sensor_open);
        } else if (dz.equals("c")) {
            return ctxt.getResources().getString(R.string.sensor_close);
        } else if (dz.equals("d")) {
            return ctxt.getResources().getString(R.string.sensor_CameraGroups);
        } else if (dz.equals("e")) {
            return ctxt.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (dz.equals("14")) {
            return ctxt
                    .getResources()
                    .getString(R.string.sensor_Doorbell);
        } else if (dz.equals("18")) {
            return ctxt.getResources().getString(R.string.sensor_babycry);
        }else if (dz.equals("64")){
            return ctxt.getResources().getString(R.string.camera_defense_title);
        }else if (dz.equals("65")){
           String  sting1= ctxt.getResources().getString(R.string.smartlife_plug_timing);
           String  sting2= ctxt.getResources().getString(R.string.sensor_list_disArming);
            return sting1+sting2;
        }
        return "0";
    }

    /**
     * Uses the same decimal-to-hex conversion as getDZ. Only "0", "1", "7" and "a" get their own
     * drawables; every other listed code and the fallback return alarm_disalarm, so an unknown
     * code still yields an image. Text that is not a number throws NumberFormatException.
     */
    public Drawable getBG(String dz) {
        LogTools.LogWe("dz:" + dz);
        dz = Integer.toHexString(Integer.parseInt(dz));

        if (dz.equals("0")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alerm_move_alarm);
        } else if (dz.equals("1")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_lowbattery);
        } else if (dz.equals("2")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("5")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("6")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("7")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_gas);
        } else if (dz.equals("8")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("10")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("11")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("12")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("13")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("a")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_door);
        } else if (dz.equals("b")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("c")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("d")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("e")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("14")) {
            return this.ctxt
                    .getResources()
                    .getDrawable(R.drawable.alarm_disalarm);
        } else if (dz.equals("18")) {
            return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);
        }
        return this.ctxt.getResources().getDrawable(R.drawable.alarm_disalarm);

    }

    /**
     * Cuts a packed timestamp into fixed fields: "12345678901234" becomes "1234-56-78 90:12:34".
     * Characters after the fourteenth are dropped, and a string shorter than 14 throws
     * StringIndexOutOfBoundsException; the digits are not checked.
     */
    public static String getTime(String str) {
        StringBuffer sb = new StringBuffer();

        sb.append(str.substring(0, 4)).append("-");
        sb.append(str.substring(4, 6)).append("-");
        sb.append(str.substring(6, 8)).append(" ");

        sb.append(str.substring(8, 10)).append(":");
        sb.append(str.substring(10, 12)).append(":");
        sb.append(str.substring(12, 14));
        return sb.toString();
    }

    // 字符串转换成十六进制字符串
    public static String str2HexStr(String str) {

        // Each byte, in the platform default charset, becomes two uppercase hex digits followed by
        // a space, and trim removes the final space; for example "AB" gives bytes 0x41 and 0x42
        // and the result "41 42".
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xf0 before shifting keeps the index between 0 and 15 even for negative
            // bytes; byte -1 (0xFF) gives 15, which is 'F'.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();

    }

    /**
     * Starts from alarm_tip1 and picks a template from the event code in hex. Device "12" (hex
     * "c") with type "10" (hex "a") gives getType + " " + tip2. Device "18" (hex "12") adds
     * outTime, tip3, getDZ of the code and a full-width "！". Only the first two groups parse type,
     * so elsewhere it need not be numeric.
     */
    public static String getContent(String device, String type, String outTime) {

        String content = ctxt.getResources().getString(R.string.alarm_tip1);

        String device16 = Integer.toHexString(Integer.parseInt(device));
        if (device16.equals("b")||device16.equals("c")
                ||device16.equals("5")||device16.equals("6")
                ||device16.equals("2")||device16.equals("1")
                ||device16.equals("e")) {
            // For type hex "a" (camera) the time slot is left out; other sensor types put outTime
            // between the name and tip2.
            String type16 = Integer.toHexString(Integer.parseInt(type));
            if (type16.equals("a")){
                content = getType(type)+" "+ctxt.getResources().getString(R.string.alarm_tip2);
            }else {
                content = getType(type) + " "+outTime+" "+
                        ctxt.getResources().getString(R.string.alarm_tip2);
            }

        } else if (device16.equals("7")
                || device16.equals("12") ) {
            content = getType(type)+" "+outTime+" "+
                    ctxt.getResources().getString(R.string.alarm_tip3)+" "
                    + getDZ(device) +"！";
        }else if (device16.equals("10")){
            content=   ctxt.getResources().getString(R.string.alarm_tip4)+" "+outTime+" "
                    +ctxt.getResources().getString(R.string.alarm_tip5);
        }
         else if (device16.equals("a")) {
            content = getDZ(device)+" "+
                    ctxt.getResources().getString(R.string.alarm_tip2);
        }

        return content;
    }

    /**
     * Holds one row's views, so they are looked up once per inflated row and kept with it through
     * its view tag.
     */
    class ViewHolder {
        CircularImage ivIcon;
        TextView uidView;
        TextView nameView;
        TextView timeView;
        TextView type;
        TextView content;
        LinearLayout rlWatch;
        RelativeLayout icon_llt;
    }

    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by every listener and adapter in the process.
         * It only grows, one entry per distinct URI, and contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Null results from failed loads are skipped; the cast relies on the target view being
            // an ImageView.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 ms only the first time a URI appears; later loads of the
                    // same URI, for example after scrolling back, show without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
