/*
 * Binds a two-level list of recent alarm messages. Each group is a day from a RecentlyBean, and
 * each child is a MsgCenterDeatilsBean from that bean's list. Group rows show the day cut from the
 * end of the group's date string, worded according to the language setting. Child rows use one of
 * two layouts: a standard row with the camera snapshot, message text and time, or a picture row
 * whose image is fetched by D1ImageLoader and shown only once that load succeeds. Message text and
 * icons come from MsgDzUtils through the static context set by the constructor, and
 * MsgAdapterUtils attaches the click handling.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import elle.home.database.HelperBenond;

import java.util.List;

import vstc.HTDFD.anim.AnimateFirstDisplayListener;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.RecentlyBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.utils.ImageLoder;
import vstc.HTDFD.utils.msg.D1ImageLoader;
import vstc.HTDFD.utils.msg.MsgAdapterUtils;
import vstc.HTDFD.utils.msg.MsgDzUtils;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CircularImage;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class RecentlyLogAdapter extends BaseExpandableListAdapter {
    /**
     * Prefix of the tfcard value that, together with the type and dz checks in getChildView,
     * decides whether a message gets the picture layout.
     */
    public static String Db1Pic = "db1Pic***";
    /**
     * Built once in the constructor and reused for every snapshot load: the placeholder is shown
     * while loading, for an empty URI and on failure, images are cached in memory and on disk, and
     * they are decoded as RGB_565, which uses two bytes per pixel.
     */
    DisplayImageOptions options;

    private List<RecentlyBean> nRecentlyBean;
    private LayoutInflater inflater = null;
    /**
     * Static so that getDZ can be static; each constructor call replaces it, and getDZ and getBG
     * use whichever context was set last.
     */
    private static Context mContext;
    private D1ImageLoader d1ImageLoader;
    private MyDBUtils dbUtils;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public RecentlyLogAdapter(Context context, List<RecentlyBean> nRecentlyBean) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.nRecentlyBean = nRecentlyBean;
        mContext = context;
        dbUtils =  MyDBUtils.getDbUtils(context);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.snapshot_default)
                .showImageForEmptyUri(R.drawable.snapshot_default)
                .showImageOnFail(R.drawable.snapshot_default).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getGroupCount() {
        return nRecentlyBean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes each group's list is non-null; an empty list gives a day header with no
        // children.
        return nRecentlyBean.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return nRecentlyBean.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return nRecentlyBean.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group and child ids are bare positions, so they change whenever the list changes and cannot
     * be reported as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_recently_parent, null);
            holder = new GroupViewHolder();
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A position past the end of the list leaves the recycled or freshly inflated view
        // unfilled rather than throwing.
        if (nRecentlyBean != null && nRecentlyBean.size() > groupPosition) {
            String date = nRecentlyBean.get(groupPosition).getDate();
            // The last two characters of the date string are taken as the day, so a date ending in
            // "07" shows "07"; the date must have at least two characters.
            String day = date.substring(date.length() - 2, date.length());
            // With the lunar setting the day word follows the number, English puts the word first
            // with a space, and any other language shows the number alone.
            if (LanguageUtil.isLunarSetting()) {
                holder.tv_day.setText(day + mContext.getResources().getString(R.string.cameraplay_text_day));
            } else {
                if (LanguageUtil.isEnLanguage()) {
                    holder.tv_day.setText(mContext.getResources().getString(R.string.cameraplay_text_day)+" "+day);
                } else {
                    holder.tv_day.setText(day);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A null child returns whatever convertView was passed, without binding anything to it.
        if (nRecentlyBean.get(groupPosition).getList().get(childPosition) == null) {
            return convertView;
        }
        final MsgCenterDeatilsBean msgCenterDeatilsBean = (MsgCenterDeatilsBean) nRecentlyBean.get(groupPosition).getList().get(childPosition);
        String tfcard = msgCenterDeatilsBean.getTfcard();
        // The standard row is used when dz is "lowPower", or when type is not "D1" and either the
        // tfcard lacks the Db1Pic prefix, dz is "offline", or tfcard is exactly the prefix
        // followed by "0". For example, type "D1" with dz "motion" gets the picture row, and so
        // does type "C" with tfcard "db1Pic***5" and dz "motion"; type "C" with tfcard "abc" gets
        // the standard row. getDz, getType and getTfcard must be non-null here.
        if (msgCenterDeatilsBean.getDz().equals("lowPower") || (!msgCenterDeatilsBean.getType().equals("D1") && (!tfcard.startsWith(Db1Pic) || msgCenterDeatilsBean.getDz().equals("offline") || tfcard.equals("db1Pic***0")))) {
            // A fresh view and holder are inflated on every call in both branches, so a recycled
            // convertView of either layout is discarded.
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.fragment_recently_child, null);
            holder.iv_recently_icon = (ImageView) convertView.findViewById(R.id.iv_recently_icon);
            holder.iv_alarminfo_log = (CircularImage) convertView.findViewById(R.id.iv_alarminfo_log);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (EditText) convertView.findViewById(R.id.tv_content);
            holder.tv_recently_data = (TextView) convertView.findViewById(R.id.tv_recently_data);
            holder.ll_recently_all = (RelativeLayout) convertView.findViewById(R.id.ll_recently_all);
            convertView.setTag(holder);
            holder.tv_title.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()));
            // The snapshot is read from a file named after the camera uid in the SD-card image
            // directory; if that file is missing, the snapshot_default placeholder from options is
            // shown.
            String imgUrl = ContentCommon.BASE_SDCARD_IMAGES + msgCenterDeatilsBean.getUid() + ".jpg";
            ImageLoader.getInstance().displayImage(imgUrl, holder.iv_alarminfo_log, options, animateFirstListener);
            String getdz = getDZ(msgCenterDeatilsBean.getDz());
            holder.tv_content.setText(getdz);
            String date = msgCenterDeatilsBean.getDate();
            // The date is split on spaces and the second token is shown, so a value such as "day
            // 12:30:05" shows "12:30:05"; a date with no space throws an index error.
            String[] splits = date.split(" ");
            holder.tv_recently_data.setText(splits[1]);
            holder.iv_recently_icon.setBackground(getBG(msgCenterDeatilsBean.getDz()));
            // The row, title and content each get the same listener setup from MsgAdapterUtils, so
            // a tap on any of them is handled for this message.
            MsgAdapterUtils.setListenner(mContext, holder.ll_recently_all, msgCenterDeatilsBean);
            MsgAdapterUtils.setListenner(mContext, holder.tv_title, msgCenterDeatilsBean);
            MsgAdapterUtils.setListenner(mContext, holder.tv_content, msgCenterDeatilsBean);
        } else {
            final DChildViewHolder dChildHolder = new DChildViewHolder();
            convertView = inflater.inflate(R.layout.fragment_d1_log, null);
            dChildHolder.iv_d1_icon = (ImageView) convertView.findViewById(R.id.iv_d1_icon);
            dChildHolder.iv_d1_image = (ImageView) convertView.findViewById(R.id.iv_d1_image);
            dChildHolder.tv_d1_title = (TextView) convertView.findViewById(R.id.tv_d1_title);
            dChildHolder.tv_d1_time = (TextView) convertView.findViewById(R.id.tv_d1_time);
            dChildHolder.ll_d1_content = (LinearLayout) convertView.findViewById(R.id.ll_d1_content);
            dChildHolder.ll_default_icon = (LinearLayout) convertView.findViewById(R.id.ll_default_icon);
            dChildHolder.tv_default_icon = (ImageView) convertView.findViewById(R.id.tv_default_icon);
            convertView.setTag(dChildHolder);
            dChildHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
            dChildHolder.iv_d1_icon.setBackground(getBG(msgCenterDeatilsBean.getDz()));
            // The picture area starts hidden behind the default_d1_log placeholder, and only
            // onSuccess swaps it in.
            dChildHolder.ll_d1_content.setVisibility(View.GONE);
            dChildHolder.ll_default_icon.setVisibility(View.VISIBLE);
            if (msgCenterDeatilsBean.getTfcard() != null) {
                // The load is asynchronous; the callback writes into this call's holder, which
                // stays tied to the view inflated here.
                D1ImageLoader.getInstance(mContext).display(msgCenterDeatilsBean, dChildHolder.iv_d1_image, new RxCallBack<String>() {
                    @Override
                    public void onSuccess(String fileName) {
                        ImageLoder.getLoder().dispaly(mContext, fileName, dChildHolder.iv_d1_image);
                        dChildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                        dChildHolder.ll_default_icon.setVisibility(View.GONE);

                        // The title prefers the name HelperBenond stores for the uid, falls back
                        // to the local camera name, and then appends the message text.
                        String filename = new HelperBenond(mContext).getDataName(msgCenterDeatilsBean.getUid());
                        String dz = getDZ(msgCenterDeatilsBean.getDz());

                        if (filename == null) {
                            dChildHolder.tv_d1_title.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()) + " " + dz);
                        } else {
                            dChildHolder.tv_d1_title.setText(filename + " " + dz);
                        }
                        dChildHolder.tv_d1_time.setText(msgCenterDeatilsBean.getDate().split(" ")[1]);
                        dChildHolder.iv_d1_icon.setBackground(getBG(msgCenterDeatilsBean.getDz()));
                        // The tap handler on the picture receives the loaded file name along with
                        // the message.
                        MsgAdapterUtils.setPicListenner(mContext, dChildHolder.iv_d1_image, msgCenterDeatilsBean, fileName);
                    }

                    @Override
                    public void onFailed(int errorNum, String s) {
                    }
                });
            } else {
                LogTools.print("imgUrl=null--------" + msgCenterDeatilsBean.getTfcard());
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class GroupViewHolder {
        TextView tv_day;
    }

    private class ChildViewHolder {
        CircularImage iv_alarminfo_log;
        TextView tv_recently_data;
        TextView tv_title;
        EditText tv_content;
        RelativeLayout ll_recently_all;
        ImageView iv_recently_icon;
    }

    private class DChildViewHolder {
        ImageView iv_d1_image;
        ImageView iv_d1_icon;
        TextView tv_d1_title;
        TextView tv_d1_time;
        LinearLayout ll_d1_content;
        LinearLayout ll_default_icon;
        ImageView tv_default_icon;
    }

    /**
     * Maps a dz code to display text through MsgDzUtils using the static context, so an adapter
     * must have been constructed first.
     */
    public static String getDZ(String dz) {
        String getdz = MsgDzUtils.getDZ(mContext, dz);
        return getdz;
    }

    /**
     * Maps a dz code to the row's icon drawable through MsgDzUtils, using the same static context
     * as getDZ.
     */
    public Drawable getBG(String dz) {
        return MsgDzUtils.getBG(mContext, dz);
    }

    public String timestamp2StrTime(String timeStamp) {
        String str_time = "";
        return str_time;
    }

}
