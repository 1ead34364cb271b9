/*
 * Lazily builds one shared context holding settings made from the settings file path under the
 * user's home; getInstance is synchronized, so concurrent first calls create only one instance.
 */
package am.amok.exifsorter.app;

import am.amok.exifsorter.model.ApplicationSettings;

/**
 * Holds the application's shared state, made on first use.
 */
public final class AppContext
{
	private static AppContext instance;

	private final ApplicationSettings settings;

	private AppContext()
	{
		this.settings = new ApplicationSettings(AppSettings.getSettingsFile());
	}

	public static synchronized AppContext getInstance()
	{
		if (instance == null)
		{
			instance = new AppContext();
		}

		return instance;
	}

	public ApplicationSettings getSettings()
	{
		return this.settings;
	}
}
