/*
 * Full-screen dialog that shows the privacy text with OK and Cancel buttons and reports the choice
 * to a single listener as true or false. The window is sized from the hosting Activity's display
 * and cannot be closed by touching outside it; the buttons dismiss it only once a listener is set.
 */
package vstc.HTDFD.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.HTDFD.client.R;
import vstc.HTDFD.rx.RxOnFinishListenner;

public class PrivacyDialog extends Dialog {
    /**
     * Set through setOkListenner; this one listener serves both buttons, receiving true for OK and
     * false for Cancel.
     */
    private RxOnFinishListenner<Boolean> okListenner;
    private Context ctxt;
    private AlignTextView tvContent;
    private TextView tvTitle;
    private Button btnCancel, btnOK;
    private String content, clientName, time, title;
    private int clientType;

    public PrivacyDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // 设置全屏对话框
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_privacy);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity, since its window manager supplies the display size; any
        // other Context throws ClassCastException here.
        Activity at = (Activity) context;
        // Example: a 1080 by 1920 display gives a 972 by 1344 dialog, the int casts dropping any
        // fraction.
        lp.width = (int) (at.getWindowManager().getDefaultDisplay()
                .getWidth() * 0.9);
        lp.height = (int) (at.getWindowManager().getDefaultDisplay()
                .getHeight() * 0.7);

        dialogWindow.setAttributes(lp);

        this.setCanceledOnTouchOutside(false);
        ctxt = context;
        tvContent = (AlignTextView) findViewById(R.id.content);
        btnOK = (Button) findViewById(R.id.del_confirm_btn);
        btnCancel = (Button) findViewById(R.id.del_cancel_btn);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing and the dialog stays open; with one,
                // the dialog closes before the listener runs.
                if(okListenner!=null){
                    dismiss();
                    okListenner.onFinish(true);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(okListenner!=null){
                    dismiss();
                    okListenner.onFinish(false);
                }
            }
        });
    }

    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }

}
