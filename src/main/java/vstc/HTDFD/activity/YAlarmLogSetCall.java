/*
 * Edits one alarm phone number kept under "alarmlogcall" in the "alaemlog" preferences. onCreate
 * shows the stored number, or an empty field when none exists; the confirm button saves the
 * trimmed text, shows a toast and closes, and the back button just closes.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.HTDFD.client.R;

public class YAlarmLogSetCall extends Activity {
	private EditText et_call_number;
	private TextView tv_set_isok;
	private ImageView call_rebackBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_set_call);
		// init must run before click_isok and back, which attach listeners to the views it finds.
		init();
		SharedPreferences settings = getSharedPreferences("alaemlog", MODE_PRIVATE);
		String call_number=settings.getString("alarmlogcall", "");
		et_call_number.setText(call_number);
		click_isok();
		back();
	}
	
	public void init(){
		tv_set_isok = (TextView) findViewById(R.id.tv_set_isok);
		
		et_call_number = (EditText) findViewById(R.id.et_call_number);
		
		call_rebackBtn = (ImageView) findViewById(R.id.call_rebackBtn);
	}
	
	public void click_isok(){
		String call_number = et_call_number.getText().toString().trim();
		tv_set_isok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The text is read at click time so edits made after the screen opened are the
				// ones saved; an empty field stores an empty string.
				String getCall_number = et_call_number.getText().toString().trim();
				SharedPreferences settings = getSharedPreferences("alaemlog", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("alarmlogcall", getCall_number);
				editor.commit();
				Toast.makeText(YAlarmLogSetCall.this,"设置报警电话成功！",Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
	
	public void back(){
		call_rebackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
