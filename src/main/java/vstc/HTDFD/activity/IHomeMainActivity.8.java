package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.adapter.MenuAdapter;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.fragment.MenuIndexFragment;
import vstc.HTDFD.fragment.MenuWoFragment;
import vstc.HTDFD.fragment.MessAgeFragment;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.FixedSpeedScroller;
import vstc.HTDFD.widgets.IndexBottomView;
import vstc.HTDFD.widgets.NoScrollViewPager;

import vstc2.nativecaller.NativeCaller;

/***
 * 首页
 */
@SuppressWarnings("UnusedAssignment")
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {
    private ImageView ihmtb_add_iv;
    public ImageView ihmtb_rotate_iv;
    public static IndexBottomView ahm_radiogroup;
    public static RelativeLayout ahm_toolbar_linear;
    private NoScrollViewPager am_viewpager;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    private MenuAdapter menuAdapter;

    private int currentLocatViewId;
    private String accountName;
    private Context mContext;

    private RelativeLayout detail_ll2;
    private ImageButton show_updateinfo;
    private RelativeLayout update_rl;
    private String downloadurl = null;
    private DatabaseUtil dbUtil;
    private String ver;
    private ProgressDialog progressDialog;
    private boolean isHideInfo;

    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back closes the whole activity, but returning false still lets the dialog handle the
            // key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("vst", "back");
                finish();
                return false;
            } else {
                Log.e("vst", "back not");
                return false;
            }
        }
    }

    /**
     * 删除设备的本地数据,名称以 "stu" 开头的保留
     */
    private boolean removeLocalRziDeviceData(String did) {
        // Holding the activity lock serializes this delete against other code that syncs on this
        // activity. Rows whose name starts with "stu" are kept, and the method always returns
        // false.
        synchronized (this) {
            dbUtil.open();
            Cursor cursor = dbUtil.findRZIDev(did);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // A row with a null name would throw here and leave the cursor open.
                if (!name.startsWith("stu")) {
                    dbUtil.deleteRZIDataForDidAndName(did, name);
                }
            }
            cursor.close();
        }
        return false;
    }

    private void initViews() {
        ihmtb_add_iv = (ImageView) findViewById(R.id.ihmtb_add_iv);
        ihmtb_rotate_iv = (ImageView) findViewById(R.id.ihmtb_rotate_iv);
        ahm_toolbar_linear = (RelativeLayout) findViewById(R.id.ahm_toolbar_linear);
        am_viewpager = (NoScrollViewPager) findViewById(R.id.am_viewpager);
        ahm_radiogroup = (IndexBottomView) findViewById(R.id.ahm_radiogroup);
    }

    // Fragment order fixes the page indexes used throughout this class: 0 is messages, 1 is home
    // (MenuIndexFragment), and 2 is mine (MenuWoFragment). The casts on fragList.get(1) and get(2)
    // depend on this order.
    private void initValues() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        fragList.clear();
        fragList.add(new MessAgeFragment());
        // dpBinder is read at this point, so it is null unless the service connection completed
        // before this call.
        fragList.add(new MenuIndexFragment(dpBinder, IHomeMainActivity.this));
        fragList.add(new MenuWoFragment());
        ((MenuWoFragment) fragList.get(2)).setMenuWoRedTipCallBack(new menuWoRedTipCallBack());
        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // A limit of 2 keeps all three pages alive, so fragments are not rebuilt when switching
        // tabs.
        am_viewpager.setOffscreenPageLimit(2);//预加载

        if (getIntent().getBooleanExtra("openMsg", false)) {
            LogTools.print("openMsgopenMsgopenMsgopenMsgopenMsgopenMsg");
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            // Code 200 is the same message the message tab click sends.
            menuUpdateHandler.sendEmptyMessage(200);
            // The refresh broadcast is delayed 2 s, presumably so the message fragment exists to
            // receive it. It is posted on a fresh Handler, which needs a Looper on this thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(new Intent().setAction(MsgCenterFragment.MSGREFRESH_ACTION));
                }
            }, 2000);
        } else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }
        // A scroll duration of 0 makes tab switches jump instantly instead of animating.
        FixedSpeedScroller mScroller = new FixedSpeedScroller(mContext);
        mScroller.setScrollDuration(0);
        mScroller.initViewPagerScroll(am_viewpager);

        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
    }

    private void initListener() {
        ihmtb_add_iv.setOnClickListener(this);
        ihmtb_rotate_iv.setOnClickListener(this);
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            @Override
            public void onMessageClick() {
                menuUpdateHandler.sendEmptyMessage(200);
                sendBroadcast(new Intent().setAction(MsgCenterFragment.MSGREFRESH_ACTION));
                MsgCenterFragment.isCanShowToast = true;
            }

            @Override
            public void onHomeClick() {
                menuUpdateHandler.sendEmptyMessage(201);
            }

            @Override
            public void onMineClick() {
                menuUpdateHandler.sendEmptyMessage(202);
            }

        });
    }

    private class menuWoRedTipCallBack implements MenuWoFragment.MenuWoRedTipCallBack {
        @Override
        public void showMenuWoRedNum(int redNum) {
            // The red point is left unchanged while page 2 itself is showing. A count of zero or
            // less hides it.
            if (am_viewpager.getCurrentItem() != 2) {// 不是menuwo页面才显示小红点
                if (redNum <= 0) {
                    showMenuWoRedPoint(false);
                } else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
        }
    }

    public void showRedPoint(boolean show, boolean isJpushActivity) {
        if (isJpushActivity) {
            sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
        }
        ahm_radiogroup.shwoMessageRedPoint(show);
    }

    Handler menuUpdateHandler;

    // The four-view button shows only on page 2 and above, and stays hidden on the message and
    // home pages.
    private void setAddOrLayoutButton(int position) {
        if (position == 0 || position == 1) {
            ihmtb_rotate_iv.setVisibility(View.GONE);
            LogTools.d("indexRotate", "4829--GONE");
        } else {
            ihmtb_rotate_iv.setVisibility(View.VISIBLE);
            LogTools.d("indexRotate", "4832--VISIBLE");
        }
    }

    private List<String> statusList;

    @Override
    public void onClick(View v) {
        Intent aintent = null;
        switch (v.getId()) {
            case R.id.ihmtb_add_iv://新增设备
                aintent = new Intent(mContext, ScanAddInstructionActivity.class);
                aintent.putExtra("isNewDeviceFound", isNewDeviceFound);
                // The count comes from the location at currentLocatViewId. This needs autoBinder
                // to be bound and that index to exist in allinfo.
                aintent.putExtra("shownum", autoBinder.getAllInfo().allinfo.get(currentLocatViewId).devLocationList.size());
                startActivity(aintent);
                break;
            case R.id.ihmtb_rotate_iv://四目
                // statusList must be created before this click, or clear() throws.
                statusList.clear();
                int size = LocalCameraData.listItems.size();
                if (size == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                } else {

                    for (int i = 0; i < size; i++) {
                        Map<String, Object> mapCamera = LocalCameraData.listItems.get(i);
                        // The cast needs every camera map to hold an Integer "pppp_status". A
                        // missing key throws on unboxing. Only cameras with status 2 are counted
                        // as connected.
                        int pppp_status = (Integer) mapCamera.get("pppp_status");
                        String cameraid = (String) mapCamera.get("cameraid");
                        if (pppp_status == 2) {
                            statusList.add(cameraid);
                        }
                    }
                    LogTools.d("IHomeMainActivity", "statusList.size():" + statusList.size());
                    if (statusList.size() == 0) {
                        ToastUtils.showToast(mContext, R.string.no_conntect_carema);
                    } else {
                        aintent = new Intent(mContext, IFourPlayActivity.class);
                        aintent.putExtra("enteractivity", "maintofour");
                        startActivity(aintent);
                    }
                }
                break;
            case R.id.know:
                // Saving the shown version keeps the same update notice from appearing again.
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);
                break;
            case R.id.show_updateinfo:
                // isHideInfo actually tracks whether the details are shown: true means visible.
                if (isHideInfo == true) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);
                }
                break;
            case R.id.updatebutton:
                if (isSDCardValid()) {
                    // A dialog left from an earlier attempt is only shown again and no new
                    // download starts. The first press builds the dialog and starts the download,
                    // but never shows it.
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        try {
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setTitle(getResources().getText(R.string.downloading));
                            progressDialog.setMessage(getResources().getText(R.string.downwait));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }

    public String getCurrentSSID() {
        WifiAdmin appAdmin = new WifiAdmin(mContext);
        String currentSSID = "";
        if (PublicDefine.isWiFiConnect(mContext) == true) {
            currentSSID = appAdmin.getWifiInfo().getSSID();
            // The Android SSID comes wrapped in double quotes; the first and last characters are
            // cut off. For "Home" the result is Home.
            if (currentSSID != null && currentSSID.contains("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            // With Wi-Fi off, this turns Wi-Fi on and returns an empty SSID. The caller has to try
            // again later.
            PublicDefine.toggleWiFi(mContext, true);
        }
        return currentSSID;
    }

    private boolean isNewDeviceFound;
    private AutoService.AutoBinder autoBinder;
    private AutoService.AutoBinder dpBinder;
    private ServiceConnection connection;

    private void userBindService() {
        Intent it = new Intent(mContext, AutoService.class);
        bindService(it, connection, Context.BIND_AUTO_CREATE);
    }

    private void userUnbindService() {
        // unbindService throws if the connection was never bound, and that exception is ignored
        // here.
        try {
            unbindService(connection);
        } catch (Exception e) {
        }
    }

    private void setDataVib() {
        currentLocatViewId = 0;
    }

    public AutoService.AutoBinder getAutoBinder() {
        return dpBinder;
    }

    private ServiceConnection sConnection;

    private void dpBindService() {
        Intent it = new Intent(mContext, AutoService.class);
        // This binds through mContext, so unbinding must use the same context and sConnection.
        mContext.bindService(it, sConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void ZigbeeCallback(String did, String dataType, String value, String toKenVale, String jsonStr) {
        // Only data type "2" is handled; the JSON array is expected to list Zigbee devices for
        // this did.
        if (dataType.equals("2")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                Cursor dev = dbUtil.findRZIZIGBEEDev(did);
                int size = dev.getCount();
                dev.close();
                // The rewrite runs only when the count differs from the stored row count. A list
                // with the same length but different entries is not stored.
                if (jsonArray.length() != size) {
                    // Old rows are removed only when value is "7" and the token value is "0".
                    // Otherwise the new entries are added on top of the existing rows.
                    if (value.equals("7") && toKenVale.equals("0")) {
                        dbUtil.deleteRZIZIGBEEDataForDid(did);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String adr = jsonObject.getString("cmd");
                        // Each "cmd" must hold at least ten space-separated fields. Fields 0 to 7
                        // are joined with no spaces into shortADR, and fields 8 and 9 form eNDP
                        // with a space between. A shorter cmd throws, and the catch below drops
                        // the rest of the array.
                        String[] adrArray = adr.split(" ");
                        String shortADR = adrArray[0] + adrArray[1] + adrArray[2] + adrArray[3] + adrArray[4] + adrArray[5] + adrArray[6] + adrArray[7];
                        String eNDP = adrArray[8] + " " + adrArray[9];
                        String name = jsonObject.getString("name");
                        dbUtil.insertRZIZIGBEEData(did, dataType, shortADR, eNDP, name, "admin");
                    }
                    // This callback can arrive off the main thread, so the list refresh is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CustomProgressDialog cProgressDialog;

    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // The dialog is reused while it exists. The 30 s timeout calls back into onTimeOut on
            // this activity.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30 * 1000, this);
        }
        // Showing a dialog on a finishing activity would fail with a window leak or bad-token
        // error.
        if (!this.isFinishing()) {
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            // The dialog is set to null on dismiss, so the next start builds a new one.
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

    // Converts the phone's time zone into what the camera takes: seconds west of GMT, so the sign
    // is the reverse of TimeZone offsets. Sydney and zones with no daylight saving fall back to
    // the phone-time path.
    public void CallBack_DatetimeParams(final String did, int timezone, int type, int nGMTtime, String pszSvr) {
        final String DefaultTime = "time.windows.com";
        final TimeZone tz = TimeZone.getDefault();
        // Epoch seconds cast to int; this stays positive only until the 32-bit seconds limit.
        int time_now_int = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        if (tz.useDaylightTime() == true) {//时区有夏令时
            LogTools.d("time111", "send timezonelight date " + (tz.getRawOffset() / 1000));
            // Zones east of GMT add an hour of daylight saving whether or not it is in effect now.
            // For a +1h zone: -(3600 + 3600) = -7200.
            if (tz.getRawOffset() / 1000 > 0) {//GMT以东
                if (tz.getID().equals("Australia/Sydney") == true) {
                    setCameraTimeZoneByPhoneTime(did);
                } else {
                    NativeCaller.PPPPDatetimeSetting(did, time_now_int, -(tz.getRawOffset() / 1000 + 3600), 1, DefaultTime);
                }
            } else {
                if (Calendar.getInstance().get(Calendar.DST_OFFSET) > 0) {//现在使用了夏令时
                    // West of GMT while daylight saving is active, the raw offset is reduced by an
                    // hour. For a -5h zone: 18000 - 3600 = 14400, a positive value meaning west.
                    int pianyi = Math.abs(tz.getRawOffset() / 1000) - 3600;//偏移量减去夏令时的一小时
                    NativeCaller.PPPPDatetimeSetting(did, time_now_int, pianyi, 1, DefaultTime);
                } else {
                    setCameraTimeZoneByPhoneTime(did);
                }
            }
        } else {//无夏令时
            setCameraTimeZoneByPhoneTime(did);
        }
    }

    private void showMenuWoRedPoint(boolean show) {
        ahm_radiogroup.shwoMineRedPoint(show);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogTools.saveLog("land_port", "IHomeMainActivity---onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.saveLog("land_port", "IHomeMainActivity---onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogTools.saveLog("land_port", "IHomeMainActivity---onStop");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogTools.saveLog("land_port", "IHomeMainActivity---onConfigurationChanged---port");
        } else {
            LogTools.saveLog("land_port", "IHomeMainActivity---onConfigurationChanged---land");
        }
    }

    public void CallBackDoorStatusMessage(final String did, final String cmd, int isDoorOpen, int battery, int channel, int voltage, int status, int isGuarding, int isReset, final int signal, final int mode) {
    }

    public void changetCameraLowbatStatus(final String did, final String cmd, int isDoorOpen, int battery, int channel, int voltage, int status, int isGuarding, int isReset, final int signal, final int mode, final boolean isLowbat) {
    }

    class updateNewVersionRunnable implements Runnable {
        @Override
        public void run() {
            checkUpdateFormJson();
        }
    }

    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The application's exit runs before finish() so all activities close, not just this
            // one.
            BaseApplication.getInstance().exit();
            finish();
        }

    }
}
