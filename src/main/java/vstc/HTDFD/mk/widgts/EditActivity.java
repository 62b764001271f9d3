/*
 * Builds its form in code: a phone-number field and a save button. Save returns RESULT_OK with the
 * field's text, trimmed of surrounding spaces, as "urgent_phone", and then closes. Leaving by back
 * gives the default RESULT_CANCELED with no data.
 */
package vstc.HTDFD.mk.widgts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import vstc.HTDFD.client.R;

/**
 * Edits the urgent phone number and hands it back as the extra "urgent_phone".
 */
public class EditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.urgent_phone_set);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint(R.string.urgent_phone_hint);
        Button save = new Button(this);
        save.setText(R.string.urgent_phone_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still returns RESULT_OK with an empty string; the caller decides
                // what that means.
                setResult(RESULT_OK, new Intent().putExtra("urgent_phone", phone.getText().toString().trim()));
                finish();
            }
        });
        layout.addView(phone);
        layout.addView(save);
        setContentView(layout);
    }
}
