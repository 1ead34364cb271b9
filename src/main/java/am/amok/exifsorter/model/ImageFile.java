package am.amok.exifsorter.model;

import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.core.FileNames;
import am.amok.exifsorter.core.ValueFormatter;
import am.amok.exifsorter.model.tags.ExifSorterTag;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.tags.Tag;
import am.amok.exifsorter.model.types.Sortability;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * An image file with the tag values read from it. Each tag holds its loaded value, optionally its
 * string form, and an adjusted value that takes the place of the loaded one (e.g. a shifted date).
 */
public class ImageFile {

	private final Path path;
	private final List<Path> companionFiles = new ArrayList<>();
	private final Map<Tag, Object> values = new HashMap<>();
	private final Map<Tag, String> texts = new HashMap<>();
	private final Map<Tag, Object> adjustedValues = new HashMap<>();
	private Sortability sortability;
	private boolean processed;

	public ImageFile(final Path path) {
		this.path = path;
		this.sortability = isSupported() ? Sortability.SORTABLE : Sortability.NOT_SORTABLE;
		final Path directory = path.toAbsolutePath().getParent();
		setValue(ExifSorterTag.ES_FILE_NAME, path.getFileName().toString());
		setValue(ExifSorterTag.ES_FILE_NAME_WITHOUT_EXTENSION, FileNames.getBaseName(path));
		setValue(ExifSorterTag.ES_EXTENSION, FileNames.getExtension(path));
		setValue(ExifSorterTag.ES_CURRENT_DIRECTORY, directory);
		setValue(ExifSorterTag.ES_DIR, Optional.ofNullable(directory.getFileName()).map(Path::toString).orElse(null));
	}

	public Path getPath() {
		return path;
	}

	/**
	 * @return the modifiable list of files that belong to this image, such as sidecar files
	 */
	public List<Path> getCompanionFiles() {
		return companionFiles;
	}

	public boolean isSupported() {
		return AppSettings.getSupportedExtensions().contains(FileNames.getExtension(path));
	}

	public void setSortability(final Sortability sortability) {
		this.sortability = sortability;
	}

	public boolean isSortable() {
		return sortability == Sortability.SORTABLE;
	}

	public void setProcessed(final boolean processed) {
		this.processed = processed;
	}

	public boolean isProcessable() {
		return processed && isSortable();
	}

	/**
	 * Stores the loaded value of a tag and drops its string form; null removes the value.
	 */
	public void setValue(final Tag tag, final Object value) {
		texts.remove(tag);
		if (value == null) {
			values.remove(tag);
		} else {
			values.put(tag, value);
		}
	}

	public void write(final Tag tag, final Object value) {
		setValue(tag, value);
	}

	/**
	 * Stores the string form of a tag beside its value.
	 */
	public void write(final Tag tag, final String text) {
		texts.put(tag, text);
	}

	/**
	 * Stores an adjusted value that is given instead of the loaded one; null clears it.
	 */
	public void putValue(final Tag tag, final Object value) {
		if (value == null) {
			adjustedValues.remove(tag);
		} else {
			adjustedValues.put(tag, value);
		}
	}

	/**
	 * @return the adjusted value of the tag if there is one, else the loaded value
	 */
	public <T> Optional<T> getValue(final Tag tag) {
		return getValue(tag, true);
	}

	/**
	 * @param adjusted false to get the loaded value only
	 */
	@SuppressWarnings("unchecked")
	public <T> Optional<T> getValue(final Tag tag, final boolean adjusted) {
		final Tag source = valueSource(tag);
		final Object adjustedValue = adjusted ? adjustedValues.get(source) : null;
		return Optional.ofNullable((T) (adjustedValue != null ? adjustedValue : values.get(source)));
	}

	/**
	 * @return the string form of the tag if one was written, else its value formatted with the tag's pattern
	 */
	public Optional<String> getText(final Tag tag) {
		final String text = texts.get(tag);
		return (text != null) ? Optional.of(text)
		                      : getValue(tag).map(value -> ValueFormatter.formatWithPattern(value, tag.getFormatPattern()));
	}

	/**
	 * The date parts (year, month, ...) take their value from the date and time they belong to.
	 */
	private static Tag valueSource(final Tag tag) {
		if (tag instanceof ExifTag && tag.getFormatPattern() != null) {
			return ((ExifTag) tag).name().startsWith("EXIF_DIG_") ? ExifTag.EXIF_DIG_DATETIME : ExifTag.EXIF_ORG_DATETIME;
		}
		return tag;
	}
}
