/*
 * Builds and shows the app's modal dialogs from one lazily created shared instance: plain notices,
 * a cloud-service promotion, a chain of cloud-storage renewal and purchase screens, a share sheet,
 * a progress spinner and a platform alert. The purchase chain runs getRenewDialog or
 * buyAutomatically, then showCloudServiceTypeDialog, then showTypePayDialog. The last of these
 * prices its radio buttons through getMoney and opens the pay screen with the chosen plan. Each
 * chain step clears its own instance flag before it moves on. Its dismiss handler can then tell a
 * forward move from the user closing it, and fires the caller's callback or the refresh broadcast
 * only in the second case. Those flags, the chosen plan index and the filtered plan list live on
 * the shared instance, so every chain opened through it shares them.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.activity.CloudStoragePayActivity;
import vstc.HTDFD.activity.tools.CloudReNewsActivity;
import vstc.HTDFD.bean.results.InfoBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.common.Constants;

/**
 * Each dialog is local to the method that shows it and reaches other steps only through the flag
 * fields, payType and list730 below.
 */
public class DialogUtils {
	
	/**
	 * Holds the shared instance; it is public and not final, so code outside getInstances can also
	 * read or replace it.
	 */
	public static DialogUtils instances;
	
    /**
     * Creates the instance on the first call. The outer null test skips locking once the instance
     * exists, and the inner test, made while holding the class lock, stops two racing first calls
     * from each creating one.
     */
    public static DialogUtils getInstances(){
    	if (instances == null) {
			synchronized (DialogUtils.class) {
				if (instances == null) {
					instances = new DialogUtils();
				}
			}
		}
    	return instances;
    }

