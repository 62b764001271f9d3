/*
 * Binds a list of smart-home device entries, each a string-keyed map, to a large-tile grid layout
 * and wires each tile's tap targets to device commands or settings screens. setData replaces the
 * map list and the parallel OneDev list. getView then reads type, mac, state and address fields
 * from the map, picks the icon, the background and the offline overlay per type, and attaches
 * listeners through setSmartControl, setMoreControl and setCurtainControl. For types 0x90 and
 * 0xA0, on/off and online state come from SmartDeviceManager, keyed by the upper-case hex MAC;
 * types 0x10 and 0x20 use the map state and the OneDev isOpen flag at the same position. The
 * curtainState field is one flag shared by every curtain tile and is set by their open and close
 * buttons.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.content.Intent;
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

import vstc.HTDFD.client.R;
import vstc.HTDFD.smart.CurtainSelectActivity;
import vstc.HTDFD.smart.LightCloseActivity;
import vstc.HTDFD.smart.PlugSettingActivity;
import vstc.HTDFD.smart.TakePicDoorBellSettingActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.SmartHomeUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.LogTools;

/**
 * Rows are positional: getView and the click listeners read oneDevs.get(position) alongside
 * gridDevItems.get(position), so callers must keep both lists in the same order, with oneDevs at
 * least as long wherever it is read.
 */
public class BigSmartAdapter extends BaseAdapter {


    private static final String TAG = "BigSmartAdapter";

    private Context mContext;
    /**
     * Owned list: setData copies the element references into it, so later adds or removes on the
     * caller's list do not change the grid, though the maps themselves are shared.
     */
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Kept as passed, not copied, and may be null; listeners read it at click time, so they see
     * whatever list the last setData supplied.
     */
    private List<OneDev> oneDevs;
    private int bkType;

    /**
     * Starts true, so curtain tiles draw the online background until a close button is tapped;
     * open and close on any curtain tile change it for all of them.
     */
    private  boolean curtainState  = true;

