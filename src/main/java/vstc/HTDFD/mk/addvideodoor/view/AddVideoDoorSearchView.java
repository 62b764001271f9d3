/*
 * Drives the video-door search screen: a looping search animation runs while the model searches,
 * and each model callback is posted as a handler message so that dialog work happens in
 * handleMessage. A found list opens bindSmartDialog, and confirming it passes the SSID, password
 * and message to mCallBackModel and shows a 30 s progress dialog. Connect failures open a Wi-Fi
 * dialog chosen by type, and the final outcomes leave through onClick(R.id.as_back_ib). Both
 * callbacks must be set before events arrive, because onClick does nothing while mCallBack is
 * null.
 */
package vstc.HTDFD.mk.addvideodoor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import vstc.HTDFD.able.BindSmartCallBack;
import vstc.HTDFD.bean.BindSmartBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.AbsBaseView;
import vstc.HTDFD.mk.addvideodoor.AddVideoDoorSearch;
import vstc.HTDFD.mk.addvideodoor.AddVideoDoorTip;
import vstc.HTDFD.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.HTDFD.mk.widgts.MKBindWifiDialog;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.widgets.BindSmartDialog;
import vstc.HTDFD.widgets.BindWifiNewDialog;

public class AddVideoDoorSearchView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {

	private MKBindWifiDialog bindWifiDialog;
	private BindSmartDialog bindSmartDialog;
	private IAddVideoDoorSearchViewCallBack mCallBack;
	private IAddVideoDoorSearchViewCallBackModel mCallBackModel;
	private AnimationDrawable searchAnima;
	private BindWifiNewDialog bindWifiDialogNew;
	/**
	 * Set through viewType and defaults to 3: type 4 uses MKBindWifiDialog, type 3 uses
	 * BindWifiNewDialog, and any other value shows no Wi-Fi dialog and labels the list "DB1".
	 */
	private int type = 3;
	public AddVideoDoorSearchView(Context context) {
		super(context);
	}

	public AddVideoDoorSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddVideoDoorSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInitializeView() {
		findViewById(R.id.as_back_ib).setOnClickListener(this);

		//搜索动画
		searchAnima = (AnimationDrawable) findViewById(R.id.as_search_btn).getBackground();
		// Runs until back, release or a type-0 timeout stops it.
		searchAnima.start();

		bindSmartDialog = new BindSmartDialog(getContext());

		// Cancelling counts as pressing back and leaves the screen; confirming forwards the
		// credentials only if a model is attached, but shows the progress dialog either way.
		bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {

			@Override
			public void bindSmart(String ssid, String pwd,String message, Intent intent,boolean isConfirm) {
				if (!isConfirm) {
					onClick(R.id.as_back_ib);
				} else {
					if (mCallBackModel != null) {
						mCallBackModel.connectDoorWifi(ssid,pwd,message);
					}
					cProgressDialog.show();
				}
			}
		});

