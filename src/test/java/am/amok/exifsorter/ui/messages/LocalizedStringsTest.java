/*
 * Checks that every visible tag and every separator has a localized label, and spot-checks
 * ValueFormatter output and TagGroup.fromNames. It also checks the marker ResourceStrings returns
 * for a missing key. A missing key comes back wrapped in "!" characters, which is why a leading
 * "!" in a label signals missing text.
 */
package am.amok.exifsorter.ui.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import am.amok.exifsorter.core.ValueFormatter;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.tags.Tag;
import am.amok.exifsorter.model.tags.TagGroup;
import am.amok.exifsorter.model.types.Separator;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LocalizedStringsTest
{
	@Test
	void tagsSeparatorsAndValuesHaveTheirTexts()
	{
		TagGroup.streamVisibleTags().map(Tag::getLocalizedLabel)
				.forEach(label -> assertFalse(label == null || label.startsWith("!"), label));
		Stream.of(Separator.values()).map(Separator::getLocalizedLabel)
				.forEach(label -> assertFalse(label.startsWith("!"), label));

		assertEquals("Yes", ValueFormatter.format(true));
		assertEquals("No", ValueFormatter.format(false));
		assertEquals("3.14", ValueFormatter.formatWithPattern(3.14159, "0.00"));
		assertEquals("2021-03-04", ValueFormatter.formatWithPattern(LocalDateTime.of(2021, 3, 4, 9, 5, 7), "yyyy-MM-dd"));
		// Names are looked up position by position: a known name maps to its tag, and an unknown
		// one yields null in its place rather than being skipped.
		assertEquals(Arrays.asList(ExifTag.EXIF_MAKE, null), TagGroup.fromNames(new String[] { "Make", "nosuchtag" }));
		assertEquals("!no.such.key!", ResourceStrings.getString("no.such.key"));
	}
}
