/*
 * Base for alarm screens that share one layout: a title, a two-line text with the event and its
 * time, and a button that closes the screen. A static map holds the latest open instance of each
 * concrete subclass. The static update method uses it to find that screen from a push handler on
 * any thread and hand the new text to its UI thread. When no screen of that class is open, the
 * update is dropped.
 */
package vstc.HTDFD.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * An alarm screen that shows the camera, the event and its time; update shows a newer alarm on the
 * open screen of that class.
 */
public abstract class AlarmEventActivity extends GlobalActivity {
    /**
     * Keyed by the subclass, so a baby alarm and a doorbell screen can be open at the same time. A
     * newer instance of the same class replaces the older one in onCreate.
     */
    private static final Map<Class<?>, AlarmEventActivity> current = new HashMap<Class<?>, AlarmEventActivity>();
    private TextView title, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_info);
        title = (TextView) findViewById(R.id.bridge_title);
        text = (TextView) findViewById(R.id.bridge_text);
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        current.put(getClass(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry only if it still points to this instance. This way, an older screen
        // closing after a newer one opened does not unregister the newer screen.
        if (current.get(getClass()) == this) {
            current.remove(getClass());
        }
    }

    protected void show(String name, String event, String time) {
        title.setText(name);
        text.setText(event + "\n" + time);
    }

    protected static void update(Class<? extends AlarmEventActivity> type, final String name, final String event, final String time) {
        final AlarmEventActivity screen = current.get(type);
        if (screen != null) {
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screen.show(name, event, time);
                }
            });
        }
    }
}
