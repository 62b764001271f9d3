package vstc.HTDFD.permissions.console;

import android.content.Context;

import vstc.HTDFD.permissions.utils.PrivacyDialog;
import vstc.HTDFD.rx.RxOnFinishListenner;

public class PrivacyManager {
    private PrivacyDialog mPrivacyDialog;
    private Context mPrivacyContext;

    private PrivacyManager() {

    }

    private static volatile PrivacyManager mPrivacyManager = null;

    public interface OnFinishListenner<T> {
        void onFinish(T t);
    }

    /**
     * Double-checked locking; the volatile field keeps a second thread from seeing a half-built
     * instance.
     */
    public static PrivacyManager getInstance() {
        if (null == mPrivacyManager) {
            synchronized (PrivacyManager.class) {
                if (null == mPrivacyManager) {
                    mPrivacyManager = new PrivacyManager();
                }
            }
        }
        return mPrivacyManager;
    }

    /**
     * The dialog is created with the context passed in; later calls with the same context reuse it
     * and only swap the listener, while a different context gets a new dialog.
     */
    public void showPrivacyPolicy(Context ctx, final OnFinishListenner<Boolean> mOnFinishListenner) {
        if (null == mPrivacyDialog || mPrivacyContext != ctx) {
            mPrivacyContext = ctx;
            mPrivacyDialog = new PrivacyDialog(ctx);
        }
        mPrivacyDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean aBoolean) {
                mOnFinishListenner.onFinish(aBoolean);
            }
        });
        mPrivacyDialog.show();
    }
}
