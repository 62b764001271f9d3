/*
 * Renders each smart-home device as one list row, choosing the layout, icon, online text and click
 * actions from the item's type byte. setData supplies two parallel lists: the item maps, which
 * hold mac, address, name, type and an optional state, and the OneDev objects, which hold the
 * on/off flag and the doorbell details. Both are read by the same position. The types handled
 * through SmartDeviceManager (-96, -112 and -80) take their status live from the device object
 * looked up by the mac in hex. The other types take it from the map's state value. Taps either
 * send a power or curtain command or start a settings screen, and a successful device callback
 * redraws the list. The mqttLock flag and handlerlOCK are shared by all rows, so a pending tap on
 * one MQTT plug blocks taps on every MQTT plug row until the flag is released.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vstc.HTDFD.client.InfraAirActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.BtnDialog;
import vstc.HTDFD.smart.CurtainSelectActivity;
import vstc.HTDFD.smart.LightCloseActivity;
import vstc.HTDFD.smart.SmartPlugSettingActivity;
import vstc.HTDFD.smart.TakePicDoorBellSettingActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.SmartHomeUtils;
import vstc.HTDFD.utils.StringUtils;

/**
 * 设备列表
 */
public class SmallSmartNewAdapter extends BaseAdapter {

    /**
     * Adapter-owned copy of the rows. setData refills it in place, so the list object never
     * changes, though the maps inside are the caller's own.
     */
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<>();
    /**
     * Curtain target address, resolved again each time a curtain row is bound and read when a
     * curtain button is tapped. It is one field for the whole adapter, so every curtain row sends
     * to the same address.
     */
    InetAddress remoteIpControl;

    /**
     * Message codes for handlerlOCK. A LOCK message is accepted but changes nothing, and UNLOCK
     * clears mqttLock.
     */
    private static final int LOCK = 1;

    private static final int UNLOCK = 2;

    //判断是否执行操作
    private boolean mqttLock = false;

