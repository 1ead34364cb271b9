package am.amok.exifsorter.ui.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import am.amok.exifsorter.core.ValueFormatter;
import am.amok.exifsorter.model.tags.Tag;
import am.amok.exifsorter.model.tags.TagGroup;
import am.amok.exifsorter.model.types.Separator;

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
		assertEquals("!no.such.key!", ResourceStrings.getString("no.such.key"));
	}
}
