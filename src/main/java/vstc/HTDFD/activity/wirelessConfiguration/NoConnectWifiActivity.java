/*
 * Shows a screen asking the user to connect to Wi-Fi and plays a spoken prompt while the screen is
 * open. onCreate binds the views first, because initValues and initListener both use them.
 * initValues colours part of the hint for Chinese and starts a recording chosen by language
 * through the shared LinkCameraMediaplay instance. The back area finishes the activity, and
 * onDestroy stops the shared player so the prompt does not keep playing after the screen closes.
 */
package vstc.HTDFD.activity.wirelessConfiguration;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.LinkCameraMediaplay;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * 当当前无连接wifi时 提示连接wifi
 */
public class NoConnectWifiActivity extends GlobalActivity implements View.OnClickListener {
    private final static String TAG = "NoConnectWifiActivity";


    private Context mContext;

    private RelativeLayout ancw_back_relative;

    private TextView ancw_hint_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connect_wifi);
        mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ancw_back_relative = (RelativeLayout) findViewById(R.id.ancw_back_relative);
        ancw_hint_tv = (TextView) findViewById(R.id.ancw_hint_tv);
    }

    private void initValues() {
        // The highlight is applied only for Chinese; in every other language the hint keeps the
        // text the layout gives it.
        if (LanguageUtil.isZh(mContext)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.need_connectwifi));
            LogTools.d(TAG,""+getResources().getString(R.string.need_connectwifi).toString().length());
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.YELLOW);
            // Colours four characters yellow, from 13 to 9 characters before the end; for a
            // 20-character string the span runs from index 7 to index 11. The string must have at
            // least 13 characters, or setSpan gets a negative start.
            builder.setSpan(yellowSpan, getResources().getString(R.string.need_connectwifi).toString().length() - 13, getResources().getString(R.string.need_connectwifi).toString().length() - 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ancw_hint_tv.setText(builder);
        }

        // Exactly one recording plays, checked in this order, so a setting that matches more than
        // one check gets the first; every other language gets the English file.
        if (LanguageUtil.isLunarSetting()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi);
        } else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi_ru);
        } else if (LanguageUtil.isKRLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi_kr);
        }else LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi_en);
    }

    private void initListener() {
        ancw_back_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ancw_back_relative:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops whatever the shared player is playing, including a prompt another screen started
        // on the same instance.
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }
}
