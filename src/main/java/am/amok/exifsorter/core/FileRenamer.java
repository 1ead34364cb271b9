/*
 * Works out where each processable image goes and what it will be called, writing the results into
 * the ImageFile tag values rather than touching files. renameAll first runs collectTargetPaths,
 * which shifts or clears the dates and records ES_NEW_PATH for each image. organizeFiles then
 * lists the files already in those target directories that exist, and one NameAssigner walks the
 * images and picks names. The usedPaths set is shared across that walk: it starts with the
 * existing files and grows with every assigned name, so later images avoid paths taken by earlier
 * ones. NameAssigner reads ES_NEW_PATH, so this order of calls must be kept.
 */
package am.amok.exifsorter.core;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.tags.ExifSorterTag;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.types.Operation;
import am.amok.exifsorter.service.FileSearch;
import am.amok.exifsorter.app.AppSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The FileRenamer calculates the new paths and file names of images.
 *
 */
public class FileRenamer
{
	private final static Logger logger = LogManager.getLogger(FileRenamer.class);

	/**
	 * Matches a string made only of one or more path separators, such as "/" or "//" when the
	 * separator is "/"; an empty string does not match because of the "+".
	 */
	private static final Pattern separatorPattern = Pattern.compile(Pattern.quote(AppSettings.pathSeparator) + "+");

	/**
	 * Protected constructor for use by subclasses.
	 */
	protected FileRenamer()
	{
		super();
	}

	public static void renameAll(final List<ImageFile> images, final Profile profile)
	{
		final Instant start = Instant.now();
		// In rename mode files stay in their current directory and only their names change.
		final boolean nameChange = Operation.RENAME == profile.getSortMethod();
		final Set<Path> targetDirectories = collectTargetPaths(images, profile, nameChange);
		final Set<Path> usedPaths = new HashSet<>();
		final List<Path> imageFiles = organizeFiles(profile, nameChange, targetDirectories);

		// Seeding the set with the absolute paths of files already on disk keeps new names from
		// colliding with existing files; NameAssigner also compares absolute paths.
		imageFiles.stream().map(Path::toAbsolutePath).distinct().forEachOrdered(usedPaths::add);
		images.stream().filter(ImageFile::isProcessable).forEach(new NameAssigner(profile, nameChange, usedPaths));
		logger.debug("Required time for calculate paths of {} images: {}", images.size(), Duration.between(start, Instant.now()));
	}

	private static Set<Path> collectTargetPaths(final List<ImageFile> images, final Profile profile, final boolean nameChange)
	{
		final boolean adjustDate = profile.isAdjustDate();
		final boolean formatDirectory = profile.isFormatDirectory();
		final NameFormatter directoryFormatter = new NameFormatter(profile.getFormatStringDirectory(), true);

		return images.stream()
				.filter(ImageFile::isProcessable)
				.map(image -> {

					if (adjustDate)
					{
						shiftDates(profile, image);
					}
					else
					{
						// Without date adjustment, null is written for both date tags in place of
						// shifted values.
						storeDates(image, null, null);
					}

					final Optional<Path> finalPath;

					if (nameChange)
					{
						finalPath = image.getValue(ExifSorterTag.ES_CURRENT_DIRECTORY);
					}
					else
					{
						final Optional<Path> targetPath;
						final String directoryPattern = (formatDirectory ? directoryFormatter.format(image) : "");

						// A directory pattern made only of separators gives no target, while an
						// empty pattern (directory formatting off) resolves to the destination
						// directory itself.
						if (!separatorPattern.matcher(directoryPattern).matches())
						{
							targetPath = Optional.ofNullable(profile.getDestinationDirectory()).map((destDir) -> destDir.resolve(directoryPattern));
						}
						else
						{
							targetPath = Optional.empty();
						}

						// The target is kept only when the image's current directory is known and
						// differs from it, so an image already in its destination gets no
						// ES_NEW_PATH and its directory is not scanned.
						finalPath = targetPath.filter(t -> image.getValue(ExifSorterTag.ES_CURRENT_DIRECTORY).filter((s) -> !s.equals(t)).isPresent());
					}

					// null here means no move target, and the filter below drops such images from
					// the directory set.
					image.setValue(ExifSorterTag.ES_NEW_PATH, finalPath.orElse(null));
					return finalPath;
				})
				.filter(Optional::isPresent)
				.map(Optional::get)
				.collect(Collectors.toSet());
	}

