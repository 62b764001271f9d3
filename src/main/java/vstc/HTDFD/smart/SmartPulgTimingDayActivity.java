/*
 * Lets the user toggle seven weekday rows and hands the resulting selection back to the caller.
 * onCreate styles the status bar and calls initView, which copies the incoming "day" boolean array
 * into dayArray and shows each row's check image only where its flag is true. Each row click flips
 * one flag and its image together, so dayArray and the images stay in step. Leaving by the back
 * row or the back key calls resultData, which returns dayArray under "day" with result code 1015,
 * the code the timing screen waits for.
 */
package vstc.HTDFD.smart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

public class SmartPulgTimingDayActivity extends GlobalActivity implements View.OnClickListener
{
	private RelativeLayout back;
	private RelativeLayout day_7_relative;
	private RelativeLayout day_1_relative;
	private RelativeLayout day_2_relative;
	private RelativeLayout day_3_relative;
	private RelativeLayout day_4_relative;
	private RelativeLayout day_5_relative;
	private RelativeLayout day_6_relative;
	
	private ImageView day_7_view;
	private ImageView day_1_view;
	private ImageView day_2_view;
	private ImageView day_3_view;
	private ImageView day_4_view;
	private ImageView day_5_view;
	private ImageView day_6_view;
	
	/**
	 * Index order matters: slot 0 holds the day_7 image and slots 1 to 6 hold day_1 to day_6, so
	 * dayArray[0] belongs to the day_7 row; onClick and the caller's week mapping both rely on
	 * this order.
	 */
	private int viewId[] = {
		R.id.day_7_view,
		R.id.day_1_view,
		R.id.day_2_view,
		R.id.day_3_view,
		R.id.day_4_view,
		R.id.day_5_view,
		R.id.day_6_view,
			};
	private ImageView viewDay[] = new ImageView[7];

	private Context mContext;
	/**
	 * Selection state, one flag per viewId slot; it is the only data handed back to the caller.
	 */
	private boolean dayArray[] = new boolean[7];
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	/**
	 * Only sets the result; the activity still has to finish, which the back row does itself and
	 * the back key leaves to the platform's back handling in super.onKeyDown.
	 */
	private void resultData() {
		Intent mIntent = new Intent();
		mIntent.putExtra("day", dayArray);
		
		setResult(1015, mIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The result is set before super handles the key so that it is already in place when the
		// activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogTools.saveLog("smart_add", "SmartPulgTimingDayActivity---onKeyDown---KEYCODE_BACK");
			resultData();
			
			
		}
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * Looks up the platform dimension by name and returns 0 when it is not found, which gives the
	 * added padding view zero height.
	 */
	public int getStatusBarHeight(Context context) {
	    int result = 0;
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		mContext = this;

		setContentView(R.layout.activity_dev_plug_timingdaynew);
		// On 21 and later the window colours the status bar directly; on 19 and 20 a view of
		// status-bar height in the same colour is added to the content root instead.
		if (Build.VERSION.SDK_INT >= 21) { 
	        getWindow().setStatusBarColor(getResources().getColor(R.color.color_main_buttom_yellow));
	    }
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <21){ 
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
	        View  pView = new View(this);
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
	        pView.setBackgroundColor(getResources().getColor(R.color.color_main_buttom_yellow));
	        viewGroup.addView(pView, params);
	    }
		initView();
	}

	private void initView()
	{
		back = (RelativeLayout) findViewById(R.id.back);
		day_7_relative = (RelativeLayout) findViewById(R.id.plug_day_7_layout);
		day_1_relative = (RelativeLayout) findViewById(R.id.plug_day_1_layout);
		day_2_relative = (RelativeLayout) findViewById(R.id.plug_day_2_layout);
		day_3_relative = (RelativeLayout) findViewById(R.id.plug_day_3_layout);
		day_4_relative = (RelativeLayout) findViewById(R.id.plug_day_4_layout);
		day_5_relative = (RelativeLayout) findViewById(R.id.plug_day_5_layout);
		day_6_relative = (RelativeLayout) findViewById(R.id.plug_day_6_layout);
		
		
		day_7_relative.setOnClickListener(this);
		day_1_relative.setOnClickListener(this);
		day_2_relative.setOnClickListener(this);
		day_3_relative.setOnClickListener(this);
		day_4_relative.setOnClickListener(this);
		day_5_relative.setOnClickListener(this);
		day_6_relative.setOnClickListener(this);
		
		// Requires the caller to pass a boolean array of at least seven entries under "day"; the
		// loop reads indices 0 to 6 without checks.
		boolean[] dataArray = getIntent().getExtras().getBooleanArray("day");
		
		
		for(int i=0;i<7;i++){
			LogTools.saveLog("smart_add", "SmartPulgTimingDayActivity---initView---dayData[i]="+dataArray[i]);
			dayArray[i] = dataArray[i];
			viewDay[i] = (ImageView) findViewById(viewId[i]);
			if(dayArray[i]==true){
			
				viewDay[i].setVisibility(View.VISIBLE);
			}else{
			
				viewDay[i].setVisibility(View.GONE);
			}
		}

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LogTools.saveLog("smart_add", "SmartPulgTimingDayActivity---back---onClick");
				resultData();
				SmartPulgTimingDayActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Each case flips one flag and its image; for example a tap on the day_1 row while
		// dayArray[1] is true sets it false and hides viewDay[1].
		case R.id.plug_day_1_layout:
			if(dayArray[1] == true){
				dayArray[1] = false;
				viewDay[1].setVisibility(View.GONE);
				
			}else{
				dayArray[1] = true;
				viewDay[1].setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.plug_day_2_layout:
			if(dayArray[2] == true){
				dayArray[2] = false;
				viewDay[2].setVisibility(View.GONE);
				
			}else{
				dayArray[2] = true;
				viewDay[2].setVisibility(View.VISIBLE);
			}
			
			
			break;
		case R.id.plug_day_3_layout:
			if(dayArray[3] == true){
				dayArray[3] = false;
				viewDay[3].setVisibility(View.GONE);
				
			}else{
				dayArray[3] = true;
				viewDay[3].setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.plug_day_4_layout:
			if(dayArray[4] == true){
				dayArray[4] = false;
				viewDay[4].setVisibility(View.GONE);
				
			}else{
				dayArray[4] = true;
				viewDay[4].setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.plug_day_5_layout:
			if(dayArray[5] == true){
				dayArray[5] = false;
				viewDay[5].setVisibility(View.GONE);
				
			}else{
				dayArray[5] = true;
				viewDay[5].setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.plug_day_6_layout:
			if(dayArray[6] == true){
				dayArray[6] = false;
				viewDay[6].setVisibility(View.GONE);
				
			}else{
				dayArray[6] = true;
				viewDay[6].setVisibility(View.VISIBLE);
			}
			
			break;
		// The day_7 row maps to index 0, matching the order of viewId.
		case R.id.plug_day_7_layout:
			if(dayArray[0] == true){
				dayArray[0] = false;
				viewDay[0].setVisibility(View.GONE);
				
			}else{
				dayArray[0] = true;
				viewDay[0].setVisibility(View.VISIBLE);
			}
			
			break;
		}
	}

}
