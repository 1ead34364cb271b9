package am.amok.exifsorter.i18n;

import java.util.ResourceBundle;

public class TagStrings
{
	private static final ResourceBundle bundle = ResourceBundle.getBundle("am.amok.exifsorter.i18n.tags");

	private TagStrings()
	{
		// Private constructor.
	}

	/**
	 * @return the string, or the key enclosed in exclamation marks if it is missing
	 */
	public static String getString(String key)
	{
		return Messages.find(bundle, key);
	}
}
