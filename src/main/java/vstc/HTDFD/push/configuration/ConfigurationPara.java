/*
 * Mutable settings passed to every ConfigurationManager call: pushType selects the provider, the
 * mi setters fill the fields MiConfig forwards, and mixSetPara supplies the provider codes for
 * type 6.
 */
package vstc.HTDFD.push.configuration;

public class ConfigurationPara
{
	/**
	 * Default 5 has no case in initPush, so it leads to a NullConfiguration.
	 */
	public int pushType = 5;
	public String token;

	public int startHour;
	public int startMin;
	public int endHour;
	public int endMin;
	public String alias;
	public String account;
	public String topic;

	public int[] mixPara;

	public ConfigurationPara()
	{
	}

	public ConfigurationPara(int pushType_)
	{
		this.pushType = pushType_;
	}

	public void setSaveToken(String token_)
	{
		this.token = token_;
	}


	public void miParaSet(int startHour_, int startMin_, int endHour_, int endMin_)
	{
		this.startHour = startHour_;
		this.startMin = startMin_;
		this.endHour = endHour_;
		this.endMin = endMin_;
	}

	public void miAliasSet(String alias_)
	{
		this.alias = alias_;
	}

	public void miAccountSet(String account_)
	{
		this.account = account_;
	}

	public void miTopicSet(String topic_)
	{
		this.topic = topic_;
	}

	public void mixSetPara(int[] mixPara_)
	{
		// Stores the caller's array reference; MixConfig makes its own copy.
		this.mixPara = mixPara_;
	}
}
