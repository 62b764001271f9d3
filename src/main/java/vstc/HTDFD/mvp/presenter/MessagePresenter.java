/*
 * Asks MessageModel for a summary and pushes each successful NewInterFaceResult to the MessageView
 * attached when the request was made. No request is sent while no view is attached.
 */
package vstc.HTDFD.mvp.presenter;

import android.content.Context;

import vstc.HTDFD.bean.results.NewInterFaceResult;
import vstc.HTDFD.mvp.base.BaseMvpPresenter;
import vstc.HTDFD.mvp.model.MessageModel;
import vstc.HTDFD.mvp.view.MessageView;
import vstc.HTDFD.rx.RxCallBack;

public class MessagePresenter extends BaseMvpPresenter<MessageView> {
    private MessageModel messageModel;
    private MessageView messageView;

    public MessagePresenter(MessageModel messageModel) {
        this.messageModel = messageModel;
    }

    public void getNewData() {
    }

    public void getSummary(Context context) {
        if (getMvpView() != null) {
            // The view is captured before the asynchronous call, so the success callback shows the
            // result on that same view even if the attachment changes meanwhile.
            messageView = getMvpView();
            messageModel.getSummary(context, new RxCallBack<NewInterFaceResult>() {
                @Override
                public void onSuccess(NewInterFaceResult newInterFaceResult) {
                    messageView.showSummaryChange(newInterFaceResult);
                }

                @Override
                public void onFailed(int code, String json) {
                }
            });
        }

    }
}
