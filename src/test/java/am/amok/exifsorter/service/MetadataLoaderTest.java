/*
 * Runs MetadataLoader.loadAll over images copied into a temporary folder and checks what ends up
 * on each ImageFile. It covers tag values and their display texts, the thumbnail, and file sizes.
 * It also covers the fallback dates chosen by the shared no-EXIF-date setting. With grouping
 * switched on, it checks that sidecar files are attached to their images and broken files are
 * dropped. Finally, it checks that a ProgressListener sees one report per file unless it cancels.
 * The shared settings object is changed by one test, so it is reset after every test.
 */
package am.amok.exifsorter.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.TestImages;
import am.amok.exifsorter.app.AppContext;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.tags.ExifSorterTag;
import am.amok.exifsorter.model.tags.ExifTag;
import am.amok.exifsorter.model.tags.IptcTag;
import am.amok.exifsorter.model.tags.XmpTag;
import am.amok.exifsorter.model.types.DateSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetadataLoaderTest {

    @TempDir
    Path folder;

    /**
     * One test switches the shared settings to CURRENT_DATE; resetting to FILE_DATE keeps the
     * other tests from inheriting that choice.
     */
    @AfterEach
    void restoreSetting() {
        AppContext.getInstance().getSettings().setNoExifDate(DateSource.FILE_DATE);
    }

    @Test
    void readsTheTagsOfAnImage() throws Exception {
        ImageFile image = TestImages.copy(folder, "photo.jpg").get(0);

        // Passing false and a null listener loads without grouping and without progress reports;
        // the returned list holds the one loaded image.
        List<ImageFile> loaded = MetadataLoader.loadAll(List.of(image), false, null);

        assertEquals(List.of(image), loaded);
        assertTrue(image.isProcessable());
        assertEquals(Optional.of("TestMake"), image.getValue(ExifTag.EXIF_MAKE));
        assertEquals(Optional.of("TestModel 1"), image.getValue(ExifTag.EXIF_MODEL));
        assertEquals(Optional.of("F5.6"), image.getValue(ExifTag.EXIF_FNUMBER));
        assertEquals(Optional.of("1/250"), image.getValue(ExifTag.EXIF_EXPOSUERE_TIME));
        // getValue yields the raw tag value, while getText yields the formatted display text, such
        // as "1/250" shown as "1/250 sec", or rating "3" shown as three symbols.
        assertEquals(Optional.of("1/250 sec"), image.getText(ExifTag.EXIF_EXPOSUERE_TIME));
        assertEquals(Optional.of(200), image.getValue(ExifTag.EXIF_ISO_SPEED_RATING));
        assertEquals(Optional.of("3"), image.getValue(XmpTag.XMP_RATING));
        assertEquals(Optional.of("✪ ✪ ✪"), image.getText(XmpTag.XMP_RATING));
        assertEquals(Optional.of("Berlin"), image.getValue(IptcTag.IPTC_CITY));
        assertEquals(Optional.of("holiday"), image.getValue(IptcTag.IPTC_KEYWORDS));
        assertEquals(Optional.of(64), image.getValue(ExifTag.EXIF_WIDTH));
        assertEquals(Optional.of(48), image.getValue(ExifTag.EXIF_HEIGHT));
        assertEquals(Optional.of(LocalDateTime.of(2021, 3, 4, 9, 5, 7)), image.getValue(ExifTag.EXIF_ORG_DATETIME));
        assertEquals(Optional.of(LocalDateTime.of(2021, 3, 5, 10, 6, 8)), image.getValue(ExifTag.EXIF_DIG_DATETIME));
        assertEquals(Optional.of("2021"), image.getText(ExifTag.EXIF_ORG_YEAR));
        assertEquals(Optional.of("March"), image.getText(ExifTag.EXIF_ORG_MONTH_NAME));

        // The thumbnail must be 291 bytes, and its first two and last two bytes are checked
        // against fixed marker values.
        byte[] thumbnail = image.<byte[]>getValue(ExifSorterTag.ES_THUMBNAIL).orElseThrow();
        assertEquals(291, thumbnail.length);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(thumbnail, 2));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD9}, Arrays.copyOfRange(thumbnail, 289, 291));

        // For 4123 bytes, the KiB text is 4123 / 1024 ≈ 4.03, and the MiB value 4123 / 1048576 ≈
        // 0.004 shows as "0.0".
        assertEquals(Optional.of("4123 B"), image.getValue(ExifSorterTag.ES_FILE_SIZE_B));
        assertEquals(Optional.of("4.03 KiB"), image.getValue(ExifSorterTag.ES_FILE_SIZE_KIB));
        assertEquals(Optional.of("0.0 MiB"), image.getValue(ExifSorterTag.ES_FILE_SIZE_MIB));
    }

    @Test
    void missingDatesComeFromTheFileOrFromNow() throws Exception {
        ImageFile image = TestImages.copy(folder, "nodate.jpg").get(0);
        // The expected fallback is the file's creation time, converted to a local date-time in the
        // system time zone.
        LocalDateTime fileDate = LocalDateTime.ofInstant(
            Files.readAttributes(image.getPath(), BasicFileAttributes.class).creationTime().toInstant(), ZoneId.systemDefault());

        MetadataLoader.loadAll(List.of(image), false, null);

        assertEquals(Optional.of(fileDate), image.getValue(ExifTag.EXIF_ORG_DATETIME));
        assertEquals(Optional.of(fileDate), image.getValue(ExifTag.EXIF_DIG_DATETIME));

        AppContext.getInstance().getSettings().setNoExifDate(DateSource.CURRENT_DATE);
        // A fresh ImageFile for the same path is loaded under the changed setting.
        image = new ImageFile(image.getPath());
        // Taking the time before loading gives a window: each fallback date must lie between this
        // moment and the moment it is checked.
        LocalDateTime before = LocalDateTime.now();
        MetadataLoader.loadAll(List.of(image), false, null);

        for (ExifTag tag : new ExifTag[]{ExifTag.EXIF_ORG_DATETIME, ExifTag.EXIF_DIG_DATETIME}) {
            LocalDateTime date = image.<LocalDateTime>getValue(tag).orElseThrow();
            assertFalse(date.isBefore(before) || date.isAfter(LocalDateTime.now()), tag + ": " + date);
        }
    }

    @Test
    void groupsSidecarsAndDropsBrokenFiles() throws Exception {
        // A "source:target" name copies the source under a new name, so a[1].jpg and a[1].xmp are
        // a second image and sidecar pair whose names contain brackets. The list order is
        // photo.jpg, photo.xmp, broken.jpg, nodate.jpg, a[1].jpg, a[1].xmp.
        List<ImageFile> images = TestImages.copy(folder, "photo.jpg", "photo.xmp", "broken.jpg", "nodate.jpg",
            "photo.jpg:a[1].jpg", "photo.xmp:a[1].xmp");

        // With grouping on, the two xmp files leave the result and become companions of their
        // images, and broken.jpg is dropped. The result is therefore entries 0, 3 and 4.
        List<ImageFile> loaded = MetadataLoader.loadAll(images, true, null);

        assertEquals(List.of(images.get(0), images.get(3), images.get(4)), loaded);
        assertEquals(List.of(folder.resolve("photo.xmp")), images.get(0).getCompanionFiles());
        assertEquals(List.of(folder.resolve("a[1].xmp")), images.get(4).getCompanionFiles());
        assertFalse(images.get(2).isSortable());
    }

    /**
     * Counts the files reported to the listener. The listener reports cancelled once the count
     * reaches cancelAfter, so a limit of 1 should stop reporting after the first file.
     */
    private static int reportedFiles(List<ImageFile> images, int cancelAfter) {
        AtomicInteger reported = new AtomicInteger();
        MetadataLoader.loadAll(images, false, new ProgressListener() {
            @Override
            public boolean isCancelled() {
                return reported.get() >= cancelAfter;
            }

            @Override
            public void onFileProcessed(ImageFile file) {
                reported.incrementAndGet();
                try {
                    // A slow listener, such as one that updates a window: the reading is done before it is.
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag that Thread.sleep cleared when it threw.
                    Thread.currentThread().interrupt();
                }
            }
        });
        return reported.get();
    }

    @Test
    void everyFileIsReportedUnlessTheListenerCancels() throws Exception {
        // Three copies of photo.jpg plus nodate.jpg give four readable files, so an uncancelled
        // load reports 4 and a cancel after the first report yields 1.
        List<ImageFile> images = TestImages.copy(folder, "photo.jpg:a.jpg", "photo.jpg:b.jpg", "photo.jpg:c.jpg", "nodate.jpg");

        assertEquals(4, reportedFiles(images, Integer.MAX_VALUE));
        assertEquals(1, reportedFiles(images, 1));
    }
}
