/*
 * Full-screen guide dialog for manual device adding, whose description text depends on whether a
 * camera or a doorbell is being added. Each constructor stores the context (and type, if given)
 * and then runs init, which inflates the layout, stretches the window to the display height and
 * wires two click targets. Tapping the acknowledge text closes the dialog. Tapping the check row
 * marks the box and saves the handadd_guide flag as true, but leaves the dialog open.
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

public class HandAddGuideDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "HandAddGuideDialog";
    private Context mContext;
    private TextView dhg_konw_tv;
    /**
     * Picks the description: 0 selects the camera hint and 1 the doorbell hint, and any other
     * value keeps the layout's own text. The one-argument constructor leaves it at 0, so that
     * dialog shows the camera hint.
     */
    private int cameraType;
    private LinearLayout dhg_check_linear;//不再弹出确定Linaerlayout
    private ImageView dhg_check_iv; //不再弹出的确定ImageView
    //相机 门铃描述文本
    private TextView dhg_check_desctiption;

    public HandAddGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }
    public HandAddGuideDialog(Context context,int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // Must be assigned before init runs, because init reads it to choose the description text.
        this.cameraType = type;
        mContext = context;
        init();
    }

    private void init() {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_handadd_guide);

        // The context must be an Activity, or this cast throws ClassCastException. The height
        // comes from the display so the window fills the whole screen instead of wrapping its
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

        dhg_konw_tv = findViewById(R.id.dhg_konw_tv);
        dhg_check_linear = findViewById(R.id.dhg_check_linear);
        dhg_check_iv = findViewById(R.id.dhg_check_iv);
        dhg_check_desctiption = findViewById(R.id.dhg_check_desctiption);
        if(cameraType==0){//相机
            dhg_check_desctiption.setText(R.string.handadd_instruction_hint);
        }else if(cameraType==1){//门铃
            dhg_check_desctiption.setText(R.string.handadd_instruction_hintdoor);
        }

        dhg_konw_tv.setOnClickListener(this);
        dhg_check_linear.setOnClickListener(this);
    }

    public void cancelDialog() {
        // The guard makes a call on a dialog that is not on screen do nothing.
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dhg_konw_tv:
                cancelDialog();
                break;
            case R.id.dhg_check_linear:
                // Only ever sets the checked image and writes true. Nothing here clears either
                // one, so repeated taps rewrite the same values, and the dialog stays up until the
                // acknowledge text or an outside touch closes it.
                dhg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext,"handadd_guide",true);
                break;

        }
    }
}
