/*
 * Keeps the application's settings as string key-value pairs in a Properties map tied to one file
 * path. The constructor first writes built-in defaults and then loads the file over them, saving
 * the defaults as a new file when none exists. Typed getters and setters convert between strings
 * and booleans, numbers, a DateSource and a list of Tag columns. Booleans are stored as "yes"/"no"
 * and columns as a comma-joined key list. Keys starting with int_ hold internal values that
 * removeInternalKeys can strip before save writes the map back to the same file.
 */
package am.amok.exifsorter.model;

import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.core.FileNames;
import am.amok.exifsorter.exception.AppException;
import am.amok.exifsorter.i18n.Messages;
import am.amok.exifsorter.model.tags.Tag;
import am.amok.exifsorter.model.tags.TagGroup;
import am.amok.exifsorter.model.types.DateSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationSettings extends Properties {

	private static final long serialVersionUID = 3901564306183975696L;
	private static final Logger log = LogManager.getLogger(ApplicationSettings.class);

	/**
	 * Column list taken from AppSettings in setDefaults; getColumns falls back to it whenever the
	 * columns key is absent.
	 */
	private transient List<Tag> defaultColumns;

	/**
	 * File that contains all properties.
	 */
	private final transient Path propertiesFile;

	/**
	 * Defaults must be applied before loadFile, so values read from the file overwrite them while
	 * keys the file lacks keep their default; a missing file is thus created holding exactly the
	 * defaults.
	 */
	public ApplicationSettings(final Path propertiesFile) {
		Objects.requireNonNull(propertiesFile, "Property file is not set");
		this.propertiesFile = propertiesFile;
		this.setDefaults();
		this.loadFile();
	}

	/**
	 * Load the application settings file. If no file is found, the current settings are stored as a new file.
	 *
	 */
	private void loadFile() {
		// An IOException while loading is logged and rethrown as an unchecked AppException whose
		// message names the file, so construction fails instead of going on with defaults only.
		try {
			if (Files.exists(this.propertiesFile)) {
				FileNames.load(this.propertiesFile, this);
			} else {
				this.save();
			}
		} catch (final IOException ex) {
			final String message = MessageFormat.format(Messages.get("Application.exception.failedToLoadConfigurationFile"), this.propertiesFile);
			log.error(message, ex);
			throw new AppException(message, ex);
		}
		if (this.isEmpty()) {
			log.warn("props are empty");
		}
	}

	/**
	 * Setzt die Standardeinstellungen der Anwendung.
	 *
	 *
	 */
	private void setDefaults() {
		this.defaultColumns = AppSettings.defaultColumns();
		this.setVersionCheck(true);
		this.setUseProxy(false);
		this.setSplash(true);
		this.setLoadDefaultProfile(true);
		this.setNoExifDate(DateSource.FILE_DATE);
		this.setColumns(this.defaultColumns);
	}

	/**
	 * A null value leaves any existing entry untouched instead of removing it, so
	 * setProxyPort(null) keeps the previously stored port.
	 */
	private void setNumber(final String key, final Number value) {
		if (value != null) {
			final String number = String.valueOf(value);
			this.setProperty(key, number);
		}
	}

	private void setBoolean(final String key, final boolean value) {
		final String strValue = value ? "yes" : "no";
		this.setProperty(key, strValue);
	}

	/**
	 * Only the exact string "yes" reads as true, so a missing key, "Yes" or "true" all read as
	 * false.
	 */
	private boolean getBoolean(final String key) {
		final String prop = this.getProperty(key, "no");
		return "yes".equals(prop);
	}

	/**
	 * An absent or empty value yields defaultValue, but text that is not an integer, such as
	 * "12px", is logged and yields null rather than the default.
	 */
	private Integer getIntegerOr(final String key, final Integer defaultValue) {
		Integer integer;
		final String property = super.getProperty(key);
		if (property == null || property.isEmpty()) {
			integer = defaultValue;
		} else {
			integer = null;
			try {
				integer = Integer.valueOf(property);
			} catch (final NumberFormatException ex) {
				log.warn(ex.getMessage(), ex);
			}
		}
		return integer;
	}

	/**
	 * Same rules as getIntegerOr: "1.5" gives 1.5, absent or empty gives defaultValue, unparsable
	 * text gives null.
	 */
	private Double getDoubleOr(final String key, final Double defaultValue) {
		Double dble;
		final String property = super.getProperty(key);
		if (property == null || property.isEmpty()) {
			dble = defaultValue;
		} else {
			dble = null;
			try {
				dble = Double.valueOf(property);
			} catch (final NumberFormatException ex) {
				log.warn(ex.getMessage(), ex);
			}
		}
		return dble;
	}

	private Integer getInteger(final String key) {
		return getIntegerOr(key, null);
	}

	public boolean isRememberPosition() {
		return this.getBoolean("rememberposition");
	}

	/**
	 * Setzt ob die Position aller Fenster wiederhergestellt werden sollten.
	 * 
	 * @param rememberPosition
	 *            true wenn die Position wiederhergestellt werden soll, sonst false.
	 */
	public void setRememberPosition(final boolean rememberPosition) {
		this.setBoolean("rememberposition", rememberPosition);
	}

	/**
	 * 
	 * @param left
	 *            Inhalt von Left
	 */
	public void setLeft(final int left) {
		this.setNumber("left", Integer.valueOf(left));
	}

	/**
	 * The window geometry getters return null when the key is absent or not a number;
	 * isWindowStateComplete relies on that.
	 */
	public Integer getLeft() {
		return this.getInteger("left");
	}

	public void setTop(final int top) {
		this.setNumber("top", Integer.valueOf(top));
	}

	public Integer getTop() {
		return this.getInteger("top");
	}

	public void setWidth(final int width) {
		this.setNumber("width", Integer.valueOf(width));
	}

	public Integer getWidth() {
		return this.getInteger("width");
	}

	public void setHeight(final int height) {
		this.setNumber("height", Integer.valueOf(height));
	}

	public Integer getHeight() {
		return this.getInteger("height");
	}

	public boolean isLoadDefaultProfile() {
		return this.getBoolean("loaddefaultprofile");
	}

	/**
	 * Setzt das das Standardprofil geladen werden soll.
	 * 
	 * @param loadDefault
	 *            true wenn das Standardprofil geladen werden soll, sonst false.
	 */
	public void setLoadDefaultProfile(final boolean loadDefault) {
		this.setBoolean("loaddefaultprofile", loadDefault);
	}

	public boolean isUseProxy() {
		return this.getBoolean("useproxy");
	}

	public void setUseProxy(final boolean useProxy) {
		this.setBoolean("useproxy", useProxy);
	}

	public String getProxyHost() {
		return this.getProperty("proxyhost");
	}

	public void setProxyHost(final String host) {
		this.setProperty("proxyhost", host);
	}

	public Integer getProxyPort() {
		return this.getInteger("proxyport");
	}

	public void setProxyPort(final Integer port) {
		this.setNumber("proxyport", port);
	}

	public boolean isSplash() {
		return this.getBoolean("splash");
	}

	public void setSplash(final boolean splash) {
		this.setBoolean("splash", splash);
	}

	/**
	 * Without a stored value the JVM's default locale string is returned, for example "en_US", and
	 * nothing is written back.
	 */
	public String getLanguage() {
		return this.getProperty("language", Locale.getDefault().toString());
	}

	public void setLanguage(final String language) {
		this.setProperty("language", language);
	}

	public void setVersionCheck(final boolean versionCheck) {
		this.setBoolean("versioncheck", versionCheck);
	}

	public boolean isVersionCheck() {
		return this.getBoolean("versioncheck");
	}

	public void setNoExifDate(final DateSource noExifDate) {
		this.setNumber("noexifdate", Integer.valueOf(noExifDate.getValue()));
	}

	public DateSource getNoExifDate() {
		// The value is stored as the DateSource's number, not its name, and mapped back with
		// fromValue; an absent or empty key falls back to FILE_DATE's number.
		final int value = this.getIntegerOr("noexifdate", DateSource.FILE_DATE.getValue());
		return DateSource.fromValue(value);
	}

	/**
	 * True only when remembering is enabled and height, width, left and top all parse as integers;
	 * a single missing value makes it false.
	 */
	public boolean isWindowStateComplete() {
		return this.isRememberPosition()
		       && this.getHeight() != null
		       && this.getWidth() != null
		       && this.getLeft() != null
		       && this.getTop() != null;
	}

	/**
	 * Tags are stored as their keys joined by commas, so two tags with keys A and B give "A,B";
	 * getColumns splits on commas again, so keys must contain no comma to round-trip.
	 */
	public void setColumns(final List<Tag> tags) {
		final String collect = tags
				.stream()
				.map(Tag::getKey)
				.collect(Collectors.joining(","));
		this.setProperty("columns", collect);
	}

	/**
	 * Only an absent key falls back to the default columns; any stored string, including an empty
	 * one, is split and resolved through TagGroup.fromNames.
	 */
	public List<Tag> getColumns() {
		final List<Tag> columns;
		final String property = this.getProperty("columns");
		if (property == null) {
			columns = this.defaultColumns;
		} else {
			columns = TagGroup.fromNames(property.split(","));
		}
		return columns;
	}

	/**
	 * Setze die Version des gespeicherten Profils. Diese Version ist eine Gleitkommazahl.
	 *
	 * @param version
	 *            Die Profilversiosn.
	 */
	public void setProfileVersion(final Double version) {
		// The int_ prefix marks this key as internal, so removeInternalKeys drops it.
		this.setNumber("int_loaded_profile_version", version);
	}

	/**
	 * Liefert die Profilversion, oder den Standardwert falls diese nicht gesetzt wurde.
	 *
	 * @return Die Version des Profils.
	 * @see AppSettings#DEFAULT_PROFILE_VERSION
	 */
	public double getProfileVersion() {
		return this.getDoubleOr("int_loaded_profile_version", AppSettings.DEFAULT_PROFILE_VERSION);
	}

	/**
	 * Removing through the key-set iterator deletes the entry from the map itself; each key is
	 * cast to String, so the map must hold only string keys.
	 */
	public void removeInternalKeys() {
		for (final Iterator<Object> iterator = this.keySet().iterator(); iterator.hasNext(); ) {
			final String key = (String) iterator.next();
			if (key.startsWith("int_")) {
				iterator.remove();
			}
		}
	}

	/**
	 * Writes the current map to the file it was loaded from, int_ keys included unless
	 * removeInternalKeys ran first.
	 */
	public void save() {
		FileNames.save(this.propertiesFile, this);
	}

	public Path getPropertiesFile() {
		return propertiesFile;
	}

	/**
	 * equals and hashCode compare only the stored entries; the file path and default columns take
	 * no part.
	 */
	@Override
	public synchronized boolean equals(final Object o) {
		return super.equals(o);
	}

	@Override
	public synchronized int hashCode() {
		return super.hashCode();
	}

}
