/*
 * Fills a day grid with one cell per CloudDate, showing the day part of its date string: blue
 * background and white text when checked, gray background and black text when it only has data,
 * and the layout defaults otherwise.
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

public class Day30Adatper extends BaseAdapter {
    private Context context;
    private List<CloudDate> mCloudDate;

    public Day30Adatper(Context context, List<CloudDate> mCloudDate) {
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
        // Since there is no branch that resets the background, a fresh view each time keeps a
        // previous cell's blue or gray from carrying over.
        convertView = View.inflate(context, R.layout.layout_day30, null);
        viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
        viewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
        convertView.setTag(viewHolder);
        //设置GridView的item宽度
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Shows the third '-'-separated part of getDate after CTimeHelper.removeFirstZero; a date
        // with fewer than two '-' throws ArrayIndexOutOfBoundsException.
        viewHolder.tv_day.setText(CTimeHelper.removeFirstZero(""+mCloudDate.get(position).getDate().split("-")[2]));

        CloudDate mList = mCloudDate.get(position);
        // Checked takes priority over hasData.
        if(mList.isChecked()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_blue);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else if(mList.isHasData()){
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_gray);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_day;
        private LinearLayout ll_bg;
    }
}
