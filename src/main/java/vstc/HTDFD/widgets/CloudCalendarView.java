/*
 * Shows cloud-recording availability as a grid of either 7 or about 30 days and reports the tapped
 * day to a registered listener. setData is the entry point: it picks the mode, builds the grid
 * adapters through init7DayView or init30DayView, then installs the click handlers. A 30-day list
 * whose first and last entries fall in different months is split into two month grids, one under
 * the other. Clicks and refresh both move the single checked flag on the shared CloudDate objects
 * and then tell the affected adapters to redraw.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.adapter.Day30Adatper;
import vstc.HTDFD.adapter.Day30Adatper2;
import vstc.HTDFD.adapter.Day7Adatper;
import vstc.HTDFD.bean.CloudDate;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utilss.LogTools;

public class CloudCalendarView extends LinearLayout {
    private ScrollView ll_30day;
    private LinearLayout ll_7day;
    private  LinearLayout ll_top_title1;
    private  LinearLayout ll_top_title2;
    private GridViewInScorllView gr_30day1;
    private GridViewInScorllView gr_30day2;
    private GridViewInScorllView gr_7day;
    private TextView tv_date1;
    private TextView tv_date2;
    /**
     * Mode values for setData; a type matching neither value changes no grid and still reinstalls
     * click handlers for the mode left over from an earlier call.
     */
    public static int TYPE_30 = 30;
    public static int TYPE_7 = 7;
    private int mType;

    private Context context;
    private List<CloudDate> m7dayDataList = null;
    private List<CloudDate> m30dayDataList = null;
    /**
     * These sublists hold the same CloudDate objects as the full 30-day list, so a checked flag
     * set through one of them is also seen through the full list.
     */
    private List<CloudDate> firstMonthList  = null;
    private List<CloudDate> secondMonthList  = null;
    private Day30Adatper adapter30_1;
    private Day30Adatper2 adapter30_2;
    private Day7Adatper adapter7;
    /**
     * Written by init30DayView; fullScroll, refresh and setItemClickListenter branch on it, so it
     * must be set before any of them runs.
     */
    private boolean isTowMonth = false;
    private boolean is30Days =  false;

    public CloudCalendarView(Context context) {
        super(context);
    }
    /**
     * Only this constructor inflates the layout and binds the child views, so setData and refresh
     * depend on the view having been created through it.
     */
    public CloudCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_cloud_calendar, this, true);
        ll_30day = (ScrollView) findViewById(R.id.ll_30day);
        ll_7day = (LinearLayout) findViewById(R.id.ll_7day);
        gr_30day1 = (GridViewInScorllView) findViewById(R.id.gr_30day1);
        gr_30day2 = (GridViewInScorllView) findViewById(R.id.gr_30day2);
        gr_7day = (GridViewInScorllView) findViewById(R.id.gr_7day);
        tv_date1 = (TextView) findViewById(R.id.tv_date1);
        tv_date2 = (TextView) findViewById(R.id.tv_date2);
        ll_top_title1 = (LinearLayout) findViewById(R.id.ll_top_title1);
        ll_top_title2 = (LinearLayout) findViewById(R.id.ll_top_title2);
    }

    /**
     * setItemClickListenter must run after the init step, because it reads isTowMonth and the
     * sublists that init30DayView has just filled.
     */
    public void setData(int type,List<CloudDate> mList){
        this.m7dayDataList = mList;
        mType = type;
        if(type == TYPE_7){
            is30Days = false;
            ll_30day.setVisibility(View.GONE);
            ll_7day.setVisibility(View.VISIBLE);
            init7DayView(mList);
        }else if(type == TYPE_30){
            is30Days = true;
            ll_7day.setVisibility(View.GONE);
            ll_30day.setVisibility(View.VISIBLE);
            init30DayView(mList);
        }
        setItemClickListenter();
    }


    private void init7DayView(List<CloudDate> mList){
        if(mList!=null && mList.size()>0){

            // Integer division happens first: on a 1080-pixel-wide screen, 1080/3*2 gives 720
            // pixels for the 7-day grid.
            gr_7day.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/3*2 , LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < mList.size(); i++) {
                LogTools.print("mList:" + mList.get(i).toString());
            }
            adapter7 = new Day7Adatper(context, mList);
            gr_7day.setAdapter(adapter7);
        }else{
            LogTools.print("mList:7 is null");
        }


    }

    private void init30DayView(final List<CloudDate> mlist){
        if(mlist!=null && mlist.size()>0){
            m30dayDataList = mlist;
            // Only the month field of the first and last entries is compared, so any change of
            // month between the two ends counts as two months.
            isTowMonth = isTowMonth(mlist);

            // The scroll area takes three fifths of each screen side: 1080 by 1920 gives 1080/5*3
            // = 648 by 1920/5*3 = 1152.
            ll_30day.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/5*3 , ScreenUtils.getScreenHeight(context)/5*3));
            if( isTowMonth ){
                LogTools.print("isTowMonth");
                // Index 0 selects the first entry's month and the last index selects the last
                // entry's month: for 30 entries with 12 in one month and 18 in the next, the calls
                // return 12 and 18 items.
                firstMonthList = getDatabyMonth(mlist,0);
                secondMonthList = getDatabyMonth(mlist,mlist.size()-1);
                LogTools.print("firstMonth:"+firstMonthList.size() + "-----secondMonth:"+secondMonthList.size());
                adapter30_1 = new Day30Adatper(context, firstMonthList);
                gr_30day1.setAdapter(adapter30_1);

                adapter30_2 = new Day30Adatper2(context, secondMonthList);
                gr_30day2.setAdapter(adapter30_2);
                tv_date1.setText(CTimeHelper.getMonthLineString(mlist.get(0).getDate()));
                tv_date2.setText(CTimeHelper.getMonthLineString(mlist.get(mlist.size()-1).getDate()));

                // setData calls setItemClickListenter straight after this method, and that sets a
                // new handler on gr_30day2, so this one is replaced before any tap can reach it.
                gr_30day2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        if(listenner!=null){
                            listenner.onClick(mlist.get(i),i);
                            setChooseItem(mlist,i);
                            adapter30_2.notifyDataSetChanged();

                        }
                    }
                });
            }else{
                // With a single month the whole list feeds the first grid and the second title row
                // is hidden.
                tv_date1.setText(CTimeHelper.getMonthLineString(m30dayDataList.get(0).getDate()));
                ll_top_title2.setVisibility(GONE);
                LogTools.print("not isTowMonth");
                adapter30_1 = new Day30Adatper(context, m30dayDataList);
                gr_30day1.setAdapter(adapter30_1);
            }
        }else{
            LogTools.print("mList:30 is null");
        }
        // fullScroll runs even when the list is empty, and then does something only if isTowMonth
        // is still true from an earlier call.
        fullScroll();
    }

    public void fullScroll(){
        if(isTowMonth){
            // The 200 ms delay lets the newly set adapters lay out before the scroll view jumps to
            // its bottom, which shows the second, later month.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_30day.fullScroll(ScrollView.FOCUS_DOWN);
                }
            },200);
        }
    }

    /**
     * 刷新选中日期
     */
    public void refresh(final String date){
        LogTools.print("-----------------refresh-----------------");
        // The update is handed to ThreadUtils' runOnMainThread so that flags are changed and
        // adapters notified from there rather than on the caller's thread.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Every list that has an adapter is rechecked against the same date, so in
                // two-month mode the match is checked in whichever month holds it and cleared in
                // the other.
                if(mType == TYPE_30){
                    if(isTowMonth){
                        if(firstMonthList!=null&&firstMonthList.size()>0&&adapter30_1!=null){
                            refreshAdapter(firstMonthList,date);
                            adapter30_1.notifyDataSetChanged();
                        }
                        if(secondMonthList!=null&&secondMonthList.size()>0&&adapter30_2!=null){
                            refreshAdapter(secondMonthList,date);
                            adapter30_2.notifyDataSetChanged();
                        }
                    }else {
                        if(m30dayDataList!=null&&m30dayDataList.size()>0&&adapter30_1!=null){
                            refreshAdapter(m30dayDataList,date);
                            adapter30_1.notifyDataSetChanged();
                        }
                    }


                }else if(mType == TYPE_7){
                    if(m7dayDataList!=null&&m7dayDataList.size()>0&&adapter7!=null){
                        refreshAdapter(m7dayDataList,date);
                        adapter7.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Each item is checked when its date string equals the given one and unchecked otherwise; a
     * date that matches nothing leaves the whole list unchecked.
     */
    private void refreshAdapter(List<CloudDate> mList,String date){
        for (int i = 0; i < mList.size(); i++) {
            if(mList.get(i).getDate().equals(date)){
                mList.get(i).setChecked(true);
            }else {
                mList.get(i).setChecked(false);
            }
            LogTools.print("date:"+date+"----list data:"+mList.get(i).getDate()+"--"+mList.get(i).isChecked());
        }

    }

    private void setItemClickListenter(){
        // is30Days was set by setData just before this call, so the handlers always match the grid
        // that is visible.
        if(!is30Days){//---------------------7days-----------------------
            gr_7day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    if(listenner!=null){
                        // Days without data ignore taps: the listener is not called and the
                        // checked day stays as it was.
                        if(m7dayDataList.get(i).isHasData()){
                            listenner.onClick(m7dayDataList.get(i),i);
                            setChooseItem(m7dayDataList,i);
                            adapter7.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        else{//--------------------30days-----------------------

            if(isTowMonth){

                gr_30day1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        if(listenner!=null){
                            if(firstMonthList.get(i).isHasData()){
                                listenner.onClick(firstMonthList.get(i),i);
                                setChooseItem(firstMonthList,i);
                                // 200 is at least 100, so setChooseItem only clears the other
                                // month and one day stays checked across both grids.
                                setChooseItem(secondMonthList,200);
                                adapter30_1.notifyDataSetChanged();
                                adapter30_2.notifyDataSetChanged();
                            }
                        }
                    }
                });

                // The index passed to the listener is the position inside the second month's list,
                // not inside the full 30-day list.
                gr_30day2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        if(listenner!=null){
                            if(secondMonthList.get(i).isHasData()){
                                listenner.onClick(secondMonthList.get(i),i);
                                setChooseItem(secondMonthList,i);
                                setChooseItem(firstMonthList,200);
                                adapter30_1.notifyDataSetChanged();
                                adapter30_2.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }else{
                gr_30day1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        if(listenner!=null){
                            if(m30dayDataList.get(i).isHasData()){
                                listenner.onClick(m30dayDataList.get(i),i);
                                setChooseItem(m30dayDataList,i);
                                adapter30_1.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

        }
    }

    private List<CloudDate> getDatabyMonth(List<CloudDate> mList,int firstIndex){
        // The month is taken as the second dash-separated field of the date string; a date with no
        // dash throws ArrayIndexOutOfBoundsException here.
        String firstDate = mList.get(firstIndex).getDate().split("-")[1];
        List<CloudDate> result = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            String date = mList.get(i).getDate().split("-")[1];
            if(date.equals(firstDate)){
                result.add(mList.get(i));
            }
        }
        return result;
    }

    private boolean isTowMonth(List<CloudDate> mList){
        // This assumes a non-empty list; init30DayView calls it only after checking the size.
        String firstDate = mList.get(0).getDate().split("-")[1];
        String lastDate = mList.get(mList.size()-1).getDate().split("-")[1];
        return !firstDate.equals(lastDate);

    }



    public interface OnItemClickListenner{
        void onClick(CloudDate date, int index);
    }

    private OnItemClickListenner listenner;
    public void setListenner(OnItemClickListenner l) {
        this.listenner =  l;
    }

    // an index of 100 or more only clears the selection
    private void setChooseItem(List<CloudDate> list,int index){
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
        // Indexes below 100 must be valid positions in the list, or get throws
        // IndexOutOfBoundsException.
        if(index<100){
            list.get(index).setChecked(true);
        }
    }

    public boolean is30Days(){
        return is30Days;
    }
}
