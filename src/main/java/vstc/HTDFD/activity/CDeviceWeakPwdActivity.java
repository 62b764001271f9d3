/*
 * Lists devices flagged with weak passwords, taken from the "weak" Parcelable list extra, and
 * opens CDeviceWeakPwdSettingActivity for a row whose status is "2". onCreate registers the
 * activity with BaseApplication, and getData must run before findView because the adapter is built
 * from items. Both back controls return RESULT_OK with an empty Intent.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.adapter.WeakPasswordAdapter;
import vstc.HTDFD.bean.WeakPassWordBean;
import vstc.HTDFD.client.R;

public class CDeviceWeakPwdActivity extends GlobalActivity implements View.OnClickListener{

	private Context context;
	private RelativeLayout rlBack;
	private ListView LvWeak;
	private ImageView ivBack;
	private ArrayList<WeakPassWordBean> items;	
	private WeakPasswordAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_device_weakpwd_setting);
	    context = this;
	    BaseApplication.getInstance().addActivity(this);
	    getData();
	    findView();
	}
	
	private void getData(){
		items = this.getIntent().getParcelableArrayListExtra("weak");
	}
	
	private void findView(){
		rlBack = (RelativeLayout)this.findViewById(R.id.rlback);
		ivBack = (ImageView)this.findViewById(R.id.ivback);
		LvWeak = (ListView)this.findViewById(R.id.lv_weak_pwd);
		// The third adapter argument is one fifth of the display width in pixels, e.g. 1080 / 5 =
		// 216.
		adapter = new WeakPasswordAdapter(this, items, this.getWindowManager().getDefaultDisplay().getWidth() / 5 );
		LvWeak.setAdapter(adapter);
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		LvWeak.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows with status "2" respond; taps on other rows do nothing. The status is
				// compared as a string, so the pppp_status sent on is always the int 2.
				if(items.get(position).getStatu().equals("2")){
					Intent intent = new Intent(context, CDeviceWeakPwdSettingActivity.class);
					intent.putExtra("camera_pwd", items.get(position).getPwd());
					intent.putExtra("cameraid", items.get(position).getDid());
					intent.putExtra("camera_name", items.get(position).getName());
					intent.putExtra("pppp_status", Integer.parseInt(items.get(position).getStatu()));
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
								
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Both back views behave identically: set RESULT_OK and finish.
		switch(v.getId()){
		case R.id.ivback:
			setResult(RESULT_OK, new Intent());
			finish();
		break;
		case R.id.rlback:
			setResult(RESULT_OK, new Intent());
			finish();
		break;
		}
		
	}
	
}
