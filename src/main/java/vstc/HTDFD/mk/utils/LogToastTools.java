/*
 * Formats the service_result_code_500 string with an error code and shows it as a toast on the
 * main thread; it returns without effect when no application context is available.
 */
package vstc.HTDFD.mk.utils;

import android.content.Context;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.ToastUtils;

public class LogToastTools {

    public static void showServiceToast(String errorCode) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        // Formatted on the calling thread, so only the finished string is posted.
        final String toastStrig = String.format(context.getString(R.string.service_result_code_500), errorCode);
        ThreadPoolExecutorFactory.getMianThreadPool()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(BaseApplication.getContext(), toastStrig);
                    }
                });
    }


}
