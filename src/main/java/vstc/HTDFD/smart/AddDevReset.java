/*
 * Shows a reset-instruction screen while adding a smart device. init reads the device type and
 * other extras from the launching Intent and binds the views. onCreate then maps the type code to
 * an instruction string and a picture, and displays them. init must run before the switch, because
 * it sets type and the two views used after it. The left title button closes the screen.
 */
package vstc.HTDFD.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LanguageUtil;

public  class AddDevReset extends GlobalActivity{

	private boolean isNewDeviceFound;  
	String locatname;
	int shownum;
	private ImageView resetImg;
	private TextView resetText;
	private int type;
	private int imgint;
	private int text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddev_reset);
		init();
		// With no type extra, type is 32, so the light reset text and picture are shown.
		switch (type) {
		case 16:
			text = R.string.plug_reset;
			imgint = R.drawable.plug_reset;
			break;
		case 32:
			text = R.string.light_reset;
			imgint = R.drawable.light_reset;
			break;
		case 48:
			text = R.string.infra_reset;
			imgint = R.drawable.infra_reset;
			break;
		case 80:
			text = R.string.custain_reset;
			imgint = R.drawable.custain_reset;
			break;
		default :
			break;
		
		}
		
		resetText.setText(text);
		resetImg.setImageResource(imgint);
	}
	

	private void init() {
		
		View back = findViewById(R.id.title_btn_left);
		resetText = (TextView)findViewById(R.id.reset_text);
		if (LanguageUtil.isItLanguage()) {
			resetText.setTextSize(15);
		}
		resetImg = (ImageView)findViewById(R.id.reset_img);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddDevReset.this.finish();
					
			}
		});
		
		// Missing extras fall back to the defaults given, and locatname is null when absent.
		Intent data = getIntent();
		isNewDeviceFound= data.getBooleanExtra("isNewDeviceFound", false);
		locatname=data.getStringExtra("locatname");
		shownum = data.getIntExtra("shownum", 300);
		type = data.getIntExtra("type", 32);
	}

}
