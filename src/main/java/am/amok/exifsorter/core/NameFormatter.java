package am.amok.exifsorter.core;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.tags.Tag;
import am.amok.exifsorter.model.tags.TagGroup;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Replaces the placeholders of a format string (e.g. <code>%year%</code>) with the values of an image.
 */
public class NameFormatter
{
	private static final List<Tag> visibleTags = TagGroup.streamVisibleTags().collect(Collectors.toList());

	private final String formatString;
	private final boolean directory;
	private final char[] reservedChars;

	/**
	 * @param formatString the pattern with placeholders
	 * @param directory true if the pattern is a directory pattern, whose own separators are kept
	 */
	public NameFormatter(final String formatString, final boolean directory)
	{
		this.formatString = formatString;
		this.directory = directory;
		this.reservedChars = OperatingSystem.current().map(OperatingSystem::getReservedChars).orElse(new char[0]);
	}

	public String format(final ImageFile image)
	{
		if (this.formatString == null)
		{
			return "";
		}

		String result = this.formatString;

		for (final Tag tag : visibleTags)
		{
			if (result.contains(tag.getPlaceholder()))
			{
				result = result.replace(tag.getPlaceholder(), removeReserved(image.getText(tag).orElse("")));
			}
		}

		return this.directory ? result : removeReserved(result);
	}

	private String removeReserved(final String value)
	{
		String result = value;

		for (final char reserved : this.reservedChars)
		{
			result = result.replace(String.valueOf(reserved), "");
		}

		return result;
	}
}
