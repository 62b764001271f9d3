package vstc.HTDFD.rzi.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page of an infrared device's keys: getRootView makes the page, then the pages that need them
 * set up their views, data and listeners in that order.
 */
public abstract class DeviceDetailsBaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is already set when the init hooks run.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(inflater);
        // getRootView runs first. The hooks take no view, so a subclass must keep the root it
        // inflated if initView is to find views in it.
        initView();
        initData();
        initListener();
        return rootView;
    }

    public abstract View getRootView(LayoutInflater inflater);

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
