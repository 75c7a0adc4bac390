/*
 * Mutable record of one config entry: a string key and value plus visible and hot flags, all empty
 * or false by default.
 */
package unnamed;

public final class ConfigItem
{
	
	public ConfigItem()
	{
		key = "";
		value = "";
		visible = false;
	}

	public String key;
	public String value;
	public boolean visible;
	public boolean hot;
}
