package am.amok.exifsorter.ui.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SeparatorStrings
{

	private static final String bundleName = "am.amok.exifsorter.ui.messages.separators";
	private final static ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
	private final static Logger logger = LogManager.getLogger(SeparatorStrings.class);

	private SeparatorStrings()
	{
		// Private constructor.
	}

	/**
	 * Gets the string.
	 *
	 * @param key the key
	 * @return the string, or the key enclosed in exclamation marks if it is missing
	 */
	public static String getSeparator(String key)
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
