/*
 * Inflates a fixed help layout. Its one listener, on the back view, finishes the screen, so the
 * page holds no state and returns nothing to its caller.
 */
package vstc.HTDFD.activity;

import android.os.Bundle;
import android.view.View;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * Help on using the app: how cameras are added, watched and set.
 */
public class IndexGuideInstructionActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_guide);
        findViewById(R.id.index_guide_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
