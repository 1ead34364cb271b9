/*
 * Reads image metadata for a batch of ImageFile objects and stores it as display-ready tag values.
 * loadAll can first attach companion files that share a file's base name, then reads every file on
 * a work-stealing pool and reports each finished file to the progress listener as it completes.
 * readFileMetadata opens a file with metadata-extractor, passes the JPEG, EXIF, IPTC and XMP
 * directories to mapping methods through DirectoryReader, fills in missing dates from a configured
 * fallback and adds file-size tags. The static formatters turn raw numbers into text such as
 * F-numbers and exposure times, and all worker threads share them.
 */
package am.amok.exifsorter.service;

import am.amok.exifsorter.app.AppContext;
import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.core.FileNames;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.metadata.DirectoryReader;
import am.amok.exifsorter.model.metadata.XmpDirectoryReader;
import am.amok.exifsorter.model.tags.ExifSorterTag;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.tags.IptcTag;
import am.amok.exifsorter.model.tags.XmpTag;
import am.amok.exifsorter.model.types.DateSource;
import am.amok.exifsorter.model.types.Orientation;
import am.amok.exifsorter.model.types.Sortability;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.PhotographicConversions;
import com.drew.imaging.jpeg.JpegSegmentData;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.drew.imaging.jpeg.JpegSegmentType;
import com.drew.lang.Rational;
import com.drew.lang.StreamReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.ExifThumbnailDirectory;
import com.drew.metadata.iptc.IptcDirectory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.drew.metadata.xmp.XmpDirectory;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads image metadata into ImageFile tag values. It is a static utility with no instances, and
 * its formatters are shared by all loader threads; each thread has its own number format.
 */
public class MetadataLoader {

    private static final Logger LOGGER = LogManager.getLogger(MetadataLoader.class);

    /**
     * Keeps four significant digits and rounds half up, so 1/3 s (0.3333333333333333) becomes
     * 0.3333.
     */
    private static final MathContext ROUNDING_CONTEXT = new MathContext(4, RoundingMode.HALF_UP);

    /**
     * DecimalFormat is not synchronized, so each worker thread builds its own instance. The "#.#"
     * pattern keeps at most one fractional digit and drops a trailing zero: 4.0 gives "4" and 2.75
     * gives "2.8".
     */
    private static final ThreadLocal<NumberFormat> NUMBER_FORMAT =
        ThreadLocal.withInitial(
            () -> {
                DecimalFormat format = new DecimalFormat("#.#");
                format.setRoundingMode(RoundingMode.HALF_UP);
                return format;
            }
        );
    /**
     * Prefixes the formatted number with "F", so 2.8 becomes "F2.8" and 4.0 becomes "F4".
     */
    private static final Function<Double, String> FNUMBER_FORMATTER =
        ((Function<Double, String>) d -> NUMBER_FORMAT.get().format(d))
        .andThen("F"::concat);
    /**
     * The aperture tags hold APEX values, and the library converts them to f-stops before
     * formatting. APEX 4.0 gives an f-stop of about 4.0000000000000004, which formats as "F4".
     */
    private static final Function<Double, String> APERTURE_FORMATTER =
        ((Function<Double, Double>) PhotographicConversions::apertureToFStop)
        .andThen(FNUMBER_FORMATTER);
    /**
     * Times of at most half a second are shown as 1/n, with n being the truncated reciprocal:
     * 1/250 gives 0.004, then 250, then "1/250". A value of 0.3 gives "1/3" because 3.33 is cut to
     * 3. Longer times use the rational's simplified fraction text.
     */
    private static final Function<Rational, String> EXPOSURE_FRACTION_FORMATTER =
        rational ->
            rational.doubleValue() <= 0.5
                ? "1/" + ((int) (1 / rational.doubleValue()))
                : rational.toSimpleString(false);
    /**
     * Same text with " sec" appended, for example "1/250 sec".
     */
    private static final Function<Rational, String> EXPOSURE_FRACTION_SEC_FORMATTER =
        EXPOSURE_FRACTION_FORMATTER.andThen((String s) -> s + " sec");
    /**
     * Writes the exposure time as a decimal rounded by ROUNDING_CONTEXT: 1/250 gives "0.004" and
     * 1/3 gives "0.3333".
     */
    private static final Function<Rational, String> EXPOSURE_DECIMAL_FORMATTER = rational -> {
        return BigDecimal.valueOf(rational.doubleValue())
            .round(ROUNDING_CONTEXT)
            .toEngineeringString();
    };
    private static final Function<Rational, String> EXPOSURE_DECIMAL_SEC_FORMATTER =
        EXPOSURE_DECIMAL_FORMATTER.andThen((String s) -> s + " sec");
    /**
     * Removes one trailing " sec", so "1/250 sec" becomes "1/250". Null input and text without
     * that suffix are returned unchanged.
     */
    private static final Function<String, String> SHUTTER_SPEED_STRIPPER = str ->
        Optional.ofNullable(str)
            .filter(s -> s.endsWith(" sec"))
            .map((String s) -> s.substring(0, s.length() - 4))
            .orElse(str);

