package vstc.HTDFD.push;

import android.os.Bundle;

import vstc.HTDFD.bean.affair.DorrBellAffiar;

/**
 * A doorbell call (extra doorbell, a DorrBellAffiar): shows the doorbell, the event and its time;
 * updateEvent shows a newer call on the screen while it is open.
 */
public class DoorBellAlarmActivity extends AlarmEventActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DorrBellAffiar doorBell = (DorrBellAffiar) getIntent().getSerializableExtra("doorbell");
        // Without the extra, the screen keeps the layout's text until updateEvent fills it.
        if (doorBell != null) {
            show(doorBell.getLinkname(), doorBell.getEvent(), doorBell.getDate());
        }
    }

    public static void updateEvent(String did, String user, String pwd, String name, String event, String time) {
        // Changes only an open doorbell screen; with none open, the call is dropped.
        update(DoorBellAlarmActivity.class, name, event, time);
    }
}
