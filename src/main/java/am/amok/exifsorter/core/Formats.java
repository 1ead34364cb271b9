package am.amok.exifsorter.core;

import java.text.DecimalFormat;
import java.time.format.DateTimeFormatter;
import java.time.temporal.Temporal;

public final class Formats
{
	private Formats()
	{
	}

	/**
	 * @return the value padded with leading zeros to at least the given number of digits
	 */
	public static String withDigits(final int value, final int digits)
	{
		final StringBuilder text = new StringBuilder(Integer.toString(value));

		while (text.length() < digits)
		{
			text.insert(0, '0');
		}

		return text.toString();
	}

	/**
	 * @param pattern a {@link DecimalFormat} pattern
	 */
	public static String withPattern(final Number value, final String pattern)
	{
		return new DecimalFormat(pattern).format(value);
	}

	/**
	 * @param pattern a {@link DateTimeFormatter} pattern
	 */
	public static String withPattern(final Temporal value, final String pattern)
	{
		return DateTimeFormatter.ofPattern(pattern).format(value);
	}
}
