package vstc.HTDFD.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * A baby-monitor alarm (extras did, user, pwd, name, event, data): shows the camera, the event and
 * its time; updateEvent shows a newer alarm on the screen while it is open.
 */
public class BabyAlarmActivity extends GlobalActivity {
    private static BabyAlarmActivity current;
    private TextView title, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_info);
        title = (TextView) findViewById(R.id.bridge_title);
        text = (TextView) findViewById(R.id.bridge_text);
        show(getIntent().getStringExtra("name"), getIntent().getStringExtra("event"), getIntent().getStringExtra("data"));
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    private void show(String name, String event, String time) {
        title.setText(name);
        text.setText(event + "\n" + time);
    }

    public static void updateEvent(String did, String user, String pwd, final String name, final String event, final String data) {
        final BabyAlarmActivity screen = current;
        if (screen != null) {
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screen.show(name, event, data);
                }
            });
        }
    }
}
