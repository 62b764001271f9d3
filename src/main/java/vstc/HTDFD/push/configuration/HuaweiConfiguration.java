/*
 * Configuration for pushType 2; every method body is empty apart from checkPush, which returns
 * false, so calls routed here through HuaweiConfig have no effect.
 */
package vstc.HTDFD.push.configuration;

import android.content.Context;

public class HuaweiConfiguration implements BaseConfiguration
{
	private String mToken;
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

	public void getTokenSync()
	{

	}

	public void getTokenAsyn()
	{

	}

	public void getPushStatus()
	{

	}

	public void setReceiveNormalMsg(boolean switchValue)
	{

	}

	public void deleteToken()
	{

	}
}
