/*
 * Fallback for unknown push types: registration does nothing and checkPush always reports false.
 */
package vstc.HTDFD.push.configuration;

import android.content.Context;

public class NullConfiguration implements BaseConfiguration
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
