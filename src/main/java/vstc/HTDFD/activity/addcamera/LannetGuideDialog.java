/*
 * Full-screen guide dialog for adding a device over the local network, with two hint lines chosen
 * for either a camera or a doorbell. Each constructor stores its arguments and then calls init,
 * which inflates the layout, stretches the window to the display height and registers the
 * acknowledge text and the check row as click targets. The check row marks the box and saves
 * lannet_guide as true while the dialog stays open. The acknowledge text closes the dialog.
 */
package vstc.HTDFD.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

public class LannetGuideDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LannetGuideDialog";
    private Context mContext;
    private TextView dlg_konw_tv;
    private LinearLayout dlg_check_linear;      // 不再弹出Linaerlayout
    private ImageView dlg_check_iv;
    private TextView dlg_hint1_tv;
    private TextView dlg_hint2_tv;
    /**
     * 0 selects the camera hints and 1 the doorbell hints, while other values leave the layout's
     * default text. The one-argument constructor leaves it at 0.
     */
    private int cameraType;

    public LannetGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }

    public LannetGuideDialog(Context context,int c){
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        // Assigned before init because init reads it to fill the two hint lines.
        cameraType = c;
        init();
    }
    private void init() {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_lannet_guide);

        // The context has to be an Activity, or this cast throws ClassCastException. Using the
        // display height makes the dialog window cover the full screen rather than wrap its
        // content.
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = defaultDisplay.getHeight();
        params.alpha = 1.f;
        window.setAttributes(params);
        //状态栏透明
        window.addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
        // 点击外部可以dismiss.
        setCanceledOnTouchOutside(true);

        dlg_konw_tv = findViewById(R.id.dlg_konw_tv);
        // 不再弹出 bt
        dlg_check_linear = findViewById(R.id.dlg_check_linear);
        dlg_check_iv = findViewById(R.id.dlg_check_iv);
        dlg_hint1_tv = findViewById(R.id.dlg_hint1_tv);
        dlg_hint2_tv = findViewById(R.id.dlg_hint2_tv);

        // Both hint lines are switched together in each branch, so they always describe the same
        // device kind.
        if(cameraType==0){//相机
            dlg_hint1_tv.setText(R.string.lannet_instruction_hint1);
            dlg_hint2_tv.setText(R.string.lannet_instruction_hint2);
        }else if(cameraType==1){//门铃
            dlg_hint1_tv.setText(R.string.lannet_instruction_hint1_door);
            dlg_hint2_tv.setText(R.string.lannet_instruction_hint2_door);
        }

        dlg_konw_tv.setOnClickListener(this);
        dlg_check_linear.setOnClickListener(this);
    }

    public void cancelDialog() {
        // Checking isShowing first means a call while the dialog is hidden has no effect.
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.dlg_check_linear){    // 不再弹出 => 不在提示
            // Nothing resets the image or the stored flag, so further taps just rewrite the same
            // values, and the dialog remains open until the acknowledge text or an outside touch
            // closes it.
            dlg_check_iv.setImageResource(R.drawable.ic_white_checked);
            MySharedPreferenceUtil.putBoolean(mContext,"lannet_guide",true);
        }else if(id == R.id.dlg_konw_tv){    // 我知道了
            cancelDialog();
        }
    }


}
