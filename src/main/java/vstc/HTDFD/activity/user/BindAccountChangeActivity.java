/*
 * Shows the bound phone or e-mail from the intent and, on OK, opens the matching bind screen with
 * "type" 1 under request 1000. When that screen answers RESULT_OK, its intent is passed back
 * unchanged as this screen's result and this screen closes; any other answer leaves it open.
 */
package vstc.HTDFD.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * Shows the phone or e-mail ("type" "phone" or "mail") bound to the account ("content") and
 * binds another one; a new phone goes back as the bind screen answered it.
 */
public class BindAccountChangeActivity extends GlobalActivity implements View.OnClickListener {
    private boolean phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_change);
        // Any "type" other than "phone", including none, counts as e-mail.
        phone = "phone".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.bind_change_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.bind_change_ok).setOnClickListener(this);
        findViewById(R.id.bind_change_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_change_back) {
            finish();
        } else {
            // Both buttons share this listener, so any click that is not back is OK.
            startActivityForResult(new Intent(this, phone ? BindPhoneActivity.class : BindEmailActivity.class)
                    .putExtra("type", 1), 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
