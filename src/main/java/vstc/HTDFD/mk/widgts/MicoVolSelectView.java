/*
 * Stacks two sliders, microphone then speaker, each from 0 to 100, over an OK button, and starts
 * hidden. setProgress fills in the camera's current values. OK sends the slider values to the
 * callback, microphone first, and then hides the view.
 */
package vstc.HTDFD.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import vstc.HTDFD.client.R;

/**
 * The camera's microphone and speaker (horn) volume sliders: hidden until shown, they hand the
 * values chosen to the callback and hide on OK.
 */
public class MicoVolSelectView extends LinearLayout {
    public interface SelectViewCallBack {
        void setHorn(int horn);

        void setMico(int mico);
    }

    private final SeekBar mico, horn;
    private SelectViewCallBack callBack;

    public MicoVolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mico = new SeekBar(context);
        horn = new SeekBar(context);
        mico.setMax(100);
        horn.setMax(100);
        addView(mico);
        addView(horn);
        Button ok = new Button(context);
        ok.setText(R.string.bridge_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.setMico(mico.getProgress());
                    callBack.setHorn(horn.getProgress());
                }
                // The view hides even without a callback, and the chosen values are then dropped.
                setVisibility(GONE);
            }
        });
        addView(ok);
        setVisibility(GONE);
    }

    public void setSelectViewCallBack(SelectViewCallBack callBack) {
        this.callBack = callBack;
    }

    /** involume is the microphone's, outvolume the speaker's. */
    public void setProgress(int involume, int outvolume) {
        // The SeekBar clamps values outside 0 to 100 to that range.
        mico.setProgress(involume);
        horn.setProgress(outvolume);
    }
}
