package am.amok.exifsorter.core;

import am.amok.exifsorter.exception.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Helpers for file names and properties files.
 */
public final class FileNames
{
	private FileNames()
	{
	}

	public static void load(final Path file, final Properties properties) throws IOException
	{
		try (InputStream stream = Files.newInputStream(file))
		{
			properties.load(stream);
		}
	}

	/**
	 * Stores the properties, creating missing parent folders.
	 */
	public static void save(final Path file, final Properties properties)
	{
		try
		{
			final Path parent = file.toAbsolutePath().getParent();

			if (parent != null)
			{
				Files.createDirectories(parent);
			}

			try (OutputStream stream = Files.newOutputStream(file))
			{
				properties.store(stream, null);
			}
		}
		catch (final IOException ex)
		{
			throw new AppException("Unable to save " + file + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * @return the file name without its last extension, e.g. "a.b" for "a.b.jpg"
	 */
	public static String getBaseName(final Path file)
	{
		final String name = file.getFileName().toString();
		final int dot = name.lastIndexOf('.');
		return (dot < 0) ? name : name.substring(0, dot);
	}

	/**
	 * @return the text after the last dot of the file name, "" if there is none
	 */
	public static String getExtension(final Path file)
	{
		final String name = file.getFileName().toString();
		final int dot = name.lastIndexOf('.');
		return (dot < 0) ? "" : name.substring(dot + 1);
	}
}