    private MetadataLoader() {
        //NOP
    }

    /**
     * Returns only the files that ImageFile.isSortable accepts after reading, so a file whose read
     * threw an exception is dropped, because readFileMetadata marks it NOT_SORTABLE. The ImageFile
     * objects in the input list are changed in place.
     */
    public static List<ImageFile> loadAll(
        List<ImageFile> files,
        boolean groupCompanions,
        ProgressListener progressListener
    ) {
        // Runs single-threaded before any task is submitted, so the companion lists are filled
        // before the worker threads touch the files.
        if (groupCompanions) {
            attachCompanionFiles(files);
        }

        // The completion service hands back results in the order the reads finish, not in list
        // order, which lets progress be reported as soon as each file is done.
        ExecutorService pool = Executors.newWorkStealingPool();
        ExecutorCompletionService<ImageFile> cs = new ExecutorCompletionService<>(pool);
        // The parallel stream only submits tasks; the reading itself happens on the pool.
        files
            .parallelStream()
            .forEach(
                f -> {
                    // This check skips submitting once a cancel is seen. The check inside the task
                    // skips reading for tasks that start after a cancel, but such a task still
                    // returns its file unread.
                    if (progressListener == null || !progressListener.isCancelled()) {
                        cs.submit(
                            () -> {
                                if (progressListener == null || !progressListener.isCancelled()) {
                                    readFileMetadata(f);
                                }
                                return f;
                            }
                        );
                    }
                }
            );
        // Stops the pool from accepting new work but lets the queued reads run to completion.
        pool.shutdown();

        try {
            int count = files.size();
            int i = 0;
            // Ends once all files have been reported or the listener cancels. After a cancel,
            // results still in the queue are never taken.
            while (
                i != count &&
                    (progressListener == null || !progressListener.isCancelled())
            ) {
                // take blocks until the next task finishes, and get rethrows any failure from that
                // task as an ExecutionException.
                ImageFile result = cs.take().get();
                ++i;
                if (progressListener != null) {
                    progressListener.onFileProcessed(result);
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            LOGGER.error(e.getMessage(), e);
            // Sets the thread's interrupt flag again, because catching InterruptedException clears
            // it.
            Thread.currentThread().interrupt();
        }
        return files.stream().filter(ImageFile::isSortable).collect(Collectors.toList());
    }

    /**
     * Links each file to the other files in its folder that share its base name, such as IMG_1.xmp
     * for IMG_1.jpg. Files with a supported image extension are excluded, since they are loaded as
     * images of their own.
     */
    private static void attachCompanionFiles(List<ImageFile> files) {
        Map<Path, List<Path>> dirContents = new HashMap<>();
        files
            .stream()
            .forEach(f -> {
                Path path = f.getPath();
                Path folder = path.getParent();

                // Folders are listed once and cached in dirContents, so many images in one folder
                // trigger only one listing.
                List<Path> dirList = listDirectory(dirContents, folder);
                String fileNameStem = FileNames.getBaseName(path);
                // Escapes the glob metacharacters \ * ? [ ] { } with a backslash so the stem
                // matches literally: "a[1]" becomes the pattern "a\[1\].*". The pattern matches
                // any name made of the stem, a dot and anything after it, so "IMG_1.tar.gz" would
                // match too.
                final PathMatcher matcher = path.getFileSystem()
                    .getPathMatcher("glob:" + fileNameStem.replaceAll("[\\\\*?\\[\\]{}]", "\\\\$0") + ".*");
                List<Path> companions = dirList
                    .stream()
                    .filter(
                        p ->
                            !path.equals(p) &&
                                matcher.matches(p.getFileName()) &&
                                !AppSettings.getSupportedExtensions()
                                    .contains(FileNames.getExtension(p))
                    )
                    .collect(Collectors.toList());
                f.getCompanionFiles().addAll(companions);
                // Removes the claimed companions from the cached listing, so a later file with the
                // same stem cannot attach them a second time.
                dirList.removeAll(companions);
            });
    }

    /**
     * Lists each folder once, non-recursively, and caches the result in dirContents. On failure it
     * logs and returns an empty list.
     */
    private static List<Path> listDirectory(Map<Path, List<Path>> dirContents, Path folder) {
        return dirContents.computeIfAbsent(
            folder,
            (Path p) -> {
                try {
                    LOGGER.debug("dir {}", folder);
                    return FileSearch
                        .of(new Path[]{folder})
                        .recursive(false)
                        .collect();
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
                // The empty list is stored in the cache as well, so a folder that failed to list
                // is not tried again for the other files in it.
                return new ArrayList<>();
            }
        );
    }

    /**
     * Files with no path or an unsupported type are left untouched and are not marked as
     * processed. For every other file, any exception during reading marks the file NOT_SORTABLE,
     * and the finally block marks it processed whether or not reading succeeded.
     */
    private static void readFileMetadata(ImageFile file) {
        Path path = file.getPath();
        if (path != null && file.isSupported()) {
            try (InputStream inputStream = Files.newInputStream(path)) {
                Metadata metadata = ImageMetadataReader.readMetadata(inputStream);
                if (metadata != null) {
                    // Both the JPEG mapping and the later sub-IFD mapping write EXIF_HEIGHT and
                    // EXIF_WIDTH, and the sub-IFD mapping runs second.
                    applyDirectory(file, metadata, JpegDirectory.class, MetadataLoader::mapJpegTags);

                    if (metadata.containsDirectoryOfType(ExifThumbnailDirectory.class)) {
                        ExifThumbnailDirectory exifThumbnailDirectory = metadata
                            .getFirstDirectoryOfType(ExifThumbnailDirectory.class);
                        // extractThumbnail runs inside this try block, so a thumbnail error also
                        // makes the whole file not sortable.
                        extractThumbnail(file, exifThumbnailDirectory);
                    }

                    // EXIF IFD0 - ORIENTATION, ARTIST, COPYRIGHT, MAKE, MODEL, SOFTWARE.
                    applyDirectory(
                        file,
                        metadata,
                        ExifIFD0Directory.class,
                        MetadataLoader::mapExifIfd0Tags
                    );
                    applyDirectory(
                        file,
                        metadata,
                        ExifSubIFDDirectory.class,
                        MetadataLoader::mapExifSubIfdTags
                    );

                    applyDirectory(file, metadata, IptcDirectory.class, MetadataLoader::mapIptcTags);
                    // Only xmp:Rating is read from the XMP packet.
                    applyXmpDirectory(file, metadata, MetadataLoader::addXmpRating);

                    // Dates
                    boolean digitizedDateMissing = !file.getValue(ExifTag.EXIF_DIG_DATETIME).isPresent(
                    );
                    boolean originalDateMissing = !file
                        .getValue(ExifTag.EXIF_ORG_DATETIME)
                        .isPresent();
                    // The EXIF date tags have already been applied at this point, so the fallback
                    // fills only the dates that are still absent. One fallback value is computed
                    // and used for both tags.
                    if (originalDateMissing || digitizedDateMissing) {
                        LocalDateTime missingDate = determineDate(file);
                        if (originalDateMissing) {
                            file.setValue(ExifTag.EXIF_ORG_DATETIME, missingDate);
                        }
                        if (digitizedDateMissing) {
                            file.setValue(ExifTag.EXIF_DIG_DATETIME, missingDate);
                        }
                    }

                    // Reports the size in three units with different precision. For 1,572,864
                    // bytes, KiB is 1536.0 and MiB is 1.5. For 1,500 bytes, KiB is
                    // round(146.48)/100 = 1.46 and MiB rounds down to 0.0.
                    long fileSizeB = Files.size(path);
                    double fileSizeKiB = (fileSizeB / 1024.0);
                    double fileSizeMiB = fileSizeKiB / 1024.0;
                    file.setValue(ExifSorterTag.ES_FILE_SIZE_B, fileSizeB + " B");
                    file.setValue(
                        ExifSorterTag.ES_FILE_SIZE_KIB,
                        Math.round(fileSizeKiB * 100.0) / 100.0 + " KiB"
                    );
                    file.setValue(
                        ExifSorterTag.ES_FILE_SIZE_MIB,
                        Math.round(fileSizeMiB * 10.0) / 10.0 + " MiB"
                    );
                }
            } catch (Exception e) {
                LOGGER.error(path.toString() + ": " + e.getMessage(), e);
                file.setSortability(Sortability.NOT_SORTABLE);
            } finally {
                file.setProcessed(true);
            }
        }
    }

    /**
     * Looks only at the first directory of the given type. If there is none, the mapping method is
     * not called at all.
     */
    private static <T extends Directory> void applyDirectory(
        ImageFile file,
        Metadata metadata,
        Class<T> directoryClass,
        Consumer<DirectoryReader<T>> applyTo
    ) {
        if (metadata.containsDirectoryOfType(directoryClass)) {
            applyTo.accept(
                DirectoryReader.of(metadata.getFirstDirectoryOfType(directoryClass), file)
            );
        }
    }

    private static void applyXmpDirectory(
        ImageFile file,
        Metadata metadata,
        Consumer<XmpDirectoryReader> applyTo
    ) {
        if (metadata.containsDirectoryOfType(XmpDirectory.class)) {
            applyTo.accept(
                XmpDirectoryReader.of(metadata.getFirstDirectoryOfType(XmpDirectory.class), file)
            );
        }
    }

    /**
     * Turns the numeric XMP rating into symbols: "3" gives "✪ ✪ ✪" (the trailing space is
     * trimmed), "0" gives an empty string and "-1" gives "⚑". Text that is not a number is logged
     * and mapped to null.
     */
    private static void addXmpRating(XmpDirectoryReader reader) {
        reader.setDescriptionValue(
            "xmp:Rating",
            XmpTag.XMP_RATING,
            (String s) -> {
                try {
                    int rating = Integer.valueOf(s);
                    if (rating == -1) {
                        return "⚑";
                    } else {
                        return "✪ ".repeat(rating).trim();
                    }
                } catch (NumberFormatException ex) {
                    LOGGER.warn(ex.getMessage(), ex);
                }
                return null;
            }
        );
    }

    /**
     * Copies each IPTC dataset, as a stripped string, into the IptcTag of the same meaning. The
     * calls are chained through the reader.
     */
    private static void mapIptcTags(DirectoryReader<IptcDirectory> reader) {
        reader
            .setStrippedString(IptcDirectory.TAG_CAPTION, IptcTag.IPTC_CAPTION)
            .setStrippedString(IptcDirectory.TAG_BY_LINE, IptcTag.IPTC_BY_LINE)
            .setStrippedString(IptcDirectory.TAG_BY_LINE_TITLE, IptcTag.IPTC_BY_LINE_TITLE)
            .setStrippedString(IptcDirectory.TAG_CATEGORY, IptcTag.IPTC_CATEGORY)
            .setStrippedString(IptcDirectory.TAG_CITY, IptcTag.IPTC_CITY)
            .setStrippedString(IptcDirectory.TAG_COPYRIGHT_NOTICE, IptcTag.IPTC_COPYRIGHT_NOTICE)
            .setStrippedString(
                IptcDirectory.TAG_COUNTRY_OR_PRIMARY_LOCATION_NAME,
                IptcTag.IPTC_COUNTRY_OR_PRIMARY_LOCATION
            )
            .setStrippedString(IptcDirectory.TAG_CREDIT, IptcTag.IPTC_CREDIT)
            .setStrippedString(IptcDirectory.TAG_DATE_CREATED, IptcTag.IPTC_DATE_CREATED)
            .setStrippedString(IptcDirectory.TAG_HEADLINE, IptcTag.IPTC_HEADLINE)
            .setStrippedString(IptcDirectory.TAG_KEYWORDS, IptcTag.IPTC_KEYWORDS)
            .setStrippedString(IptcDirectory.TAG_OBJECT_NAME, IptcTag.IPTC_OBJECT_NAME)
            .setStrippedString(IptcDirectory.TAG_SOURCE, IptcTag.IPTC_SOURCE)
            .setStrippedString(IptcDirectory.TAG_TIME_CREATED, IptcTag.IPTC_TIME_CREATED)
            .setStrippedString(
                IptcDirectory.TAG_ORIGINAL_TRANSMISSION_REFERENCE,
                IptcTag.IPTC_ORIGINAL_TRANSMISSION_REFERENCE
            )
            .setStrippedString(
                IptcDirectory.TAG_ORIGINATING_PROGRAM,
                IptcTag.IPTC_ORIGINATING_PROGRAM
            )
            .setStrippedString(
                IptcDirectory.TAG_PROVINCE_OR_STATE,
                IptcTag.IPTC_PROVINCE_OR_STATE
            )
            .setStrippedString(IptcDirectory.TAG_APPLICATION_RECORD_VERSION, IptcTag.IPTC_RECORD_VERSION)
            .setStrippedString(IptcDirectory.TAG_RELEASE_DATE, IptcTag.IPTC_RELEASE_DATE)
            .setStrippedString(IptcDirectory.TAG_RELEASE_TIME, IptcTag.IPTC_RELEASE_TIME)
            .setStrippedString(IptcDirectory.TAG_CAPTION_WRITER, IptcTag.IPTC_WRITER);
    }

    @SneakyThrows
    private static void extractThumbnail(
        ImageFile file,
        ExifThumbnailDirectory exifThumbnailDirectory
    ) {
        // All three tags are needed: offset and length locate the bytes, and compression decides
        // whether the offset is adjusted.
        if (
            exifThumbnailDirectory.containsTag(ExifThumbnailDirectory.TAG_THUMBNAIL_LENGTH) &&
                exifThumbnailDirectory.containsTag(
                    ExifThumbnailDirectory.TAG_THUMBNAIL_OFFSET
                ) &&
                exifThumbnailDirectory.containsTag(ExifThumbnailDirectory.TAG_COMPRESSION)
        ) {
            int offset = exifThumbnailDirectory.getInt(
                ExifThumbnailDirectory.TAG_THUMBNAIL_OFFSET
            );
            int length = exifThumbnailDirectory.getInt(
                ExifThumbnailDirectory.TAG_THUMBNAIL_LENGTH
            );
            int compression = exifThumbnailDirectory.getInt(
                ExifThumbnailDirectory.TAG_COMPRESSION
            );
            // Reopens the file and reads only its APP1 segments, separately from the stream
            // ImageMetadataReader already used.
            try (InputStream thumbStream = Files.newInputStream(file.getPath())) {
                StreamReader streamReader = new StreamReader(thumbStream);
                JpegSegmentData segmentData = JpegSegmentReader.readSegments(
                    streamReader,
                    Arrays.asList(JpegSegmentType.APP1)
                );
                // JPEG-compressed thumbnails: skip the Exif preamble of the APP1 segment
                if (compression == 6) {
                    offset += "Exif\0\0".length();
                }
                byte[] thumb = null;
                for (byte[] segmentBytes : segmentData.getSegments(JpegSegmentType.APP1)) {
                    // Comparing offset with segmentBytes.length - length, rather than offset +
                    // length with the segment length, keeps the sum from overflowing int. For a
                    // 1,000-byte segment, offset 200 and length 900 give 200 > 100, so the read is
                    // rejected.
                    if (offset < 0 || length < 0 || offset > segmentBytes.length - length) {
                        throw new IOException("Thumbnail data exceeds APP1 segment");
                    }
                    thumb = Arrays.copyOfRange(segmentBytes, offset, offset + length);
                    // Only the first APP1 segment is used, whether or not the copy yields a usable
                    // thumbnail.
                    break;
                }
                if (thumb != null) {
                    file.setValue(ExifSorterTag.ES_THUMBNAIL, thumb);
                }
            }
        }
    }

    /**
     * Takes the pixel size from the JPEG frame header, when the file has one.
     */
    private static void mapJpegTags(DirectoryReader<JpegDirectory> reader) {
        reader
            .setInteger(JpegDirectory.TAG_IMAGE_HEIGHT, ExifTag.EXIF_HEIGHT)
            .setInteger(JpegDirectory.TAG_IMAGE_WIDTH, ExifTag.EXIF_WIDTH);
    }

    /**
     * Orientation is stored twice: as its readable description in EXIF_ORIENTATION and as an
     * Orientation value, built from the raw integer, in ES_ORIENTATION.
     */
    private static void mapExifIfd0Tags(DirectoryReader<ExifIFD0Directory> reader) {
        reader
            .setDescriptionStripped(ExifIFD0Directory.TAG_ARTIST, ExifTag.EXIF_ARTIST)
            .setDescriptionStripped(
                ExifIFD0Directory.TAG_ORIENTATION,
                ExifTag.EXIF_ORIENTATION
            )
            .setDescriptionStripped(
                ExifIFD0Directory.TAG_Y_RESOLUTION,
                ExifTag.EXIF_Y_RESOLUTION
            )
            .setDescriptionStripped(
                ExifIFD0Directory.TAG_X_RESOLUTION,
                ExifTag.EXIF_X_RESOLUTION
            )
            .setStrippedString(ExifIFD0Directory.TAG_SOFTWARE, ExifTag.EXIF_SOFTWARE)
            .setStrippedString(ExifIFD0Directory.TAG_MAKE, ExifTag.EXIF_MAKE)
            .setStrippedString(ExifIFD0Directory.TAG_MODEL, ExifTag.EXIF_MODEL)
            .setStrippedString(ExifIFD0Directory.TAG_COPYRIGHT, ExifTag.EXIF_COPYRIGHT)
            .setStrippedString(ExifIFD0Directory.TAG_IMAGE_DESCRIPTION, ExifTag.EXIF_DESCRIPTION)
            .setIntegerMapped(ExifIFD0Directory.TAG_ORIENTATION, ExifSorterTag.ES_ORIENTATION, Orientation::fromValue);
    }

    /**
     * TAG_EXPOSURE_TIME is written to EXIF_EXPOSUERE_TIME twice: first as a double with " sec"
     * appended, then as a fraction by setRational. A third pass fills EXIF_EXPOSUERE_TIME_SEC with
     * the decimal form. The user comment bytes are decoded with the platform default charset and
     * then trimmed.
     */
    private static void mapExifSubIfdTags(DirectoryReader<ExifSubIFDDirectory> reader) {
        reader
            .setDescriptionStripped(ExifSubIFDDirectory.TAG_EXIF_VERSION, ExifTag.EXIF_VERSION)
            .setBoolean(ExifSubIFDDirectory.TAG_FLASH, ExifTag.EXIF_FLASH_USED)
            .setDescriptionStripped(ExifSubIFDDirectory.TAG_SHARPNESS, ExifTag.EXIF_SHARPNESS)
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_SATURATION,
                ExifTag.EXIF_SATURATION
            )
            .setDescriptionStripped(ExifSubIFDDirectory.TAG_CONTRAST, ExifTag.EXIF_CONTRAST)
            .setDoubleMapped(
                ExifSubIFDDirectory.TAG_APERTURE,
                ExifTag.EXIF_APERTURE,
                APERTURE_FORMATTER
            )
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_DIGITAL_ZOOM_RATIO,
                ExifTag.EXIF_DIGITAL_ZOOM_RATIO
            )
            .setDoubleMapped(
                ExifSubIFDDirectory.TAG_MAX_APERTURE,
                ExifTag.EXIF_MAX_APERTURE,
                APERTURE_FORMATTER
            )
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_BRIGHTNESS_VALUE,
                ExifTag.EXIF_BRIGHTNESS
            )
            .setDoubleMapped(
                ExifSubIFDDirectory.TAG_FNUMBER,
                ExifTag.EXIF_FNUMBER,
                FNUMBER_FORMATTER
            )
            .setInteger(ExifSubIFDDirectory.TAG_ISO_EQUIVALENT, ExifTag.EXIF_ISO_SPEED_RATING)
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_EXPOSURE_MODE,
                ExifTag.EXIF_EXPOSURE_MODE
            )
            .setDoubleMapped(
                ExifSubIFDDirectory.TAG_EXPOSURE_TIME,
                ExifTag.EXIF_EXPOSUERE_TIME,
                d -> d + " sec"
            )
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_EXPOSURE_BIAS,
                ExifTag.EXIF_EXPOSURE_BIAS
            )
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_EXPOSURE_PROGRAM,
                ExifTag.EXIF_EXPOSURE_PROGRAM
            )
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_FOCAL_LENGTH,
                ExifTag.EXIF_FOCAL_LENGTH
            )
            .setDescriptionStripped(
                ExifSubIFDDirectory.TAG_35MM_FILM_EQUIV_FOCAL_LENGTH,
                ExifTag.EXIF_FOCAL_LENGTH_35MM
            )
            .setDescriptionMapped(
                ExifSubIFDDirectory.TAG_SHUTTER_SPEED,
                ExifTag.EXIF_SHUTTERSPEED,
                SHUTTER_SPEED_STRIPPER,
                Function.identity()
            )
            .setRational(
                ExifSubIFDDirectory.TAG_EXPOSURE_TIME,
                ExifTag.EXIF_EXPOSUERE_TIME,
                EXPOSURE_FRACTION_FORMATTER,
                EXPOSURE_FRACTION_SEC_FORMATTER
            )
             .setRational(
                ExifSubIFDDirectory.TAG_EXPOSURE_TIME,
                ExifTag.EXIF_EXPOSUERE_TIME_SEC,
                EXPOSURE_DECIMAL_FORMATTER,
                EXPOSURE_DECIMAL_SEC_FORMATTER
            )
            .setInteger(ExifSubIFDDirectory.TAG_EXIF_IMAGE_HEIGHT, ExifTag.EXIF_HEIGHT)
            .setInteger(ExifSubIFDDirectory.TAG_EXIF_IMAGE_WIDTH, ExifTag.EXIF_WIDTH)
            .applyToAll(
                ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL,
                ExifTag.EXIF_ORG_DATETIME
            )
            .applyToAll(
                ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED,
                ExifTag.EXIF_DIG_DATETIME
            )
            .setBytesMapped(ExifSubIFDDirectory.TAG_USER_COMMENT, ExifTag.EXIF_COMMENT, b -> new String(b).trim());
    }

    /**
     * Returns the fallback date chosen in the settings. FILE_DATE gives the file's creation time
     * converted to the system time zone, and CURRENT_DATE gives the time of the call. Any other
     * setting, or an IOException while reading the attributes, gives null.
     */
    private static LocalDateTime determineDate(ImageFile file) {
        LocalDateTime missingDate = null;
        DateSource missingDateSource = AppContext.getInstance().getSettings().getNoExifDate();
        if (missingDateSource == DateSource.FILE_DATE) {
            try {
                missingDate = Files
                    .readAttributes(file.getPath(), BasicFileAttributes.class)
                    .creationTime()
                    .toInstant()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime();
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        } else if (missingDateSource == DateSource.CURRENT_DATE) {
            missingDate = LocalDateTime.now();
        }
        return missingDate;
    }
}
