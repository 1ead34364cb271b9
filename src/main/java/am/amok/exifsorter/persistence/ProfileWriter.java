/*
 * Writes a list of profiles to one XML file in the layout ProfileReader reads: a profiles root
 * holding one profile element per Profile. Each profile element carries id, name and default as
 * attributes and every other value as a child element. The document is built in memory with DOM,
 * then serialized by a Transformer as indented UTF-8 over the whole file. Each create…Element
 * helper returns an empty Optional for a null value, so absent values are left out. Any failure is
 * logged and rethrown as an AppException.
 */
package am.amok.exifsorter.persistence;

import am.amok.exifsorter.exception.AppException;
import am.amok.exifsorter.model.Profile;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProfileWriter {
	private static final Logger log = LogManager.getLogger(ProfileWriter.class);

	private Path path;

	public ProfileWriter(final Path file) {
		this.path = file;
	}

	/**
	 * Files.newOutputStream creates the file or truncates an existing one, so the previous content
	 * is replaced; an empty list produces a file with only an empty profiles root.
	 */
	public void save(final List<Profile> profiles) {
		if (log.isDebugEnabled()) {
			log.debug("Storing profiles in file {}", path.toAbsolutePath().toString());
		}

		try (
				OutputStream stream = Files.newOutputStream(this.path);
		) {
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			final Document document = documentBuilder.newDocument();

			final Element profilesElement = document.createElement("profiles");
			document.appendChild(profilesElement);
			for (final Profile profile : profiles) {
				final Element profileElement = document.createElement("profile");
				profilesElement.appendChild(profileElement);
				// getId must not return null, since calling toString on it would throw and abort
				// the save; the reader parses this attribute back with UUID.fromString.
				profileElement.setAttribute("id", profile.getId().toString());
				profileElement.setAttribute("name", profile.getName());
				profileElement.setAttribute("default", Boolean.toString(profile.isDefaultProfile()));

				// Child elements are appended in the order of the calls below, which fixes their
				// order in the file; the reader does not depend on that order.
				final Consumer<Element> appendToProfile = profileElement::appendChild;

				createPathElement(document, "sourceDirectory", profile.getSourceDirectory()).ifPresent(appendToProfile);
				createPathElement(document, "destinationDirectory", profile.getDestinationDirectory()).ifPresent(appendToProfile);
				createStringElement(document, "formatStringDirectory", profile.getFormatStringDirectory()).ifPresent(appendToProfile);
				createStringElement(document, "formatStringFile", profile.getFormatStringFile()).ifPresent(appendToProfile);
				createBooleanElement(document, "adjustDate", profile.isAdjustDate()).ifPresent(appendToProfile);
				createIntegerElement(document, "yearAdjustment", profile.getYearAdjustment()).ifPresent(appendToProfile);
				createIntegerElement(document, "monthAdjustment", profile.getMonthAdjustment()).ifPresent(appendToProfile);
				createIntegerElement(document, "dayAdjustment", profile.getDayAdjustment()).ifPresent(appendToProfile);
				createIntegerElement(document, "hourAdjustment", profile.getHourAdjustment()).ifPresent(appendToProfile);
				createIntegerElement(document, "minuteAdjustment", profile.getMinuteAdjustment()).ifPresent(appendToProfile);
				createIntegerElement(document, "secondAdjustment", profile.getSecondAdjustment()).ifPresent(appendToProfile);
				// adjustDates repeats the adjustDate value under a second name; the reader maps
				// both names to the same flag, and here both come from the same getter.
				createBooleanElement(document, "adjustDates", profile.isAdjustDate()).ifPresent(appendToProfile);
				createBooleanElement(document, "countAlways", profile.isCountAlways()).ifPresent(appendToProfile);
				createBooleanElement(document, "processHomonymousFiles", profile.isProcessHomonymousFiles()).ifPresent(appendToProfile);
				createBooleanElement(document, "searchSubdirectories", profile.isSearchSubdirectories()).ifPresent(appendToProfile);
				// Enums are written by constant name, which the reader turns back into constants
				// with valueOf.
				createEnumElement(document, "separator", profile.getSeparator()).ifPresent(appendToProfile);
				createEnumElement(document, "sortMethod", profile.getSortMethod()).ifPresent(appendToProfile);
				createIntegerElement(document, "numberOfDigits", profile.getNumberOfDigits()).ifPresent(appendToProfile);
				createBooleanElement(document, "startWithZero", profile.isStartWithZero()).ifPresent(appendToProfile);
			}

			// Secure processing is enabled on both factories; the indentation whitespace added
			// between elements is skipped by the reader, which acts only on start and end tags.
			final TransformerFactory transformerFactory = TransformerFactory.newInstance();
			transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			final Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(stream));

		} catch (final Exception ex) {
			log.error(ex.getMessage(), ex);
			throw new AppException("Unable to write profiles: " + ex.getMessage());
		}
	}

	/**
	 * All five helpers follow one pattern: a non-null value becomes an element whose text is its
	 * string form, and null yields an empty Optional so the caller appends nothing.
	 */
	private Optional<Element> createEnumElement(final Document document, final String name, final Enum<?> value) {
		if (value != null) {
			final Element element = document.createElement(name);
			element.setTextContent(value.name());
			return Optional.of(element);
		} else {
			return Optional.empty();
		}
	}

	private Optional<Element> createIntegerElement(final Document document, final String name, final Integer value) {
		if (value != null) {
			final Element element = document.createElement(name);
			element.setTextContent(value.toString());
			return Optional.of(element);
		} else {
			return Optional.empty();
		}
	}

	/**
	 * Paths are written with toString; because the reader trims path text, leading or trailing
	 * spaces in a directory name do not survive a save and reload.
	 */
	private Optional<Element> createPathElement(final Document document, final String name, final Path value) {
		if (value != null) {
			final Element element = document.createElement(name);
			element.setTextContent(value.toString());
			return Optional.of(element);
		} else {
			return Optional.empty();
		}
	}

	private Optional<Element> createStringElement(final Document document, final String name, final String value) {
		if (value != null) {
			final Element element = document.createElement(name);
			element.setTextContent(value);
			return Optional.of(element);
		} else {
			return Optional.empty();
		}

	}

	private Optional<Element> createBooleanElement(final Document document, final String name, final Boolean value) {
		if (value != null) {
			final Element element = document.createElement(name);
			element.setTextContent(value.toString());
			return Optional.of(element);
		} else {
			return Optional.empty();
		}
	}

}
