package vstc.HTDFD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * Renames a camera (extras camera_name, cameraid, camera_pwd): returns the new name as camera_name
 * with result 1004; the settings page stores and broadcasts it.
 */
public class SCameraNameActivity extends GlobalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_input);
        ((TextView) findViewById(R.id.bridge_title)).setText(R.string.bridge_camera_name);
        final EditText name = (EditText) findViewById(R.id.bridge_input);
        name.setText(getIntent().getStringExtra("camera_name"));
        findViewById(R.id.bridge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = name.getText().toString().trim();
                if (newName.isEmpty()) {
                    return;
                }
                setResult(1004, new Intent().putExtra("camera_name", newName));
                finish();
            }
        });
    }
}
