/*
 * Fetches the details for each news summary and collects them into InfoWholeBean items. The
 * finished list is passed to the callback once every detail request has answered.
 */
package vstc.HTDFD.mvp.model;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.results.InfoWholeBean;
import vstc.HTDFD.bean.results.MessageDetails;
import vstc.HTDFD.bean.results.RsNewsSummary;
import vstc.HTDFD.mvp.helper.InformationHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;

public class InfomationModel {
    private List<InfoWholeBean> holeList;
    /**
     * Counts the answered detail requests. It is compared with the list size to find when the last
     * answer arrives.
     */
    private int count = 0;

    public void getNewsData(final List<RsNewsSummary> lists, final RxOnFinishListenner<List<InfoWholeBean>> callBack) {
        // Both fields are reset at the start of each call.
        holeList = new ArrayList<>();
        count = 0;
        if (lists != null && lists.size() > 0) {
            LogTools.print("lists.size=" + lists.size());
            for (int i = 0; i < lists.size(); i++) {
                final RsNewsSummary rsNewsSummary = lists.get(i);
                InformationHelper.getData(lists.get(i).getId(), new RxOnFinishListenner<List<MessageDetails>>() {

                    @Override
                    public void onFinish(List<MessageDetails> messageDetails) {
                        if (messageDetails != null && messageDetails.size() > 0) {
                            // A summary whose details are null or empty adds no item but is still
                            // counted. The result can therefore hold fewer items than the input,
                            // in the order the answers arrive.
                            holeList.add(new InfoWholeBean(rsNewsSummary.getCreatetime(), messageDetails));
                        }
                        count++;
                        LogTools.print("count=" + count + "----lists.size()=" + lists.size());
                        // With 3 summaries, the callback fires on the third answer. If any request
                        // never answers, the callback never fires.
                        if (count == lists.size()) {
                            LogTools.print("callBack.onFinish(holeList)");
                            callBack.onFinish(holeList);
                        }
                    }
                });
            }
        } else {
            // A null or empty list gives no callback at all.
            LogTools.print("lists.size=null");
        }
    }
}
