/*
 * View contract that receives the full list of information entries to show.
 */
package vstc.HTDFD.mvp.view;

import java.util.List;

import vstc.HTDFD.bean.results.InfoWholeBean;
import vstc.HTDFD.mvp.base.BaseMvpView;

public interface InformationView extends BaseMvpView {
    void showList(List<InfoWholeBean> informationBeanList);
}
