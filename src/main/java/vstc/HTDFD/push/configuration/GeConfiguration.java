/*
 * Configuration for pushType 0; every method has an empty body, checkPush returns false and
 * getToken returns an empty string, so calls through GeConfig have no effect.
 */
package vstc.HTDFD.push.configuration;

import android.content.Context;

public class GeConfiguration implements BaseConfiguration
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

	public void registerService(Context context)
	{

	}

	public void registerIntentService(Context context)
	{

	}

	public void turnOnPush(Context context)
	{

	}

	public String getToken(Context context)
	{
		return "";
	}

	public void bindAlias(Context context, String alias)
	{

	}
}
