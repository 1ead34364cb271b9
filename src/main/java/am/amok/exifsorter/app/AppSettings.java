package am.amok.exifsorter.app;

import am.amok.exifsorter.core.CaseInsensitiveSet;
import am.amok.exifsorter.model.tags.ExifSorterTag;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.tags.Tag;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

/**
 * Constants of the application: its version, the image types it reads and where its files live.
 */
public final class AppSettings
{
	public static final double VERSION = 2.6;

	/**
	 * The first profile file version that ProfileReader reads; older files are upgraded through
	 * ProfileES256.
	 */
	public static final double DEFAULT_PROFILE_VERSION = 2.6;

	/**
	 * Folder separator in directory patterns.
	 */
	public static final String pathSeparator = "/";

	private static final CaseInsensitiveSet supportedExtensions = CaseInsensitiveSet.of("jpg", "jpeg", "jpe", "tif", "tiff",
			"png", "gif", "bmp", "webp", "heic", "heif", "psd", "ico", "pcx", "nef", "cr2", "crw", "orf", "arw", "rw2", "raf",
			"srw", "pef", "dng");

	private AppSettings()
	{
	}

	/**
	 * @return the extensions of the image files that can be read
	 */
	public static CaseInsensitiveSet getSupportedExtensions()
	{
		return supportedExtensions;
	}

	public static Comparator<Path> getSortOrder()
	{
		return Comparator.naturalOrder();
	}

	/**
	 * @return the tags of the columns in the order of {@link am.amok.exifsorter.model.types.Column}
	 */
	public static List<Tag> defaultColumns()
	{
		return List.of(ExifSorterTag.ES_FILE_NAME, ExifSorterTag.ES_NEW_FILE_NAME, ExifSorterTag.ES_NEW_PATH,
				ExifTag.EXIF_ORG_DATETIME, ExifTag.EXIF_WIDTH, ExifTag.EXIF_HEIGHT);
	}

	/**
	 * @return the folder of the settings and profiles files under the user's home
	 */
	private static Path getSettingsDirectory()
	{
		return Path.of(System.getProperty("user.home"), ".exifsorter");
	}

	public static Path getSettingsFile()
	{
		return getSettingsDirectory().resolve("exifsorter.properties");
	}

	public static Path getProfilesFile()
	{
		return getSettingsDirectory().resolve("profiles.xml");
	}
}
