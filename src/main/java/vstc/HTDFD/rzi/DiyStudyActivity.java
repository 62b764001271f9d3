package vstc.HTDFD.rzi;

import android.support.v4.app.Fragment;

import vstc.HTDFD.rzi.factory.ProjectorStudyFragment;
import vstc.HTDFD.rzi.factory.StbStudyFragment;
import vstc.HTDFD.rzi.factory.SwitchStudyFragment;
import vstc.HTDFD.rzi.factory.TvStudyFragment;

/**
 * Learning a camera's infrared remote key by key: the remote's page, with the study page of its
 * "type" in place of the control page.
 */
public class DiyStudyActivity extends DeviceControlDetailsActivity {

	@Override
	protected Fragment page(String type, String name, String did, String pwd) {
		if (type.equals("Tv")) {
			return new TvStudyFragment(name, did, pwd, this);
		} else if (type.equals("STB") || type.equals("Box")) {
			return new StbStudyFragment(name, did, pwd, this);
		} else if (type.equals("Projector")) {
			return new ProjectorStudyFragment(name, did, pwd, this);
		}
		// Never null, unlike the parent: any other type, a missing one included, gets the switch
		// study page, so the name and type view never shows.
		return new SwitchStudyFragment(name, did, pwd, this);
	}
}
