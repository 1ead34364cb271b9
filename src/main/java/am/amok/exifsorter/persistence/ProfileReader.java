/*
 * Reads profiles from an XML file with a streaming StAX parser that has DTDs and external entities
 * turned off. load walks the document until it finds a profiles element, and readProfiles then
 * turns each profile element into a new Profile. readProfile copies the id, name and default
 * attributes and hands each child element's text to applyElement, which sets the matching field.
 * Path values go through a FileSystem held in a static field, so setFileSystem changes it for
 * every reader. Exceptions reaching load end the whole load with an AppException and no partial
 * list.
 */
package am.amok.exifsorter.persistence;

import am.amok.exifsorter.exception.AppException;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.types.Operation;
import am.amok.exifsorter.model.types.Separator;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProfileReader {
	private static final Logger log = LogManager.getLogger(ProfileReader.class);

	private static final Pattern  numberPattern = Pattern.compile("-?\\d+");
	private final Path            path;
	/**
	 * Shared by all instances and read by toPath; starts as the platform's default file system.
	 */
	private static       FileSystem fileSystem  = FileSystems.getDefault();

	public ProfileReader(final Path file) {
		Objects.requireNonNull(file, "File must not be null");

		this.path = file;
	}

	/**
	 * Returns the profiles in document order, or an empty list when no profiles element appears;
	 * the try block closes both streams, while reader.close releases only the parser.
	 */
	public List<Profile> load() {
		try (
				InputStream stream = Files.newInputStream(this.path);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(stream)
		) {
			final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			final XMLStreamReader reader = inputFactory.createXMLStreamReader(bufferedInputStream);

			final ArrayList<Profile> profiles = new ArrayList<>();
			while (reader.hasNext()) {
				final int next = reader.next();
				switch (next) {
					case XMLStreamReader.START_ELEMENT:
						switch (reader.getLocalName()) {
							case "profiles":
								// readProfiles consumes the rest of the document, so after it
								// returns the outer loop finds no further events.
								readProfiles(reader, profiles);
								break;
						}
				}
			}
			reader.close();

			return profiles;
		} catch (final Exception ex) {
			log.error(ex.getMessage(), ex);
			throw new AppException("Failed to load the profiles: " + ex.getMessage());
		}
	}

	/**
	 * Does not stop at the closing profiles tag: it reads to the end of the document and collects
	 * every profile element it meets, skipping other start elements.
	 */
	private void readProfiles(final XMLStreamReader reader, final List<Profile> profiles) throws XMLStreamException {
		while (reader.hasNext()) {
			final int next = reader.next();
			switch (next) {
				case XMLStreamReader.START_ELEMENT:
					if (reader.getLocalName().equals("profile")) {
						final Profile profile = new Profile();
						this.readProfile(reader, profile);
						profiles.add(profile);
					}
					break;
			}
		}
	}

	/**
	 * Entered with the reader on the profile start tag. Unknown attributes are ignored, a
	 * malformed id makes UUID.fromString throw and aborts the load, and default is true only for
	 * "true" in any case.
	 */
	private void readProfile(final XMLStreamReader reader, final Profile profile) throws XMLStreamException {
		final int attributeCount = reader.getAttributeCount();
		for (int i = 0; i < attributeCount; i++) {
			final String attributeValue = reader.getAttributeValue(i);
			switch (reader.getAttributeLocalName(i)) {
				case "id":
					profile.setId(UUID.fromString(attributeValue));
					break;

				case "name":
					profile.setName(attributeValue);
					break;

				case "default":
					profile.setDefaultProfile(Boolean.valueOf(attributeValue));
					break;
			}
		}

		while (reader.hasNext()) {
			final int next = reader.next();
			switch (next) {
				case XMLStreamReader.START_ELEMENT:
					// getElementText moves the reader to the child's end tag, so the END_ELEMENT
					// branch below only sees the closing profile tag; a child that itself contains
					// elements makes it throw.
					this.applyElement(profile, reader.getLocalName(), reader.getElementText());
					break;

				case XMLStreamReader.END_ELEMENT:
					if (reader.getLocalName().equals("profile")) {
						return;
					}
			}
		}

	}

	/**
	 * Unlisted element names are ignored. adjustDate and adjustDates set the same flag, so
	 * whichever comes later in the file wins. For separator and sortMethod empty text gives null,
	 * while an unknown constant name throws IllegalArgumentException and aborts the load.
	 */
	private void applyElement(final Profile profile, final String elementName, final String value) {
		switch (elementName) {
			case "adjustDate":
				profile.setAdjustDate(this.parseBoolean(value));
				break;
			case "adjustDates":
				profile.setAdjustDate(this.parseBoolean(value));
				break;
			case "countAlways":
				profile.setCountAlways(this.parseBoolean(value));
				break;
			case "dayAdjustment":
				profile.setDayAdjustment(this.parseInt(value));
				break;
			case "destinationDirectory":
				profile.setDestinationDirectory(this.toPath(value));
				break;
			case "formatStringDirectory":
				profile.setFormatStringDirectory(value);
				break;
			case "formatStringFile":
				profile.setFormatStringFile(value);
				break;
			case "sourceDirectory":
				profile.setSourceDirectory(this.toPath(value));
				break;
			case "hourAdjustment":
				profile.setHourAdjustment(this.parseInt(value));
				break;
			case "minuteAdjustment":
				profile.setMinuteAdjustment(this.parseInt(value));
				break;
			case "searchSubdirectories":
				profile.setSearchSubdirectories(this.parseBoolean(value));
				break;
			case "secondAdjustment":
				profile.setSecondAdjustment(this.parseInt(value));
				break;
			case "processHomonymousFiles":
				profile.setProcessHomonymousFiles(this.parseBoolean(value));
				break;
			case "separator":
				profile.setSeparator((value != null && !value.isEmpty()) ? Separator.valueOf(value) : null);
				break;
			case "sortMethod":
				profile.setSortMethod((value != null && !value.isEmpty()) ? Operation.valueOf(value) : null);
				break;
			case "monthAdjustment":
				profile.setMonthAdjustment(this.parseInt(value));
				break;
			case "numberOfDigits":
				profile.setNumberOfDigits(this.parseInt(value));
				break;
			case "startWithZero":
				profile.setStartWithZero(this.parseBoolean(value));
				break;
			case "yearAdjustment":
				profile.setYearAdjustment(this.parseInt(value));
				break;
		}
	}

	/**
	 * Only digits with an optional leading minus are parsed, so "-2" reads as -2. For example "+3"
	 * and " 7" both read as 0, and null reads as 0. Digit strings beyond the int range, such as
	 * "3000000000", throw NumberFormatException.
	 */
	private int parseInt(final String value) {
		return value != null && numberPattern.matcher(value).matches() ? Integer.valueOf(value) : 0;
	}

	/**
	 * Boolean.valueOf is true only for "true" ignoring case, so "yes" or "1" read as false.
	 */
	private boolean parseBoolean(final String value) {
		return Boolean.valueOf(value);
	}


	/**
	 * Whitespace is trimmed and blank text gives null, so " /photos " becomes the path /photos. A
	 * string the file system rejects is logged and also yields null, so one bad path does not
	 * abort the load.
	 */
	private Path toPath(final String value) {
		try {
			return Optional.ofNullable(value)
					.map(String::trim)
					.filter(Predicate.not(String::isEmpty))
					.map(fileSystem::getPath)
					.orElse(null);
		} catch (final InvalidPathException ex) {
			log.error(ex.getMessage(), ex);
			return null;
		}
	}

	public static void setFileSystem(final FileSystem fileSystem) {
		ProfileReader.fileSystem = fileSystem;
	}
}
