/*
 * Renders each smart-home device as a grid tile and wires taps on the tile to device commands and
 * settings screens. setData replaces the list of row maps and the parallel OneDev list, then
 * refreshes. getView reads the type byte, mac, state and network fields from a row map, picks the
 * icon, background and offline overlay, and calls setSmartControl or setCurtainControl to attach
 * handlers. Types 0x90, 0xA0 and 0xB0 read live status from the SmartDeviceManager singleton by
 * upper-case hex mac, while 0x10, 0x20 and 0x50 use the row's state value and OneDev flags. Click
 * handlers change shared state: OneDev open flags, curtainState, and mqttLock, which handlerlOCK
 * later releases.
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

import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.BtnDialog;
import vstc.HTDFD.smart.CurtainSelectActivity;
import vstc.HTDFD.smart.LightCloseActivity;
import vstc.HTDFD.smart.PlugSettingActivity;
import vstc.HTDFD.smart.SmartPlugSettingActivity;
import vstc.HTDFD.smart.TakePicDoorBellSettingActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.SmartHomeUtils;
import vstc.HTDFD.utils.StringUtils;

/**
 * 智能家居主页面的适配器
 */
public class BigSmartNewAdapter extends BaseAdapter {
	/**
	 * Used to start settings activities, read stored picture paths and show the busy dialog.
	 */
	private Context mContext;
	private List<OneDev> oneDevs;
	/**
	 * Set again each time a curtain row is bound, and read by every curtain button handler when it
	 * sends a command.
	 */
	InetAddress remoteIpControl;
	private static final String TAG = "BigSmartAdapter";
	/**
	 * Adapter-owned list: setData copies the caller's entries into it, so later changes to the
	 * caller's list are not seen until the next setData.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<>();
	/**
	 * A single flag for the whole adapter, so every curtain tile drawn after an open or close tap
	 * uses the same background.
	 */
	private boolean curtainState = true; // 默认是开启状态

	private HashMap<String, HashMap<String, String>> smartDeviceLock= new HashMap<>();

	private static final int LOCK = 1;
	private static final int UNLOCK= 2;
	/**
	 * Blocks repeated taps on 0x90 sockets while a command is in flight. It is set on tap and
	 * cleared by an UNLOCK message after 10 s, 2 s after a successful callback, or at once on a
	 * failed callback.
	 */
	private boolean mqttLock = false;
	public BigSmartNewAdapter(Context context) {
		mContext = context;
	}

