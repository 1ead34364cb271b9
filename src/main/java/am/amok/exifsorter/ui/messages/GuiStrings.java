/*
 * Looks up GUI texts in the gui resource bundle, which is loaded once when the class initialises,
 * and fills their placeholders with MessageFormat.
 */
package am.amok.exifsorter.ui.messages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GuiStrings
{

	private final static Logger logger = LogManager.getLogger(GuiStrings.class);

	private static final String bundleName = "am.amok.exifsorter.ui.messages.gui";

	private final static ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	private GuiStrings()
	{
		// Private constructor.
	}

	public static String getFormatted(String key, Object... arguments)
	{
		try
		{
			// Only a missing key is caught: it is logged and shown as "!key!", so a missing key
			// "title" appears as "!title!".
			return MessageFormat.format(bundle.getString(key), arguments);
		}
		catch (MissingResourceException ex)
		{
			logger.error(ex.getMessage(), ex);
			return "!" + key + "!";
		}
	}
}
