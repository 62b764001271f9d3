/*
 * View contract told about changes to summary data, with the new result.
 */
package vstc.HTDFD.mvp.view;

import vstc.HTDFD.bean.results.NewInterFaceResult;
import vstc.HTDFD.mvp.base.BaseMvpView;

public interface MessageView extends BaseMvpView {
    /**
     * 管理信息改变
     */
    void showSummaryChange(NewInterFaceResult newInterFaceResult);

}
