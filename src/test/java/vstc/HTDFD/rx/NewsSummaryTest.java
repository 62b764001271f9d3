/*
 * Fetches the summary four times through MessageModel and records one answer per call: the
 * isChange flag on success, or the code on failure. The first reply with a given list counts as
 * changed. An identical second reply must read as unchanged, so a summary already seen is
 * remembered between calls. Then a 500 reply and an unreachable server each give their code.
 */
package vstc.HTDFD.rx;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.CloudServer;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.bean.results.NewInterFaceResult;
import vstc.HTDFD.mvp.model.MessageModel;
import vstc.HTDFD.net.okhttp.OkHttpHelper;

import static org.junit.Assert.assertEquals;

/** MessageModel's news summary through RxHelper: a 200 reaches onFinish, anything else onError. */
@RunWith(RobolectricTestRunner.class)
public class NewsSummaryTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    /**
     * getSummary answers through the callback, so this waits until the list holds an answer and
     * returns only the first one.
     */
    private Object fetch() throws InterruptedException {
        final List<Object> answers = new ArrayList<>();
        new MessageModel().getSummary(RuntimeEnvironment.getApplication(), new RxCallBack<NewInterFaceResult>() {
            @Override
            public void onSuccess(NewInterFaceResult result) {
                answers.add(result.isChange());
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(code);
            }
        });
        StandIns.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void summaryIsNewOnlyWhenItChangedAndErrorsCarryTheirCode() throws Exception {
        final String[] news = {"[{\"id\":\"1\",\"createtime\":\"2019-05-03\"}]"};
        // The handler reads news[0] on each request. Setting it to null below turns the next reply
        // into a 500 with no body.
        standIns.cloud.on("/news/summary", (path, request) -> new CloudServer.Reply(news[0] == null ? 500 : 200, news[0]));
        assertEquals(true, fetch());
        assertEquals(false, fetch());
        news[0] = null;
        assertEquals(500, fetch());

        // Port 1 on the loopback address normally has no listener, so the connection fails and the
        // test expects RxHelper.NET_ERROR instead of an HTTP code.
        System.setProperty(OkHttpHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        assertEquals(RxHelper.NET_ERROR, fetch());
    }
}
