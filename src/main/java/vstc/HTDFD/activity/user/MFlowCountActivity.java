/*
 * Shows four stored traffic totals (current and monthly, mobile and Wi-Fi) read through
 * SharedFlowData, and lets the user reset either the current or the monthly pair. onCreate
 * inflates the layout, binds views and click handlers in findview, then fills the texts with
 * getData. A confirmation dialog's OK handler writes zeros for the chosen pair and calls getData
 * again, so the screen shows the reset values at once. On a Japanese locale, the prompt built from
 * string resources is replaced by fixed Japanese text.
 */
package vstc.HTDFD.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.SharedFlowData;
import vstc.HTDFD.utilss.LanguageUtil;

public class MFlowCountActivity extends GlobalActivity implements View.OnClickListener{
	private TextView current_3g;
	private TextView current_wifi;
	private TextView month_3g;
	private TextView month_wifi;
	
	private TextView tv_monthstst;
	private TextView tv_todaystst;
	private Context con;
	/**
	 * Cached copies of the last values read in getData; the views are what the user sees.
	 */
	private float g3current = 0;
	private float wificurrent = 0;
	private float g3month = 0; 
	private float wifimonth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_flow_count_layout);
		BaseApplication.getInstance().addActivity(this);
		// The application context is kept for every preference read and write, including those
		// made later from the dialog callback.
		con = getApplicationContext();
		findview();
		getData();
	}
	/**
	 * Reads each stored total and shows it; it is called again after a reset so the views match
	 * the stored zeros.
	 */
	private void getData (){
		g3current=SharedFlowData.getSharedPreference3gFlowData(con);
		current_3g.setText(ChangeSize(g3current));
		
		wificurrent=SharedFlowData.getSharedPreferencewifiFlowData(con);
		current_wifi.setText(ChangeSize(wificurrent));
		
		g3month = SharedFlowData.getSharedPreference3gMonthFlowData(con);
		month_3g.setText(ChangeSize(g3month));
		
		wifimonth = SharedFlowData.getSharedPreferencewifiMonthFlowData(con);
		month_wifi.setText(ChangeSize(wifimonth));
	}
			
	/**
	 * Stored values are treated as MB: 2048 becomes 2.00GB and 3145728 becomes 3.00T. Exactly 1024
	 * or 1048576 falls outside both ranges and prints as MB.
	 */
	private String ChangeSize(float size) {
		if (size > 1024 && size < 1048576) {
			float size_tmp = size / 1024;
			return FloatToString(size_tmp) + "GB";
		}else if (size > 1048576) {
			float size_tmp = size / 1024/ 1024;
			return FloatToString(size_tmp) + "T";
		}
		return FloatToString(size) +"MB";
	}
	
	private String FloatToString(float input) {
		// Always gives two decimals and at least one integer digit, so 0.5 prints as 0.50.
		DecimalFormat fnum = new DecimalFormat("##0.00");  
		return  fnum.format(input);
	}
	
	private void findview (){
		current_wifi=(TextView) findViewById(R.id.current_wifi);
		current_3g=(TextView) findViewById(R.id.current_3g);
		month_wifi=(TextView) findViewById(R.id.month_wifi);
		month_3g=(TextView) findViewById(R.id.month_3g);
		
		RelativeLayout back= (RelativeLayout) findViewById(R.id.back);
		tv_todaystst=(TextView) findViewById(R.id.tv_todaystst);
		tv_monthstst=(TextView) findViewById(R.id.tv_monthstst);
		
		tv_todaystst.setOnClickListener(this);
		tv_monthstst.setOnClickListener(this);
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
	}
	/**
	 * The value of i picks the pair to clear: 1 clears the current totals and 2 the monthly ones.
	 * Any other value only refreshes the views.
	 */
	private void showClearDialog(int i,String str){
		new AlertDialog.Builder(this)
		.setMessage(str)
		.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.e("vst", ""+i);
				Log.e("vst", ""+which);
				if (i==1) {
					SharedFlowData.setSharedPreferencewifiFlowData(0, con);
					SharedFlowData.setSharedPreference3gFlowData(0, con);
				}else if (i==2){
					SharedFlowData.setSharedPreferencewifiMonthFlowData(0, con);
					SharedFlowData.setSharedPreference3gMonthFlowData(0, con);
				}
				getData();
			}
			
		}).setNegativeButton(getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_todaystst:
			String str= getResources().getString(R.string.cameraset_setdefaultvalue)+
					getResources().getString(R.string.camera_main_flow_this)+"?";
			// The Japanese prompt replaces the composed one instead of being appended to it.
			if (LanguageUtil.isJaLanguage()){
				str="現在の通信データをリセットしますか？";
			}
			showClearDialog(1,str);
			break;
		case R.id.tv_monthstst:
			String str_month= getResources().getString(R.string.cameraset_setdefaultvalue)+
					getResources().getString(R.string.camera_main_flow_moth)+"?";
			if (LanguageUtil.isJaLanguage()){
				str_month="今月の通信データをリセットしますか？";
			}
			showClearDialog(2,str_month);
			break;
		default:
			break;
		}		
	}
}
