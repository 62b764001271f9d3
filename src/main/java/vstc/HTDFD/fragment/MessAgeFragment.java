/*
 * Hosts two child fragments, alarm messages at position 0 and consultation at position 1, inside
 * rl_content, and swaps them when a tab label is clicked. mContent and fragmentPosition track
 * which child is showing. initData registers three broadcast receivers on the host activity, and
 * onDestroy unregisters them. The red-point receiver and the presenter's showSummaryChange put a
 * badge on the consultation label, and opening that tab clears it. The filter receiver shows or
 * hides the filter icon, but only while position 0 is active. setContentView must run before
 * setListenner and onResume, because both use ivFiltrate, which is looked up there.
 */
package vstc.HTDFD.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.bean.results.NewInterFaceResult;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.base.BaseMvpFragment;
import vstc.HTDFD.mvp.helper.MsgFireareHelper;
import vstc.HTDFD.mvp.model.MessageModel;
import vstc.HTDFD.mvp.presenter.MessagePresenter;
import vstc.HTDFD.mvp.view.MessageView;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.RedPointView;

public class MessAgeFragment extends BaseMvpFragment<MessagePresenter, MessageView> implements MessageView{
    @BindView(R.id.no_net_tip)
    View noNetLayout;
    @BindView(R.id.tv_alarmmsg)
    TextView tvAlarmmsg;
    @BindView(R.id.tv_consultation)
    TextView tvConsultation;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * Found with findViewById rather than bound, so unbind does not clear it; setListenner,
     * onResume and FiltrateReciver all use it.
     */
    public ImageView ivFiltrate;
    Unbinder unbinder;

    /**
     * The child currently shown; each switchContent call receives it as the current content and
     * its return value replaces it.
     */
    private Fragment mContent;
    private MsgCenterFragment mMsgCenterFragment;
    private InformationFragment mInformationFragment;
    private RedPointReciver mRedPointReciver;
    private FiltrateReciver mFiltrateReciver;
    /**
     * The two actions the receivers filter on; a sender must use these exact strings.
     */
    public static String REDPOINT_RECIVER_ACTION="REDPOINT.RECIVER.ACTION";
    public static String FILTRATE_RECIVER_ACTION="FILTRATE.RECIVER.ACTION";
    private RedPointView badgeView;
    /**
     * Registered for "com.message.filtrate" in initData and unregistered in onDestroy.
     */
    private FiltrateShow filtrateShow=null;
    /**
     * 0 for the alarm tab and 1 for consultation; FiltrateReciver only shows the icon when this is
     * 0.
     */
    private int fragmentPosition=0;
    /**
     * Remembers the last "show" extra, so switching back to the alarm tab can restore the icon.
     */
    private boolean isShowFiltrateView=false;

