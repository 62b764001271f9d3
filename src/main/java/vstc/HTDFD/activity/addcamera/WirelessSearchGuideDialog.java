/*
 * Shows a full-screen dialog with an animated hint before a wireless camera search, choosing the
 * hint text and frame animation by camera type. The caller registers a click listener. Pressing
 * the confirm text stops the animation, closes the dialog and then passes the click to that
 * listener. Window sizing matches the other full-screen guide: the screen's full height, a
 * translucent status bar, and a cancel when touched outside.
 */
package vstc.HTDFD.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LanguageUtil;

public class WirelessSearchGuideDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "IndexGuideDialog";
    private ImageView dwsg_anim_iv;
    private TextView dwsg_hint_tv, dwsg_konw_tv;
    private AnimationDrawable anim;
    /**
     * A value of 0 selects the standard hint and animation, and 1 selects the door versions. For
     * any other value, no animation is set and anim stays unassigned.
     */
    private int mCameraType;
    private Context mContext;
    /**
     * Set by the caller through setOnClickListener. While it is null, tapping the confirm text
     * neither closes the dialog nor does anything else.
     */
    private View.OnClickListener onClickListener;
    private RelativeLayout camera_view;

    public WirelessSearchGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        init();
    }

    public WirelessSearchGuideDialog(Context context, int mCameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.mCameraType = mCameraType;
        init();
    }

    private void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_wirelesssearch_guide);
        // The context must be an Activity, since it is cast to reach the window manager.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度可设置为全屏
        p.height = display.getHeight(); // 高度设置为屏幕高度
        p.alpha = 1.0f; // 设置本身透明度
        window.setAttributes(p); // 设置生效
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setCanceledOnTouchOutside(true);

        mContext = mContext;
        dwsg_hint_tv = (TextView) findViewById(R.id.dwsg_hint_tv);
        dwsg_konw_tv = (TextView) findViewById(R.id.dwsg_konw_tv);
        dwsg_konw_tv.setOnClickListener(this);
        // When LanguageUtil reports Japanese, the button label is replaced with a fixed Japanese
        // string instead of a string resource.
        if (LanguageUtil.isJaLanguage()) {
            dwsg_konw_tv.setText("検索開始");
        }
        camera_view = (RelativeLayout) findViewById(R.id.camera_view);
        dwsg_anim_iv = (ImageView) findViewById(R.id.dwsg_anim_iv);
        if (mCameraType == 0) {
            dwsg_hint_tv.setText(R.string.wireless_search_instruction);
            dwsg_anim_iv.setBackgroundResource(R.drawable.wireless_animation);
            // The background must be set first, so that getBackground returns the
            // AnimationDrawable built from that resource before it is cast and started.
            anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
            anim.start();
        } else if (mCameraType == 1) {
            dwsg_hint_tv.setText(R.string.door_wireless_search_instruction);
            dwsg_anim_iv.setBackgroundResource(R.drawable.door_wireless_animation);
            anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
            anim.start();
        }
    }

    public void cancelDialog() {
        // The animation is stopped before the dialog closes. anim is only assigned when
        // mCameraType is 0 or 1.
        if (anim.isRunning()) {
            anim.stop();
        }
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog() {
        this.show();
    }

    /**
     * 设置点击监听事件
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if((v.getId() == R.id.dwsg_konw_tv) && (onClickListener != null)) {
            // The dialog is closed first, so the caller's handler runs after the guide is gone. It
            // receives the confirm text view as the clicked view.
            cancelDialog();
            onClickListener.onClick(dwsg_konw_tv);
        }
    }
}