    public BigSmartAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * A null items list keeps the previous grid contents, but oneDevs is always replaced, even
     * with null; notifyDataSetChanged makes the grid call getView again for visible rows.
     */
    public void setData(ArrayList<HashMap<String, Object>> items, List<OneDev> oneDevs) {
        if (items != null) {
            this.gridDevItems.clear();
            this.gridDevItems.addAll(items);
        }
        this.oneDevs = oneDevs;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridDevItems.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return gridDevItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow a device when setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only for a fresh view; a recycled convertView reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_big, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.smartlife_scene_item_img);
            holder.itemName = (TextView) convertView.findViewById(R.id.smartlife_scene_item_text);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.smartlife_scene_item_iv);
            holder.more = (RelativeLayout) convertView.findViewById(R.id.smartlife_scene_more_relative);
            holder.layout = (FrameLayout) convertView.findViewById(R.id.smartlife_scene_layout);
            holder.slsi_outline_linear = (LinearLayout) convertView.findViewById(R.id.slsi_outline_linear);
            // 窗帘
            holder.isb_curtain_linear = (LinearLayout) convertView.findViewById(R.id.isb_curtain_linear);
            holder.isb_curtain_open = (ImageView) convertView.findViewById(R.id.isb_curtain_open);
            holder.isb_curtain_pause = (ImageView) convertView.findViewById(R.id.isb_curtain_pause);
            holder.isb_curtain_close = (ImageView) convertView.findViewById(R.id.isb_curtain_close);
            holder.isb_upper_linear = (LinearLayout) convertView.findViewById(R.id.isb_upper_linear);
            holder.isb_message_liner = (LinearLayout) convertView.findViewById(R.id.isb_message_liner);
            holder.isb_setting_liner = (LinearLayout) convertView.findViewById(R.id.isb_setting_liner);

            convertView.setTag(holder);}
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // 获取数据
        String name = (String) gridDevItems.get(position).get("devname");

        // When the map has no state key the default 2 is used, and every branch below treats 1 and
        // 2 alike as reachable, so a missing state renders as online; for example state 0 shows
        // the offline overlay.
        int state = 2;
        if (gridDevItems.get(position).containsKey("state")) {
            state = (Integer)gridDevItems.get(position).get("state");
        }
        // These unboxing casts require the map to hold a Byte under type, a Long under mac and a
        // Boolean under isRemote; a missing key throws NullPointerException, and a different box
        // type throws ClassCastException.
        byte type = (Byte) gridDevItems.get(position).get("type");
        long mac = (Long) gridDevItems.get(position).get("mac");
        String mac32 = (String) gridDevItems.get(position).get("mac32");
        InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
        int remoteport = (int) gridDevItems.get(position).get("remoteport");
        boolean isRemote = (boolean) gridDevItems.get(position).get("isRemote");
        holder.itemName.setText(name);
        // A recycled view may still carry the previous row's switch listener, so it is cleared
        // here; only the reachable plug and switch paths attach a new one.
        holder.layout.setOnClickListener(null);
        // Cancelling the pending load stops an earlier row's picture from arriving in this
        // recycled view later, and the drawable is cleared so an old picture does not show over
        // the new background.
        ImageLoader.getInstance().cancelDisplayTask(holder.img);
        holder.img.setImageDrawable(null);
        switch (type) {
            case 0x10: // 0x10:插座
            case (byte)0x90: // 0x90:插座
                // 设置插座背景
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_plug_icon);
                holder.isb_curtain_linear.setVisibility(View.GONE);

                // Live devices are looked up by hex MAC without leading zeros; for example mac
                // 11259375 becomes "abcdef" and then "ABCDEF".
                if ((byte)0x90 == type) {
                    String mHexMac = Long.toHexString(mac).toUpperCase();
                    SocketDevice socketDeviceAction = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(mHexMac);
                    // The tile counts as offline when the manager has no device for that key or
                    // reports it as not online; in that case no switch listener is attached.
                    if (socketDeviceAction != null && socketDeviceAction.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                        holder.slsi_outline_linear.setVisibility(View.GONE);
                        if (socketDeviceAction.getSwitchStatus().isSwitchOn()) {
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
                        } else {
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                        }
                        setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                    } else {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                        holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If oneDevs is null or empty, this path hides the overlay and attaches the
                    // listener but sets no background.
                    if (state == 1 || state == 2) {
                        holder.slsi_outline_linear.setVisibility(View.GONE);
                        if (oneDevs != null && oneDevs.size() > 0) {
                            // 设置插座背景
                            if (oneDevs.get(position).isOpen) {
                                holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
                            } else {
                                holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                            }
                        }
                        setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                    } else {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                        holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 0x20: // 0x20:开关
            case (byte)0xA0: // 0xA0:开关
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_light_icon);
                holder.isb_curtain_linear.setVisibility(View.GONE);
                // Same lookup and online test as the 0x90 plug path, drawn with the light
                // backgrounds.
                if ((byte)0xA0 == type) {
                    String mHexMac = Long.toHexString(mac).toUpperCase();
                    SocketDevice socketDeviceAction = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(mHexMac);
                    if (socketDeviceAction != null
                            && socketDeviceAction.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                        holder.slsi_outline_linear.setVisibility(View.GONE);
                        if (socketDeviceAction.getSwitchStatus().isSwitchOn()) {
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
                        } else {
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                        }
                        setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                    } else {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                        holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (state == 1 || state == 2) {
                        holder.slsi_outline_linear.setVisibility(View.GONE);
                        if (oneDevs != null && oneDevs.size() > 0) {
                            if (oneDevs.get(position).isOpen) {
                                holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
                            } else {
                                holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                            }
                        }
                        setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                    } else {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                        holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                    }
                }


                // This block runs after the type-specific branch above. For 0xA0 the online,
                // offline and background choice just made from the live device status is kept.
                if ((byte)0xA0 == type) {
                    // 0xA0 already drawn from the live device status
                } else if (state == 1 || state == 2) {
                    holder.slsi_outline_linear.setVisibility(View.GONE);
                    if (oneDevs != null && oneDevs.size() > 0) {
                        if (oneDevs.get(position).isOpen) {
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
                        } else {
                            holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                        }
                    }
                    setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
                } else {
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                    holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                }
                break;
            case 67: // 智能门铃
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_takepic_icon);
                holder.isb_curtain_linear.setVisibility(View.GONE);
                // The doorbell tile never shows the offline overlay, and state is overwritten to 1
                // before it is passed to setMoreControl.
                state = 1;
                holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);

                // The picture URI is stored in preferences under "pic:" plus the numeric MAC; when
                // mac is 0 the key uses mac32 instead, so mac 0 with mac32 "X" reads "pic:X".
                String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
                if (mac == 0)
                {
                    pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
                }
                if (!StringUtils.isEmpty(pic)) {
                    try {
                        // The picture goes in as the image drawable, on top of the background set
                        // above; the false argument skips measuring the view's actual size.
                        ImageViewAware imageViewAware = new ImageViewAware(holder.img, false);
                        ImageLoader.getInstance().displayImage(pic, imageViewAware);
                    } catch (Exception e) {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                    }
                } else {
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                }
                holder.slsi_outline_linear.setVisibility(View.GONE);
                break;
            case 68:
                // bkType records the raw type of the last 68 tile that was bound.
                bkType = type;
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_picsmoke_icon);
                holder.isb_curtain_linear.setVisibility(View.GONE);
                state = 1;
                holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);


                // Same preference key rule as the doorbell above: the numeric MAC first, then
                // mac32 when mac is 0.
                String pic1 = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
                if (mac == 0)
                {
                    pic1 = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
                }
                if (!StringUtils.isEmpty(pic1)) {
                    try {
                        ImageViewAware imageViewAware = new ImageViewAware(holder.img, false);
                        ImageLoader.getInstance().displayImage(pic1, imageViewAware);
                    } catch (Exception e) {
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
                    }
                } else {
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
                }
                holder.slsi_outline_linear.setVisibility(View.GONE);
                break;
            case 0x50:
                holder.itemIcon.setImageResource(R.drawable.smartlife_main_curtain_icon);
                holder.isb_curtain_linear.setVisibility(View.VISIBLE);
                // The curtain online background follows the shared curtainState, not any
                // per-device status, so every reachable curtain tile draws the same way.
                if (state == 1 || state == 2) {
                    holder.slsi_outline_linear.setVisibility(View.GONE);
                    if(curtainState){
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_online);
                    }else{
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
                    }

                } else {
                    holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
                    holder.slsi_outline_linear.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Every type gets the generic "more" listener and the curtain button listeners; for 67 and
        // 68 the listener set below replaces the generic one, because setOnClickListener keeps
        // only the last listener.
        setMoreControl(holder, type, state, mac, name);
        setCurtainControl(holder, mac, position);
        // Types 67 and 68 open the same settings screen, with extras read from OneDev at click
        // time rather than at bind time.
        if (type == 67) {// 可视门铃跳转
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TakePicDoorBellSettingActivity.class);
                    intent.putExtra("name", oneDevs.get(position).devname);
                    intent.putExtra("mac", oneDevs.get(position).mac);
                    intent.putExtra("type", oneDevs.get(position).type);
                    intent.putExtra("ver", oneDevs.get(position).ver);
                    intent.putExtra("ip", oneDevs.get(position).remoteip.toString());
                    intent.putExtra("port", oneDevs.get(position).getPort());
                    intent.putExtra("isRemote", oneDevs.get(position).isRemote);
                    intent.putExtra("mac32", oneDevs.get(position).mac32);
                    LogTools.d("name", "跳转 -- name:" + name + ",mac:" + mac+",type:"+oneDevs.get(position).type+",ver:"+oneDevs.get(position).ver);
                    // The state extra is added, as 1, only when the map at this position holds a
                    // non-null state value; the map is read when the click happens.
                    if (gridDevItems!=null && gridDevItems.get(position)!=null && gridDevItems.get(position).get("state")!=null )
                    {
                        intent.putExtra("state", 1);
                    }
                    mContext.startActivity(intent);

                }
            });
        } else if (type == 68) {
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TakePicDoorBellSettingActivity.class);
                    intent.putExtra("name", oneDevs.get(position).devname);
                    intent.putExtra("mac", oneDevs.get(position).mac);
                    intent.putExtra("type", oneDevs.get(position).type);
                    intent.putExtra("ver", oneDevs.get(position).ver);
                    intent.putExtra("ip", oneDevs.get(position).remoteip.toString());
                    intent.putExtra("port", oneDevs.get(position).getPort());
                    intent.putExtra("isRemote", oneDevs.get(position).isRemote);
                    intent.putExtra("mac32", oneDevs.get(position).mac32);
                    LogTools.d("name", "跳转 -- name:" + name + ",mac:" + mac+",type:"+oneDevs.get(position).type+",ver:"+oneDevs.get(position).ver);
                    if (gridDevItems!=null && gridDevItems.get(position)!=null && gridDevItems.get(position).get("state")!=null )
                    {
                        intent.putExtra("state", 1);
                    }
                    mContext.startActivity(intent);

                }
            });
        }
        return convertView;
    }


    /**
     * Caches the looked-up child views for one inflated item so recycled views skip findViewById.
     */
    class ViewHolder {
        public ImageView img; // 设备背景图
        public ImageView itemIcon; // 设备图标
        public TextView itemName; // 设备名称
        public RelativeLayout more; // 更多操作按钮
        public FrameLayout layout; // 点击切换开关的区域
        public LinearLayout slsi_outline_linear;

        public LinearLayout isb_curtain_linear;
        public ImageView isb_curtain_open;
        public ImageView isb_curtain_pause;
        public ImageView isb_curtain_close;
        public LinearLayout isb_upper_linear;
        public LinearLayout isb_message_liner;
        public LinearLayout isb_setting_liner;

    }

    /**
     * Written on each setCurtainControl call and read by the curtain listeners when they are
     * clicked; if the lookup throws, the previous value, null at first, is kept.
     */
    InetAddress remoteIpControl;

    // 智能插座/开关的开关控制
    private void setSmartControl(final ViewHolder holder, final long address, final byte type, final InetAddress remoteip, final int remoteport, final boolean isRemote, final int  position) {
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isOpen is read at click time, so repeated taps alternate: with isOpen true the
                // command is sent with false, the off background is drawn, and toggleStatus
                // updates the flag for the next tap.
                boolean isOpen = oneDevs.get(position).isOpen;
                if ((byte)0x20 == type) {
                    if (isOpen) {
                        SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, address);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
                    } else {
                        SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, address);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
                    }
                    oneDevs.get(position).toggleStatus();
                } else if ((byte)0x10 == type) {
                    if (isOpen) {
                        SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, address);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
                    } else {
                        SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, address);
                        holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
                    }
                    oneDevs.get(position).toggleStatus();
                } else if ((byte)0x90 == type) {
                    String mHexMac = Long.toHexString(address).toUpperCase();
                    SocketDevice socketDeviceAction = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(mHexMac);
                    if (socketDeviceAction != null) {
                        // Nothing on the tile changes until the callback reports success; on
                        // failure the tile is left as it was.
                        socketDeviceAction.switchTrigger(new SmartDevice.Callback<Void>(){
                            @Override
                            public void callback(boolean success, Void result) {
                                if (success) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else if ((byte)0xA0 == type) {
                    String mHexMac = Long.toHexString(address).toUpperCase();
                    ColorLightDevice colorLightDevice = (ColorLightDevice)SmartDeviceManager.getInstance().getSmartDevice(mHexMac);
                    if (colorLightDevice != null) {
                        colorLightDevice.switchTrigger(new SmartDevice.Callback<Void>(){
                            @Override
                            public void callback(boolean success, Void result) {
                                if (success) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    // 智能窗帘的开、关、暂停控制
    private void setCurtainControl(final ViewHolder holder, final long address, final int position)
    {

        try {
            // The address is a fixed literal, which InetAddress parses without a name lookup; it
            // is parsed again on every bind.
            remoteIpControl = InetAddress.getByName("203.0.113.10");
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }


        holder.isb_curtain_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The open, close and pause buttons send commands 1, 2 and 3 respectively, always
                // with the remote flag set and a fixed port; open also sets curtainState so that
                // later binds draw the online background.
                SmartHomeUtils.getInstance().toggleCurtainSwitch(1, remoteIpControl, 30002, true, address);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_online);
                curtainState = true;
            }
        });

        holder.isb_curtain_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(2, remoteIpControl, 30002, true, address);
                holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
                curtainState = false;
            }
        });
        holder.isb_curtain_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Pause only sends the command; neither the background nor curtainState changes.
                SmartHomeUtils.getInstance().toggleCurtainSwitch(3, remoteIpControl, 30002, true, address);
            }
        });
    }


    // 更多操作按钮
    private void setMoreControl(final ViewHolder holder, final byte type, final int state, final long address, final String devName) {
        // The target screen is chosen from the type captured at bind time: light types go to
        // LightCloseActivity, plug types to PlugSettingActivity, and 0x50 to
        // CurtainSelectActivity.
        holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent();
                if ((byte)0x20 == type || (byte)0xA0 == type) {
                    mIntent.setClass(mContext, LightCloseActivity.class);
                } else if ((byte)0x10 == type || (byte)0x90 == type) {
                    mIntent.setClass(mContext, PlugSettingActivity.class);
                } else if (type == 0x50)//窗帘入口
                {
                    mIntent.setClass(mContext, CurtainSelectActivity.class);
                }
                mIntent.putExtra("mac", address);
                mIntent.putExtra("devname", devName);
                mIntent.putExtra("back", 2);
                // type is a byte here, so it is stored as a byte extra and the receiving screen
                // must read it as a byte.
                mIntent.putExtra("type", type);

                mContext.startActivity(mIntent);
            }
        });
    }
}