	/** 设置列表数据展示的集合 */
	public void setData(ArrayList<HashMap<String, Object>> gridDevItems, List<OneDev> oneDevs) {
		// A null list keeps the previous rows, but oneDevs is still replaced and the view is still
		// refreshed.
		if (gridDevItems != null) {
			this.gridDevItems.clear(); // TODO 一定要先清除集合 否则会出现重复的数据
			this.gridDevItems.addAll(gridDevItems);
		}
		// getView, the click handlers and gotoBellSetting index this list by the same position as
		// gridDevItems, so both lists must be in the same order.
		this.oneDevs = oneDevs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes only from gridDevItems, so oneDevs.get(position) elsewhere relies on
		// oneDevs having at least as many entries.
		return gridDevItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return gridDevItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	private int smartDebugNum = 6;
	private boolean[][] debugStatus = new boolean[smartDebugNum][2];

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A row is inflated only when there is no recycled view; its child lookups are done once
        // and cached in a ViewHolder.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_new_big, parent, false);
            holder = new ViewHolder();
            holder.itemName = (TextView) view.findViewById(R.id.smartlife_scene_item_text);
            holder.itemIcon = (ImageView) view.findViewById(R.id.smartlife_scene_item_iv);
            holder.more = (RelativeLayout) view.findViewById(R.id.smartlife_scene_more_relative);
            holder.layout = (FrameLayout) view.findViewById(R.id.smartlife_scene_layout);
            holder.img_out = (ImageView) view.findViewById(R.id.smartlife_scene_item_out);
            holder.img_in = (ImageView) view.findViewById(R.id.smartlife_scene_item_in);
            holder.isb_curtain_linear = (LinearLayout) view.findViewById(R.id.isb_curtain_linear);
            holder.isb_curtain_open = (ImageView) view.findViewById(R.id.isb_curtain_open);
            holder.isb_curtain_pause = (ImageView) view.findViewById(R.id.isb_curtain_pause);
            holder.isb_curtain_close = (ImageView) view.findViewById(R.id.isb_curtain_close);
            holder.slsi_outline_linear=(LinearLayout)view.findViewById(R.id.slsi_outline_linear);
            holder.slsi_outline_linear_text=(TextView)view.findViewById(R.id.slsi_outline_linear_text);
            //第一行的
            holder.isb_upper_linear = (LinearLayout) view.findViewById(R.id.isb_upper_linear);
            holder.isb_message_liner = (LinearLayout) view.findViewById(R.id.isb_message_liner);
            holder.isb_setting_liner = (LinearLayout) view.findViewById(R.id.isb_setting_liner);
            // The holder is stored as the tag so that recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
        }
        holder = (ViewHolder) view.getTag();
        // Recycled rows may still carry handlers from a different device. Clearing them means
        // tiles that never reach setSmartControl (offline tiles, curtains, doorbells) do nothing
        // on tap.
        holder.layout.setOnClickListener(null);
        holder.layout.setOnLongClickListener(null);
        final String itemName = (String) gridDevItems.get(position).get("devname");
		int macState;
		// A row without a "state" key gets macState 2, which every state-driven branch treats the
		// same as 1. For example, a 0x10 plug row with no "state" is drawn online and gets tap
		// handlers.
		if(gridDevItems.get(position).containsKey("state")) {
			macState = (int) gridDevItems.get(position).get("state");

		}else{
			macState = 2;
		}
        // These casts unbox the map values directly, so a missing "type", "mac", "remoteport" or
        // "isRemote" entry throws NullPointerException, and a value of another boxed type throws
        // ClassCastException.
        final byte type = (byte) gridDevItems.get(position).get("type");
        final long einfo = (long) gridDevItems.get(position).get("mac");
		String mac32=(String)gridDevItems.get(position).get("mac32");
		final InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
		final int remoteport = (int) gridDevItems.get(position).get("remoteport");
		final boolean isRemote = (boolean) gridDevItems.get(position).get("isRemote");

        holder.itemName.setText(itemName);