	/**
	 * Shows a centred notice with title as its body and only the confirm button visible. Confirm
	 * calls listener.onClick with an empty value and index 0, then dismisses. The dialog is not
	 * cancelable, so with a null listener a tap on confirm leaves it open.
	 */
	public void showDialog(Context context,String title, final DialogAlertListener listener) {
			final Dialog dialog = new Dialog(context,
					R.style.MyAlertDialog);
			Window mWindow = dialog.getWindow();
			mWindow.setContentView(R.layout.dialog_notice);
			mWindow.setWindowAnimations(R.style.alert_dialogAnim);
			mWindow.setGravity(Gravity.CENTER);
			mWindow.getAttributes().width = Constants.SCREENWIDTH;

			TextView tv_content=(TextView) mWindow
					.findViewById(R.id.content_text);
			Button cancel_button = (Button) mWindow
					.findViewById(R.id.cancel_button);
			Button confirm_button = (Button) mWindow
					.findViewById(R.id.confirm_button);
			cancel_button.setVisibility(View.GONE);
			tv_content.setText(title);
			cancel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			confirm_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener !=null){
						listener.onClick("", 0);
						dialog.dismiss(); 
					}
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	
    /**
     * Builds the same one-button notice as showDialog, with the same confirm behaviour and the
     * same non-cancelable rule.
     */
    public void showSingleDialog(Context context,String title,final DialogAlertListener listener) {
		final Dialog dialog = new Dialog(context,
				R.style.MyAlertDialog);
		Window mWindow = dialog.getWindow();
		mWindow.setContentView(R.layout.dialog_notice);
		mWindow.setWindowAnimations(R.style.alert_dialogAnim);
		mWindow.setGravity(Gravity.CENTER);
		mWindow.getAttributes().width = Constants.SCREENWIDTH;

		TextView tv_content=(TextView) mWindow
				.findViewById(R.id.content_text);
		Button cancel_button = (Button) mWindow
				.findViewById(R.id.cancel_button);
		Button confirm_button = (Button) mWindow
				.findViewById(R.id.confirm_button);
		cancel_button.setVisibility(View.GONE);
		tv_content.setText(title);
		cancel_button.setVisibility(View.GONE);
		cancel_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		confirm_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener !=null){
					listener.onClick("", 0);
					dialog.dismiss(); 
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
    /**
     * Shows the cloud-service promotion and returns it so the caller can also dismiss it.
     */
    public Dialog getCloudService(final Context context,final DialogAlertListener listener) {
        final Dialog dialog = new Dialog(context,
                R.style.MyAlertDialog);
        Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_cloudservice);
        mWindow.setWindowAnimations(R.style.alert_dialogAnim);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getAttributes().width = Constants.SCREENHIGHT;
        mWindow.getAttributes().height = Constants.SCREENWIDTH;

        Button po_buy_btn = (Button) mWindow
                .findViewById(R.id.po_buy_btn);
        ImageView iv_close = (ImageView) mWindow
                .findViewById(R.id.iv_close);

        // Buy acts only when a listener is set; it reports index 0 and then dismisses, which runs
        // the dismiss handler below as well.
        po_buy_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                	LogTools.print("点击了按钮了");
                    listener.onClick("", 0);
                    dialog.dismiss();
                }
            }
        });

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, so a purchase reports index 0 followed by 10000 and a plain
        // close reports only 10000. The listener is used here without a null check, so callers
        // must pass one.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onClick("", 10000);

            }
        });

        dialog.show();

        return dialog;
    }
    
    /**
     * Shows the renewal prompt and keeps imageView visible while it is up. Buying continues to
     * showCloudServiceTypeDialog with ismonth false, whatever was passed in. dismissListenner
     * fires only when the prompt is closed rather than advanced.
     */
    public void getRenewDialog(final Context context, final String title,final ImageView imageView,
    		final boolean ismonth,final RxOnFinishListenner<String> dismissListenner) {
    	// Reset on every call, because the shared flag may still be false from an earlier chain
    	// that advanced past this prompt.
    	isGetRenewDialog =true;
    	imageView.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(context,
                R.style.MyAlertDialog);
        Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_renew);
        mWindow.setWindowAnimations(R.style.alert_dialogtranslate);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getAttributes().width = Constants.SCREENHIGHT;
        mWindow.getAttributes().height = Constants.SCREENWIDTH;
        TextView tv = (TextView) mWindow.findViewById(R.id.textView);
        ImageView iv_close = (ImageView) mWindow
                .findViewById(R.id.iv_close);
        ImageView iv_info = (ImageView) mWindow
                .findViewById(R.id.iv_info);
        // Fills the title into each six-asterisk placeholder of the layout text: with title X,
        // "ends ******" becomes "ends X".
        String message = tv.getText().toString();
        message = message.replace("******", title);
        tv.setText(message);

        Button po_buy_btn = (Button) mWindow
                .findViewById(R.id.po_buy_btn);
        po_buy_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// In English the buy path only shows a not-supported toast and leaves the prompt
            	// open. Otherwise the flag is cleared before dismissing, so the dismiss handler
            	// does not report a close, and the plan-type dialog opens.
            	if(LanguageUtil.isEnLanguage()){
            		ToastUtils.showInThread(context, context.getString(R.string.camera_function_notsupport));
            	}else{
	                dialog.dismiss();
	                isGetRenewDialog =false;
	                showCloudServiceTypeDialog(context, title, imageView,false,dismissListenner);
            	}
            }
        });
        
        iv_info.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, CloudReNewsActivity.class));
				
			}
		});
        // The icon that opens the renewal info screen is hidden in English, as the buy path is
        // also disabled there.
        if(LanguageUtil.isEnLanguage()){
        	iv_info.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides imageView on every dismissal, and reports a user close to dismissListenner only
        // while the flag still holds true.
        dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				imageView.setVisibility(View.GONE);
				if(isGetRenewDialog&&dismissListenner!=null)
				dismissListenner.onFinish("");
			}
		});
        dialog.show();
    }
    
    /**
     * Offers the 7-day and 30-day plan families. Either choice clears the flag and opens
     * showTypePayDialog with is_30day false or true. Any other dismissal sends the
     * VIDEORECIVER_ACTION broadcast; the back key counts, since the dialog stays cancelable.
     */
    public void showCloudServiceTypeDialog(final Context context, final String time,final ImageView imageView,final boolean ismonth,
    		final RxOnFinishListenner<String> dismissListenner) {
    	// imageView stays shown while this dialog is up and is hidden again by its dismiss
    	// handler.
    	imageView.setVisibility(View.VISIBLE);
    	isShowCloudServiceTypeDialog =true;
        final Dialog dialog = new Dialog(context,
                R.style.MyAlertDialog);
        Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_cloudservicetype);
        mWindow.setWindowAnimations(R.style.alert_dialogtranslate);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getAttributes().width = Constants.SCREENHIGHT;
        mWindow.getAttributes().height = Constants.SCREENWIDTH;
        
        LinearLayout ll_cloud7day =(LinearLayout)mWindow.findViewById(R.id.ll_type_7);
        LinearLayout ll_cloud30day =(LinearLayout)mWindow.findViewById(R.id.ll_type_30);
        ImageView iv_back = (ImageView) mWindow
                .findViewById(R.id.back);
        ll_cloud7day.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	isShowCloudServiceTypeDialog =false;
                dialog.dismiss();
                showTypePayDialog(context, time, false,imageView,ismonth);
            }
        });
        
        ll_cloud30day.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	isShowCloudServiceTypeDialog =false;
                dialog.dismiss();
                showTypePayDialog(context, time, true,imageView,ismonth);
            }
        });

        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            	imageView.setVisibility(View.GONE);
            	if(isShowCloudServiceTypeDialog)
                context.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
            }
        });
        // Returning false leaves every key to the dialog's default handling, so back still cancels
        // the dialog and reaches the dismiss handler.
        dialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

				return false;
			}
		});
        // Back returns to the dialog that led here. With ismonth set, that is the auto-renew
        // offer, whose buy button reopens this dialog with the same arguments; otherwise it is the
        // renewal prompt. The flag is cleared first, so this dismissal sends no broadcast.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCloudServiceTypeDialog =false;
            	if(ismonth)
            	 buyAutomatically(context, time, imageView, new DialogAlertListener(){
			            @Override
			            public void onClick(String value, int index) {
			            	imageView.setVisibility(View.VISIBLE);
			            	DialogUtils.getInstances().showCloudServiceTypeDialog(context, time, imageView,ismonth,dismissListenner);
			            }
			        });
            	else getRenewDialog(context, time, imageView,ismonth,dismissListenner);
            	 dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * Shows the billing-period choice for one plan family. The layout captions are written for the
     * 7-day family; for is_30day every "7" in the two captions becomes "30", so "7-day cycle"
     * reads "30-day cycle". Back reopens the plan-type dialog, paying opens the pay screen, and
     * any other dismissal sends the refresh broadcast.
     */
    public void showTypePayDialog(final Context context, final String time,boolean is_30day,final ImageView imageView,
    		final boolean ismonth) {
    	imageView.setVisibility(View.VISIBLE);
    	isshowTypePayDialog =true;
        final Dialog dialog = new Dialog(context,
                R.style.MyAlertDialog);
        Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_typepay);
        mWindow.setWindowAnimations(R.style.alert_dialogtranslate);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getAttributes().width = Constants.SCREENHIGHT;
        mWindow.getAttributes().height = Constants.SCREENWIDTH;
        
        TextView tv_cycle_type =(TextView)mWindow.findViewById(R.id.tv_cycle_type);
        TextView tv_cycle_type_intor =(TextView)mWindow.findViewById(R.id.tv_cycle_type_intor);
        ImageView iv_back = (ImageView) mWindow
                .findViewById(R.id.back);
        if(is_30day){
        	String tv_cycle_type_string = tv_cycle_type.getText().toString();
        	String tv_cycle_type_intor_string = tv_cycle_type_intor.getText().toString();
        	tv_cycle_type.setText(tv_cycle_type_string.replaceAll("7", "30"));
        	tv_cycle_type_intor.setText(tv_cycle_type_intor_string.replaceAll("7", "30"));
        }
        
        Button btn_pay_bill = (Button)mWindow.findViewById(R.id.btn_pay_bill);
        RadioButton rb_1month = (RadioButton)mWindow.findViewById(R.id.rb_1month);
        RadioButton rb_3month = (RadioButton)mWindow.findViewById(R.id.rb_3month);
        RadioButton rb_6month = (RadioButton)mWindow.findViewById(R.id.rb_6month);
        RadioButton rb_1year = (RadioButton)mWindow.findViewById(R.id.rb_1year);
        // List order sets the plan index: 1 month is 0, 3 months 1, 6 months 2 and 1 year 3. It is
        // matched against the plan's place in the price-sorted list built by getMoney.
        List<RadioButton> list = new ArrayList<RadioButton>();
        list.add(rb_1month);
        list.add(rb_3month);
        list.add(rb_6month);
        list.add(rb_1year);
        OnCheckListenner(context, dialog, list,btn_pay_bill,is_30day);

        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            	imageView.setVisibility(View.GONE);
            	if(isshowTypePayDialog)
                context.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
            }
        });
        
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	isshowTypePayDialog =false;
                // With a null dismissListenner, backing out from the reopened plan-type dialog to
                // the renewal prompt gives that prompt no callback to report to.
                showCloudServiceTypeDialog(context, time, imageView,ismonth,null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * 支付类型
     */
    public static int TYPE_FREE =1;
    public static int TYPE_BUY =0;
    /**
     * Index of the chosen billing period, 0 to 3; 100 means nothing has been chosen yet, and in
     * that case the pay button only shows a toast.
     */
    private int payType =100;
	/**
	 * Plan list read again from CloudStorageActivity.d004Info on each price lookup.
	 */
	private List<InfoBean> info;
	/**
	 * Plans of the selected family, sorted by ascending price. getMoney rebuilds it and the pay
	 * button reads it, so it always reflects the last lookup.
	 */
	private List<InfoBean> list730;
	/**
	 * True while the renewal prompt is up and has not advanced; decides whether its dismissal
	 * reports to dismissListenner.
	 */
	private boolean isGetRenewDialog =true;
	/**
	 * True while the plan-type dialog is up and has not advanced; decides whether its dismissal
	 * sends the refresh broadcast.
	 */
	private boolean isShowCloudServiceTypeDialog =true;
	/**
	 * True while the billing-period dialog is up and has neither paid nor gone back; decides
	 * whether its dismissal sends the refresh broadcast.
	 */
	private boolean isshowTypePayDialog =false;
	/**
	 * True while the auto-renew offer is up and its buy button has not run; decides whether its
	 * dismissal sends the refresh broadcast.
	 */
	private boolean isbuyAutomatically =false;
	/**
	 * Wires the four period buttons and the pay button of one pay dialog. payType is reset to 100
	 * first, so a choice made in an earlier dialog cannot carry into this one.
	 */
	private void OnCheckListenner(final Context context, Dialog dialog, final List<RadioButton> list, Button btn_pay_bill, final boolean is_30day){
		payType =100;
		// Keeps the radio buttons mutually exclusive and shows the price of the selected one
		OnCheckedChangeListener listener =new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Clears every button and then rechecks only the one that fired; an uncheck event
				// leaves payType as it was.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setChecked(false);
				}
				for (int i=0;i<list.size();i++) {
					if (isChecked&&buttonView.getId()==list.get(i).getId()) {
						// Example: a tap on the 6-month button gives i = 2, so payType becomes 2.
						// The pay button then shows the third-lowest price of the current family
						// between the confirm-payment and currency strings.
						payType = i;
						LogTools.print("payType="+payType);
						list.get(i).setChecked(true);
						btn_pay_bill.setText(context.getResources().getString(R.string.cloudstorage_confirm_payment)+getMoney(is_30day,i)+context.getResources().getString(R.string.yuan));
					}
				}
			}
		};
		
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setOnCheckedChangeListener(listener);
			list.get(i).setTextColor(context.getResources().getColor(R.color.white));
		}
		
		btn_pay_bill.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For a real choice, the flag is cleared so closing sends no broadcast. The pay
				// screen gets the plan at payType in list730, which the getMoney call made on
				// selection has filled.
				if (payType ==100) {
					ToastUtils.showToast(context, context.getResources().getString(R.string.cloudstorage_type_unselecte));
				}else {
					isshowTypePayDialog =false;
					context.startActivity(new Intent(context,CloudStoragePayActivity.class).putExtra("SELECT_TYPE", (Serializable)list730.get(payType)));
					dialog.dismiss();
				}
			}
		});
		
	}
	/**
	 * Sorts the given list in place by ascending price, compared with Double.compare, and logs
	 * each entry in the new order.
	 */
	private void sort(List<InfoBean> list730) {
		Collections.sort(list730, new Comparator<InfoBean>() {
			@Override
			public int compare(InfoBean info1, InfoBean info2) {
				return Double.compare(info1.getPrice(), info2.getPrice());
			}
		});

		for (int i = 0; i < list730.size(); i++) {
			LogTools.print(list730.get(i).toString());
		}
	}
	
	/**
	 * Returns the price of the plan at position in the selected family as text, and leaves that
	 * family in list730 for the pay button. Plans with mode "30" or "7" are kept, sorted cheapest
	 * first and picked by position: 7-day prices 60, 15, 100, 30 sort to 15, 30, 60, 100, and
	 * position 1 gives 30. The result is empty when d004Info is null, which also leaves list730 as
	 * it was, or when position is outside 0 to 3. A family with fewer than position + 1 plans
	 * makes list730.get throw IndexOutOfBoundsException.
	 */
	private String getMoney(boolean is_30day,int position){
		String money = "";
		if (CloudStorageActivity.d004Info !=null) {
			info = CloudStorageActivity.d004Info.getInfo();
		if(is_30day){
			list730 = new ArrayList<>();
			for (int i = 0; i < info.size(); i++) {
				// equals is called on the result of getMode, so a plan with a null mode throws
				// NullPointerException.
				if (info.get(i).getMode().equals("30")) {
					list730.add(info.get(i));
				}
			}
			sort(list730);
			switch (position) {
			case 0:
				money +=list730.get(0).getPrice();
				break;
			case 1:
				money +=list730.get(1).getPrice();
				break;
			case 2:
				 money +=list730.get(2).getPrice();
				break;
			case 3:
				 money +=list730.get(3).getPrice();
				break;
			}
		}else{
			list730 = new ArrayList<>();
			for (int i = 0; i < info.size(); i++) {
				if (info.get(i).getMode().equals("7")) {
					list730.add(info.get(i));
				}
			}
			sort(list730);
			switch (position) {
			case 0:
				money +=list730.get(0).getPrice();
				break;
			case 1:
				money +=list730.get(1).getPrice();
				break;
			case 2:
				 money +=list730.get(2).getPrice();
				break;
			case 3:
				 money +=list730.get(3).getPrice();
				break;
			}
		}
		}
		return  money;
	}
	
	/**
	 * Shows the auto-renew offer, with time placed between the service-on and expiry strings. Buy
	 * acts only with a non-null listener: it clears the flag, calls listener.onClick with index 0
	 * and dismisses, so no broadcast is sent. The close icon, the back key or any other dismissal
	 * sends the refresh broadcast. imageView is only hidden here on dismissal, never shown.
	 */
	public void buyAutomatically(final Context context, final String time,final ImageView imageView,final DialogAlertListener listener) {
		isbuyAutomatically = true;
        final Dialog dialog = new Dialog(context,
                R.style.MyAlertDialog);
        Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_cloud_buy_auto);
        mWindow.setWindowAnimations(R.style.alert_dialogtranslate);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getAttributes().width = Constants.SCREENHIGHT;
        mWindow.getAttributes().height = Constants.SCREENWIDTH;
        Button btn_buy = (Button) mWindow
                .findViewById(R.id.btn_buy);
        ImageView iv_close = (ImageView) mWindow
                .findViewById(R.id.iv_close);
        ImageView iv_info = (ImageView) mWindow
                .findViewById(R.id.iv_info);
        
        TextView tv_renew_date = (TextView)mWindow.findViewById(R.id.tv_renew_date);
        tv_renew_date.setText(context.getString(R.string.cloud_service_on)+time+context.getString(R.string.cloud_outdate));

        btn_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener !=null){
                	isbuyAutomatically = false;
                    listener.onClick("", 0);
                    dialog.dismiss();
                }
            }
        });
        
        dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				imageView.setVisibility(View.GONE);
				if(isbuyAutomatically)
            	context.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
			}
		});

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Opens the renewal info screen and leaves the offer open underneath.
        iv_info.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		context.startActivity(new Intent(context, CloudReNewsActivity.class));
        	}
        });
        dialog.show();
    }
	
	/**
	 * Shows a bottom sheet of seven share targets at full screen width, with one of two layouts
	 * chosen by LanguageUtil.isLunarSetting. A tap on a target passes its index to callBack and
	 * dismisses; the indices run 0 through 6 in the order the targets are bound below. The cancel
	 * text dismisses without a callback. The sheet is not cancelable, so these taps are the only
	 * way out, and callBack must be non-null for any target tap.
	 */
	public void shareNewsDialog(Context context,RxOnFinishListenner<Integer> callBack){
		final Dialog dialog = new Dialog(context,R.style.MyAlertDialog);
		Window window = dialog.getWindow();
		if(LanguageUtil.isLunarSetting()){
		window.setContentView(R.layout.dialog_share_news);
		}
		else {
			window.setContentView(R.layout.dialog_share_news2);
		}
		window.setWindowAnimations(R.style.dialogBottomTopAnim);
		window.setGravity(Gravity.BOTTOM);
		window.getAttributes().width = ScreenUtils.getScreenWidth(context);
		dialog.setCancelable(false);
		LinearLayout sharenewslayout1 = (LinearLayout)window.findViewById(R.id.tv_share_qq);
		LinearLayout sharenewslayout2 = (LinearLayout)window.findViewById(R.id.tv_share_qqzone);
		LinearLayout sharenewslayout3 = (LinearLayout)window.findViewById(R.id.tv_share_wechat);
		LinearLayout sharenewslayout4 = (LinearLayout)window.findViewById(R.id.tv_share_friend);
        LinearLayout sharenewslayout5 = (LinearLayout)window.findViewById(R.id.tv_share_weibo);
        LinearLayout sharenewslayout6 = (LinearLayout)window.findViewById(R.id.tv_share_facebook);
        LinearLayout sharenewslayout7 =(LinearLayout) window.findViewById(R.id.tv_share_twitter);
		ImageView tv_share_qq_icon = (ImageView)window.findViewById(R.id.tv_share_qq_icon);
		ImageView tv_share_qqzone_icon = (ImageView)window.findViewById(R.id.tv_share_qqzone_icon);
		ImageView tv_share_wechat_icon = (ImageView)window.findViewById(R.id.tv_share_wechat_icon);
		ImageView tv_share_friend_icon = (ImageView)window.findViewById(R.id.tv_share_friend_icon);
		ImageView tv_share_weibo_icon = (ImageView)window.findViewById(R.id.tv_share_weibo_icon);
        ImageView tv_share_facebook_icon = (ImageView)window.findViewById(R.id.tv_share_facebook_icon);
        ImageView tv_share_twitter_icon = (ImageView) window.findViewById(R.id.tv_share_twitter_icon);
		int screenWidth=ScreenUtils.getScreenWidth(context);
		// Each icon becomes a square of three seventeenths of the screen width, with integer
		// division done first: 1080 px gives 1080 / 17 = 63, then 63 * 3 = 189 px.
		int imgSize=(screenWidth/17)*3;
		LayoutUtils.setLayout(tv_share_qq_icon, imgSize, imgSize);
		LayoutUtils.setLayout(tv_share_qqzone_icon, imgSize, imgSize);
		LayoutUtils.setLayout(tv_share_wechat_icon, imgSize, imgSize);
		LayoutUtils.setLayout(tv_share_friend_icon, imgSize, imgSize);
		LayoutUtils.setLayout(tv_share_weibo_icon, imgSize, imgSize);
		LayoutUtils.setLayout(tv_share_facebook_icon, imgSize, imgSize);
		LayoutUtils.setLayout(tv_share_twitter_icon, imgSize, imgSize);
        TextView sharenewstextView = (TextView)window.findViewById(R.id.tv_cancle);
        sharenewslayout1.setOnClickListener(new OnClickListener() {   
            public void onClick(View v) {  
            	callBack.onFinish(0);
                dialog.dismiss();
            }
        });
        sharenewslayout2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	callBack.onFinish(1);
                dialog.dismiss();
            }
        });
        sharenewslayout3.setOnClickListener(new OnClickListener() {   
            public void onClick(View v) { 
            	callBack.onFinish(2);
                dialog.dismiss();  
            }
        });
        sharenewslayout4.setOnClickListener(new OnClickListener() { 
            public void onClick(View v) {
            	callBack.onFinish(3);
                dialog.dismiss();    
            }
        });
        sharenewslayout5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	callBack.onFinish(4);
                dialog.dismiss();
            }
        });
      sharenewslayout6.setOnClickListener(new OnClickListener(){
          
          @Override
          public void onClick(View v) {
          	callBack.onFinish(5);
              dialog.dismiss();
          }
      });
      sharenewslayout7.setOnClickListener(new OnClickListener(){
          @Override
          public void onClick(View v) {
          	callBack.onFinish(6);
              dialog.dismiss();
          }
      });
        sharenewstextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
			}
		});
        dialog.show();
	}
	
	
	/**
	 * Shows a platform progress dialog with msg and returns it; it stays up until the caller
	 * dismisses it.
	 */
	public static ProgressDialog showCustomDialog(Context context, String msg){
		LogTools.print("显示加载dialog");
		ProgressDialog customDialog = new ProgressDialog(context);
		customDialog.setMessage(msg);
		customDialog.show();
		return customDialog;
	}
	
	
	/**
	 * 系统dialog
	 * @param context
	 * @param title
	 * @param msg
	 * @param callback
	 */
	public void showSystemDialog(Context context,String title,String msg,final RxOnFinishListenner<String> callback){
		// Only a positive button is added; it passes an empty string to callback when one is
		// given, then dismisses. The builder leaves the dialog cancelable, so back closes it
		// without the callback.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setTitle(title);
		alertDialog.setPositiveButton(context.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(callback!=null){
					callback.onFinish("");
				}
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}
}
