/*
 * Wraps a plain Dialog built from the cloud purchase layout. It fills in the camera name and a
 * line formatted with the expiration time, then sends renew and close taps to a listener as index
 * 0 or 1. The listener can be set after construction, because each click handler reads it when
 * tapped.
 */
package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Tells that a camera's cloud storage expires (from its push) and offers to buy more: the
 * listener hears 0 for buy, 1 for close.
 */
public class BuyCloudDialog {
    /**
     * The Dialog is held rather than extended, so callers show and close it only through show and
     * cancelDialog.
     */
    private final Dialog dialog;
    private onSelectListennner listenner;

    public BuyCloudDialog(Context context, String cameraName, String expirationTime) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_buy_cloud);
        ((TextView) dialog.findViewById(R.id.tv_buy_cloud_camera)).setText(cameraName);
        ((TextView) dialog.findViewById(R.id.tv_buy_cloud_expire))
                .setText(context.getString(R.string.cloud_buy_info1, expirationTime));
        // The renew button reports 0 and the close button reports 1; neither closes the dialog
        // itself.
        dialog.findViewById(R.id.btn_buy_cloud_renew).setOnClickListener(select(0));
        dialog.findViewById(R.id.btn_buy_cloud_close).setOnClickListener(select(1));
    }

    /**
     * Each handler captures its own index and reads listenner at click time, so a listener set
     * later is still called.
     */
    private View.OnClickListener select(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(index);
                }
            }
        };
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    public void show() {
        dialog.show();
    }

    public void cancelDialog() {
        dialog.cancel();
    }

    public interface onSelectListennner {
        void onFinsh(int index);
    }
}
