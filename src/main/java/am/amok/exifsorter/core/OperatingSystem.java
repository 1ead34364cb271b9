/*
 * Matches the os.name system property to a platform by substring and lists each platform's
 * reserved characters.
 */
package am.amok.exifsorter.core;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public enum OperatingSystem
{
	WINDOWS("win", '\\', '<', '>', '"', '?', '/', ':', '|', '*'),
	MACOS("mac", '/'),
	LINUX("linux", '/');

	protected static String osName = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);

	private final String key;
	private final char[] reservedChars;

	private OperatingSystem(String osKey, char... reservedCharacters)
	{
		this.reservedChars = reservedCharacters;
		Objects.requireNonNull(osKey);
		key = osKey.toLowerCase();
	}

	public static Optional<OperatingSystem> current()
	{
		// A lower-cased os.name containing "win", "mac" or "linux" selects that constant; the
		// fallback "generic" matches none and gives an empty Optional.
		return Stream.of(values()).filter((o) -> osName.toLowerCase()
				.contains(o.key)).findAny();
	}

	public char[] getReservedChars()
	{
		return this.reservedChars;
	}
}
