/*
 * Checks that ApplicationSettings writes a properties file with default values when none exists,
 * and that values set through its setters survive a save and a reload. Both tests build their own
 * instance on a file under a JUnit temporary folder, so the shared application settings file is
 * only read, never changed. The second test also checks that removing the internal keys drops the
 * stored profile version. After that, a reload falls back to the default.
 */
package am.amok.exifsorter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.app.AppContext;
import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.core.FileNames;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.tags.IptcTag;
import am.amok.exifsorter.model.types.DateSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationSettingsTest {

	@TempDir
	Path folder;

	@Test
	void aMissingFileIsCreatedWithTheDefaults() throws Exception {
		// The shared settings from AppContext must point at the application's own settings file,
		// and that file must already exist on disk by the time they are obtained.
		final ApplicationSettings appSettings = AppContext.getInstance().getSettings();
		assertEquals(AppSettings.getSettingsFile(), appSettings.getPropertiesFile());
		assertTrue(Files.exists(AppSettings.getSettingsFile()));

		// The "new" directory does not exist yet, so constructing the settings here has to create
		// the missing parent folder as well as the file.
		final Path file = this.folder.resolve("new/settings.properties");
		final ApplicationSettings settings = new ApplicationSettings(file);

		final Properties stored = new Properties();
		FileNames.load(file, stored);
		assertEquals("yes", stored.getProperty("versioncheck"));
		assertEquals("no", stored.getProperty("useproxy"));
		assertEquals("yes", stored.getProperty("loaddefaultprofile"));
		// The date source is stored as a number: "0" reads back as DateSource.FILE_DATE, as the
		// last assertion shows.
		assertEquals("0", stored.getProperty("noexifdate"));
		// Columns are stored as one comma-separated string of tag names, which must read back as
		// the default column list.
		assertEquals("filenameending,newfilename,newpath,datetime,width,height", stored.getProperty("columns"));
		assertEquals(AppSettings.defaultColumns(), settings.getColumns());
		assertEquals(DateSource.FILE_DATE, settings.getNoExifDate());
	}

	@Test
	void savedValuesAreReadBack() throws Exception {
		final Path file = this.folder.resolve("settings.properties");
		final ApplicationSettings settings = new ApplicationSettings(file);
		settings.setRememberPosition(true);
		settings.setLeft(10);
		settings.setTop(20);
		settings.setWidth(800);
		settings.setHeight(600);
		settings.setVersionCheck(false);
		settings.setUseProxy(true);
		settings.setProxyHost("127.0.0.1");
		settings.setProxyPort(8080);
		settings.setNoExifDate(DateSource.CURRENT_DATE);
		settings.setColumns(List.of(ExifTag.EXIF_MAKE, IptcTag.IPTC_CITY));
		settings.setProfileVersion(2.5);
		settings.save();

		final ApplicationSettings read = new ApplicationSettings(file);
		// The window state counts as complete only because left, top, width and height were all
		// set before saving.
		assertTrue(read.isWindowStateComplete());
		assertEquals(List.of(10, 20, 800, 600), List.of(read.getLeft(), read.getTop(), read.getWidth(), read.getHeight()));
		assertEquals(List.of(false, true), List.of(read.isVersionCheck(), read.isUseProxy()));
		assertEquals("127.0.0.1", read.getProxyHost());
		assertEquals(8080, read.getProxyPort());
		assertEquals(DateSource.CURRENT_DATE, read.getNoExifDate());
		assertEquals(List.of(ExifTag.EXIF_MAKE, IptcTag.IPTC_CITY), read.getColumns());
		assertEquals(2.5, read.getProfileVersion());

		// Removing the internal keys and saving again takes the profile version out of the file,
		// so a fresh load reports AppSettings.DEFAULT_PROFILE_VERSION instead of 2.5.
		read.removeInternalKeys();
		read.save();
		assertEquals(AppSettings.DEFAULT_PROFILE_VERSION, new ApplicationSettings(file).getProfileVersion());
	}
}
