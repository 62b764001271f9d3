/*
 * Configuration for pushType 3: register and unregister do nothing, and checkPush reports false.
 */
package vstc.HTDFD.push.configuration;

import android.content.Context;

public class GoogleConfiguration implements BaseConfiguration
{

	@Override
	public void registerPush(Context context)
	{

	}

	@Override
	public void unRegisterPush(Context context)
	{

	}

	@Override
	public boolean checkPush(Context context)
	{
		return false;
	}
}