    /**
     * Parallel to gridDevItems by index: oneDevs.get(position) must describe the same device as
     * gridDevItems.get(position). It may be null or empty, and then the power state is not drawn
     * and row taps do nothing.
     */
    private List<OneDev> oneDevs;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter. Its only job is to release mqttLock after a delay.
     */
    private Handler handlerlOCK = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCK:
                    break;
                case UNLOCK:
                    // Re-enables MQTT plug taps. This runs 10 s after a tap by default, or 2 s
                    // after a successful switch when the callback reschedules it.
                    mqttLock = false;
                    break;
            }
        }
    };

    private Context mContext;

    /**
     * The context is used for colours, shared preferences and starting settings screens, so it
     * must be able to start activities.
     */
    public SmallSmartNewAdapter(Context c) {
        this.mContext = c;
    }

    /**
     * A null items list keeps the current rows, but oneDevs is replaced even when it is null. Pass
     * both lists together so their indexes stay aligned.
     */
    public void setData(ArrayList<HashMap<String, Object>> items, List<OneDev> oneDevs) {
        if (items != null) {
            gridDevItems.clear();
            gridDevItems.addAll(items);
        }
        this.oneDevs = oneDevs;
        // Asks the list to rebind every visible row, so getView reads the new maps and device
        // states.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes only from gridDevItems, so oneDevs must be at least as long wherever
        // it is indexed by position.
        return gridDevItems.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return gridDevItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    /**
     * Binds one row. Each item map must hold mac as Long, mac32 as String, remoteip as
     * InetAddress, remoteport as Integer, devname as String and type as Byte; state is optional.
     * Every case sets the visibility of its own views, because a recycled view may still show
     * another layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A view is inflated only when there is nothing to recycle, and its child lookups are
        // cached in a ViewHolder so recycled views skip findViewById.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_new_small, parent, false);
            holder = new ViewHolder();
            holder.iss_curtain_relative = (RelativeLayout) v.findViewById(R.id.iss_curtain_relative); //窗帘布局
            holder.iss_icon_iv = (ImageView) v.findViewById(R.id.iss_icon_iv);
            holder.iss_type_tv = (TextView) v.findViewById(R.id.iss_type_tv);
            holder.iss_name_tv = (TextView) v.findViewById(R.id.iss_name_tv);
            holder.iss_more_iv = (ImageView) v.findViewById(R.id.iss_more_iv);
            holder.iss_status_tv = (TextView) v.findViewById(R.id.iss_status_tv);
            holder.iss_power_relative = (RelativeLayout) v.findViewById(R.id.iss_power_relative);
            holder.iss_power_iv = (ImageView) v.findViewById(R.id.iss_power_iv);
            holder.iss_pause_iv = (ImageView) v.findViewById(R.id.iss_pause_iv);
            holder.iss_stop_iv = (ImageView) v.findViewById(R.id.iss_stop_iv);
            holder.iss_start_iv = (ImageView) v.findViewById(R.id.iss_start_iv);
            holder.iss_outline_iv = (ImageView) v.findViewById(R.id.iss_outline_iv);
            holder.iss_bell_frame = (FrameLayout) v.findViewById(R.id.iss_bell_frame);
            holder.iss_bell_linear = (LinearLayout) v.findViewById(R.id.iss_bell_linear);
            holder.iss_bell_relative = (RelativeLayout) v.findViewById(R.id.iss_bell_relative);
            holder.iss_bg_bell = (ImageView) v.findViewById(R.id.iss_bg_bell);
            holder.iss_typename_tv = (TextView) v.findViewById(R.id.iss_typename_tv);
            holder.iss_bell_more_relative = (RelativeLayout) v.findViewById(R.id.iss_bell_more_relative);
            holder.iss_bellname_tv = (TextView) v.findViewById(R.id.iss_bellname_tv);
            holder.on_bottom_iv = (ImageView) v.findViewById(R.id.on_bottom_iv);
            holder.iss_status_bell_tv = (TextView) v.findViewById(R.id.iss_status_bell_tv);
            holder.iss_outline_bell_iv = (ImageView) v.findViewById(R.id.iss_outline_bell_iv);

            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        //mac地址
        final long mac = (Long) gridDevItems.get(position).get("mac");
        //mac32
        String mac32 = (String) gridDevItems.get(position).get("mac32");
        // remoteip and remoteport are used only by the locally controlled bulb (32) and plug (16)
        // switches in setSmartControl.
        final InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
        // The cast unboxes an Integer, so the map value must be an Integer and not null.
        final int remoteport = (int) gridDevItems.get(position).get("remoteport");
        //设备名称
        final String devname = (String) gridDevItems.get(position).get("devname");
        //设备type
        final byte type = (Byte) gridDevItems.get(position).get("type");
        // A missing state counts as online. State 1 or 2 is online and any other value, such as 0,
        // is offline. This applies only to the types that do not ask SmartDeviceManager.
        int state = 2;
        if (gridDevItems.get(position).containsKey("state")) {
            state = (Integer) gridDevItems.get(position).get("state");
        }

        // A recycled view may still carry listeners bound to another row's mac and position.
        // Clearing them first means only a later setSmartControl call can make this row tappable.
        holder.iss_bell_relative.setOnClickListener(null);
        holder.on_bottom_iv.setOnClickListener(null);

        // Types that no case names get no layout changes here, but they still receive a
        // more-button listener below.
        switch (type) {
            case 32://灯泡
            case -96://灯泡

                // Bulb rows use the shared bell-style frame with the power button shown. The
                // curtain layout is hidden so a recycled curtain row does not show through.
                holder.iss_bell_frame.setVisibility(View.VISIBLE);
                holder.iss_bell_linear.setVisibility(View.VISIBLE);
                holder.iss_bell_relative.setVisibility(View.VISIBLE);
                holder.iss_bg_bell.setVisibility(View.VISIBLE);
                holder.iss_typename_tv.setVisibility(View.VISIBLE);
                holder.iss_bellname_tv.setVisibility(View.VISIBLE);
                holder.iss_bell_more_relative.setVisibility(View.VISIBLE);
                holder.on_bottom_iv.setVisibility(View.VISIBLE);

                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                holder.iss_status_bell_tv.setVisibility(View.GONE);
                holder.iss_bg_bell.setBackgroundResource(R.drawable.ic_ssmart_light_lan);
                holder.iss_typename_tv.setText(devname);

                holder.iss_curtain_relative.setVisibility(View.GONE);
                holder.iss_outline_iv.setVisibility(View.GONE);

                // The device key is the mac in upper-case hex without leading zeros. For example,
                // mac 11259375 gives "abcdef", which becomes "ABCDEF". The cast assumes the
                // manager holds a ColorLightDevice under that key.
                if (type == -96) {
                    String serialNumber = Long.toHexString(mac).toUpperCase();
                    ColorLightDevice colorLightDevice = (ColorLightDevice) SmartDeviceManager.getInstance().getSmartDevice(serialNumber);
                    if (colorLightDevice != null && colorLightDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                        holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                        holder.iss_outline_bell_iv.setVisibility(View.GONE);

                        // The power icon follows the device's own switch status, which is current
                        // after notifyDataSetChanged runs from a successful switch callback.
                        if (colorLightDevice.getSwitchStatus().isSwitchOn()) {
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
                        } else {
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_off);

                        }
                        // Click handlers are attached only for online rows. An offline row has its
                        // row and power listeners cleared before the type switch.
                        setSmartControl(holder, mac, type, devname, remoteip, remoteport, true, position);
                    } else {
                        holder.iss_bellname_tv.setText(R.string.device_not_on_line);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                        holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This is the locally controlled bulb, whose online state comes from the map's
                    // state value and whose on/off state comes from the OneDev flag.
                    if (state == 1 || state == 2) {
                        holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                        holder.iss_outline_bell_iv.setVisibility(View.GONE);

                        // When oneDevs is empty, the power icon is left as it was in the recycled
                        // view.
                        if (oneDevs != null && oneDevs.size() > 0) {
                            boolean isOpen = oneDevs.get(position).isOpen;
                            if (isOpen) {
                                holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
                            } else {
                                holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
                            }
                        }

                        setSmartControl(holder, mac, type, devname, remoteip, remoteport, true, position);
                    } else {
                        holder.iss_bellname_tv.setText(R.string.device_not_on_line);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                        holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // Plug rows use the same frame as bulbs, with a different icon, and follow the same
            // online and power logic.
            case 16://智能插座
            case -112:// MQTT插座
                holder.iss_bell_frame.setVisibility(View.VISIBLE);
                holder.iss_bell_linear.setVisibility(View.VISIBLE);
                holder.iss_bell_relative.setVisibility(View.VISIBLE);
                holder.iss_bg_bell.setVisibility(View.VISIBLE);
                holder.iss_typename_tv.setVisibility(View.VISIBLE);
                holder.iss_bellname_tv.setVisibility(View.VISIBLE);
                holder.iss_bell_more_relative.setVisibility(View.VISIBLE);
                holder.on_bottom_iv.setVisibility(View.VISIBLE);
                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                holder.iss_status_bell_tv.setVisibility(View.GONE);
                holder.iss_bg_bell.setBackgroundResource(R.drawable.ic_ssmart_plug1);
                holder.iss_typename_tv.setText(devname);

                holder.iss_curtain_relative.setVisibility(View.GONE); //窗帘布局
                holder.iss_outline_iv.setVisibility(View.GONE);

                // MQTT plug status comes from SocketDevice, looked up by the upper-case hex mac.
                if (type == -112) {
                    String serialNumber = Long.toHexString(mac).toUpperCase();
                    SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(serialNumber);
                    if (socketDevice != null && socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                        holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                        holder.iss_outline_bell_iv.setVisibility(View.GONE);
                        if (socketDevice.getSwitchStatus().isSwitchOn()) {
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
                        } else {
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
                        }
                        setSmartControl(holder, mac, type, devname, remoteip, remoteport, true, position);
                    } else {
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                        holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
                        // Offline text has two forms. A known device that is not connected or is
                        // still connecting gets smart_off_line_status, while a missing device or
                        // any other status gets device_not_on_line.
                        if (socketDevice != null && (socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect ||
                                socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
                            holder.iss_bellname_tv.setText(R.string.smart_off_line_status);
                        } else {
                            holder.iss_bellname_tv.setText(R.string.device_not_on_line);
                        }
                    }
                } else {
                    // This is the locally controlled plug, handled like the type 32 bulb: online
                    // when state is 1 or 2, with power read from oneDevs.
                    if (state == 1 || state == 2) {
                        holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                        holder.iss_outline_bell_iv.setVisibility(View.GONE);

                        if (oneDevs != null && oneDevs.size() > 0) {
                            boolean isOpen = oneDevs.get(position).isOpen;
                            if (isOpen) {
                                holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
                            } else {
                                holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
                            }
                        }

                        setSmartControl(holder, mac, type, devname, remoteip, remoteport, true, position);
                    } else {
                        holder.iss_bellname_tv.setText(R.string.device_not_on_line);
                        holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                        holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Doorbell rows hide the power button and always show as online. No row-tap listener
            // is attached, so only the more button acts.
            case 67://门铃
                holder.iss_bell_frame.setVisibility(View.VISIBLE);
                holder.iss_bell_linear.setVisibility(View.VISIBLE);
                holder.iss_bell_relative.setVisibility(View.VISIBLE);
                holder.iss_bg_bell.setVisibility(View.VISIBLE);
                holder.iss_typename_tv.setVisibility(View.VISIBLE);
                holder.iss_bellname_tv.setVisibility(View.VISIBLE);
                holder.iss_bell_more_relative.setVisibility(View.VISIBLE);
                holder.on_bottom_iv.setVisibility(View.GONE);
                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                holder.iss_status_bell_tv.setVisibility(View.GONE);
                holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
                holder.iss_typename_tv.setText(devname);

                holder.iss_curtain_relative.setVisibility(View.GONE); //窗帘布局
                holder.iss_outline_iv.setVisibility(View.GONE);

                // A stored picture path is keyed by "pic:" plus the mac, for example "pic:123".
                // When mac is 0 the key uses mac32 instead, so a null mac32 gives the key
                // "pic:null".
                String picPath = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
                if (mac == 0) {
                    picPath = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
                }

                if (!StringUtils.isEmpty(picPath)) {
                    try {
                        // The picture is loaded by ImageLoader into the view's image, on top of
                        // the default background already set, and it appears when the load
                        // finishes.
                        ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
                        ImageLoader.getInstance().displayImage(picPath, imageViewAware);
                    } catch (Exception e) {
                        holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
                    }
                } else {
                    holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
                }

                // Types 67 and 68 never check state, so they always show as online.
                holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                break;
            // Bound like type 67, with its own default background drawable, and sharing the same
            // picture-path lookup and bell settings screen.
            case 68:

                holder.iss_bell_frame.setVisibility(View.VISIBLE);
                holder.iss_bell_linear.setVisibility(View.VISIBLE);
                holder.iss_bell_relative.setVisibility(View.VISIBLE);
                holder.iss_bg_bell.setVisibility(View.VISIBLE);
                holder.iss_typename_tv.setVisibility(View.VISIBLE);
                holder.iss_bellname_tv.setVisibility(View.VISIBLE);
                holder.iss_bell_more_relative.setVisibility(View.VISIBLE);
                holder.on_bottom_iv.setVisibility(View.GONE);
                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                holder.iss_status_bell_tv.setVisibility(View.GONE);
                holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
                holder.iss_typename_tv.setText(devname);

                holder.iss_curtain_relative.setVisibility(View.GONE); //窗帘布局
                holder.iss_outline_iv.setVisibility(View.GONE);

                // Uses the same "pic:" key scheme as type 67, falling back to mac32 when mac is 0.
                String picPathSmoke = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
                if (mac == 0) {
                    picPathSmoke = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
                }
                if (!StringUtils.isEmpty(picPathSmoke)) {
                    try {
                        ImageViewAware imageViewAware = new ImageViewAware(holder.iss_bg_bell, false);
                        ImageLoader.getInstance().displayImage(picPathSmoke, imageViewAware);
                    } catch (Exception e) {
                        holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
                    }
                } else {
                    holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
                }

                holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                break;
            // Ceiling-light rows get status from a SocketDevice looked up by the hex mac, and use
            // their own on and off icons.
            case -80://吸顶灯

                holder.iss_bell_frame.setVisibility(View.VISIBLE);
                holder.iss_bell_linear.setVisibility(View.VISIBLE);
                holder.iss_bell_relative.setVisibility(View.VISIBLE);
                holder.iss_bg_bell.setVisibility(View.VISIBLE);
                holder.iss_typename_tv.setVisibility(View.VISIBLE);
                holder.iss_bellname_tv.setVisibility(View.VISIBLE);
                holder.iss_bell_more_relative.setVisibility(View.VISIBLE);
                holder.on_bottom_iv.setVisibility(View.VISIBLE);

                holder.iss_outline_bell_iv.setVisibility(View.GONE);
                holder.iss_status_bell_tv.setVisibility(View.GONE);
                holder.iss_bg_bell.setBackgroundResource(R.drawable.celing_light_icon);
                holder.iss_typename_tv.setText(devname);

                holder.iss_curtain_relative.setVisibility(View.GONE);
                holder.iss_outline_iv.setVisibility(View.GONE);

                // The cast assumes the manager stores this type as a SocketDevice.
                String serialNumber = Long.toHexString(mac).toUpperCase();
                SocketDevice cellingDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(serialNumber);
                if (cellingDevice != null && cellingDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                    holder.iss_bellname_tv.setText(R.string.pppp_status_online);
                    holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                    holder.iss_outline_bell_iv.setVisibility(View.GONE);

                    if (cellingDevice.getSwitchStatus().isSwitchOn()) {
                        holder.on_bottom_iv.setImageResource(R.drawable.celing_on);

                    } else {
                        holder.on_bottom_iv.setImageResource(R.drawable.celing_off);
                    }
                    setSmartControl(holder, mac, type, devname, remoteip, remoteport, true, position);
                } else {
                    holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                    holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
                    // Same two-level offline text as the MQTT plug: not connected or connecting is
                    // treated apart from missing or other statuses.
                    if (cellingDevice != null && (cellingDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect ||
                            cellingDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
                        holder.iss_bellname_tv.setText(R.string.smart_off_line_status);
                    } else {
                        holder.iss_bellname_tv.setText(R.string.device_not_on_line);
                    }
                }
                break;

            // Curtain rows use their own layout and hide the shared bell frame, so a recycled bulb
            // or plug row does not show through.
            case 80:  //窗帘
                holder.iss_curtain_relative.setVisibility(View.VISIBLE); //窗帘布局
                holder.iss_name_tv.setVisibility(View.VISIBLE);
                holder.iss_pause_iv.setVisibility(View.VISIBLE);
                holder.iss_start_iv.setVisibility(View.VISIBLE);
                holder.iss_stop_iv.setVisibility(View.VISIBLE);
                holder.iss_icon_iv.setVisibility(View.VISIBLE);
                holder.iss_more_iv.setVisibility(View.VISIBLE);

                holder.iss_power_iv.setVisibility(View.GONE);
                holder.iss_outline_iv.setVisibility(View.GONE);

                holder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_curtain);
                holder.iss_bell_frame.setVisibility(View.GONE);//其他ui布局

                // Only the status text follows state. The curtain buttons are wired below whether
                // the row is online or not.
                if (state == 1 || state == 2) {
                    holder.iss_name_tv.setText(R.string.pppp_status_online);
                    holder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.bg_2ec6f6));
                    holder.iss_outline_iv.setVisibility(View.GONE);
                } else {
                    holder.iss_name_tv.setText(R.string.device_not_on_line);
                    holder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                    holder.iss_outline_iv.setVisibility(View.VISIBLE);
                }

                // Start, stop and pause listeners are attached on every bind, so they always
                // capture this row's mac.
                setCurtainControl(holder, mac, position);

                break;

        }
        // The more button is rewired on every bind, so a recycled view never keeps another row's
        // target. Types 67 and 68 open the bell settings, and curtains use iss_more_iv because
        // their bell-style views are hidden.
        if (type == 67 || type == 68) {
            holder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoBellSetting(position);
                }
            });
        } else if (type == 80) {
            holder.iss_more_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSmartSetting(type, mac, devname);
                }
            });
        } else {
            // Every other type, including any type no case names, uses the shared more button, and
            // gotoSmartSetting then starts nothing for types it does not map.
            holder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSmartSetting(type, mac, devname);
                }
            });
        }


        return v;
    }

    /**
     * Picks the settings screen from the type. A type not listed has no settings screen, so
     * nothing is started.
     */
    private void gotoSmartSetting(byte type, long mac, String devname) {
        // No activity class is set when the type is not matched, and getComponent below then
        // returns null.
        Intent i_light = new Intent();
        if (type == 32 || type == -96) {
            i_light.setClass(mContext, LightCloseActivity.class);
        } else if (type == 16 || type == -112) {
            i_light.setClass(mContext, SmartPlugSettingActivity.class);
        } else if (type == 80) {
            i_light.setClass(mContext, CurtainSelectActivity.class);
        } else if (type == 49) {
            i_light.setClass(mContext, InfraAirActivity.class);
        }
        // Every started screen receives the same extras, including back set to 2 and the type as a
        // byte extra.
        i_light.putExtra("mac", mac);
        i_light.putExtra("devname", devname);
        i_light.putExtra("back", 2);
        i_light.putExtra("type", type);
        // When nothing was matched the intent has no component, so the method returns without
        // starting anything.
        if (i_light.getComponent() != null) {
            mContext.startActivity(i_light);
        }
    }

    /**
     * Reads the device details from oneDevs and not from the item map, so it depends on both lists
     * being aligned by position. It is reached only from the doorbell-style more button.
     */
    private void gotoBellSetting(int position) {
        Intent in = new Intent(mContext, TakePicDoorBellSettingActivity.class);
        in.putExtra("name", oneDevs.get(position).devname);
        in.putExtra("mac", oneDevs.get(position).mac);
        in.putExtra("type", oneDevs.get(position).type);
        in.putExtra("ver", oneDevs.get(position).ver);
        in.putExtra("ismac32", oneDevs.get(position).ismac32);
        in.putExtra("mac32", oneDevs.get(position).mac32);


        // state is passed on only when the item map holds it. The cast unboxes the stored Integer.
        if (gridDevItems != null && gridDevItems.get(position) != null && gridDevItems.get(position).get("state") != null) {
            int state = (int) gridDevItems.get(position).get("state");
            in.putExtra("state", state);
        }

        // Starts the screen from the adapter's context, the one given to the constructor.
        mContext.startActivity(in);

    }

    /**
     * Wires the three curtain buttons to one command code each: start sends 1, stop sends 2 and
     * pause sends 3. The position argument is not read here.
     */
    private void setCurtainControl(ViewHolder holder, final long mac, int position) {
        try {
            // A numeric literal is parsed without a DNS lookup. On failure the exception is only
            // printed, and the field keeps its previous value, which may still be null.
            remoteIpControl = InetAddress.getByName("203.0.113.10");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Each listener reads remoteIpControl when it is tapped, not when it is bound, so it uses
        // whatever address the latest curtain bind left in the field.
        holder.iss_start_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(1, remoteIpControl, 30002, true, mac);
            }
        });
        holder.iss_stop_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(2, remoteIpControl, 30002, true, mac);

            }
        });
        holder.iss_pause_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(3, remoteIpControl, 30002, true, mac);

            }
        });
    }

    /**
     * Attaches the row tap, which opens settings, and the power tap, which switches the device. It
     * is called only for rows shown as online, and the listeners capture this bind's mac, type and
     * position.
     */
    private void setSmartControl(ViewHolder holder, final long mac, final byte type, final String devname,
                                 final InetAddress remoteip, final int remoteport, final boolean isRemote,
                                 final int position) {

        holder.iss_bell_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both taps do nothing while oneDevs is null or empty, even for types whose state
                // comes from SmartDeviceManager.
                if (oneDevs != null && oneDevs.size() > 0) {
                    if (32 == type) {
                        gotoSmartSetting(type, mac, devname);
                    } else if (-96 == type) {
                        gotoSmartSetting(type, mac, devname);
                    } else if (16 == type) {
                        gotoSmartSetting(type, mac, devname);
                    } else if (-112 == type) {
                        gotoSmartSetting(type, mac, devname);
                    } else if (type == 67) {
                        gotoBellSetting(position);
                    } else if (type == -80) {
                        gotoSmartSetting(type, mac, devname);
                    }
                }
            }
        });

        // The power tap takes one of three paths: local UDP-style toggles for 32 and 16, device
        // triggers with a redraw for -96 and -112, and explicit on or off calls with a waiting
        // dialog for -80.
        holder.on_bottom_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneDevs != null && oneDevs.size() > 0) {
                    if (32 == type) {
                        // Sends the opposite of the stored flag and updates the icon at once,
                        // without waiting for a reply. For example, isOpen true sends false and
                        // shows smart_off, then toggleStatus is called on the row's OneDev.
                        boolean isOpen = oneDevs.get(position).isOpen;
                        if (isOpen) {
                            SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, mac);
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
                        } else {
                            SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, mac);
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
                        }
                        oneDevs.get(position).toggleStatus();
                    } else if (-96 == type) {
                        // The colour bulb is switched through its device object, and the row
                        // redraws only when the callback reports success, so the icon keeps its
                        // old state until then.
                        String serialNumber = Long.toHexString(mac).toUpperCase();
                        ColorLightDevice colorLightDevice = (ColorLightDevice) SmartDeviceManager.getInstance().getSmartDevice(serialNumber);
                        if (colorLightDevice != null) {
                            colorLightDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                @Override
                                public void callback(boolean b, Void aVoid) {
                                    if (b) {
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else if (16 == type) {
                        // The locally controlled plug uses the same send-then-update sequence as
                        // the type 32 bulb, with togglePlugSwitch.
                        boolean isOpen = oneDevs.get(position).isOpen;

                        if (isOpen) {
                            SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, mac);
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_off);
                        } else {
                            SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, mac);
                            holder.on_bottom_iv.setImageResource(R.drawable.smart_on);
                        }
                        oneDevs.get(position).toggleStatus();
                    } else if (-112 == type) {
                        // Acts as a debounce. A tap while the flag is set is ignored, and because
                        // the flag is shared across rows, it also blocks taps on other MQTT plugs.
                        if (!mqttLock) {
                            mqttLock = true;
                            // Safety release: if no callback arrives, or the device is not found,
                            // the flag clears after 10 s.
                            handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 10000);
                            String serialNumber = Long.toHexString(mac).toUpperCase();
                            SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(serialNumber);
                            if (socketDevice != null) {
                                socketDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                    @Override
                                    public void callback(boolean b, Void aVoid) {
                                        if (b) {
                                            // On success, the pending 10 s release is replaced by
                                            // a 2 s release, and the row redraws with the device's
                                            // new switch status.
                                            handlerlOCK.removeMessages(UNLOCK);
                                            handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 2000);
                                            notifyDataSetChanged();
                                        } else {
                                            // On failure the lock is released at once, and the 10
                                            // s message already queued clears it again later
                                            // without effect.
                                            mqttLock = false;
                                        }
                                    }
                                });
                            }
                        }
                    } else if (-80 == type) {
                        String serialNumber = Long.toHexString(mac).toUpperCase();
                        SocketDevice cellingDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(serialNumber);
                        // A device that is currently on is switched off. Any other case, including
                        // an unknown status, falls through to switchOn.
                        if (cellingDevice != null && cellingDevice.getConnectStatus() != null
                                && cellingDevice.getSwitchStatus().isSwitchOn()) {
                            // The callback hides the waiting dialog whether the switch succeeded
                            // or not.
                            boolean isSuccessful = cellingDevice.switchOff(new SmartDevice.Callback<Void>() {
                                @Override
                                public void callback(boolean b, Void aVoid) {
                                    BtnDialog.getDialog().hide();
                                }
                            });
                            // The dialog is shown only when the call reports that the command was
                            // issued, so a call that returns false leaves no dialog waiting for a
                            // callback.
                            if (isSuccessful) {
                                BtnDialog.getDialog().show(mContext);
                            }
                        } else if (cellingDevice != null && cellingDevice.switchOn(new SmartDevice.Callback<Void>() {
                            @Override
                            public void callback(boolean b, Void aVoid) {
                                BtnDialog.getDialog().hide();
                            }
                        })) {
                            BtnDialog.getDialog().show(mContext);
                        }
                    }
                }
            }
        });
    }

    /**
     * Caches the child views of one inflated row. It holds both the curtain views and the
     * bell-style views, because any row type can reuse the view.
     */
    class ViewHolder {

        public ImageView iss_icon_iv, iss_power_iv, iss_pause_iv, iss_stop_iv, iss_start_iv, iss_more_iv;
        public TextView iss_type_tv, iss_name_tv, iss_status_tv;
        public RelativeLayout iss_power_relative, iss_curtain_relative, iss_bell_relative, iss_bell_more_relative;
        public ImageView iss_outline_iv, iss_bg_bell, iss_outline_bell_iv;
        public FrameLayout iss_bell_frame;
        public LinearLayout iss_bell_linear;
        public TextView iss_typename_tv, iss_bellname_tv, iss_status_bell_tv;
        public ImageView on_bottom_iv;
    }

}
