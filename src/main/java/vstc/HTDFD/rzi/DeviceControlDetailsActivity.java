package vstc.HTDFD.rzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.fragment.indexrzi.ProjectorConditionControlFragment;
import vstc.HTDFD.fragment.indexrzi.StbConditionControlFragment;
import vstc.HTDFD.fragment.indexrzi.TvConditionControlFragment;

/**
 * A remote or zigbee device bound to a camera, opened from the camera's tile: the remote's keys
 * page for its "type" over the library file "name" of camera "did" ("pwd"), else its name and type.
 * Back first lets the page leave its number pad; leaving tells the page to save what was learned.
 */
public class DeviceControlDetailsActivity extends GlobalActivity {

	public interface CloseClickCallback {
		void actionClick();
	}

	public interface OnItemDeleteClickCallback {
		boolean OnItemClick();
	}

	private static CloseClickCallback closeCallback;
	private OnItemDeleteClickCallback itemCallback;

	public static void setCloseCallback(CloseClickCallback callback) {
		closeCallback = callback;
	}

	public void setOnItemClickCallback(OnItemDeleteClickCallback callback) {
		itemCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on each open so that a callback left by an earlier screen cannot run on this
		// back press; the page may set its own afterwards.
		closeCallback = null;
		String name = getIntent().getStringExtra("name");
		// valueOf turns a missing type into "null", which matches no page, so the name and type
		// view is shown.
		String type = String.valueOf(getIntent().getStringExtra("type"));
		Fragment page = page(type, name, getIntent().getStringExtra("did"), getIntent().getStringExtra("pwd"));
		if (page != null) {
			// The page fills the whole content area, and no layout is set in that case.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
			return;
		}
		setContentView(R.layout.activity_rzi_device_details);
		((TextView) findViewById(R.id.rzi_details_name)).setText(name);
		((TextView) findViewById(R.id.rzi_details_type)).setText(type);
		findViewById(R.id.rzi_details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The page of a remote of this type, or null where only the name and type are shown. */
	protected Fragment page(String type, String name, String did, String pwd) {
		// Names match exactly, case included; "STB" and "Box" share one page.
		if (type.equals("Tv")) {
			return new TvConditionControlFragment(name, did, pwd, this);
		} else if (type.equals("STB") || type.equals("Box")) {
			return new StbConditionControlFragment(name, did, pwd, this);
		} else if (type.equals("Projector")) {
			return new ProjectorConditionControlFragment(name, did, pwd, this);
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// A true answer means the page used the press itself, such as to leave its number pad, and
		// the screen stays.
		if (itemCallback != null && itemCallback.OnItemClick()) {
			return;
		}
		if (closeCallback != null) {
			// Runs before the screen closes so that the page can save what was learned.
			closeCallback.actionClick();
		}
		super.onBackPressed();
	}
}
