/*
 * Reads and writes the list of profiles kept in one file. load chooses the reader by the file's
 * version: older versions go through XMLDecoder as ProfileES256 objects and are converted, while
 * the current format goes through ProfileReader. save always writes through ProfileWriter.
 */
package am.amok.exifsorter.core;

import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.exception.AppException;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.ProfileES256;
import am.amok.exifsorter.persistence.ProfileReader;
import am.amok.exifsorter.persistence.ProfileWriter;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProfileLoader
{
	private static final Logger logger = LogManager.getLogger(ProfileLoader.class);

	private ProfileLoader()
	{
		// Prevent instantiation.
	}

	public static List<Profile> load(final Path profileFile, double fileVersion)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Loading profiles from file {}", profileFile.toAbsolutePath().toString());
		}

		List<Profile> result = new ArrayList<>();

		// A missing file is not an error and yields an empty, mutable list.
		if (!Files.exists(profileFile))
		{
			return result;
		}

		if (fileVersion < AppSettings.DEFAULT_PROFILE_VERSION)
		{
			logger.info("Upgrading profiles from {}", fileVersion);

			result = loadLegacy(profileFile);
		}
		else
		{
			final ProfileReader profileReader = new ProfileReader(profileFile);
			result = profileReader.load();
		}

		logger.debug("Profile loading done.");

		// Callers never receive null, even if ProfileReader returns it.
		return (result != null ? result : new ArrayList<>());
	}

	private static List<Profile> loadLegacy(final Path profileFile)
	{
		List<Profile> result;

		try
		{
			// Rewriting every Profile class name in the text to ProfileES256 makes XMLDecoder
			// build the legacy type, which toProfile then converts.
			String fileContent = new String(Files.readAllBytes(profileFile), StandardCharsets.UTF_8)
					.replaceAll(Profile.class.getName(), ProfileES256.class.getName());

			try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(fileContent.getBytes())))
			{
				List<ProfileES256> oldProfiles = (List<ProfileES256>) decoder.readObject();
				result = oldProfiles.stream().map(ProfileES256::toProfile).collect(Collectors.toList());
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a read error or content that is not a list, is logged and
			// becomes an AppException with a generic message, so the cause appears only in the
			// log.
			logger.error(ex.getMessage(), ex);
			throw new AppException("Failed to load profiles");
		}

		return result;
	}

	public static void save(final Path profileFile, List<Profile> profiles)
	{
		final ProfileWriter writer = new ProfileWriter(profileFile);
		writer.save(profiles);
	}
}
