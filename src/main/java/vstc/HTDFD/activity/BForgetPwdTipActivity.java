/*
 * Shows a fixed layout whose only wired control is the back view, which finishes the screen and
 * returns to whichever screen opened it.
 */
package vstc.HTDFD.activity;

import android.os.Bundle;
import android.view.View;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * Tells how a forgotten password is reset.
 */
public class BForgetPwdTipActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_tip);
		findViewById(R.id.forget_tip_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
