/*
 * Builds numbered names from the image's stored base name, the separator and a counter that starts
 * at 0 or 1 and rises by one with each nextName call. The counter is never reset, so each instance
 * serves a single image.
 */
package am.amok.exifsorter.core;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.tags.ExifSorterTag;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class NameSequence implements Iterator<String>
{
	private int counter;
	private final ImageFile image;
	private final Profile profile;
	private final String separator;

	public NameSequence(Profile profile, String separator, ImageFile image)
	{
		this.counter = profile.isStartWithZero() ? 0 : 1;
		this.profile = profile;
		this.separator = separator;
		this.image = image;
	}

	@Override
	public boolean hasNext()
	{
		// Names stop once the counter passes 100000, so a sequence starting at 1 yields at most
		// 100000 names.
		return (this.counter <= 1e5);
	}

	@Override
	public String next()
	{
		return nextName();
	}

	public String nextName()
	{
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}

		return buildName();
	}

	private String buildName()
	{
		// If the base name is absent, each name starts with the separator.
		return new StringBuilder(image.getText(ExifSorterTag.ES_NEW_FILE_NAME_WITHOUT_EXTENSION).orElse(""))
				.append(this.separator)
				.append(Formats.withDigits(this.counter++, this.profile.getNumberOfDigits()))
				.toString();
	}
}
