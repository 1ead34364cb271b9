/*
 * Turns tag values into display text according to their runtime type: an optional pattern is
 * applied to numbers and date-time values through Formats, and booleans become a localized word.
 */
package am.amok.exifsorter.core;

import am.amok.exifsorter.i18n.TagStrings;

import java.time.temporal.Temporal;
import java.util.Optional;

public class ValueFormatter
{
	private ValueFormatter()
	{
	}

	public static String orEmpty(String value)
	{
		return (value != null ? value : "");
	}

	public static String format(final Object value)
	{
		return formatWithPattern(value, null);
	}

	public static String formatWithPattern(final Object data, final String pattern)
	{
		// A null or empty pattern means the default text, String.valueOf for numbers and toString
		// for temporals; for example Integer 5 gives "5".
		final boolean emptyPattern = (pattern == null || pattern.isEmpty());
		final String result;

		if (data instanceof String)
		{
			result = (String) data;
		}
		else if (data instanceof Number)
		{
			final Number numeric = (Number) data;

			if (emptyPattern)
			{
				result = String.valueOf(data);
			}
			else
			{
				result = Formats.withPattern(numeric, pattern);
			}
		}
		else if (data instanceof char[])
		{
			result = String.valueOf((char[]) data);
		}
		else if (data instanceof Boolean)
		{
			result = TagStrings.getString(Boolean.TRUE.equals(data) ? "tag.value.boolean.true" : "tag.value.boolean.false");
		}
		else if (data instanceof Temporal)
		{
			final Temporal date = (Temporal) data;

			if (emptyPattern)
			{
				result = date.toString();
			}
			else
			{
				result = Formats.withPattern(date, pattern);
			}
		}
		else if (data instanceof Optional)
		{
			// An Optional is unwrapped and formatted with the same pattern, and an empty one gives
			// null.
			result = ((Optional<?>) data).map((o) -> formatWithPattern(o, pattern)).orElse(null);
		}
		else
		{
			// null input yields null, unlike orEmpty.
			result = (data != null ? data.toString() : null);
		}

		return result;
	}
}
