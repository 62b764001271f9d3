/*
 * Runs the video door search screen by pairing AddVideoDoorSearchView with
 * AddVideoDoorSearchModel, each wired to the other through its callback interface. The softAP
 * intent flag sets the model's camera mode and, when true, switches the view to type 4. Wi-Fi
 * name, password, numWifi and MAC from the intent go to the model as they are, nulls included.
 * Resume is forwarded to the model, and both sides are released on destroy.
 */
package vstc.HTDFD.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.mk.AbsBaseActivity;
import vstc.HTDFD.mk.addvideodoor.model.AddVideoDoorSearchModel;
import vstc.HTDFD.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.HTDFD.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.HTDFD.mk.addvideodoor.view.IAddVideoDoorSearchView;

public class AddVideoDoorSearch extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {

    /**
     * Set to the newest instance in initActivity so other classes can reach this screen.
     */
    public static AddVideoDoorSearch instance;
    private IAddVideoDoorSearchModel model;
    private IAddVideoDoorSearchView view;

    @Override
    protected View initActivity() {
        instance = this;
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new AddVideoDoorSearchModel(this);
        // The same softAP flag drives both the model mode here and the view type below.
        model.setCameraModel(getIntent().getBooleanExtra("softAP", false));
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        view.setIAddVideoDoorSearchViewCallBackModel((IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel) model);
        // Unlike the access-point screen, missing extras are passed on as null.
        model.setWifi(getIntent().getStringExtra("wifiName"),
                getIntent().getStringExtra("wifiPwd"),
                getIntent().getStringExtra("numWifi"));
        model.setWifiMac(getIntent().getStringExtra("wifimac"));

        // Without softAP the view keeps its default display type.
        if (getIntent().getBooleanExtra("softAP", false)) {
            view.viewType(4);
        }
        return (View) view;
    }

    @Override
    public void backActivity() {
        Intent intent = new Intent(AddVideoDoorSearch.this, ScanAddInstructionActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
    }

    /**
     * Lets the model react each time the screen comes back to the front.
     */
    protected void onResume() {
        super.onResume();
        model.onResume();
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
