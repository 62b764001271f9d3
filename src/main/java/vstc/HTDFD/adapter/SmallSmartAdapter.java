/*
 * Renders each smart-home device as one grid cell and binds click handlers that send switch
 * commands or open per-type settings screens. setData copies the row maps into the adapter's own
 * list and keeps the OneDev list by reference; getView reads both lists by the same position. For
 * each row, the byte "type" selects a branch that shows or hides the power, curtain and picture
 * views and decides whether the device shows online. Some types read live status from
 * SmartDeviceManager, while the others use the row's "state" entry and OneDev.isOpen. Click
 * handlers change the same OneDev objects or ask SmartDeviceManager devices to switch, then
 * trigger a redraw.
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

import vstc.HTDFD.client.InfraAirActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.smart.CurtainSelectActivity;
import vstc.HTDFD.smart.LightCloseActivity;
import vstc.HTDFD.smart.PlugSettingActivity;
import vstc.HTDFD.smart.TakePicDoorBellSettingActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.SmartHomeUtils;
import vstc.HTDFD.utils.StringUtils;

/**
 * Rows are positional: index i in gridDevItems and index i in oneDevs must describe the same
 * device, because getView and every click handler call get(position) on both lists.
 */
public class SmallSmartAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. setData replaces its contents in place, so getCount and getItem never
     * see the caller's list change underneath them.
     */
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<>();
    /**
     * Held by reference, not copied. toggleStatus calls in the power handler change the caller's
     * OneDev objects, and a null or empty list turns off the power-state icons and the power
     * clicks.
     */
    private List<OneDev> oneDevs;

    public SmallSmartAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null row list keeps the rows already shown, but oneDevs is still replaced and the view
     * still refreshes. Passing null for oneDevs alone therefore leaves the rows showing but makes
     * power clicks do nothing.
     */
    public void setData(ArrayList<HashMap<String, Object>> gridDevItems, List<OneDev> oneDevs) {
        if (gridDevItems != null) {
            this.gridDevItems.clear();
            this.gridDevItems.addAll(gridDevItems);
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
        // Ids are just positions, so an id does not follow a device when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Standard view-holder reuse: the lookups run only when a cell is inflated, and a recycled
        // cell gives its holder back through the tag. Every branch below must therefore set each
        // view it depends on, or a recycled cell keeps the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_small, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iss_icon_iv = (ImageView) convertView.findViewById(R.id.iss_icon_iv);
            viewHolder.iss_type_tv = (TextView) convertView.findViewById(R.id.iss_type_tv);
            viewHolder.iss_name_tv = (TextView) convertView.findViewById(R.id.iss_name_tv);
            viewHolder.iss_more_iv = (ImageView) convertView.findViewById(R.id.iss_more_iv);
            viewHolder.iss_status_tv = (TextView) convertView.findViewById(R.id.iss_status_tv);
            viewHolder.iss_power_iv = (ImageView) convertView.findViewById(R.id.iss_power_iv);
            viewHolder.iss_pause_iv = (ImageView) convertView.findViewById(R.id.iss_pause_iv);
            viewHolder.iss_stop_iv = (ImageView) convertView.findViewById(R.id.iss_stop_iv);
            viewHolder.iss_start_iv = (ImageView) convertView.findViewById(R.id.iss_start_iv);
            viewHolder.iss_outline_iv = (ImageView) convertView.findViewById(R.id.iss_outline_iv);

            viewHolder.iss_power_relative = (RelativeLayout) convertView.findViewById(R.id.iss_power_relative);

            //门铃和烟雾
            viewHolder.iss_bell_linear = (LinearLayout) convertView.findViewById(R.id.iss_bell_linear);
            viewHolder.iss_bell_frame = (FrameLayout) convertView.findViewById(R.id.iss_bell_frame);
            viewHolder.iss_bg_bell = (ImageView) convertView.findViewById(R.id.iss_bg_bell);
            viewHolder.iss_typename_tv = (TextView) convertView.findViewById(R.id.iss_typename_tv);
            viewHolder.iss_bellname_tv = (TextView) convertView.findViewById(R.id.iss_bellname_tv);
            viewHolder.iss_status_bell_tv = (TextView) convertView.findViewById(R.id.iss_status_bell_tv);
            viewHolder.iss_outline_bell_iv = (ImageView) convertView.findViewById(R.id.iss_outline_bell_iv);

            viewHolder.iss_bell_more_relative = (RelativeLayout) convertView.findViewById(R.id.iss_bell_more_relative);

            // The tag is the only link between a recycled view and its holder; without it the else
            // branch below would cast null.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each row map must hold "mac" as a Long, "remoteport" as an Integer and "type" as a Byte.
        // Unboxing a missing key throws, and a value boxed as another type fails the cast.
        long mac = (long) gridDevItems.get(position).get("mac");
        String mac32 = (String) gridDevItems.get(position).get("mac32");
        InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
        int remoteport = (int) gridDevItems.get(position).get("remoteport");
        String devname = (String) gridDevItems.get(position).get("devname");
        viewHolder.iss_type_tv.setText(devname);
        byte type = (byte) gridDevItems.get(position).get("type");
        // A row with no "state" key counts as state 2, which every branch below treats the same as
        // 1 (online). Any other value shows the row as offline.
        int state = 2;
        if (gridDevItems.get(position).containsKey("state")) {
            state = (int) gridDevItems.get(position).get("state");
        }

        // light
        if (32 == type || -96 == type) {
            viewHolder.iss_bell_frame.setVisibility(View.GONE);
            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_light);
            viewHolder.iss_power_iv.setVisibility(View.VISIBLE);
            viewHolder.iss_pause_iv.setVisibility(View.GONE);
            viewHolder.iss_start_iv.setVisibility(View.GONE);
            viewHolder.iss_stop_iv.setVisibility(View.GONE);
            if (type == -96) {
                // The manager key is the MAC in upper-case hex with no leading zeros. For example,
                // mac 0x0A1B2C maps to "A1B2C" and mac 255 maps to "FF".
                String macHexStr = Long.toHexString(mac).toUpperCase();
                ColorLightDevice device = (ColorLightDevice) SmartDeviceManager.getInstance().getSmartDevice(macHexStr);
                if (device != null && device.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                    viewHolder.iss_name_tv.setText(R.string.pppp_status_online);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                    viewHolder.iss_outline_iv.setVisibility(View.GONE);
                    if (device.getSwitchStatus().isSwitchOn()) {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    } else {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    }
                    // The power click listener is attached only while the device shows online; an
                    // offline row clears it.
                    setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);
                } else {
                    viewHolder.iss_name_tv.setText(R.string.device_not_on_line);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                    viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                    // The offline image is set as the background, the same as in the online
                    // branches.
                    viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    viewHolder.iss_power_relative.setOnClickListener(null);
                }
            } else if (state == 1 || state == 2) {
                // When oneDevs is null or empty, the power icon is left untouched, so a recycled
                // cell can keep the previous row's open or closed image.
                viewHolder.iss_name_tv.setText(R.string.pppp_status_online);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                viewHolder.iss_outline_iv.setVisibility(View.GONE);
                if (null != oneDevs && oneDevs.size() > 0) {
                    if (oneDevs.get(position).isOpen) {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    } else {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    }
                }
                setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);
            } else {
                viewHolder.iss_name_tv.setText(R.string.device_not_on_line);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                viewHolder.iss_power_relative.setOnClickListener(null);
            }
        // plug
        } else if (16 == type || -112 == type) {
            // Same online and offline rules as the 32/-96 branch, with -112 read from
            // SmartDeviceManager as a SocketDevice and 16 read from the row's state and
            // OneDev.isOpen.
            viewHolder.iss_bell_frame.setVisibility(View.GONE);
            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug);

            viewHolder.iss_power_iv.setVisibility(View.VISIBLE);
            viewHolder.iss_pause_iv.setVisibility(View.GONE);
            viewHolder.iss_start_iv.setVisibility(View.GONE);
            viewHolder.iss_stop_iv.setVisibility(View.GONE);
            // The cast to SocketDevice assumes the manager stores a SocketDevice under this MAC
            // key; any other subtype throws ClassCastException here.
            if (type == -112) {
                String macHexStr = Long.toHexString(mac).toUpperCase();
                SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(macHexStr);
                if (device != null && device.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                    viewHolder.iss_name_tv.setText(R.string.pppp_status_online);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                    viewHolder.iss_outline_iv.setVisibility(View.GONE);
                    if (device.getSwitchStatus().isSwitchOn()) {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    } else {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    }
                    setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);
                } else {
                    viewHolder.iss_name_tv.setText(R.string.device_not_on_line);
                    viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                    viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                    viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    viewHolder.iss_power_relative.setOnClickListener(null);
                }
            } else if (state == 1 || state == 2) {
                viewHolder.iss_name_tv.setText(R.string.pppp_status_online);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                viewHolder.iss_outline_iv.setVisibility(View.GONE);
                if (null != oneDevs && oneDevs.size() > 0) {
                    if (oneDevs.get(position).isOpen) {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    } else {
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    }
                }
                setSmartControl(viewHolder, mac, type, remoteip, remoteport, true, position);
            } else {
                viewHolder.iss_name_tv.setText(R.string.device_not_on_line);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
                viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                viewHolder.iss_power_relative.setOnClickListener(null);
            }
        // curtain
        } else if (80 == type) {
            // Type 80 swaps the single power button for the start, pause and stop buttons. No
            // power listener is set or cleared here, and the curtain listeners are bound after the
            // type branches for every row.
            viewHolder.iss_bell_frame.setVisibility(View.GONE);
            viewHolder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_curtain);

            // Online status only changes the label and the offline badge; the three curtain
            // buttons stay visible and clickable either way.
            viewHolder.iss_power_iv.setVisibility(View.GONE);
            viewHolder.iss_pause_iv.setVisibility(View.VISIBLE);
            viewHolder.iss_start_iv.setVisibility(View.VISIBLE);
            viewHolder.iss_stop_iv.setVisibility(View.VISIBLE);
            if (state == 1 || state == 2) {
                viewHolder.iss_name_tv.setText(R.string.pppp_status_online);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                viewHolder.iss_outline_iv.setVisibility(View.GONE);
            } else {
                viewHolder.iss_name_tv.setText(R.string.device_not_on_line);
                viewHolder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
                viewHolder.iss_outline_iv.setVisibility(View.VISIBLE);
            }
        // smoke sensor
        } else if (68 == type) {
            // Types 68 and 67 show the picture frame instead of the power controls, with a fixed
            // background image as the placeholder.
            viewHolder.iss_bell_frame.setVisibility(View.VISIBLE);
            viewHolder.iss_typename_tv.setText(devname);
            viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);

            // The picture URI is stored in shared preferences under "pic:" plus the numeric MAC.
            // When mac is 0, the key falls back to "pic:" plus mac32, so a row whose "mac" is 0
            // with mac32 "AB12" reads "pic:AB12".
            String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
            if (mac == 0) {
                pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
            }
            if (!StringUtils.isEmpty(pic)) {
                try {
                    // Universal Image Loader draws into the image layer while the fallback stays
                    // in the background layer. If displayImage throws here, only the background is
                    // set again.
                    ImageViewAware imageViewAware = new ImageViewAware(viewHolder.iss_bg_bell, false);
                    ImageLoader.getInstance().displayImage(pic, imageViewAware);
                } catch (Exception e) {
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
                }
            } else {
                // Cancelling first keeps a load still pending for this recycled cell's previous
                // row from drawing over it later. Clearing the drawable then lets the placeholder
                // background show through.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.iss_bg_bell);
                viewHolder.iss_bg_bell.setImageDrawable(null);
                viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
            }

            // The label is filled and then hidden, and the offline badge is always hidden, so
            // these rows always appear online whatever their stored state is.
            viewHolder.iss_bellname_tv.setText(R.string.pppp_status_online);
            viewHolder.iss_bellname_tv.setVisibility(View.GONE);
            viewHolder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            viewHolder.iss_outline_bell_iv.setVisibility(View.GONE);

            // Forced after the views are set, so the state passed to setMoreControl for types 68
            // and 67 is always 1 even when the row map says otherwise.
            state = 1;
        // door bell
        } else if (67 == type) {
            // Same picture lookup and loading as the 68 branch, with only the fallback background
            // changed.
            viewHolder.iss_bell_frame.setVisibility(View.VISIBLE);
            viewHolder.iss_typename_tv.setText(devname);

            String pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
            if (mac == 0) {
                pic = MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
            }
            if (!StringUtils.isEmpty(pic)) {
                try {
                    ImageViewAware imageViewAware = new ImageViewAware(viewHolder.iss_bg_bell, false);
                    ImageLoader.getInstance().displayImage(pic, imageViewAware);
                } catch (Exception e) {
                    viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
                }
            } else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.iss_bg_bell);
                viewHolder.iss_bg_bell.setImageDrawable(null);
                viewHolder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
            }
            viewHolder.iss_bellname_tv.setText(R.string.pppp_status_online);
            viewHolder.iss_bellname_tv.setVisibility(View.GONE);
            viewHolder.iss_bellname_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            viewHolder.iss_outline_bell_iv.setVisibility(View.GONE);

            state = 1;
        }

        // Both binders run for every row type. setMoreControl uses the type captured now, and
        // setCurtainControl rebinds the curtain buttons even where they are hidden.
        setMoreControl(viewHolder, type, state, mac, devname);
        //窗帘控制
        setCurtainControl(viewHolder, mac, position);
        // Types 67 and 68 bind the same handler. It reads oneDevs at click time, so it sees the
        // list set by the latest setData, not the one in place when the cell was drawn.
        if (type == 67) {
            viewHolder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent next = new Intent(mContext, TakePicDoorBellSettingActivity.class);
                    next.putExtra("name", oneDevs.get(position).devname);
                    next.putExtra("mac", oneDevs.get(position).mac);
                    next.putExtra("type", oneDevs.get(position).type);
                    next.putExtra("ver", oneDevs.get(position).ver);
                    next.putExtra("ismac32", oneDevs.get(position).ismac32);
                    next.putExtra("mac32", oneDevs.get(position).mac32);
                    // "state" is only forwarded when the row map has it; the default 2 used for
                    // display is not sent.
                    if (null != gridDevItems && null != gridDevItems.get(position) && null != gridDevItems.get(position).get("state")) {
                        next.putExtra("state", (int) gridDevItems.get(position).get("state"));
                    }
                    mContext.startActivity(next);
                }
            });
        } else if (type == 68) {
            viewHolder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent next = new Intent(mContext, TakePicDoorBellSettingActivity.class);
                    next.putExtra("name", oneDevs.get(position).devname);
                    next.putExtra("mac", oneDevs.get(position).mac);
                    next.putExtra("type", oneDevs.get(position).type);
                    next.putExtra("ver", oneDevs.get(position).ver);
                    next.putExtra("ismac32", oneDevs.get(position).ismac32);
                    next.putExtra("mac32", oneDevs.get(position).mac32);
                    if (null != gridDevItems && null != gridDevItems.get(position) && null != gridDevItems.get(position).get("state")) {
                        next.putExtra("state", (int) gridDevItems.get(position).get("state"));
                    }
                    mContext.startActivity(next);
                }
            });
        }
        return convertView;
    }

    /**
     * Shared by every row and reassigned on each bind. All curtain clicks send to whatever address
     * this field holds when the click happens.
     */
    InetAddress remoteIpControl;

    /**
     * The start button sends command 1, stop sends 2 and pause sends 3. Each goes to
     * remoteIpControl on port 30002 with the row's mac, whatever the row's own remoteip and
     * remoteport are.
     */
    private void setCurtainControl(ViewHolder viewHolder, final long mac, int position) {
        try {
            // A numeric literal is parsed without a name lookup. If it ever failed, the stack
            // trace is printed and the field keeps its earlier value, which is null on the first
            // bind.
            remoteIpControl = InetAddress.getByName("203.0.113.10");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        viewHolder.iss_start_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(1, remoteIpControl, 30002, true, mac);
            }
        });
        viewHolder.iss_stop_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(2, remoteIpControl, 30002, true, mac);
            }
        });
        viewHolder.iss_pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartHomeUtils.getInstance().toggleCurtainSwitch(3, remoteIpControl, 30002, true, mac);
            }
        });
    }

    /**
     * The target screen depends on the type: 32/-96, 16/-112, 80 and 49 each get their own
     * activity. Every launch carries the mac, the name, the type and "back" = 2.
     */
    private void setMoreControl(ViewHolder viewHolder, final byte type, final int state, final long mac, final String devname) {
        viewHolder.iss_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (32 == type || -96 == type) {
                    intent.setClass(mContext, LightCloseActivity.class);
                } else if (16 == type || -112 == type) {
                    intent.setClass(mContext, PlugSettingActivity.class);
                } else if (80 == type) {
                    intent.setClass(mContext, CurtainSelectActivity.class);
                } else if (49 == type) {
                    intent.setClass(mContext, InfraAirActivity.class);
                }
                // These extras are added whatever the type is. A type that matches none of the
                // checks above reaches startActivity with no target class set.
                intent.putExtra("mac", mac);
                intent.putExtra("devname", devname);
                intent.putExtra("back", 2);
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Attaches the power-button handler. For types 32 and 16 it sends the opposite of
     * OneDev.isOpen through SmartHomeUtils, flips the icon at once and then flips the model flag.
     * For -112 and -96 it asks the live device to switch and redraws only on success, letting
     * getView read the new switch status.
     */
    private void setSmartControl(final ViewHolder viewHolder, final long mac, final byte type, final InetAddress remoteip, final int remoteport, final boolean b, final int position) {
        viewHolder.iss_power_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so all four types do nothing while oneDevs is null or
                // empty, including -112 and -96, which never read it.
                if (null == oneDevs || oneDevs.size() <= 0) {
                    return;
                }
                // For example, if isOpen is true, type 32 sends false, shows the closed icon and
                // toggleStatus leaves isOpen false. The icon does not wait for any reply from the
                // device.
                boolean status = oneDevs.get(position).isOpen;
                if (32 == type) {
                    if (status) {
                        SmartHomeUtils.getInstance().toggleBulbSwitch(!status, remoteip, remoteport, b, mac);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    } else {
                        SmartHomeUtils.getInstance().toggleBulbSwitch(!status, remoteip, remoteport, b, mac);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    }
                    oneDevs.get(position).toggleStatus();
                } else if (16 == type) {
                    if (status) {
                        SmartHomeUtils.getInstance().togglePlugSwitch(!status, remoteip, remoteport, b, mac);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
                    } else {
                        SmartHomeUtils.getInstance().togglePlugSwitch(!status, remoteip, remoteport, b, mac);
                        viewHolder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
                    }
                    oneDevs.get(position).toggleStatus();
                } else if (-112 == type) {
                    // The same hex key as in getView, so the click reaches the device whose status
                    // drew this row.
                    String macStr = Long.toHexString(mac).toUpperCase();
                    SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(macStr);
                    if (device != null) {
                        device.switchTrigger(new SmartDevice.Callback<Void>() {
                            @Override
                            public void callback(boolean success, Void aVoid) {
                                if (success) {
                                    // Redrawing the whole adapter makes getView read the device's
                                    // new switch status. A failed switch triggers no redraw, so
                                    // the icon stays as it was.
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else if (-96 == type) {
                    String macStr = Long.toHexString(mac).toUpperCase();
                    ColorLightDevice device = (ColorLightDevice) SmartDeviceManager.getInstance().getSmartDevice(macStr);
                    if (device != null) {
                        device.switchTrigger(new SmartDevice.Callback<Void>() {
                            @Override
                            public void callback(boolean success, Void aVoid) {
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

    /**
     * Holds the views found for one inflated cell; it lives in that cell's tag and is reused each
     * time the cell is recycled for another row.
     */
    class ViewHolder {
        public ImageView iss_icon_iv;
        public TextView iss_type_tv;
        public TextView iss_name_tv;
        public ImageView iss_more_iv;
        public TextView iss_status_tv;
        public ImageView iss_power_iv;
        public ImageView iss_pause_iv;
        public ImageView iss_stop_iv;
        public ImageView iss_start_iv;
        public ImageView iss_outline_iv;

        public RelativeLayout iss_power_relative;
        public LinearLayout iss_bell_linear;

        public FrameLayout iss_bell_frame;
        public ImageView iss_bg_bell;
        public TextView iss_typename_tv;
        public TextView iss_bellname_tv;
        public TextView iss_status_bell_tv;
        public ImageView iss_outline_bell_iv;

        public RelativeLayout iss_bell_more_relative;

    }
}
