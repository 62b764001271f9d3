package vstc.HTDFD.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;

/**
 * A screen that shows a camera's values (extra cameraid) from BridgeService: it binds the service,
 * makes its request in onBridge, and shows the service's callbacks in bridge_text. On closing it
 * clears itself in the service by its class name and unbinds.
 */
public abstract class BridgeInfoActivity extends GlobalActivity {
    protected String did;
    protected TextView text;
    protected BridgeService mBridgeService;

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            // Runs on every connection, including a reconnect, so a subclass's onBridge must allow
            // being called more than once.
            onBridge();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Called in onCreate right after setContentView, before the subclass's own onCreate code runs.
     */
    protected abstract CharSequence title();

    /** The service is bound: makes the screen's request. */
    protected abstract void onBridge();

    /**
     * A replacement layout must contain bridge_title and bridge_text; bridge_button is optional.
     */
    protected int layout() {
        return R.layout.bridge_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        // A subclass may replace did after super.onCreate, and show then compares against the new
        // value.
        did = getIntent().getStringExtra("cameraid");
        ((TextView) findViewById(R.id.bridge_title)).setText(title());
        text = (TextView) findViewById(R.id.bridge_text);
        View back = findViewById(R.id.bridge_button);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        bindService(new Intent(this, BridgeService.class), mConn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBridgeService != null) {
            // The registration is cleared under the runtime class's simple name, so each subclass
            // clears its own entry.
            mBridgeService.unbindSetNull(getClass().getSimpleName());
        }
        // bindService ran in onCreate, so the connection is always registered here, even if the
        // service never connected.
        unbindService(mConn);
    }

    /** Shows value on the UI thread when the callback is about this screen's camera. */
    protected void show(String did, final CharSequence value) {
        if (!this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(value);
            }
        });
    }
}
