/*
 * Shows a full-screen guide dialog for adding a wireless camera. Both constructors share init,
 * which sizes the window to the screen, picks the description text by camera type and wires the
 * two clickable views. Tapping the confirm text closes the dialog, and tapping the check row marks
 * its image as checked and stores the boolean wireless_guide as true in shared preferences.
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

public class WirelessGuideDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "IndexGuideDialog";
    private TextView dwg_konw_tv, dwg_description;
    private LinearLayout dwg_check_linear;
    private ImageView dwg_check_iv;
    /**
     * A value of 0 selects the standard hint and 1 selects the door hint; any other value keeps
     * the layout's own text. The one-argument constructor leaves it at 0.
     */
    private int cameraType;
    private Context mContext;

    public WirelessGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        init();
    }

    public WirelessGuideDialog(Context context, int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.cameraType = cameraType;
        init();
    }

    private void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_wireless_guide);
        // The context must be an Activity, since it is cast to reach the window manager; any other
        // Context throws ClassCastException here.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度可设置为全屏
        // The height is set from the display's pixel height rather than MATCH_PARENT, so the
        // dialog covers the full default display height.
        p.height = display.getHeight(); // 高度设置为屏幕高度
        p.alpha = 1.0f; // 设置本身透明度
        window.setAttributes(p); // 设置生效
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Touching outside the content also cancels the dialog, in addition to the confirm text.
        setCanceledOnTouchOutside(true);

        dwg_konw_tv = (TextView) findViewById(R.id.dwg_konw_tv);
        dwg_description = (TextView) findViewById(R.id.dwg_description);
        dwg_check_linear = (LinearLayout) findViewById(R.id.dwg_check_linear);
        dwg_check_iv = (ImageView) findViewById(R.id.dwg_check_iv);
        if (cameraType == 0) {
            dwg_description.setText(R.string.wireless_add_instruction_hint);
        } else if (cameraType == 1) {
            dwg_description.setText(R.string.wireless_add_instruction_hint_door);
        }
        dwg_konw_tv.setOnClickListener(this);
        dwg_check_linear.setOnClickListener(this);
    }

    /**
     * The isShowing guard makes repeated calls, or a call after the dialog is already gone, do
     * nothing.
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog() {
        this.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwg_konw_tv:
                cancelDialog();
                break;
            case R.id.dwg_check_linear:
                // The check is one-way: a second tap does not uncheck it and simply writes true
                // again.
                dwg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "wireless_guide", true);
                break;
            default:
                break;
        }
    }
}
