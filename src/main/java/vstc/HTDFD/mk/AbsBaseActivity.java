/*
 * A base screen on top of BasePermissionActivity: onCreate uses the view returned by initActivity
 * as its content, and keyBack takes over the back key.
 */
package vstc.HTDFD.mk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import vstc.HTDFD.permissions.BasePermissionActivity;

/**
 * Screen whose content is the view initActivity builds; back goes to keyBack.
 */
public abstract class AbsBaseActivity extends BasePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initActivity());
    }

    protected abstract View initActivity();

    protected abstract void keyBack();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBack();
            // Returning true consumes the back key, so the screen closes only if keyBack closes
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
