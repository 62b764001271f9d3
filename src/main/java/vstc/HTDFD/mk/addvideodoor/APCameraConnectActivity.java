/*
 * Hosts the access-point camera connection flow by wiring a search view and an APCameraSearchModel
 * to each other in both directions. Wi-Fi name and password come from the intent with nulls turned
 * into empty strings, and the view is switched to display type 4. Leaving the screen, by the back
 * key or the view's callback, returns to the scan instruction screen and finishes this one. Both
 * model and view are released when the activity is destroyed.
 */
package vstc.HTDFD.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.mk.AbsBaseActivity;
import vstc.HTDFD.mk.addvideodoor.model.APCameraSearchModel;
import vstc.HTDFD.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.HTDFD.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.HTDFD.mk.addvideodoor.view.IAddVideoDoorSearchView;

public class APCameraConnectActivity extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {

    private APCameraSearchModel model;
    private IAddVideoDoorSearchView view;

    @Override
    protected View initActivity() {
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new APCameraSearchModel(this);
        // The view object doubles as the model's callback, so AddVideoDoorSearchView has to
        // implement that interface or this cast fails.
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        String wifi = getIntent().getStringExtra("wifiName");
        if (wifi == null) wifi = "";
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        if (wifiPwd == null) wifiPwd = "";
        // Only name and password get the empty-string default, so numWifi may still reach the
        // model as null.
        model.setWifi(wifi, wifiPwd, getIntent().getStringExtra("numWifi"));
        view.setIAddVideoDoorSearchViewCallBackModel(model);
        view.viewType(4);
        return (View) view;
    }

    @Override
    public void backActivity() {
        // CLEAR_TOP brings back an existing instruction screen and removes the screens above it,
        // and startTask 1 tells that screen which task to run.
        Intent intent = new Intent(APCameraConnectActivity.this, ScanAddInstructionActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Model release runs first so its retry loop can see the released flag.
        model.release();
        view.release();
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
