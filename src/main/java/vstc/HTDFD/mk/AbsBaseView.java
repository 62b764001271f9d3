/*
 * A base frame view whose constructors all run init, which inflates the subclass layout into this
 * view and then calls onInitializeView. Because init runs inside the superclass constructor,
 * getViewLayoutId and onInitializeView execute before the subclass constructor body and field
 * initialisers run. They must therefore not depend on subclass fields.
 */
package vstc.HTDFD.mk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import vstc.HTDFD.dialog.CustomProgressDialog;

/**
 * View of a screen: it inflates getViewLayoutId into itself and then calls onInitializeView.
 * sendViewHandler hands a message from any thread to handleMessage on the main thread.
 */
public abstract class AbsBaseView extends FrameLayout {
    protected CustomProgressDialog cProgressDialog;
    /**
     * Bound to the main looper, whichever thread builds the view.
     */
    private final Handler viewHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AbsBaseView.this.handleMessage(msg);
        }
    };

    public AbsBaseView(Context context) {
        super(context);
        init();
    }

    public AbsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(getViewLayoutId(), this);
        // Runs after inflation, so the layout's children can already be found.
        onInitializeView();
    }

    public abstract void onInitializeView();

    public abstract int getViewLayoutId();

    public void handleMessage(Message msg) {
    }

    public void sendViewHandler(int what) {
        viewHandler.sendEmptyMessage(what);
    }

    public void sendViewHandler(Object obj, int what) {
        // obtainMessage takes a pooled Message; obj arrives as msg.obj and what as msg.what.
        viewHandler.obtainMessage(what, obj).sendToTarget();
    }
}
