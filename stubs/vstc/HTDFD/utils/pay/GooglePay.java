package vstc.HTDFD.utils.pay;

import android.content.Context;

import vstc.HTDFD.utilss.LogTools;

/**
 * Stand-in for the app's Google Play billing client (billing is not rebuilt): setting up finds no
 * billing service, so nothing is bought and every order stays unpaid; no purchase is ever under
 * way.
 */
public class GooglePay {
    private static GooglePay ins;

    public static synchronized GooglePay getIns(Context context) {
        if (ins == null) {
            ins = new GooglePay();
        }
        return ins;
    }

    public void startSetup() {
        LogTools.print("GooglePay: no billing service, orders stay unpaid");
    }

    public boolean mAsyncInProgress() {
        return false;
    }
}
