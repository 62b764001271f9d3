/*
 * Generic callback: a list of typed results on success, or a failure code with a message.
 */
package vstc.HTDFD.rx;

import java.util.List;

public interface RxListCallBack<T> {
    void onSuccess(List<T> list);

    void onFailed(int code, String msg);
}
