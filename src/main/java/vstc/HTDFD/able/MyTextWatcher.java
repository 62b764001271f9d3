/*
 * Gives all three TextWatcher callbacks empty bodies, so a subclass compiles with no overrides and
 * any callback it leaves alone does nothing.
 */
package vstc.HTDFD.able;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose callers override only the callback they need.
 */
public abstract class MyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
