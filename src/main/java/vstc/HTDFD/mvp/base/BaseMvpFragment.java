package vstc.HTDFD.mvp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * MVP page: onCreateView binds the presenter and attaches this page to it, then makes the view,
 * the data and the listeners; onDestroy detaches it.
 */
public abstract class BaseMvpFragment<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends Fragment {
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is bound each time the view is made, and it is attached before
        // setContentView.
        presenter = bindPresenter();
        presenter.attachView((V) this);
        View view = setContentView(inflater);
        initData();
        setListenner();
        return view;
    }

    public abstract P bindPresenter();

    public abstract View setContentView(LayoutInflater inflater);

    public abstract void initData();

    public abstract void setListenner();

    public abstract void onKeyBack();

    public abstract void onFragmentRusume();

    public void showMsg(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows {@code to} in the container, adding it the first time, and hides {@code from} (null at
     * first); returns the page now shown.
     */
    public Fragment switchContent(FragmentManager fm, Fragment from, Fragment to, int containerId) {
        // Switching to the page already shown starts no transaction.
        if (from == to) {
            return to;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        // A page already added is shown rather than added again, so it keeps its view and state.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        // This commit also runs after the activity's state was saved. The switch may then be lost
        // if the activity is restored.
        transaction.commitAllowingStateLoss();
        return to;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onFragmentRusume runs on every resume, not only the first.
        onFragmentRusume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can come without onCreateView ever having run.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