		// The timeout is 30000 ms, and the empty listener means no screen action is taken here
		// when it expires; the dialog is only shown after the user confirms, so it already exists
		// by then.
		cProgressDialog = CustomProgressDialog.createDialog(
				getContext(),
				30000L,
				new CustomProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(Dialog dialog) {
					}
				});
	}


	/**
	 * Message codes; each model callback near the end of the class posts exactly one of these.
	 */
	private final int HANDLER_SHOW_LIST = 0;
	private final int HANDLER_CLOSE = 1;
	private final int HANDLER_CONNECT_FAIL = 2;
	private final int HANDLER_HAVE_DIVECE = 3;
	private final int HANDLER_FAIL_CLOSE = 4;
	private final int HANDLER_FAIL_CLOSE_2 = 5;
	private final int HANDLER_CONNECT_FAIL_TRY = 6;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case HANDLER_SHOW_LIST:
			// Hides whichever Wi-Fi dialog the current type uses, so the found list shows on its
			// own; msg.obj is the list that showDoorList posted.
			if (type == 4 ) {
				if (bindWifiDialog!=null) {
					if (bindWifiDialog.isShowing()) {
						bindWifiDialog.dismiss();
					}
				}
			}else if(type == 3){
				if (bindWifiDialogNew!=null) {
					if (bindWifiDialogNew.isShowing()) {
						bindWifiDialogNew.dismiss();
					}
				}
			}
			bindSmartDialog.showDialog((ArrayList<BindSmartBean>)msg.obj,type==4?"":"DB1");
			break;
		// Clears the progress and list dialogs, then shows the Wi-Fi dialog for this type,
		// creating it only on first use.
		case HANDLER_CONNECT_FAIL:
			if (cProgressDialog.isShowing()) {
				cProgressDialog.dismiss();
			}
			if (bindSmartDialog.isShowing()) {
				bindSmartDialog.dismiss();
			}
			if (type == 4 ) {
				if (bindWifiDialog==null) {
					// msg.obj is the non-zero code from connectTimeOut; because the dialog is
					// reused, only the first code ever reaches it.
					bindWifiDialog=new MKBindWifiDialog(getContext(), (Integer)msg.obj);
					bindWifiDialog.setMKBindWifiDialogCallBack(new MKBindWifiDialog.MKBindWifiDialogCallBack() {

						@Override
						public void cancel() {
							mCallBackModel.cancelConnectDialog();
						}
					});
				}
				if (!bindWifiDialog.isShowing()) {
					bindWifiDialog.show();
				}
			}else if(type == 3){
				if (bindWifiDialogNew==null) {
					bindWifiDialogNew=new BindWifiNewDialog(getContext(),"DB1");
					bindWifiDialogNew.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {

						
						@Override
						public void onFinsh(int index) {
							bindWifiDialogNew.dismiss();
							if (index == BindWifiNewDialog.OK) {
								if ("MEIZU".equals(MySharedPreferenceUtil.getMobileTypen(getContext()))) {
									Intent intent=new Intent("android.settings.WIFI_SETTINGS");
									getContext().startActivity(intent);
								}else{
									Intent intent=new Intent();
									intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
									getContext().startActivity(intent);
								}
							}else if(index==BindWifiNewDialog.RESTART){
								Intent mintent=new Intent(getContext(), AddVideoDoorTip.class);
								mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								getContext().startActivity(mintent);
								AddVideoDoorSearch.instance.finish();
							}else {
								mCallBackModel.cancelConnectDialog();
							}
						}
					});
				}
				if (!bindWifiDialogNew.isShowing()) {
					bindWifiDialogNew.show();
				}
			}
			break;
		case HANDLER_CLOSE:
			onClick(R.id.as_back_ib);
			break;
		// Shows the model's raw message after "result:" and then leaves.
		case HANDLER_FAIL_CLOSE_2:
			ToastUtils.showToast(getContext(), "result:"+(String)msg.obj, Toast.LENGTH_LONG);
			onClick(R.id.as_back_ib);
			break;
		case HANDLER_HAVE_DIVECE:
			ToastUtils.showToast(getContext(), R.string.add_netcamera_isexists, Toast.LENGTH_LONG);
			onClick(R.id.as_back_ib);
			break;
		case HANDLER_FAIL_CLOSE:
			ToastUtils.showToast(getContext(), R.string.ap_wifi_pwd_wrong, Toast.LENGTH_LONG);
			onClick(R.id.as_back_ib);
			break;
		// Only hides the Wi-Fi dialog and keeps the screen open, so the connection can be retried.
		case HANDLER_CONNECT_FAIL_TRY:
			if (type == 4 ) {
				if (bindWifiDialog!=null) {
					if (bindWifiDialog.isShowing()) {
						bindWifiDialog.dismiss();
					}
				}
			}else if(type == 3){
				if (bindWifiDialogNew!=null) {
					if (bindWifiDialogNew.isShowing()) {
						bindWifiDialogNew.dismiss();
					}
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}

	/**
	 * Takes a view id instead of a View, so the handler and the bind callback can reuse the back
	 * path.
	 */
	public void onClick(int viewId) {
		if (mCallBack == null) {
			return;
		}
		switch (viewId) {
		case R.id.as_back_ib:
			searchAnima.stop();
			mCallBack.backActivity();
			break;
		}
	}

	@Override
	public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack callBack) {
		mCallBack=callBack;
	}

	@Override
	public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel callBack) {
		mCallBackModel = callBack;
	}

	@Override
	public void release() {
		searchAnima.stop();
		cProgressDialog.dismiss();
		setIAddVideoDoorSearchViewCallBackModel(null);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	public void viewType(int type) {
		this.type=type;
	}

	@Override
	public void showDoorList(ArrayList<BindSmartBean> list) {
		sendViewHandler(list, HANDLER_SHOW_LIST);
	}

	@Override
	public void connectWifiFail(String message) {
		sendViewHandler(HANDLER_FAIL_CLOSE);
	}

	@Override
	public void setWIFISuccess() {
		sendViewHandler(HANDLER_CLOSE);
	}

	@Override
	public void alreadyHaveDevice() {
		sendViewHandler(HANDLER_HAVE_DIVECE);
	}

	@Override
	public void connectTimeOut(int type) {
		if (type==0) {
			if (mCallBack != null) {
				searchAnima.stop();
				mCallBack.backActivity();
			}
		}else {
			sendViewHandler(type, HANDLER_CONNECT_FAIL);
		}
	}

	@Override
	public void resetConnectTimeOutView() {
		sendViewHandler(HANDLER_CONNECT_FAIL_TRY);
		
	}

	@Override
	public void connectWifiFailOther(String message) {
		sendViewHandler(message, HANDLER_FAIL_CLOSE_2);
	}

}
