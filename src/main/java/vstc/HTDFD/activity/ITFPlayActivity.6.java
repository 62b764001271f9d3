package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Map;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private TextView atp_title_center_tv;

    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private ListView atp_listview;
    private Context mContext;
    private TFPlayRecoderCache mTFPlayRecoderCache;

    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;
    private ArrayList<PlayBackBean> currentMapValue;

    /**
     * Index into groupList of the date shown in the centre title. Higher indices are drawn to the
     * left, so the left arrow moves to currentIndex + 1 and the right arrow to currentIndex - 1.
     */
    private int currentIndex;//后退和前进的按钮 以及list的数据改变

    private ImageView atp_leftarrow_iv;
    private TextView atp_leftarrow_tv;
    private ImageView atp_rightarrow_iv;
    private TextView atp_rightarrow_tv;

    /**
     * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so the window always
     * leaves full-screen mode in the same state it entered.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Only the right-hand label's left margin changes. It is 0 when isHide is true, otherwise 30dp
     * converted to pixels for this device's density.
     */
    private void setCandaterLinear(boolean isHide) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isHide) {
            params.leftMargin = (0);
        } else {
            params.leftMargin = (ScreenUtils.dipConvertPx(mContext, 30.0F));
        }
        atp_rightarrow_tv.setLayoutParams(params);
    }

    /**
     * Steps one date to the left (currentIndex + 1) and redraws the three labels, the list and the
     * scroll position. Any exception, such as an index out of range or a label shorter than 6
     * characters, is only printed, so the labels may be left partly updated.
     */
    private void refreshArrowLeft() {
        try {
            // Does nothing when already at the last index, because there is no date further left
            // to show.
            if ((currentIndex + 1) > (groupList.size() - 1)) return;
            String dateStr = groupList.get(currentIndex + 1);
            // showBlueFlag must be set before the adapter is rebuilt below, since the new adapter
            // is created only after this point.
            if (dateStr.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            // With exactly two dates, the right label is blanked and its margin removed, since
            // only two positions can hold text.
            if (null != groupList && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            if (null != groupList && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                // Labels are built as characters 4-5, a dash, then characters 6 onward. For an
                // 8-character key "xxxx0315" this gives "03-15".
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else if ((currentIndex + 2) <= (groupList.size() - 1)) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            } else if ((currentIndex + 1) == (groupList.size() - 1)) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            // Keeps the list for the last key equal to dateStr. If no key matches, currentMapValue
            // keeps the previous day's list.
            for (Map.Entry<String, ArrayList<PlayBackBean>> items : childMap.entrySet()) {
                String time = items.getKey();
                if (dateStr.equals(time)) {
                    currentMapValue = items.getValue();
                }
            }
            // A fresh adapter is set on every move so the list picks up the currentMapValue chosen
            // above.
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            // The index moves only after the list is rebuilt. An exception earlier in the block
            // leaves currentIndex unchanged.
            currentIndex = currentIndex + 1;
            // cacheName starts with an 8-character date key. Its saved position is restored only
            // when that key matches the day now shown, and the length check keeps substring(0, 8)
            // from throwing on shorter names.
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && dateStr.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of refreshArrowLeft: steps one date to the right (currentIndex - 1). Here
     * currentIndex is decremented at the end, after the scroll.
     */
    private void refreshArrowRight() {
        try {
            // Does nothing at index 0, because there is no date further right to show.
            if ((currentIndex - 1) < 0) return;
            String dateStr = groupList.get(currentIndex - 1);
            if (dateStr.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            if (null != groupList && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            // The new centre is index 0, so the right arrow is greyed out and disabled, and the
            // right label repeats the centre date.
            if ((currentIndex - 1) == 0) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            for (Map.Entry<String, ArrayList<PlayBackBean>> items : childMap.entrySet()) {
                String time = items.getKey();
                if (dateStr.equals(time)) {
                    currentMapValue = items.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && dateStr.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
            currentIndex = currentIndex - 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Recentres the three labels around the current position without a click direction. It adjusts
     * currentIndex inside each branch, then loads the list for the resulting index.
     */
    private void refreshArrowCent() {
        try {
            if (null != groupList && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            // With two dates this branch reads currentIndex - 1, so it expects currentIndex to be
            // 1 and moves the centre to index 0.
            if (null != groupList && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                currentIndex = currentIndex - 1;
            } else if (currentIndex == (groupList.size() - 1)) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                currentIndex = currentIndex - 1;
            } else if (currentIndex == 0) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                currentIndex = currentIndex + 1;
            }

            // dateStr is read after the branches above, so it reflects the adjusted currentIndex.
            String dateStr = groupList.get(currentIndex);
            if (dateStr.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            // Same lookup as in the arrow methods. If no key matches, the previous list is kept.
            for (Map.Entry<String, ArrayList<PlayBackBean>> items : childMap.entrySet()) {
                if (groupList.get(currentIndex).equals(items.getKey())) {
                    currentMapValue = items.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && dateStr.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