    @Override
    public View setContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_message, null);
        LogTools.print("MessAgeFragment setContentView");
        // Fills the bound fields from rootView; they stay non-null until onDestroyView calls
        // unbind.
        unbinder = ButterKnife.bind(this, rootView);
        ivFiltrate=(ImageView)rootView.findViewById(R.id.iv_filtrate);

        if("OEM".equalsIgnoreCase("genius")){
            tvAlarmmsg.setVisibility(View.VISIBLE);
            tvAlarmmsg.setClickable(false);
            tvConsultation.setVisibility(View.GONE);
            tvConsultation.setClickable(false);
        }

        return rootView;
    }

    @Override
    public MessagePresenter bindPresenter() {
        return new MessagePresenter(new MessageModel());
    }

    @Override
    public void initData() {
        // Each null check stops a second initData call from registering the same receiver twice on
        // the activity.
        if(mRedPointReciver==null){
            mRedPointReciver=new RedPointReciver();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction(REDPOINT_RECIVER_ACTION);
            getActivity().registerReceiver(mRedPointReciver,intentFilter);
        }

        if(mFiltrateReciver==null){
            mFiltrateReciver=new FiltrateReciver();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction(FILTRATE_RECIVER_ACTION);
            getActivity().registerReceiver(mFiltrateReciver,intentFilter);
        }

        if (filtrateShow == null) {
            filtrateShow = new FiltrateShow();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.message.filtrate");
            getActivity().registerReceiver(filtrateShow, intentFilter);
        }

        // Always opens on the alarm tab, keeping fragmentPosition in step with the child shown.
        setFragment(0);
        fragmentPosition=0;
        onResume();
    }

    @Override
    public void setListenner() {
        ivFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用切换到筛选设备的fragment
                if(mContent!=null){
                    // Does nothing until setFragment(0) has created MsgCenterFragment, including
                    // after onDestroyView drops it.
                    if(mMsgCenterFragment!=null){
                        mMsgCenterFragment.goFiltrate();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogTools.print("Msg 生命周期 onDestroyView()");
        // Dropping both children makes the next setFragment create fresh instances.
        mMsgCenterFragment=null;
        mInformationFragment=null;
        // Nulls the bound views, which is why RedPointReciver checks tvConsultation for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.print("Msg 生命周期 onDestroy()");

        // Unregisters from getActivity(), the same activity that initData registered with.
        if(mFiltrateReciver!=null){
            getActivity().unregisterReceiver(mFiltrateReciver);
        }

        if(mRedPointReciver!=null){
            getActivity().unregisterReceiver(mRedPointReciver);
        }

        if (filtrateShow != null) {
            getActivity().unregisterReceiver(filtrateShow);
        }
    }

    /**
     * The binding class wires both labels here through a debouncing listener.
     */
    @OnClick({R.id.tv_alarmmsg, R.id.tv_consultation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_alarmmsg:
                setFragment(0);
                fragmentPosition=0;
                tvAlarmmsg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvConsultation.setTextColor(getResources().getColor(R.color.colorWhitelight));
                // The icon comes back only if the last filtrate broadcast carried show=true.
                if(isShowFiltrateView){
                    ivFiltrate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_consultation:
                setFragment(1);
                fragmentPosition=1;
                tvAlarmmsg.setTextColor(getResources().getColor(R.color.colorWhitelight));
                tvConsultation.setTextColor(getResources().getColor(R.color.colorWhite));
                ivFiltrate.setVisibility(View.GONE);
                // Opening consultation counts as reading it: it clears the shared change flag, the
                // main radio group's message dot and the local badge.
                if(IHomeMainActivity.mNewInterFaceResult != null){
                    IHomeMainActivity.mNewInterFaceResult.setChange(false);
                }

                if(IHomeMainActivity.ahm_radiogroup != null){
                    IHomeMainActivity.ahm_radiogroup.shwoMessageRedPoint(false);
                }

                if(badgeView != null){
                    if(badgeView.isShown()){
                        badgeView.hide();
                    }
                }
                break;
        }
    }

    /**
     * A position other than 0 or 1 leaves the content unchanged but still posts the animation.
     */
    public void setFragment(int position) {
        LogTools.print("切换fragment position="+position);
        switch (position) {
            case 0:
                if(mMsgCenterFragment==null){
                    LogTools.print("生成新的mMsgCenterFragment");
                    mMsgCenterFragment = new MsgCenterFragment();
                }
                mContent = switchContent(getFragmentManager(), mContent, mMsgCenterFragment, R.id.rl_content);
                break;
            case 1:
                if(mInformationFragment==null){
                    LogTools.print("生成新的mInformationFragment");
                    mInformationFragment = new InformationFragment();
                }
                mContent = switchContent(getFragmentManager(), mContent, mInformationFragment, R.id.rl_content);
                break;
        }
        // After 200 ms on the calling thread's looper, the main activity's static radio group
        // plays its animation.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                LogTools.print("scrollR:" + FinalConstants.radiogroupFlag);
                IHomeMainActivity.ahm_radiogroup.showAnimation();
            }
        }, 200);
    }

    @Override
    public void showSummaryChange(NewInterFaceResult result) {
        // Each change creates a new RedPointView; badgeView keeps only the latest one, which the
        // consultation click hides.
        if(result.isChange()){
            badgeView=new RedPointView(getActivity(),tvConsultation,2);
            badgeView.show();
        }
    }

    /**
     * Any broadcast with REDPOINT_RECIVER_ACTION triggers it; its extras are ignored.
     */
    private class RedPointReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the badge only while the consultation tab is visible. It also skips the badge
            // while the view is unbound.
            if (tvConsultation != null && tvConsultation.getVisibility() == View.VISIBLE) {
                badgeView=new RedPointView(getActivity(),tvConsultation,2);
                badgeView.show();
            }
        }
    }

    @Override
    public void onFragmentRusume() {
    }

    @Override
    public void onKeyBack() {

    }

    /**
     * Reads the boolean "show" extra, and a missing extra counts as false, which hides the icon.
     */
    public class FiltrateReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isShow=intent.getBooleanExtra("show",false);
            if(isShow){
                isShowFiltrateView=true;
                // The flag is stored even when the icon stays hidden, so a later switch to
                // position 0 can show it.
                if(ivFiltrate!=null&&fragmentPosition==0){
                    ivFiltrate.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            LogTools.print("scrollR:" + FinalConstants.radiogroupFlag);
                            IHomeMainActivity.ahm_radiogroup.showAnimation();
                        }
                    }, 200);
                }
            }else{
                isShowFiltrateView=false;
                if(ivFiltrate!=null){
                    ivFiltrate.setVisibility(View.GONE);
                }
            }
        }
    }

    public class FiltrateShow extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //提示连接设备热点时，显示提示。
        if (WifiUtils.getCurrentSSIDName(getContext()).replace("\"","").startsWith("IPC")) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
        }

        // Picks the icon from the selection state: no_filtrate when every dz and every camera is
        // chosen, otherwise yes_filtrate.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogTools.print(MsgFireareHelper.getHelper(getActivity()).isAllDzChosen() + "======" + MsgFireareHelper.getHelper(getActivity()).isAllCameraChosen());
                if (MsgFireareHelper.getHelper(getActivity()).isAllDzChosen() && MsgFireareHelper.getHelper(getActivity()).isAllCameraChosen()) {
                    ivFiltrate.setImageDrawable(getResources().getDrawable(R.drawable.no_filtrate));
                } else {
                    ivFiltrate.setImageDrawable(getResources().getDrawable(R.drawable.yes_filtrate));
                }
            }
        });
    }
}
