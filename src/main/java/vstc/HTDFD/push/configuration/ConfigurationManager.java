/*
 * Selects and drives one push configuration, or a mix of several, according to
 * ConfigurationPara.pushType, behind a lazily created process-wide singleton. initPush builds the
 * BaseConfiguration for the type code (0 GeConfiguration, 1 MiConfiguration, 2
 * HuaweiConfiguration, 3 GoogleConfiguration, 6 a MixConfig, anything else NullConfiguration) and
 * wraps it in a typed holder that exposes provider-specific calls. The singleton's
 * mBaseConfiguration and its public holder fields are the shared state. unInitPush and checkPush
 * act only when the stored configuration matches the type passed in, so they must follow an
 * initPush with the same pushType. Each holder checks the type again against the ConfigurationPara
 * it receives, then casts before forwarding.
 */
package vstc.HTDFD.push.configuration;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigurationManager
{
	/**
	 * volatile so that a thread skipping the lock in getInstance sees a fully constructed manager
	 * rather than a partly published one.
	 */
	private static volatile ConfigurationManager instance = null;
	/**
	 * Configuration chosen by the latest initPush; each call replaces it, the mix case (6) leaves
	 * it unchanged, and unInitPush never clears it.
	 */
	private BaseConfiguration mBaseConfiguration = null;

	/**
	 * Each holder is set by initPush for its own type and reset to null only by unInitPush with
	 * that same type, so a holder from an earlier init can outlive a later init of another type.
	 */
	public GeConfig mGeConfig = null;
	public MiConfig mMiConfig = null;
	public HuaweiConfig mHuaweiConfig = null;
	public GoogleConfig mGoogleConfig = null;
	public MixConfig mMixConfig = null;

	private ConfigurationManager()
	{

	}

	/**
	 * Double-checked locking: the outer check avoids locking once the instance exists, and the
	 * inner check stops two threads that both saw null from creating two managers.
	 */
	public static ConfigurationManager getInstance()
	{
		if(instance == null)
		{
			synchronized (ConfigurationManager.class)
			{
				if(instance == null)
				{
					instance = new ConfigurationManager();
				}
			}
		}
		return instance;
	}

	/**
	 * No exceptions are caught here, so a null mConfigurationPara, a null mixPara for type 6 or a
	 * failing registerPush reaches the caller; the returned flag is false on every path.
	 */
	public boolean initPush(Context context, ConfigurationPara mConfigurationPara)
	{
		boolean isSuccess = false;
		switch (mConfigurationPara.pushType)
		{
			// Type 0 only builds the configuration and its GeConfig; unlike types 1 to 3,
			// registerPush is not called on this path.
			case 0:
				mBaseConfiguration = new GeConfiguration();
				mGeConfig = new GeConfig(mBaseConfiguration);
				break;
			case 1:
				mBaseConfiguration = new MiConfiguration();
				// Registration runs before the holder is created; MiConfiguration registers only
				// when running in the app's main process.
				mBaseConfiguration.registerPush(context);
				mMiConfig = new MiConfig(mBaseConfiguration);
				break;
			case 2:
				mBaseConfiguration = new HuaweiConfiguration();
				mBaseConfiguration.registerPush(context);
				mHuaweiConfig = new HuaweiConfig(mBaseConfiguration);
				break;
			case 3:
				mBaseConfiguration = new GoogleConfiguration();
				mBaseConfiguration.registerPush(context);
				mGoogleConfig = new GoogleConfig(mBaseConfiguration);
				break;
			// mBaseConfiguration is left as it was; all provider work goes through MixConfig,
			// which builds its own configurations from mixPara.
			case 6:
				mMixConfig = new MixConfig(mConfigurationPara.mixPara);
				mMixConfig.registerMixPush(context, mConfigurationPara);
				break;
			// Any other code, including ConfigurationPara's default pushType 5, gets a
			// NullConfiguration whose methods do nothing.
			default:
				mBaseConfiguration = new NullConfiguration();
				break;
		}
		return isSuccess;
	}

	/**
	 * Undoes initPush only if the stored configuration is of the class for the given type; for
	 * example, init with type 1 then unInit with type 2 does nothing. Exceptions, including one
	 * from a null mConfigurationPara, are printed and swallowed, and the result is false on every
	 * path.
	 */
	public boolean unInitPush(Context context, ConfigurationPara mConfigurationPara)
	{
		boolean isSuccess = false;
		try
		{
			switch (mConfigurationPara.pushType)
			{
				case 0:
					// mBaseConfiguration is kept after unregistering, so repeating the call with
					// the same type unregisters again.
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						mBaseConfiguration.unRegisterPush(context);
						mGeConfig = null;
					}
					break;
				case 1:
					if(mBaseConfiguration instanceof MiConfiguration)
					{
						mBaseConfiguration.unRegisterPush(context);
						mMiConfig = null;
					}
					break;
				case 2:
					if(mBaseConfiguration instanceof HuaweiConfiguration)
					{
						mBaseConfiguration.unRegisterPush(context);
						mHuaweiConfig = null;
					}
					break;
				case 3:
					if(mBaseConfiguration instanceof GoogleConfiguration)
					{
						mBaseConfiguration.unRegisterPush(context);
						mGoogleConfig = null;
					}
					break;
				// The mix case checks mMixConfig instead of mBaseConfiguration, and setting it to
				// null makes a repeated call do nothing.
				case 6:
					if(mMixConfig != null)
					{
						mMixConfig.unRegisterMixPush(context, mConfigurationPara);
						mMixConfig = null;
					}
					break;
				default:
					if(mBaseConfiguration instanceof NullConfiguration)
					{
						mBaseConfiguration.unRegisterPush(context);
					}
					break;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Returns the stored configuration's checkPush only when its class matches pushType; a
	 * mismatch or an exception gives false. There is no case 6, so type 6 falls to default, which
	 * only queries a NullConfiguration and so also gives false.
	 */
	public boolean checkPush(Context context, ConfigurationPara mConfigurationPara)
	{
		boolean isSuccess = false;
		try
		{
			// Each configuration class shown returns false from checkPush, so this reports false
			// for every type.
			switch (mConfigurationPara.pushType)
			{
				case 0:
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						isSuccess = mBaseConfiguration.checkPush(context);
					}
					break;
				case 1:
					if(mBaseConfiguration instanceof MiConfiguration)
					{
						isSuccess = mBaseConfiguration.checkPush(context);
					}
					break;
				case 2:
					if(mBaseConfiguration instanceof HuaweiConfiguration)
					{
						isSuccess = mBaseConfiguration.checkPush(context);
					}
					break;
				case 3:
					if(mBaseConfiguration instanceof GoogleConfiguration)
					{
						isSuccess = mBaseConfiguration.checkPush(context);
					}
					break;
				default:
					if(mBaseConfiguration instanceof NullConfiguration)
					{
						isSuccess = mBaseConfiguration.checkPush(context);
					}
					break;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Holder for calls that only GeConfiguration offers; each method acts only when the given
	 * pushType is 0 or 6 and the held object is a GeConfiguration, and it prints and swallows any
	 * exception.
	 */
	public class GeConfig
	{
		/**
		 * Separate reference that shadows the manager's field, so later initPush calls do not
		 * change what this holder forwards to.
		 */
		private BaseConfiguration mBaseConfiguration = null;

		protected GeConfig(BaseConfiguration configuration)
		{
			mBaseConfiguration = configuration;
		}

		public void registerIntentService(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				// The check uses the ConfigurationPara passed in, not the type this holder was
				// built for, so passing a type-1 para turns the call into a no-op.
				if(mConfigurationPara.pushType == 0 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						((GeConfiguration) mBaseConfiguration).registerIntentService(context);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void registerService(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 0 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						((GeConfiguration) mBaseConfiguration).registerService(context);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void turnOnPush(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 0 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						((GeConfiguration) mBaseConfiguration).turnOnPush(context);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public String getToken(Context context,  ConfigurationPara mConfigurationPara)
		{
			// Returned when the type check fails or an exception occurs; GeConfiguration.getToken
			// itself returns an empty string.
			String token = "0";
			try
			{
				if(mConfigurationPara.pushType == 0 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						token = ((GeConfiguration) mBaseConfiguration).getToken(context);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return token;
		}

		public void bindAlias(Context context, String alias, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 0 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof GeConfiguration)
					{
						((GeConfiguration) mBaseConfiguration).bindAlias(context, alias);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holder for MiConfiguration calls, gated on pushType 1 or 6. Alias, account, topic and the
	 * accept window are read from the given ConfigurationPara, so they must be set there first
	 * through its mi setters. Only setAcceptTime and getToken catch exceptions; the other methods
	 * let them reach the caller.
	 */
	public class MiConfig
	{
		private BaseConfiguration mBaseConfiguration = null;
		protected MiConfig(BaseConfiguration configuration)
		{
			this.mBaseConfiguration = configuration;
		}

		public void setAlias(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).setAlias(context, mConfigurationPara.alias);
				}
			}
		}

		public void unSetAlias(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).unSetAlias(context, mConfigurationPara.alias);
				}
			}
		}

		public void setAccount(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).setAccount(context, mConfigurationPara.account);
				}
			}
		}

		public void unSetAccount(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).unSetAccount(context, mConfigurationPara.account);
				}
			}
		}

		public void setTopic(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).setTopic(context, mConfigurationPara.topic);
				}
			}
		}

		public void unSetTopic(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).unSetTopic(context, mConfigurationPara.topic);
				}
			}
		}

		public void pausePush(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).pausePush(context);
				}
			}
		}

		public void resumePush(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof MiConfiguration)
				{
					((MiConfiguration) mBaseConfiguration).resumePush(context);
				}
			}
		}

		public void setAcceptTime(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				// The four values come from miParaSet; if it was never called they are passed as
				// 0.
				if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof MiConfiguration)
					{
						((MiConfiguration) mBaseConfiguration).setAcceptTime(context, mConfigurationPara.startHour, mConfigurationPara.startMin, mConfigurationPara.endHour, mConfigurationPara.endMin);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public String getToken(Context context, ConfigurationPara mConfigurationPara)
		{
			// Returned on a type mismatch or when getRegId throws; otherwise getRegId's result is
			// passed through unchanged.
			String token = "0";
			try
			{
				if(mConfigurationPara.pushType == 1 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof MiConfiguration)
					{
						token = ((MiConfiguration) mBaseConfiguration).getRegId(context);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return token;
		}
	}

	/**
	 * Holder for HuaweiConfiguration calls, gated on pushType 2 or 6; the underlying methods take
	 * no Context, and only the two token methods catch exceptions.
	 */
	public class HuaweiConfig
	{
		private BaseConfiguration mBaseConfiguration = null;
		protected HuaweiConfig(BaseConfiguration configuration)
		{
			this.mBaseConfiguration = configuration;
		}

		
		public void getTokenSync(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 2 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof HuaweiConfiguration)
					{
						((HuaweiConfiguration) mBaseConfiguration).getTokenSync();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		
		public void getTokenAsyn(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 2 || mConfigurationPara.pushType == 6)
				{
					if(mBaseConfiguration instanceof HuaweiConfiguration)
					{
						((HuaweiConfiguration) mBaseConfiguration).getTokenAsyn();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		
		public void getPushStatus(Context context, ConfigurationPara mConfigurationPara)
		{

			if(mConfigurationPara.pushType == 2 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof HuaweiConfiguration)
				{
					((HuaweiConfiguration) mBaseConfiguration).getPushStatus();
				}
			}
		}

		
		public void setReceiveNormalMsg(Context context, ConfigurationPara mConfigurationPara, boolean switchV)
		{
			if(mConfigurationPara.pushType == 2 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof HuaweiConfiguration)
				{
					((HuaweiConfiguration) mBaseConfiguration).setReceiveNormalMsg(switchV);
				}
			}
		}

		
		public void deleteToken(Context context, ConfigurationPara mConfigurationPara)
		{
			if(mConfigurationPara.pushType == 2 || mConfigurationPara.pushType == 6)
			{
				if(mBaseConfiguration instanceof HuaweiConfiguration)
				{
					((HuaweiConfiguration) mBaseConfiguration).deleteToken();
				}
			}
		}
	}

	/**
	 * Only stores the configuration; it exposes no calls of its own.
	 */
	public class GoogleConfig
	{
		private BaseConfiguration mBaseConfiguration = null;
		protected GoogleConfig(BaseConfiguration configuration)
		{
			this.mBaseConfiguration = configuration;
		}
	}

	/**
	 * Runs several configurations at once for pushType 6, one for each distinct provider code in
	 * mixPara, kept in pushMap; its holder fields give typed access to each registered provider.
	 */
	public class MixConfig
	{
		/**
		 * Keyed by the exact strings GE, MI, HUA and GOOGLE, which the register and unregister
		 * loops compare against.
		 */
		private Map<String, BaseConfiguration> pushMap = null;
		private int[] mixPara = null;
		public GeConfig mGeConfig = null;
		public MiConfig mMiConfig = null;
		public HuaweiConfig mHuaweiConfig = null;
		public GoogleConfig mGoogleConfig = null;

		protected MixConfig(int[] mixPara_)
		{
			// Copied element by element, so later changes to the caller's array do not affect this
			// MixConfig; a null array throws NullPointerException here.
			this.mixPara = new int[mixPara_.length];
			for(int i = 0; i < mixPara_.length; i++)
			{
				this.mixPara[i] = mixPara_[i];
			}

			pushMap = new HashMap<>();

			for(int i = 0; i < mixPara.length; i++)
			{
				// A duplicate code replaces the earlier entry, leaving at most one configuration
				// per key; for example, {1, 2, 1} yields MI and HUA, with MI holding the second
				// instance. Codes 4 and 5 and any other values add nothing.
				if(mixPara[i] == 0)
				{
					pushMap.put("GE", new GeConfiguration());
				}
				else if(mixPara[i] == 1)
				{
					pushMap.put("MI", new MiConfiguration());
				}
				else if(mixPara[i] == 2)
				{
					pushMap.put("HUA", new HuaweiConfiguration());
				}
				else if(mixPara[i] == 3)
				{
					pushMap.put("GOOGLE", new GoogleConfiguration());
				}
				else if(mixPara[i] == 4)
				{

				}
				else if(mixPara[i] == 5)
				{

				}
			}
		}
		/**
		 * GE is wrapped without calling registerPush, as on the single-type path. HashMap order is
		 * unspecified, so the providers register in no fixed order, and an exception from one
		 * skips the entries not yet reached.
		 */
		public void registerMixPush(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 6)
				{
					Iterator<Map.Entry<String, BaseConfiguration>> iterator = pushMap.entrySet().iterator();
					while (iterator.hasNext())
					{
						Map.Entry<String, BaseConfiguration> entry = iterator.next();
						if(entry.getKey().equals("GE"))
						{
							mGeConfig = new GeConfig(entry.getValue());
						}
						else if(entry.getKey().equals("MI"))
						{
							entry.getValue().registerPush(context);
							mMiConfig = new MiConfig(entry.getValue());
						}
						else if(entry.getKey().equals("HUA"))
						{
							entry.getValue().registerPush(context);
							mHuaweiConfig = new HuaweiConfig(entry.getValue());
						}
						else if(entry.getKey().equals("GOOGLE"))
						{
							entry.getValue().registerPush(context);
							mGoogleConfig = new GoogleConfig(entry.getValue());
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * Unregisters every entry, GE included, in map order, and a failure stops the loop. The
		 * holder fields stay set here, but the manager drops the whole MixConfig after this
		 * returns.
		 */
		public void unRegisterMixPush(Context context, ConfigurationPara mConfigurationPara)
		{
			try
			{
				if(mConfigurationPara.pushType == 6)
				{
					Iterator<Map.Entry<String, BaseConfiguration>> iterator = pushMap.entrySet().iterator();
					while (iterator.hasNext())
					{
						Map.Entry<String, BaseConfiguration> entry = iterator.next();
						if(entry.getKey().equals("GE"))
						{
							entry.getValue().unRegisterPush(context);
						}
						else if(entry.getKey().equals("MI"))
						{
							entry.getValue().unRegisterPush(context);
						}
						else if(entry.getKey().equals("HUA"))
						{
							entry.getValue().unRegisterPush(context);
						}
						else if(entry.getKey().equals("GOOGLE"))
						{
							entry.getValue().unRegisterPush(context);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
