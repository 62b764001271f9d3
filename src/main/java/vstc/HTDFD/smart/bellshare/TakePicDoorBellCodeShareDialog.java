/*
 * Full-screen dialog that shows a QR code for sharing a doorbell and lets the user save it as an
 * image. Callers open it through showDialog, which builds a hyphen-joined code, or showDialogNew,
 * which builds a JSON code. Both set qrCodeParams and call show, which renders the bitmap into
 * dtdcs_code_iv and keeps it in qrCodeBitmap. Long-pressing the code opens a two-choice dialog,
 * and confirming saves that bitmap on a background thread. The Context must be an Activity, since
 * the save result is posted through its runOnUiThread.
 */
package vstc.HTDFD.smart.bellshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mining.app.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vstc.HTDFD.able.TwoChoiceCallBack;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ResultDialog;
import vstc.HTDFD.widgets.TwoChoiceDialog;

public class TakePicDoorBellCodeShareDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "TakePicDoorBellCodeShareDialog";
    private Context mContext;
    private TextView dtdcs_bell_name_tv, dtdcs_hint_tv;
    private ImageView dtdcs_cancel_iv, dtdcs_code_iv;
    /**
     * Last generated code bitmap, read by the background save thread after show has set it on the
     * UI thread.
     */
    private Bitmap qrCodeBitmap;

    private String uid;
    private String userid;
    private String takepicName;
    private String did, pwdNew;

    /**
     * Text encoded into the QR code; showDialog or showDialogNew sets it before calling show.
     */
    private String qrCodeParams;

    private TwoChoiceDialog twoChoiceDialog;
    private ResultDialog resultDialog;
    public TakePicDoorBellCodeShareDialog(Context context, String takepicName) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_takepic_doorbell_code_share);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        mContext = context;
        this.takepicName = takepicName;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        dtdcs_bell_name_tv = (TextView) findViewById(R.id.dtdcs_bell_name_tv);
        dtdcs_hint_tv = (TextView) findViewById(R.id.dtdcs_hint_tv);
        dtdcs_cancel_iv = (ImageView) findViewById(R.id.dtdcs_cancel_iv);
        dtdcs_code_iv = (ImageView) findViewById(R.id.dtdcs_code_iv);
    }

    private void initValues() {
        twoChoiceDialog = new TwoChoiceDialog(mContext);
        resultDialog = new ResultDialog(mContext);
        dtdcs_bell_name_tv.setText(takepicName);

        // Japanese locales get a fixed Japanese hint. Other locales build HTML with grey text plus
        // the "+" sign and the scan-add label in the theme color, rendered through Html.fromHtml.
        if(LanguageUtil.isJaLanguage()){
            if("OEM".equalsIgnoreCase("genius")){
                dtdcs_hint_tv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
            }else{
                dtdcs_hint_tv.setText("このデバイスを追加するには、Eye4ホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
            }
        }else{
            String text = "<font color=\"#999999\">"+ mContext.getString(R.string.code_share_hint1) +"</font>"
                    +"<font color=\""+getContext().getResources().getString(R.string.theme_color_font)+"\">"
                    +"+</font><font color=\"#999999\">"+ mContext.getString(R.string.code_share_hint2) +"</font>"
                    +"<font color=\""+ getContext().getResources().getString(R.string.theme_color_font)+"\">"
                    + mContext.getString(R.string.go_scan_add) +"</font>"
                    +"<font color=\"#999999\">"+ mContext.getString(R.string.code_share_hint3) +"</font>";
            dtdcs_hint_tv.setText(Html.fromHtml(text));
        }
    }

    private void initListener() {
        dtdcs_cancel_iv.setOnClickListener(this);
        dtdcs_code_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                twoChoiceDialog.showDialog();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        twoChoiceDialog.setTwoChoiceCallBack(new TwoChoiceCallBack() {
            @Override
            public void twoChoiceSure() {
                // JPEG compression and the file write run on a new thread so they do not block the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePicToSDcard(qrCodeBitmap);
                    }
                }).start();
            }
        });
    }

    public void cancelDialog() {
        // Cancels only when the dialog is on screen, so repeated calls do nothing.
        if(isShowing()){
            cancel();
        }
    }


    public void showDialog(String userid, String uid, String takepicName) {
        //生成二维码时
        this.userid = userid;
        this.uid = uid;
        this.takepicName = takepicName;
        // The code text is a fixed prefix followed by user id, uid and bell name, each joined by a
        // hyphen.
        qrCodeParams = "vstarcam-"+
                userid +"-"+uid+"-"+takepicName;

        show();
    }


    public void showDialogNew(String userid, String did, String pwdNew) {
        this.userid = userid;
        this.did = did;
        this.pwdNew = pwdNew;
        // The JSON is assembled by string concatenation: ACT, DT and WiFi are fixed, and ID, PASS
        // and FROM come from the arguments.
        qrCodeParams = "{\"ACT\":\"Share\",\"ID\":\""+ did
                +"\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\""+ pwdNew
                +"\",\"FROM\":\""+userid+"\"}";

        show();
    }

    @Override
    public void show() {
        super.show();
        try {
            // 900 is passed as the size to createQRCode. On a WriterException, qrCodeBitmap and
            // the image view keep their previous contents, which is null before the first success.
            qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, 900);
            dtdcs_code_iv.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dtdcs_cancel_iv:
                cancelDialog();
                break;
            default:
                break;
        }
    }



    /**
     * 存储bitmap到相册
     * */
    private void savePicToSDcard(Bitmap bitmap){
        // There is nothing to save when no code bitmap has been generated.
        if(bitmap == null){
            return;
        }
        FileOutputStream fos = null;
        try {
            File path = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file name carries the current time in milliseconds, for example
            // doorbell_<millis>.jpg under DCIM/Camera on external storage.
            File file = new File(path, "doorbell_" + System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(file);
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Only when compression succeeds is the success dialog (type 2) shown on the UI
            // thread. The media-scanner broadcast then lets the gallery index the new file.
            if(result){
                fos.flush();
                LogTools.d(TAG, "成功");
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultDialog.showDialog(2, true);
                    }
                });
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath())));
            }else{
                LogTools.d(TAG, "失败");
            }
        }catch (Exception e){
            LogTools.d(TAG, "保存图片异常了"+e.toString());
            e.printStackTrace();
        }finally {
            // The stream is closed in finally whether compress, the write or the flush threw or
            // not.
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
