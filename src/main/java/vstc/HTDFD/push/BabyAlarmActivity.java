package vstc.HTDFD.push;

import android.os.Bundle;

/**
 * A baby-monitor alarm (extras did, user, pwd, name, event, data): shows the camera, the event and
 * its time; updateEvent shows a newer alarm on the screen while it is open.
 */
public class BabyAlarmActivity extends AlarmEventActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra "data" fills the time line under the event.
        show(getIntent().getStringExtra("name"), getIntent().getStringExtra("event"), getIntent().getStringExtra("data"));
    }

    public static void updateEvent(String did, String user, String pwd, String name, String event, String data) {
        // Changes only a baby alarm screen that is already open.
        update(BabyAlarmActivity.class, name, event, data);
    }
}
