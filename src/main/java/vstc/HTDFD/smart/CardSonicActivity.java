/*
 * Shows a bind dialog for the cameras passed in the "listobj" extra and turns the user's pick into
 * an add-camera broadcast. The dialog callback stores the chosen id, ip and port in fields, then
 * calls setBack, which branches on that entry's camera_type. Type 2 broadcasts at once and moves
 * on to ScanAddInstructionActivity. Type 8 goes through sendBindPw: checkLine queries the camera
 * over HTTP on a pool thread and records a status in the static backItems, and two seconds later
 * autoBindHandler runs setBindUid, which acts on that status. GetVersion then fetches sys_ver,
 * which updateVerHandler writes back into listObj on the main thread, while the static isFinish
 * flag stops late work once finish has run.
 */
package vstc.HTDFD.smart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.HTDFD.able.BindCameraCallBack;
import vstc.HTDFD.activity.AAddNetCameraActivity;
import vstc.HTDFD.activity.ALanNetSearchCameraDurationActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.activity.wirelessConfiguration.BindCameraDialog;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;

public class CardSonicActivity extends Activity implements AdapterView.OnItemSelectedListener {
    private String TAG = getClass().getName();
    private Context context;
    private String strDID = null;
    private String ip;
    private int port;
    private String pwd = "888888";
    private String camerauser = "admin";
    /**
     * Maps of cameraid to camera_type status, written by setPPPPMsgNotifyData from worker threads
     * and read by getType. It is static so getType can be static, is replaced in onCreate and is
     * emptied in finish.
     */
    public static List<Map<String, Object>> backItems;
    /**
     * Camera entries from the launching intent. Each map is read for cameraid, camera_version,
     * camera_addr, and Integer values under camera_type and camera_port.
     */
    private List<Map<String, Object>> listObj;
    /**
     * Index into listObj of the last pick, set in setBack and read again by setBindUid when the
     * delayed check fires.
     */
    private int position;
    private int caremeNum;
    /**
     * 65535 marks "not set". Both add paths replace it with 1 before it is sent as camera_option.
     */
    private int Type = 65535;
    /**
     * Passwords by camera id, holding at most one map per id because sendBindPw goes through
     * updateCameraPwd before appending.
     */
    private List<Map<String, Object>> pwdItems = new ArrayList();
    private static final String TAG1 = "addCamera-CardSonicActivity";
    /**
     * Runs checkLine and GetVersion, at most five at once, so the HTTP calls stay off the main
     * thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private CustomProgressDialog cProgressDialog;
    private int cameraType;
    private FrameLayout mFrameLayout;
    private BindCameraDialog bindCameraDialog;

    /**
     * Cancels the progress dialog if it is still up, so it is not left attached to a destroyed
     * window.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (cProgressDialog.isShowing()) {
            cProgressDialog.cancel();
        }

    }

    /**
     * Reads the extras, seeds the target fields from the first entry, and builds the bind dialog
     * and its listeners, then shows it. The progress dialog must exist before the callback can
     * fire, since state 1 shows it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Activity) this).requestWindowFeature(1);
        ((Activity) this).getWindow()
                .setFlags(128, 128);

        setContentView(R.layout.addcaremathumb);
        // Marks the screen live; GetVersion and timeHandler do nothing while this is false, and
        // finish resets it.
        isFinish = true;
        context = this;
        Intent servicecIntent = new Intent();
        servicecIntent.setClass((Context) this, BridgeService.class);
        listObj = (List<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
        int mCollectModel = getIntent().getIntExtra("background", 0);
        cameraType = getIntent().getIntExtra("camera_type", 0);
        // A fresh list for each launch, because the field is static and would otherwise keep
        // statuses from an earlier screen.
        backItems = new ArrayList();

        mFrameLayout = (FrameLayout) findViewById(R.id.card_fl);
        mFrameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
        caremeNum = listObj.size();
        for (int i = 0; i < caremeNum; i++) {
            String strID = (String) ((Map) (listObj.get(i))).get("cameraid");
            String ver = (String) ((Map) listObj.get(i)).get("camera_version");
            boolean is = SystemVer.isDoorBellVer(strID, ver);
        }

        // Defaults the target to the first entry so strDID, ip and port hold a value before any
        // pick. With an empty list they stay null and 0.
        if (caremeNum > 0) {

            strDID = (String) ((Map) (listObj.get(0))).get("cameraid");
            port = ((Integer) ((Map) (listObj.get(0))).get("camera_port")).intValue();
            ip = (String) ((Map) (listObj.get(0))).get("camera_addr");
            LogTools.LogWe((new StringBuilder("tpe")).append(((Integer) ((Map) (listObj.get(0))).get("camera_type")).intValue())
                    .toString());
        }

        cProgressDialog = CustomProgressDialog.createDialog(this,10000L,null);

        bindCameraDialog = new BindCameraDialog(this, cameraType);
        // State 1 is a bind request. The id, ip and port are stored before setBack because
        // sendBindPw, checkLine and autoBindHandler read these fields, not the message. State 2
        // leaves the screen, and any other state is ignored.
        bindCameraDialog.setBindCameraCallback(new BindCameraCallBack() {
            @Override
            public void bindCamera(int position, String did, String ip, int port, String cameraPwd, int state) {
                if (state == 1) {
                    cProgressDialog.show();
                    LogTools.d(TAG, "position:" + position + ",did:" + did + ",ip:" + ip + ",port:" + port + ",cameraPwd:" + "***");
                    strDID = did;
                    CardSonicActivity.this.ip = ip;
                    CardSonicActivity.this.port = port;
                    // setBack unpacks this message: what carries the list position and obj carries
                    // the typed password.
                    Message msg = new Message();
                    msg.what = position;
                    msg.obj = cameraPwd;
                    setBack(msg);
                } else if (state == 2) {

                    goBack();
                }
            }
        });

        // Back on the dialog leaves the screen as well. Returning false lets the dialog still
        // handle the key itself.
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack();
                }
                return false;
            }
        });

        bindCameraDialog.showDialog(listObj);

    }

    /**
     * Closes the dialog, reopens AAddNetCameraActivity with CLEAR_TOP, hands camera_type back to
     * it and ends this screen.
     */
    private void goBack() {
        if (bindCameraDialog != null)
            bindCameraDialog.cancelDialog();
        Intent intent = new Intent(this, AAddNetCameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("camera_type",cameraType);
        startActivity(intent);
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
        finish();
    }

    /**
     * Clears isFinish first so queued GetVersion tasks and pending timeHandler messages turn into
     * no-ops. It then starts one deletion thread for each id in backItems before clearing that
     * list, since each thread captures its id up front. Both ImageLoader caches are emptied last.
     */
    public void finish() {
        isFinish = false;

        int size = backItems.size();
        for (int i = 0; i < size; i++) {
            String cameraId = (String) backItems.get(i).get("cameraid");
            new Thread(new deletePic(cameraId)).start();
        }
        if (backItems != null) {
            backItems.clear();
        }
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    /**
     * Deletes the temporary snapshot BASE_SDCARD_TEMP + did + ".jpg" on its own thread; a file
     * that is missing is skipped.
     */
    class deletePic implements Runnable {
        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            File file = new File(ContentCommon.BASE_SDCARD_TEMP + did + ".jpg");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Holds the activity lock, the same one setBack takes, because checkLine threads call it.
     * Statuses 0 and 1 and any nonzero result are dropped. Otherwise it upserts camera_type =
     * status for the id: a successful check stores {cameraid=did, camera_type=2}, and a later auth
     * failure for the same id overwrites it with 8.
     */
    synchronized public void setPPPPMsgNotifyData(String did, String ip, int port, int result, int status) {
        LogTools.LogWe("setPPPPMsgNotifyData***" + did + "***" + strDID + "***" + result + "***" + status);
        // statuses 0 and 1 are not final results yet
        if (status == 0 || status == 1) {
            return;
        }
        if (result == 0) {
            if (!updateCameraType(did, status)) {
                Map<String, Object> tempMap = new HashMap();
                tempMap.put("camera_type", status);
                // save id and type to temp
                tempMap.put("cameraid", did);
                backItems.add(tempMap);
            }
        }
    }

    /**
     * The message chosen by setBindUid, kept in a field so the UI-thread runnable can show it.
     */
    Toast mbindToast = null;

    /**
     * Works from mkpw as set by setBack and does nothing when it has fewer than 6 characters. It
     * records the password, starts checkLine, and posts what=0 with did and pwd to autoBindHandler
     * after 2000 ms. That gives checkLine time to record a status; if none has been recorded by
     * then, getType gives -1 and the no-connection toast is used.
     */
    private void sendBindPw() {
        String mkpw = "";
        mkpw = this.mkpw;
        if (mkpw.length() < 6) {
            return;
        }
        if (!updateCameraPwd(strDID, mkpw)) {
            Map<String, Object> tempMap = new HashMap();
            tempMap.put("cameraid", strDID);
            tempMap.put("camera_pwd", mkpw);
            pwdItems.add(tempMap);
        }
        executorService.execute(new checkLine(strDID, ip, port, mkpw));
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("did", strDID);
        data.putString("pwd", mkpw);
        msg.setData(data);
        msg.what = 0;
        autoBindHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Password last received by setBack via msg.obj.
     */
    String mkpw = "";
    /**
     * Created as a field of the activity, so it runs on the main thread and the listObj edits from
     * GetVersion happen there.
     */
    public Handler updateVerHandler = new Handler() {
        public void handleMessage(Message msg) {
            String did = msg.getData().getString("did");
            String ver = msg.getData().getString("ver");
            updateCameraVersion(did, ver);
        }
    };

    /**
     * Holds the activity lock. It refuses when 64 or more cameras are already stored, and
     * otherwise branches on the camera_type carried in the listObj entry, not the status in
     * backItems. Type 0 or -1 shows the no-connection toast after 5 s unless the screen has
     * finished. Type 2 adds the camera, 8 checks the password, 9 does nothing, and the other
     * listed codes show their matching toast.
     */
    public void setBack(Message msg) {
        synchronized (CardSonicActivity.this) {

            int posititon = msg.what;
            mkpw = ((String) msg.obj);
            this.position = posititon;
            if (LocalCameraData.listItems.size() >= 64) {
                Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
                return;
            }
            int type = ((Integer) listObj.get(position).get("camera_type")).intValue();
            String strVER = ((String) listObj.get(position).get("camera_version"));
            String strID = ((String) listObj.get(position).get("cameraid"));
            // Saves the version before branching, so it is stored for every pick that passes the
            // limit check.
            MySharedPreferenceUtil.saveSystemVer(context, strID, strVER);
            Log.e("传过来的版本",
                    ((Integer) listObj.get(position).get("camera_type")).intValue() + (String) listObj.get(position).get("camera_version"));
            LogTools.e("传过来的版本" + ((Integer) listObj.get(position).get("camera_type")).intValue()
                    + (String) listObj.get(position).get("camera_version"));
            if (type == 0 || type == -1) {
                timeHandler.sendEmptyMessageDelayed(0, 5000);
                return;
            }

            if (type == 2) {
                Intent intentReceiver = new Intent();
                intentReceiver.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535)
                    Type = 1;
                intentReceiver.putExtra("camera_option", Type);
                String cameraName = "IPcam";
                String cameraid = (String) listObj.get(position).get("cameraid");
                String ver = (String) listObj.get(position).get("camera_version");
                // Picks the first unused name from suffix 1 to 99: if "name1" and "name2" exist,
                // "name3" is used, and if all 99 are taken it stays "IPcam". A doorbell also sets
                // the door-first preference.
                if (SystemVer.isDoorBellVer(cameraid, ver)) {
                    MySharedPreferenceUtil.saveDoorFirst(context, true);
                    for (int i = 1; i < 100; i++) {
                        String name = getString(R.string.net_doorname) + i;
                        if (!LocalCameraData.getCameraSameName(name)) {
                            cameraName = getString(R.string.net_doorname) + i;
                            break;
                        }
                    }
                } else {
                    for (int i = 1; i < 100; i++) {
                        String name = getString(R.string.net_carema) + i;
                        if (!LocalCameraData.getCameraSameName(name)) {
                            cameraName = getString(R.string.net_carema) + i;
                            break;
                        }
                    }
                }

                intentReceiver.putExtra("camera_name", cameraName);
                intentReceiver.putExtra("cameraid", (String) listObj.get(position).get("cameraid"));
                intentReceiver.putExtra("camera_user", camerauser);
                // Password order: stored for this id in pwdItems, then the typed mkpw, and
                // "888888" only when both give an empty string.
                String cameraPwd = getCameraPwd((String) listObj.get(position).get("cameraid"));
                if (cameraPwd.equals("") && mkpw != null) {
                    cameraPwd = mkpw;
                }
                if (cameraPwd.equals("")) {
                    intentReceiver.putExtra("camera_pwd", "888888");
                } else {
                    intentReceiver.putExtra("camera_pwd", cameraPwd);
                }
                // The broadcast goes out before the next screen starts and before finish clears
                // backItems.
                sendBroadcast(intentReceiver);

                Intent mIntent = new Intent(this, ScanAddInstructionActivity.class);
                mIntent.putExtra("startTask", 1);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                finish();
            } else if (type == 8) {
                // Password path: the HTTP check and the delayed setBindUid decide the result.
                sendBindPw();

            } else if (type == 3)
                Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_failed), 1).show();
            else if (type == 9)
                ;
            else if (type == 10)
                Toast.makeText(this, getResources().getText(R.string.pppp_status_wrongpwd), 1).show();
            else if (type == 5)
                Toast.makeText(this, getResources().getText(R.string.pppp_status_invalid_id), 1).show();
            else if (type == 7)
                Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_timeout), 1).show();
            else if (type == 6)
                Toast.makeText(this, getResources().getText(R.string.device_not_on_line), 1).show();
        }
    }


    /**
     * Calls get_camera_params.cgi as admin with the given password. A 200 reply without "Auth
     * Failed" records status 2 and queues GetVersion; with "Auth Failed" it records 8. A non-200
     * reply or an exception records nothing, so getType keeps its earlier value or -1.
     */
    class checkLine implements Runnable {

        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkLine(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                HttpGet request = new HttpGet("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd);
                HttpClient client = new DefaultHttpClient();
                HttpResponse response;

                response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(response.getEntity());
                    if (!strResult.contains("Auth Failed")) {
                        setPPPPMsgNotifyData(did, ip, port, 0, 2);
                        // Version lookup runs only after the password was accepted.
                        executorService.execute(new GetVersion(did, ip, port, pwd));
                    } else {
                        setPPPPMsgNotifyData(did, ip, port, 0, 8);
                        //密码错误
                    }
                } else {

                }
            } catch (Exception e) {
                LogTools.LogWe("404");
            }
        }

    }

    /**
     * Acts only if strDID still equals the id in the message. If the user picked camera A, then B
     * within 2 s, A's check is dropped and only B's is bound.
     */
    private Handler autoBindHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogTools.LogWe("autoBindHandler0" + strDID + (String) msg.obj);
                    if (strDID.equals(msg.getData().getString("did"))) {
                        String did = msg.getData().getString("did");
                        String pwd = msg.getData().getString("pwd");
                        setBindUid(did, pwd);
                    }
                    break;
            }
        }
    };

    /**
     * Checks isFinish so the 5 s toast posted by setBack is not shown after finish.
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isFinish)
                        return;
                    Toast.makeText(CardSonicActivity.this, getResources().getText(R.string.no_conntect_carema), Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    return;
            }
        }
    };

    /**
     * Decides from the status checkLine stored in backItems, so it reflects the live HTTP check.
     * -1 means nothing was recorded and gives the no-connection toast. Type 2 adds the camera with
     * the checked password, and every other known code only picks a toast. Its codes differ from
     * setBack's: 5 and 7 both give timeout and 9 gives connect-failed. strVER is read after any
     * GetVersion update already applied to listObj.
     */
    private void setBindUid(String did, String pwd) {
        mbindToast = null;
        if (LocalCameraData.listItems.size() >= 64) {
            Toast.makeText(getApplicationContext(), getString(R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
            return;
        }
        int type = getType(did);
        String strVER = ((String) listObj.get(position).get("camera_version"));
        Log.e("密码输入之后值", this.position + "<>" + type + "<>" + strVER);
        if (type == -1) {
            mbindToast = Toast.makeText(this, getResources().getText(R.string.no_conntect_carema), Toast.LENGTH_LONG);
        } else {

            if (type == 2) {
                Intent intentReceiver = new Intent();
                intentReceiver.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535)
                    Type = 1;
                intentReceiver.putExtra("camera_option", Type);
                String cameraName = "IPcam";
                MySharedPreferenceUtil.saveSystemVer(context, did, strVER);
                if (SystemVer.isDoorBellVer(did, strVER)) {
                    MySharedPreferenceUtil.saveDoorFirst(context, true);
                    for (int i = 1; i < 100; i++) {
                        String name = getString(R.string.net_doorname) + i;
                        if (!LocalCameraData.getCameraSameName(name)) {
                            cameraName = getString(R.string.net_doorname) + i;
                            break;
                        }
                    }
                } else {
                    for (int i = 1; i < 100; i++) {
                        String name = getString(R.string.net_carema) + i;
                        if (!LocalCameraData.getCameraSameName(name)) {
                            cameraName = getString(R.string.net_carema) + i;
                            break;
                        }
                    }

                }

                intentReceiver.putExtra("camera_name", cameraName);
                intentReceiver.putExtra("cameraid", did);
                intentReceiver.putExtra("camera_user", camerauser);
                intentReceiver.putExtra("camera_pwd", pwd);
                sendBroadcast(intentReceiver);
                Intent mIntent = new Intent(this, ScanAddInstructionActivity.class);
                mIntent.putExtra("startTask", 1);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                finish();
            } else if (type == 8) {
                mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_wrongpwd), Toast.LENGTH_LONG);
            } else if (type == 3)
                mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_failed), Toast.LENGTH_LONG);
            else if (type == 9)
                mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_failed), Toast.LENGTH_LONG);
            else if (type == 10)
                mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_wrongpwd), Toast.LENGTH_LONG);
            else if (type == 5)
                mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG);
            else if (type == 7)
                mbindToast = Toast.makeText(this, getResources().getText(R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG);
            else if (type == 6)
                mbindToast = Toast.makeText(this, getResources().getText(R.string.device_not_on_line), Toast.LENGTH_LONG);

        }

        // Only the toast branches reach here: it cancels the progress dialog and shows the message
        // on the UI thread. The type 2 branch leaves mbindToast null and finishes instead.
        if (mbindToast != null) {
            runOnUiThread(new Runnable() {
                public void run() {

                    cProgressDialog.cancel();
                    mbindToast.show();

                }
            });
        }
    }

    /**
     * Back leaves via goBack, and the key is still passed to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Points strDID, ip and port at the selected entry, the same fields the bind callback sets.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View v, int index, long arg3) {
        strDID = (String) ((Map) (listObj.get(index))).get("cameraid");
        ip = (String) ((Map) (listObj.get(index))).get("camera_addr");
        port = ((Integer) ((Map) (listObj.get(index))).get("camera_port")).intValue();
    }

    public void onNothingSelected(AdapterView<?> arg0) {}

    /**
     * Updates the first map for the id and returns true, or returns false so the caller appends.
     * This keeps one entry per camera.
     */
    private boolean updateCameraType(String cameraId, int type) {
        int size = backItems.size();
        for (int i = 0; i < size; ++i) {
            Map<String, Object> map = (Map) backItems.get(i);
            String beepId = (String) map.get("cameraid");
            if (cameraId.equals(beepId)) {
                map.put("camera_type", Integer.valueOf(type));
                return true;
            }
        }
        return false;
    }

    /**
     * Static so it can read the static backItems. It returns -1 when the id has no entry, which
     * setBindUid treats as no connection.
     */
    public static int getType(String cameraId) {
        int size = backItems.size();
        for (int i = 0; i < size; i++) {
            Map map = (Map) backItems.get(i);
            String backId = (String) map.get("cameraid");
            if (cameraId.equals(backId))
                return ((Integer) map.get("camera_type")).intValue();

        }

        return -1;
    }

    /**
     * Same upsert rule as updateCameraType, keyed on cameraid in pwdItems.
     */
    private boolean updateCameraPwd(String did, String pwd) {
        int size = pwdItems.size();
        for (int i = 0; i < size; i++) {
            Map map = (Map) pwdItems.get(i);
            String backId = (String) map.get("cameraid");
            if (did.equals(backId)) {
                map.remove("camera_pwd");
                map.put("camera_pwd", pwd);
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces camera_version in the matching listObj entry, so later reads see the fetched value.
     * It returns false for an unknown id.
     */
    private boolean updateCameraVersion(String did, String ver) {
        int size = listObj.size();
        for (int i = 0; i < size; i++) {
            Map map = (Map) listObj.get(i);
            String backId = (String) map.get("cameraid");
            Log.e("vstp", did + "<>" + ver + "****<>" + listObj.get(i));
            if (did.equals(backId)) {
                map.remove("camera_version");
                Log.e("vstp", did + "<>" + ver);
                map.put("camera_version", ver);
                Log.e("vstp", did + "<>" + ver + "11111****<>" + listObj.get(i));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" when no password is stored, which setBack reads as "fall back to mkpw".
     */
    private String getCameraPwd(String did) {
        int size = pwdItems.size();
        for (int i = 0; i < size; i++) {
            Map map = (Map) pwdItems.get(i);
            String backId = (String) map.get("cameraid");
            if (did.equals(backId)) {
                return (String) map.get("camera_pwd");
            }
        }
        return "";
    }

    /**
     * True from onCreate until finish.
     */
    public static boolean isFinish = false;

    /**
     * Reads get_status.cgi and reports sys_ver through updateVerHandler. A non-200 reply reports
     * "-1" and an exception reports "-2"; either is written into camera_version.
     */
    class GetVersion implements Runnable {
        private String ip;
        private int port;
        private String did;
        private String pwd;

        public GetVersion(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // Skips the request once the screen has finished.
            if (!isFinish)
                return;
            try {
                URL url = new URL("http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(3 * 1000);
                if (con.getResponseCode() == 200) {
                    Map<String, String> params = new HashMap<String, String>();

                    InputStream in = con.getInputStream();
                    String temp = ALanNetSearchCameraDurationActivity.readData(in, "ascii");
                    Log.e("字符串", did + "====" + temp);
                    // Turns lines such as `var sys_ver="1.2";` into `sys_ver=1.2;` before
                    // splitting. Each piece is split at its last "=", so key sys_ver gets value
                    // 1.2. A piece with no "=" throws and is reported as "-2".
                    temp = temp.replaceAll("[\n\r]", "");
                    temp = temp.replace("var ", "");
                    temp = temp.replace(" ", "");
                    temp = temp.replace("\"", "");
                    String[] tempArray = temp.split(";");
                    for (String string : tempArray) {
                        params.put(string.substring(0, string.lastIndexOf("=")).toString(), string.substring(string.lastIndexOf("=") + 1).toString());
                    }
                    if (params.get("sys_ver") != null) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("did", did);
                        data.putString("ver", (String) params.get("sys_ver"));
                        msg.setData(data);
                        updateVerHandler.sendMessage(msg);
                    }
                } else {

                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("did", did);
                    data.putString("ver", "-1");
                    msg.setData(data);
                    updateVerHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("did", did);
                data.putString("ver", "-2");
                msg.setData(data);
                updateVerHandler.sendMessage(msg);
            }

        }
    }
}
