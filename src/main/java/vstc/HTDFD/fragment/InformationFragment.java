/*
 * An MVP fragment whose setContentView builds the list and attaches its empty view. initData asks
 * the presenter for the news summaries and, on success, hands them straight back to the presenter
 * through getNewData. showList, the InformationView callback, flattens the grouped details into
 * one text row per article. A failed fetch is only logged, so the list keeps showing its empty
 * view.
 */
package vstc.HTDFD.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vstc.HTDFD.bean.results.InfoWholeBean;
import vstc.HTDFD.bean.results.MessageDetails;
import vstc.HTDFD.bean.results.RsNewsSummary;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.base.BaseMvpFragment;
import vstc.HTDFD.mvp.model.InfomationModel;
import vstc.HTDFD.mvp.presenter.InformationPresenter;
import vstc.HTDFD.mvp.view.InformationView;
import vstc.HTDFD.rx.RxListCallBack;
import vstc.HTDFD.utilss.LogTools;

/**
 * The news tab of the message page: each news item's date with the titles of its articles.
 */
public class InformationFragment extends BaseMvpFragment<InformationPresenter, InformationView> implements InformationView {
    private ListView listView;
    private View emptyView;

    @Override
    public InformationPresenter bindPresenter() {
        // Each fragment gets its own presenter with a fresh model.
        return new InformationPresenter(new InfomationModel());
    }

    @Override
    public View setContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_information, null);
        listView = (ListView) view.findViewById(R.id.information_list);
        emptyView = view.findViewById(R.id.information_empty);
        // The empty view shows whenever the list has no rows, including before any adapter is set.
        listView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void initData() {
        presenter.getSummary(getActivity(), new RxListCallBack<RsNewsSummary>() {
            @Override
            public void onSuccess(List<RsNewsSummary> list) {
                // The summaries are not shown themselves; they go back to the presenter to fetch
                // their details.
                presenter.getNewData(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogTools.print("InformationFragment: no news, " + code + " " + msg);
            }
        });
    }

    @Override
    public void showList(List<InfoWholeBean> informationBeanList) {
        List<String> rows = new ArrayList<String>();
        for (InfoWholeBean item : informationBeanList) {
            // A group with three articles adds three rows that share its date, each as the date,
            // two spaces and the title; a group with an empty list adds no rows.
            for (MessageDetails details : item.getList()) {
                rows.add(item.getDate() + "  " + details.getTitle());
            }
        }
        // Each call installs a new adapter, so rows from an earlier call do not remain.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void setListenner() {
    }

    @Override
    public void onKeyBack() {
    }

    @Override
    public void onFragmentRusume() {
    }
}
