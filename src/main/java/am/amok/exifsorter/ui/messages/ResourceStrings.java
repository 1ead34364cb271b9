package am.amok.exifsorter.ui.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceStrings
{

	private static final String bundleName = "am.amok.exifsorter.ui.messages.resources";

	private final static ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
	private final static Logger logger = LogManager.getLogger(ResourceStrings.class);

	private ResourceStrings()
	{
		// Private constructor.
	}

	/**
	 * Gets the string.
	 *
	 * @param key the key
	 * @return the string, or the key enclosed in exclamation marks if it is missing
	 */
	public static String getString(String key)
	{
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException ex)
		{
			logger.error(ex.getMessage(), ex);
			return "!" + key + "!";
		}
	}
}
