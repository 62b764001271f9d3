package vstc.HTDFD.client.camerset;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.DatabaseUtil;

@RunWith(RobolectricTestRunner.class)
public class AlarmLogActivityTest {
    @Test
    public void showsTheAlarmsStoredForTheCameraNewestFirst() {
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());
        db.setDbName("user1");
        db.open();
        db.insertAlarmLogToDB("VSTC123456ABCDE", "Motion alarm", "2024-01-01 10:00:00");
        db.insertAlarmLogToDB("VSTC654321ABCDE", "GPIO alarm", "2024-01-01 11:00:00");
        db.insertAlarmLogToDB("VSTC123456ABCDE", "GPIO alarm", "2024-01-02 09:00:00");
        db.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmLogActivity.class);
        intent.putExtra("cameraid", "VSTC123456ABCDE");
        intent.putExtra("camera_name", "Porch");
        AlarmLogActivity screen = Robolectric.buildActivity(AlarmLogActivity.class, intent).setup().get();

        assertEquals("Porch", ((TextView) screen.findViewById(R.id.bridge_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.bridge_list);
        assertEquals(2, list.getAdapter().getCount());
        Map<?, ?> newest = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("GPIO alarm", newest.get("content"));
        assertEquals("2024-01-02 09:00:00", newest.get("createtime"));
    }
}
