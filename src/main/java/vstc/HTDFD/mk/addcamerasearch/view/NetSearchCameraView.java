/*
 * Shows the network-search screen for adding a camera and passes its user actions to a callback
 * that the owning screen sets through setINetSearchCameraViewCallBack. The looping search
 * animation is started and stopped from outside, and camera UIDs found by the search are shown in
 * a bind dialog that is created once and then reused. The bind dialog calls back into this view to
 * bind a camera or to close, and both requests are forwarded to the screen callback. A timeout
 * dialog lets the user either leave the screen or search again.
 */
package vstc.HTDFD.mk.addcamerasearch.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.AbsBaseView;
import vstc.HTDFD.mk.widgts.TipDialog;

public class NetSearchCameraView extends AbsBaseView implements INetSearchCameraView,
        View.OnClickListener, MKBindCameraDialog.MKBindCameraDialogCallBack {
    private INetSearchCameraView.INetSearchCameraViewCallBack mViewCallBack;
    private ImageView netView;
    private AnimationDrawable searchAnimaition;
    private MKBindCameraDialog bindCameraDialog;
    private TipDialog tipDialog;


    public NetSearchCameraView(Context context) {
        super(context);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        netView = (ImageView) findViewById(R.id.search_net);
        netView.setBackgroundResource(R.drawable.takepic_search);
        netView.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so clickability has to be turned off after
        // the listener is set for taps on the animation to be ignored.
        netView.setClickable(false);
        // The cast works only because the background set just above is a frame animation; any
        // other drawable there would fail here with a ClassCastException.
        searchAnimaition = (AnimationDrawable) netView.getBackground();
        searchAnimaition.setOneShot(false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_lannetearch_camera_new;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a callback is set are dropped, and of these clicks only the
        // back button does anything.
        if (mViewCallBack != null) {
            switch (v.getId()) {
                case R.id.back_btn:
                    mViewCallBack.backActivity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setINetSearchCameraViewCallBack(INetSearchCameraView.INetSearchCameraViewCallBack callBack) {
        mViewCallBack = callBack;
    }


    @Override
    public void startSearchAnima() {
        // Stopping a running animation first makes each call begin a fresh run rather than leave
        // the one already in progress.
        if (searchAnimaition.isRunning()) {
            searchAnimaition.stop();
        }
        searchAnimaition.start();
    }

    @Override
    public void stopSearchAnima() {
        // Going back to frame 0 before stopping leaves the view on its first frame, not on
        // whatever frame was showing.
        searchAnimaition.selectDrawable(0);
        searchAnimaition.stop();
    }


    @Override
    public void refreshListCameraView(List<String> datas) {
        // The dialog is built on the first result and then reused, so later searches only replace
        // the list it shows.
        if (bindCameraDialog == null) {
            bindCameraDialog = new MKBindCameraDialog(getContext());
            bindCameraDialog.setMKBindCameraDialogCallBack(this);
        }
        bindCameraDialog.showDialog(datas);
    }

    @Override
    public void showOutTimeSearchDialog() {
        // The timeout dialog and its callback are built once; later timeouts only show it again
        // with the same message.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getContext());
            tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                @Override
                public void cancel() {
                    mViewCallBack.backActivity();
                }

                @Override
                public void submit() {
                    if (mViewCallBack != null) {
                        mViewCallBack.searchCameraAgain();
                    }
                }
            });
        }
        tipDialog.showDialog(getResources().getString(R.string.timeout_add_again));
    }

    @Override
    public void removeAddCamera(String cameraUid) {
        // This expects refreshListCameraView to have created the bind dialog first.
        bindCameraDialog.removeItem(cameraUid);
    }

    @Override
    public void closeDialog() {
        if (mViewCallBack != null) {
            mViewCallBack.backActivity();
        }
    }

    @Override
    public void bindCamera(int type,String uid, String pwd) {
        // Forwards the type, UID and password chosen in the bind dialog unchanged.
        if (mViewCallBack != null) {
            mViewCallBack.bindCamera(type,uid, pwd);
        }
    }
}