        // The type values are compared as signed bytes; (byte) 0x90 is -112, which is why
        // gotoSmartSetting tests -112.
        if (type == (byte) 0x10|| type==(byte)(0x90)) {
			//第一行的图标
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_plug_icon_new);
			//中间的图标
			holder.isb_curtain_linear.setVisibility(View.GONE);
			if (type==(byte)(0x90)){
				// The manager key is the mac in upper-case hex with no zero padding; for example
				// einfo 0xA1B2C3 gives "A1B2C3".
				final String mMac = Long.toHexString(einfo).toUpperCase();
				SocketDevice curDev = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(mMac);
				// If no device is registered under that key, the tile falls through to the offline
				// background and overlay and gets no tap handlers.
				if (curDev != null && curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
					holder.slsi_outline_linear.setVisibility(View.GONE);
					if (curDev.getSwitchStatus().isSwitchOn()) {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_online9);
					} else {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
					}
					setSmartControl(holder, einfo, type, itemName, remoteip, remoteport, true, position);
				} else {
					holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
					holder.slsi_outline_linear.setVisibility(View.VISIBLE);
					// Overlay text: device_none_connect and device_connecting show
					// smart_off_line_status; a missing device or any other status shows
					// device_not_on_line.
					if (curDev != null && (curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect ||
							curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
						holder.slsi_outline_linear_text.setText(R.string.smart_off_line_status);
					} else {
						holder.slsi_outline_linear_text.setText(R.string.device_not_on_line);
					}
				}

			}else if (macState==1||macState==2) {
				holder.slsi_outline_linear.setVisibility(View.GONE);
				if (oneDevs != null && oneDevs.size() > 0) {
					if (oneDevs.get(position).isOpen) {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_online9);
					} else {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
					}
				}
				setSmartControl(holder, einfo, type, itemName, remoteip, remoteport, true, position);
			} else {
				// The offline branch sets no handlers, so with the listeners cleared above, the
				// tile ignores taps.
				holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}

		} else if ( type == (byte) 0x20||type==(byte)(0xA0)) {
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_light_icon);
			holder.isb_curtain_linear.setVisibility(View.GONE);
			// Same live-status path as 0x90, using light backgrounds.
			if (type==(byte)0xA0){
				final String mMac = Long.toHexString(einfo).toUpperCase();
				SocketDevice curDev = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(mMac);
				if (curDev != null && curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
					holder.slsi_outline_linear.setVisibility(View.GONE);
					if (curDev.getSwitchStatus().isSwitchOn()) {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bjlan_online9);
					} else {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
					}
					setSmartControl(holder, einfo, type, itemName, remoteip, remoteport, true, position);
				} else {
					holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
					holder.slsi_outline_linear.setVisibility(View.VISIBLE);
				}
			}else if (macState==1||macState==2) {
				holder.slsi_outline_linear.setVisibility(View.GONE);
				if (oneDevs != null && oneDevs.size() > 0) {
					if (oneDevs.get(position).isOpen) {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bjlan_online9);
					} else {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
					}
				}
				setSmartControl(holder, einfo, type, itemName, remoteip, remoteport, true, position);
			} else {
				holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
			// This block re-evaluates macState for the 0x20 light type only; 0xA0 keeps the live
			// state chosen above. For 0x20 it repeats the branch above and installs the click
			// handlers again.
			if (type != (byte)0xA0 && (macState==1||macState==2)) {
				holder.slsi_outline_linear.setVisibility(View.GONE);
				if (oneDevs != null && oneDevs.size() > 0) {
					if (oneDevs.get(position).isOpen) {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bjlan_online9);
					} else {
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
					}
				}
				setSmartControl(holder, einfo, type, itemName, remoteip, remoteport, true, position);
			} else if (type != (byte)0xA0) {
				holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
        } else if (type == (byte) 0x50) {
			//第一行的图标
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_curtain_icon);
			//中间的图标
			holder.isb_curtain_linear.setVisibility(View.VISIBLE);

			// While macState is 1 or 2, the curtain background shows the adapter-wide curtainState
			// rather than a value from the device.
			if (macState==1||macState==2) {
				holder.slsi_outline_linear.setVisibility(View.GONE);
				if (curtainState) {
					holder.img_out.setBackgroundResource(R.drawable.smartlife_main_curtain_online);
				} else {
					holder.img_out.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
				}
			} else {
				holder.img_out.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
			// Curtain tiles act only through their three buttons; the tile itself keeps the null
			// listeners set at the start.
			setCurtainControl(holder, einfo,position);
        } else if (type == (byte) 0x43) {
            holder.itemIcon.setImageResource(R.drawable.smartlife_main_takepic_icon);
            holder.isb_curtain_linear.setVisibility(View.GONE);
            //门铃
            holder.img_out.setBackgroundResource(R.drawable.smartlife_main_bell_big);
            // Picture paths are stored under "pic:" plus the decimal mac, for example "pic:26" for
            // einfo 26. When einfo is 0, the key uses mac32 instead.
            String key = "pic:" + einfo;
            String picPath = MySharedPreferenceUtil.getString(mContext, key, "");
            if(einfo == 0){
				key="pic:"+mac32;
				picPath = MySharedPreferenceUtil.getString(mContext, key, "");
			}
            if (!StringUtils.isEmpty(picPath)) {
                try {
                    // The loaded picture goes in as the image, in front of the default doorbell
                    // background already set.
                    ImageViewAware imageViewAware = new ImageViewAware(holder.img_out, false);
                    ImageLoader.getInstance().displayImage(picPath, imageViewAware);
                } catch (Exception e) {
                    holder.img_out.setBackgroundResource(R.drawable.smartlife_main_bell_big);
                }
            } else {
                holder.img_out.setBackgroundResource(R.drawable.smartlife_main_bell_big);
            }
            // Doorbell and smoke-sensor rows never show the offline overlay and get no
            // setSmartControl handlers. Listeners left on a recycled row by an earlier device
            // type are cleared at the start of getView.
            holder.slsi_outline_linear.setVisibility(View.GONE);

        }else if(type == (byte) 0xB0){//塞林岱换气扇
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_seling_light);
			holder.isb_curtain_linear.setVisibility(View.GONE);
			// The 0xB0 tile is driven only by live device status, with the same overlay text rules
			// as the 0x90 plug.
			final String mMac = Long.toHexString(einfo).toUpperCase();
			SocketDevice curDev = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(mMac);
			if (curDev != null && curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
				holder.slsi_outline_linear.setVisibility(View.GONE);
				if (curDev.getSwitchStatus().isSwitchOn()) {
					holder.img_out.setBackgroundResource(R.drawable.smartlife_main_seling_online);
				} else {
					holder.img_out.setBackgroundResource(R.drawable.smartlife_main_seling_outline);
				}
				setSmartControl(holder, einfo, type, itemName, remoteip, remoteport, true, position);
			} else {
				holder.img_out.setBackgroundResource(R.drawable.smartlife_main_seling_outline);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
				if (curDev != null && (curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_none_connect ||
						curDev.getConnectStatus() == SmartDevice.OnlineStatus.device_connecting)) {
					holder.slsi_outline_linear_text.setText(R.string.smart_off_line_status);
				} else {
					holder.slsi_outline_linear_text.setText(R.string.device_not_on_line);
				}
			}
		}else if(type == (byte)0x44){//图像烟感
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_picsmoke_icon);
			holder.isb_curtain_linear.setVisibility(View.GONE);
			holder.img_out.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
			String key = "pic:" + einfo;
			String picPath = MySharedPreferenceUtil.getString(mContext, key, "");
			if(einfo == 0){
				key="pic:"+mac32;
				picPath = MySharedPreferenceUtil.getString(mContext, key, "");
			}
			if (!StringUtils.isEmpty(picPath)) {
				try {
					ImageViewAware imageViewAware = new ImageViewAware(holder.img_out, false);
					ImageLoader.getInstance().displayImage(picPath, imageViewAware);
				} catch (Exception e) {
					holder.img_out.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
				}
			} else {
				holder.img_out.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
			}
			holder.slsi_outline_linear.setVisibility(View.GONE);

		}
        // The settings button on doorbell and smoke tiles opens the picture-device screen using
        // OneDev data. Every other type opens the screen chosen by gotoSmartSetting, which may be
        // none.
        if (type == (byte) 0x43 || type == (byte) 0x44) {
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoBellSetting(position);
                }
            });
        } else {
			//第一行的设置界面事件
			holder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoSmartSetting(type, einfo, itemName, true);
				}
			});
        }
        return view;
    }

	/**
	 * 设置智能家居的控制 控制设备
	 *
	 * @param einfo        mac地址
	 * @param type         设备类型
	 * @param remoteip     ip地址
	 * @param remoteport   端口号
	 * @param isRemote     是否远程
	 * @param itemName     设备名字
	 */
	private void setSmartControl(final ViewHolder holder, final long einfo, final byte type, final String itemName, final InetAddress remoteip, final int remoteport, final boolean isRemote, final int position) {
		// A long press opens the same settings as the settings button, except that it is attached
		// only to tiles that reached setSmartControl.
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (type == (byte) 0x43) {
					gotoBellSetting(position);
				} else {
					gotoSmartSetting(type, einfo, itemName, true);
				}
				// Returning true consumes the long press, so a normal click does not fire after it.
				return true;
			}
		});
		holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 32 is 0x20 (light). The command sends the opposite of the cached isOpen and
                // changes the background right away, without waiting for a reply, then calls
                // toggleStatus on the same OneDev. For example, isOpen true sends false and shows
                // the off background.
                if (32 == type) {
					boolean isOpen = oneDevs.get(position).isOpen;
					if (isOpen == true) {
						SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, einfo);
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bj_offline9);
					} else {
						SmartHomeUtils.getInstance().toggleBulbSwitch(!isOpen, remoteip, remoteport, isRemote, einfo);
						holder.img_out.setBackgroundResource(R.drawable.smart_big_light_out_bjlan_online9);
					}
					//刷新数据
					oneDevs.get(position).toggleStatus();
				}else if(-96==type){
					final String mMac = Long.toHexString(einfo).toUpperCase();
					final ColorLightDevice curDev = (ColorLightDevice)SmartDeviceManager.getInstance().getSmartDevice(mMac);

					if (curDev != null) {
						curDev.switchTrigger(new SmartDevice.Callback<Void>() {
							@Override
							public void callback(boolean result, Void data) {
								if (result){
									BigSmartNewAdapter.this.notifyDataSetChanged();
								}
							}
						});
					}
				} else if (16 == type) {
                    boolean isOpen = oneDevs.get(position).isOpen;
                    if (isOpen == true) {
                        SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, einfo);
						holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_offline9);
                    } else {
                        SmartHomeUtils.getInstance().togglePlugSwitch(!isOpen, remoteip, remoteport, isRemote, einfo);
						holder.img_out.setBackgroundResource(R.drawable.smart_big_plug_out_bj_online9);
                    }
					//刷新数据
					oneDevs.get(position).toggleStatus();
                }else if((byte)(0x90)==type){
					// While the lock is held, further taps on any 0x90 tile are ignored, because
					// the flag is shared across all rows.
					if(!mqttLock){
						mqttLock=true;
						// A fallback release after 10000 ms, in case the callback never arrives.
						handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 10000L);
						final String mMac = Long.toHexString(einfo).toUpperCase();
						final SocketDevice curDev = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(mMac);
						if (curDev != null) {
							curDev.switchTrigger(new SmartDevice.Callback<Void>() {
								@Override
								public void callback(boolean result, Void data) {
									if (result){
										// On success the pending 10 s release is swapped for a 2 s
										// one, so a new tap is possible 2 s after confirmation.
										handlerlOCK.removeMessages(UNLOCK);
										handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 2000L);
										BigSmartNewAdapter.this.notifyDataSetChanged();
									}else{
										// A failed command releases the lock at once so the user
										// can retry.
										mqttLock=false;
									}
								}
							});
						}
					}
				}else if((byte)(0xB0)==type){//塞林带的排气扇
					final String mMac = Long.toHexString(einfo).toUpperCase();
					final SocketDevice curDev = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(mMac);
					// The branch is chosen from the cached switch state: a device that is on gets
					// switchOff, and any other found device gets switchOn. The dialog is shown only when
					// the send call returns true, and the callback hides it whether or not the
					// command succeeded.
					if(curDev != null && curDev.getConnectStatus() != null && curDev.getSwitchStatus().isSwitchOn()){
						final boolean result = curDev.switchOff(new SmartDevice.Callback<Void>() {
							@Override
							public void callback(boolean result, Void data) {
								BtnDialog.getDialog().hide();
							}
						});
						// The dialog is shown only if the command was accepted for sending; the
						// callback hides it either way.
						if (result) BtnDialog.getDialog().show(mContext);
					}else if (curDev != null){
						final boolean result = curDev.switchOn(new SmartDevice.Callback<Void>() {
							@Override
							public void callback(boolean result, Void data) {
								BtnDialog.getDialog().hide();
							}
						});
						if (result) BtnDialog.getDialog().show(mContext);
					}
				}
            }
        });
	}
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the adapter, and mqttLock is cleared on that thread.
	 */
	private Handler handlerlOCK=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOCK:

					break;
				case UNLOCK:
					mqttLock=false;
					break;
			}
		}
	};

	/**
	 * 控制窗帘 开 关 停 isb_curtain_open
	 */
	private void setCurtainControl(final ViewHolder holder, final long mac, final int position) {
		try {
			// A numeric address literal is parsed without a name lookup. If parsing fails, the
			// previous remoteIpControl value is kept.
			remoteIpControl = InetAddress.getByName("203.0.113.10");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		// Each curtain button sends a command to remoteIpControl on port 30002 with the remote
		// flag true: 1 for open, 2 for close, 3 for pause.
		holder.isb_curtain_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmartHomeUtils.getInstance().toggleCurtainSwitch(1, remoteIpControl, 30002, true, mac);
				holder.img_out.setBackgroundResource(R.drawable.smartlife_main_curtain_online);
				// Updating the shared flag keeps the next getView consistent with the background
				// just set here.
				curtainState = true;
			}
		});
		holder.isb_curtain_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmartHomeUtils.getInstance().toggleCurtainSwitch(2, remoteIpControl, 30002, true, mac);
				holder.img_out.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
				curtainState = false;
			}
		});
		holder.isb_curtain_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pause changes neither the background nor curtainState.
				SmartHomeUtils.getInstance().toggleCurtainSwitch(3, remoteIpControl, 30002, true, mac);
			}
		});
	}

	/**
	 * Unlike getView, every extra here is read from oneDevs at the same position, so the two lists
	 * must match.
	 */
	private void gotoBellSetting(int position) {
		Intent bells = new Intent(mContext, TakePicDoorBellSettingActivity.class);
		bells.putExtra("name", oneDevs.get(position).devname);
		bells.putExtra("mac", oneDevs.get(position).mac);
		bells.putExtra("type", oneDevs.get(position).type);
		bells.putExtra("ver", oneDevs.get(position).ver);
		// InetAddress.toString gives "hostname/literal" form, so the extra carries that text
		// rather than a bare address.
		bells.putExtra("ip", oneDevs.get(position).remoteip.toString());
		bells.putExtra("port", oneDevs.get(position).getPort());
		bells.putExtra("isRemote", oneDevs.get(position).isRemote);
		bells.putExtra("mac32",oneDevs.get(position).mac32);
		// "state" is put as 1 whenever the row has any non-null state value, whatever that value
		// is. Otherwise the extra is left out.
		if(gridDevItems!=null&&gridDevItems.get(position)!=null&&gridDevItems.get(position).get("state")!=null){
			bells.putExtra("state",1);
		}
		mContext.startActivity(bells);
	}

	/**利用intent进入到其他的界面*/
	private void gotoSmartSetting(byte type, long einfo, String itemName, boolean isSmart) {
		// The Intent has no component until setClass, which is what the guard at the end checks.
		Intent it = new Intent();
		// -96 and -112 are the signed byte values of 0xA0 and 0x90, so both newer device types
		// open the same screens as their older counterparts 0x20 and 0x10. Types 0x43, 0x44 and
		// 0xB0 set no class, so no screen is opened for them.
		if ((32 == type)||(-96 == type)) {  //智能设备的类型
			it.setClass(mContext, LightCloseActivity.class);
		} else if ((16 == type)||(-112==type)){
			// Both callers in this adapter pass isSmart true, so plug types here open
			// SmartPlugSettingActivity.
			if (isSmart) {
				it.setClass(mContext, SmartPlugSettingActivity.class);
			} else {
				it.setClass(mContext, PlugSettingActivity.class);
			}
		} else if (type == (byte) 0x50) {
			it.setClass(mContext, CurtainSelectActivity.class);
		}
		// The extras are added for every type, but they are used only when a class was set above.
		it.putExtra("mac", einfo);
		it.putExtra("devname", itemName);
		it.putExtra("back", 2);
		it.putExtra("type", type);

		if (it.getComponent() != null) {
			mContext.startActivity(it);
		}
	}

	/**
	 * Holds one row's child views; stored as the row's tag so recycled rows reuse them without new
	 * lookups.
	 */
	class ViewHolder {
        public ImageView img_out;
        public ImageView img_in;
        public FrameLayout layout;
        public RelativeLayout more;
        public LinearLayout isb_curtain_linear;
        public ImageView isb_curtain_open;
        public ImageView isb_curtain_pause;
        public ImageView isb_curtain_close;
        /**离线提示*/
        public LinearLayout slsi_outline_linear;
        /**离线提示*/
        public TextView slsi_outline_linear_text;
        public TextView itemName;
        public ImageView itemIcon;

        //第一行的菜单
        public LinearLayout isb_upper_linear;
        public LinearLayout isb_message_liner;
        public LinearLayout isb_setting_liner;
    }
}
