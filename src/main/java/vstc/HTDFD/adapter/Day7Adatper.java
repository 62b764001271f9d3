/*
 * Fills a week strip with one cell per CloudDate, each showing the day part of its date string and
 * a month label from CTimeHelper. Checked cells get a blue background with white text, others gray
 * with black text, and any cell without data then has its background replaced by the black
 * drawable.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vstc.HTDFD.bean.CloudDate;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.helper.CTimeHelper;

public class Day7Adatper extends BaseAdapter {
    private Context context;
    private List<CloudDate> mCloudDate;

    public Day7Adatper(Context context, List<CloudDate> mCloudDate) {
        this.context = context;
        this.mCloudDate = mCloudDate;
    }
    @Override
    public int getCount() {
        return mCloudDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mCloudDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每次都重新创建视图，不复用convertView
        ViewHolder viewHolder = new ViewHolder();
        // A new view is inflated for each call, so the colors set below start from the layout's
        // defaults every time.
        convertView = View.inflate(context, R.layout.layout_day7, null);
        viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
        viewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
        viewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
        convertView.setTag(viewHolder);

        CloudDate cloudDate = mCloudDate.get(position);
        //设置GridView的item宽度
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Third '-'-separated part of the date via CTimeHelper.removeFirstZero; fewer than two '-'
        // throws ArrayIndexOutOfBoundsException.
        viewHolder.tv_day.setText(CTimeHelper.removeFirstZero(""+cloudDate.getDate().split("-")[2]));
        // Month label from CTimeHelper.getSingleMonth7 with every comma and space removed.
        viewHolder.tv_month.setText(CTimeHelper.getSingleMonth7(cloudDate.getDate()).replace(",","").replace(" ",""));

        CloudDate mList = mCloudDate.get(position);
        // Both text views are recolored together so day and month always match.
        if(mList.isChecked()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_blue);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.tv_month.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_gray);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_month.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Runs after the checked branch and only replaces the background, so a checked day without
        // data gets the black background but keeps white text.
        if(!mList.isHasData()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_black);
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_day;
        private TextView tv_month;
        private LinearLayout ll_bg;
    }
}
