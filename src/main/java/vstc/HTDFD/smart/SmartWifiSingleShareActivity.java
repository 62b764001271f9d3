/*
 * Displays a QR code that another user can scan to add a shared device. For type -112 the code
 * holds a JSON object with the device id, password and sender id, all read from the intent in
 * onCreate. Other types encode a hyphen-joined string of a fixed prefix, the user id, uid and
 * device name. Generation runs in a Runnable posted to the image view, so the bitmap can be sized
 * from the view's laid-out width. onCreate also tints the status bar with the theme colour.
 */
package vstc.HTDFD.smart;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mining.app.zxing.encoding.EncodingHandler;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LanguageUtil;

public class SmartWifiSingleShareActivity extends GlobalActivity {
	private ImageView addlogo;
	private TextView dtdcs_hint_tv, dtdcs_hint_ta;

	private Bitmap qrCodeBitmap;
	public final String TAG = "WifiSingleGoodsDetailActivity";

	private String takepicName;
	private String uid;
	private String did;

	private Context mContext;
	private String pwd;
	private byte type;
	private String userid;
	private String qrCodeParams;
	private int mWidth = 0;
	private int mHeight = 0;
	private ImageButton title_btn_left;

	/**
	 * Looks up the platform dimension by name. getIdentifier returns 0 when it is missing, and the
	 * method then returns 0.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_new);
		// On Lollipop and later the status bar colour is set directly. On KitKat a coloured view
		// of status-bar height is added to the content instead, and on older versions nothing
		// changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// 用view占位状态栏
			ViewGroup contentView =  (ViewGroup)findViewById(android.R.id.content);
			View     statusBarView  = new View(this);
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
			statusBarView.setBackgroundColor(getResources().getColor(R.color.theme_color));
			contentView.addView(statusBarView, lParams);

		}
		mContext = this;
		userid = getIntent().getStringExtra("userid");
		// A missing extra gives 0. Only -112 reads pwd and did here; other types read their extras
		// later, inside the posted Runnable.
		type = getIntent().getByteExtra("type",(byte)0);
		if (type == (byte)-112) {
			pwd = getIntent().getStringExtra("pwd");
			did = getIntent().getStringExtra("did");
		}
		addlogo = (ImageView) findViewById(R.id.dtdcs_code_iv);
		title_btn_left = (ImageButton) findViewById(R.id.title_btn_left);
		title_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dtdcs_hint_tv = (TextView) findViewById(R.id.dtdcs_hint_tv);
		dtdcs_hint_ta = (TextView) findViewById(R.id.dtdcs_hint_ta);

		// Posting defers the work until after layout, so getWidth and getHeight report the
		// measured size rather than 0.
		addlogo.post(new Runnable() {
			@Override
			public void run() {
				mWidth = addlogo.getWidth();
				mHeight = addlogo.getHeight();

				// 设置提示文字颜色
				if(LanguageUtil.isJaLanguage()){
					if ("OEM".equalsIgnoreCase("genius")){
						dtdcs_hint_tv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
					}else{
						dtdcs_hint_tv.setText("このデバイスを追加するにはホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
					}
				}else {
					// The hint is assembled from font spans: grey text around a highlighted "+"
					// and a highlighted scan action, rendered through Html.fromHtml.
					String html = "<font color=\"#999999\">" + mContext.getString(R.string.code_share_hint1) + "</font>"
							+ "<font color=\"#2ec6f6\">" + "+" + "</font>"
							+ "<font color=\"#999999\">" + mContext.getString(R.string.code_share_hint2) + "</font>"
							+ "<font color=\"#2ec6f6\">" + mContext.getString(R.string.go_scan_add) + "</font>"
							+ "<font color=\"#999999\">" + mContext.getString(R.string.code_share_hint3) + "</font>";
					dtdcs_hint_tv.setText(Html.fromHtml(html));
				}

				if (type == (byte)-112) {
					// For example, did "1A2B", pwd "p" and userid "u" give
					// {"ACT":"Share","ID":"1A2B","DT":"WS01","WiFi":"4","PASS":"p","FROM":"u"}.
					qrCodeParams = "{\"ACT\":\"Share\",\"ID\":\""+did+"\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\""+pwd+"\",\"FROM\":\""+userid+"\"}";
				}else{
					takepicName = getIntent().getStringExtra("devname");
					uid = getIntent().getStringExtra("uid");
					// For example, userid "u1", uid "X" and devname "cam" are joined after the
					// fixed prefix as prefix-u1-X-cam.
					qrCodeParams = "vstarcam-" + userid + "-" + uid + "-" + takepicName;
				}
				//生成二维码
				try {
					// The view's width is used as the QR side length; if the view has not been
					// measured, 480 is used instead.
					if (mWidth > 0) {
						qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, mWidth);
					} else {
						qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, 480);
					}
					addlogo.setImageBitmap(qrCodeBitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


}
