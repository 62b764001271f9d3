/*
 * Shows and edits two display preferences: the camera list layout, stored as "small" or "big"
 * under "type" in the "listtype" preferences, and the autoplay mode read from the int "autoplay".
 * The play-way row is visible only in the big layout, so every change of layout also toggles that
 * row. Tapping the layout row flips the stored value and its label; tapping the play-way row opens
 * PlayWayDialog with the label view to update.
 */
package vstc.HTDFD.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.widgets.PlayWayDialog;

public class SettingActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";

    private ImageView as_back_iv;
    private RelativeLayout as_rank_relative;
    private RelativeLayout as_play_way_relative;
    private TextView as_rank_tv;
    private TextView as_play_way_tv;
    private PlayWayDialog playWayDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // initViews must run first because initValues and initListener both use the views it looks
        // up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_iv = (ImageView) findViewById(R.id.as_back_iv);
        as_rank_relative = (RelativeLayout) findViewById(R.id.as_rank_relative);
        as_play_way_relative = (RelativeLayout) findViewById(R.id.as_play_way_relative);
        as_rank_tv = (TextView) findViewById(R.id.as_rank_tv);
        as_play_way_tv = (TextView) findViewById(R.id.as_play_way_tv);
    }

    private void initValues() {
        playWayDialog = new PlayWayDialog(mContext);
        // getListType defaults to "big", so any stored value other than "small" is treated as the
        // big layout.
        if (getListType().equals("small")) {
            as_rank_tv.setText(getString(R.string.list_mode));
            as_play_way_relative.setVisibility(View.GONE);
        } else {
            as_rank_tv.setText(getString(R.string.big_pic_mode));
            as_play_way_relative.setVisibility(View.VISIBLE);
        }
        // Default 2 means nothing stored shows no_play; a value outside 0 to 2 leaves the label
        // with its layout text.
        int autoPlay = MySharedPreferenceUtil.getInt(mContext, "autoplay", 2);
        if (autoPlay == 0) {
            as_play_way_tv.setText(mContext.getResources().getString(R.string.wifi_play));
        } else if (autoPlay == 1) {
            as_play_way_tv.setText(mContext.getResources().getString(R.string.always_play));
        } else if (autoPlay == 2) {
            as_play_way_tv.setText(mContext.getResources().getString(R.string.no_play));
        }
    }

    private void initListener() {
        as_back_iv.setOnClickListener(this);
        as_rank_relative.setOnClickListener(this);
        as_play_way_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_iv:
                finish();
                break;
            case R.id.as_rank_relative:
                // The label and row visibility are updated together with the stored value so the
                // screen matches what initValues would show on the next start.
                if (getListType().equals("small")) {
                    as_rank_tv.setText(getString(R.string.big_pic_mode));
                    setListType("big");
                    as_play_way_relative.setVisibility(View.VISIBLE);
                } else {
                    as_rank_tv.setText(getString(R.string.list_mode));
                    setListType("small");
                    as_play_way_relative.setVisibility(View.GONE);
                }
                break;
            case R.id.as_play_way_relative:
                playWayDialog.showDialog(as_play_way_tv);
                break;
        }
    }

    private String getListType() {
        SharedPreferences mPreferences = mContext.getSharedPreferences("listtype",
                Context.MODE_PRIVATE);
        return mPreferences.getString("type", "big");
    }

    private void setListType(String type) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("listtype",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so a following getListType already sees the new value.
        mPreferences.edit().putString("type", type).commit();
    }

}
