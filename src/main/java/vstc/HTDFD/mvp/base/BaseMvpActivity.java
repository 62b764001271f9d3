/*
 * Base for screens whose logic sits in a presenter. onCreate gets the presenter from the subclass
 * and attaches the activity itself as its view before the subclass sets content, data and
 * listeners. onDestroy closes any loading dialog and detaches the view. Subclasses must implement
 * V for that cast to hold.
 */
package vstc.HTDFD.mvp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import vstc.HTDFD.widgets.common.LoadingDialog;

/**
 * MVP screen: onCreate binds the presenter and attaches this screen to it, then sets the content,
 * the data and the listeners; onDestroy detaches it. Back goes through onKeyBack first.
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends FragmentActivity {
    protected P presenter;
    private LoadingDialog loadingDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = bindPresenter();
        presenter.attachView((V) this);
        setContentView();
        initData();
        setListenner();
    }

    public abstract P bindPresenter();

    public abstract void setContentView();

    public abstract void initData();

    public abstract void setListenner();

    public abstract void onKeyBack();

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getTexts(int resId) {
        return getResources().getString(resId);
    }

    /**
     * The one loading dialog is made on first use and reused after that.
     */
    public void showLoding() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void hideLoding() {
        if (loadingDialog != null) {
            loadingDialog.cancelDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyBack runs in addition to, not instead of, the framework's usual Back handling that
        // follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        hideLoding();
        // After this, the presenter's getMvpView() returns null.
        presenter.detachView();
        super.onDestroy();
    }
}
