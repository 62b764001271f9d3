package vstc.HTDFD.rzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.rzi.factory.ProjectorStudyFragment;
import vstc.HTDFD.rzi.factory.StbStudyFragment;
import vstc.HTDFD.rzi.factory.SwitchStudyFragment;
import vstc.HTDFD.rzi.factory.TvStudyFragment;

/**
 * Learning a camera's infrared remote key by key: the keys page of the remote's "type", over the
 * library file "name" of camera "did" ("pwd"). Back first lets the page leave its number pad;
 * leaving tells the page to save what was learned.
 */
public class DiyStudyActivity extends GlobalActivity {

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
		String name = getIntent().getStringExtra("name");
		String did = getIntent().getStringExtra("did");
		String pwd = getIntent().getStringExtra("pwd");
		String type = String.valueOf(getIntent().getStringExtra("type"));
		Fragment page;
		if (type.equals("Tv")) {
			page = new TvStudyFragment(name, did, pwd, this);
		} else if (type.equals("STB") || type.equals("Box")) {
			page = new StbStudyFragment(name, did, pwd, this);
		} else if (type.equals("Projector")) {
			page = new ProjectorStudyFragment(name, did, pwd, this);
		} else {
			page = new SwitchStudyFragment(name, did, pwd, this);
		}
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
	}

	@Override
	public void onBackPressed() {
		if (itemCallback != null && itemCallback.OnItemClick()) {
			return;
		}
		if (closeCallback != null) {
			closeCallback.actionClick();
		}
		super.onBackPressed();
	}
}
