/*
 * Shows toasts through one shared Toast that is reused by changing its text, so a new message
 * replaces the one on screen instead of queuing behind it. Overloads resolve string resources,
 * with optional format arguments, and all end in the three-argument showToast. The showInThread
 * variants post to the main looper so they can be called from any thread. A second Toast for debug
 * messages works the same way, and the request-log helpers show nothing unless showLog is true.
 */
package vstc.HTDFD.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils
{

    /**
     * Created on the first call with that call's context and duration. Later calls only change the
     * text, so a duration passed later has no effect on the reused toast.
     */
    private static Toast mToast;

    /**
     * Fixed at false here, which makes showRequestLog and showRequestFailure show nothing.
     */
    private static boolean showLog = false;

    public static void showToast(Context context, String content, int duration)
    {

        if (mToast != null)
        {
            mToast.setText(content);
        }
        else
        {
            mToast = Toast.makeText(context, content, duration);
        }
        mToast.show();
    }

    public static void showInThread(final Context mContext, final String text)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtils.showToast(mContext, text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showInThread(final Context mContext, final int text)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The resource is resolved when the posted runnable runs, on the main thread.
                ToastUtils.showToast(mContext, mContext.getResources().getString(text), Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showToast(Context context, String content)
    {
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int res)
    {
        showToast(context, context.getResources().getString(res), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int res, Object... arg)
    {
        // arg supplies the format arguments for the resource string.
        String content = context.getResources().getString(res, arg);
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int res, int duration)
    {
        String content = context.getResources().getString(res);
        showToast(context, content, duration);
    }

    /**
     * Any exception from cancel is swallowed, and the Toast stays cached for the next showToast to
     * reuse.
     */
    public static void clearToast()
    {
        if (mToast != null)
            try
            {
                mToast.cancel();
            }
            catch (Exception e)
            {
            }
    }

    private static Toast mDebugToast;

    /**
     * Same reuse rule as showToast but with its own Toast, so debug and normal messages do not
     * replace each other.
     */
    public static void showDebugToast(Context context, String content, int duration)
    {
        if (mDebugToast != null)
        {
            mDebugToast.setText(content);
        }
        else
        {
            mDebugToast = Toast.makeText(context, content, duration);
        }
        mDebugToast.show();
    }

    public static void showDebugToast(Context context, String content)
    {
        showDebugToast(context, content, Toast.LENGTH_SHORT);
    }

    public static void showRequestLog(Context context, int status, String content)
    {
        if (showLog)
        {
            // For status 200 and body {} the text shown is code:200,json:{}.
            showToast(context, "code:" + status + ",json:" + content);
        }
    }

    public static void showRequestFailure(Context context)
    {
        if (showLog)
        {
            showToast(context, "failure");
        }
    }

}