	/**
	 * Generates the new filename of the image.
	 *
	 * @param image the image you want to process.
	 * @param filename the filename without extension.
	 * @return filename with extension, or <code>null</code> if filename or the extension is <code>null</code>.
	 */
	public static String buildName(final ImageFile image, final String filename)
	{
		Objects.requireNonNull(image, "Image file is null");

		if (filename == null)
		{
			return null;
		}

		// Example: "IMG_0001" with extension "jpg" gives "IMG_0001.jpg"; an image without an
		// extension gives null.
		return image.getText(ExifSorterTag.ES_EXTENSION)
				.map((ext) -> filename + "." + ext)
				.orElse(null);
	}

	/**
	 * Extract all images from paths.
	 */
	private static List<Path> organizeFiles(final Profile profile, final boolean nameChange, final Set<Path> targetDirectories)
	{
		final boolean renameInSubdirectories = nameChange && profile.isSearchSubdirectories();

		// Directories that do not exist yet, such as new move targets, are filtered out because
		// they hold no files to collide with. The search is recursive when directory formatting is
		// off, or when renaming in place with subdirectory search on.
		return FileSearch.of(targetDirectories.stream()
				.filter(d -> Files.exists(d))
				.toArray(Path[]::new))
				.sortBy(AppSettings.getSortOrder())
				.recursive(!profile.isFormatDirectory() || renameInSubdirectories)
				.unique()
				.collect();
	}

	/**
	 * Adjusts image.exif.origin and image.exif.digitized time values by using the time information set in the given profile.
	 *
	 * @param image The ImageFile object
	 */
	public static void shiftDates(final Profile profile, final ImageFile image)
	{
		final int yearAdj = profile.getYearAdjustment();
		final int monthAdj = profile.getMonthAdjustment();
		final int dayAdj = profile.getDayAdjustment();
		final int hourAdj = profile.getHourAdjustment();
		final int minuteAdj = profile.getMinuteAdjustment();
		final int secondAdj = profile.getSecondAdjustment();

		// A value that is absent or is not a LocalDateTime ends up as null.
		final LocalDateTime adjustedOriginTime = image.getValue(ExifTag.EXIF_ORG_DATETIME, false)
				.filter(LocalDateTime.class::isInstance)
				.map(LocalDateTime.class::cast)
				.map((t) -> FileRenamer.shiftDate(t, yearAdj, monthAdj, dayAdj, hourAdj, minuteAdj, secondAdj))
				.orElse(null);
		final LocalDateTime adjustedDigitizedTime = image.getValue(ExifTag.EXIF_DIG_DATETIME, false)
				.filter(LocalDateTime.class::isInstance)
				.map(LocalDateTime.class::cast)
				.map((t) -> FileRenamer.shiftDate(t, yearAdj, monthAdj, dayAdj, hourAdj, minuteAdj, secondAdj))
				.orElse(null);

		storeDates(image, adjustedOriginTime, adjustedDigitizedTime);
	}

	private static void storeDates(final ImageFile image, final LocalDateTime adjustedOriginTime, final LocalDateTime adjustedDigitizedTime)
	{
		image.putValue(ExifTag.EXIF_DIG_DATETIME, adjustedDigitizedTime);
		image.putValue(ExifTag.EXIF_ORG_DATETIME, adjustedOriginTime);
	}

	/**
	 * Adds the given period (year, month, day, hour, minute, second) to <code>DateTimeOriginal</code> value.
	 *
	 * @param imageDate The <code>DateTimeOriginal</code> value.
	 * @return The new date, may return <code>null</code> if imageDate is <code>null</code> .
	 */
	public static LocalDateTime shiftDate(final LocalDateTime imageDate, final int yearAdjust, final int monthAdjust,
			final int dayAdjust, final int hourAdjust, final int minuteAdjust, final int secondAdjust)
	{
		if (imageDate == null)
		{
			return null;
		}

		// Units are added from largest to smallest, which matters at month ends: in a non-leap
		// year, 30 January plus one month and one day gives 28 February and then 1 March, whereas
		// adding the day first would give 28 February. withNano(0) drops fractional seconds.
		return imageDate.plusYears(yearAdjust)
				.plusMonths(monthAdjust)
				.plusDays(dayAdjust)
				.plusHours(hourAdjust)
				.plusMinutes(minuteAdjust)
				.plusSeconds(secondAdjust)
				.withNano(0);
	}
}
