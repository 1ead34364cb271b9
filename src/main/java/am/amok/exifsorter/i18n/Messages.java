package am.amok.exifsorter.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Messages
{
	private static final ResourceBundle bundle = ResourceBundle.getBundle("am.amok.exifsorter.i18n.messages");
	private static final Logger logger = LogManager.getLogger(Messages.class);

	private Messages()
	{
		// Private constructor.
	}

	public static String get(String key)
	{
		return find(bundle, key);
	}

	/**
	 * @return the string, or the key enclosed in exclamation marks if it is missing
	 */
	static String find(ResourceBundle resourceBundle, String key)
	{
		try
		{
			return resourceBundle.getString(key);
		}
		catch (MissingResourceException ex)
		{
			logger.error(ex.getMessage(), ex);
			return "!" + key + "!";
		}
	}
}
