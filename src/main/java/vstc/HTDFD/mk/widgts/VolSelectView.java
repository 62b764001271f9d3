package vstc.HTDFD.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import vstc.HTDFD.client.R;

/**
 * A volume (or, as SeekType.BRIGHT, brightness) slider panel: hidden until shown, it hands the
 * value chosen to its callback and hides itself on OK. As a lever bar it has only a few steps.
 */
public class VolSelectView extends LinearLayout {
    public enum SeekType {VOL, BRIGHT}

    public interface VolSelectViewCallBack {
        void setVol(int value);
    }

    private final SeekBar bar;
    private VolSelectViewCallBack callBack;
    private SeekType type = SeekType.VOL;

    public VolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bar = new SeekBar(context);
        // The default scale is 0 to 100. setIsLeverBar and rest2LeverBar change only the maximum.
        bar.setMax(100);
        addView(bar);
        Button ok = new Button(context);
        ok.setText(R.string.bridge_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The value handed over lies between 0 and the bar's current maximum.
                    callBack.setVol(bar.getProgress());
                }
                // The panel hides itself after OK even when no callback is set.
                setVisibility(GONE);
            }
        });
        addView(ok);
        setVisibility(GONE);
    }

    public void setVolSelectViewCallBack(VolSelectViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setIsLeverBar(boolean leverBar) {
        bar.setMax(leverBar ? 10 : 100);
    }

    public void rest2LeverBar(boolean leverBar, int steps) {
        // With leverBar, steps becomes the maximum, so the bar has steps + 1 positions (0 to
        // steps). SeekBar lowers a progress above a new maximum to that maximum.
        bar.setMax(leverBar ? steps : 100);
    }

    public void setViewType(SeekType type) {
        this.type = type;
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }
}
