/*
 * Common contract the push configurations implement: register, unregister, and check push status.
 */
package vstc.HTDFD.push.configuration;

import android.content.Context;

public interface BaseConfiguration
{
	public void registerPush(Context context);

	public void unRegisterPush(Context context);

	public boolean checkPush(Context context);
}
