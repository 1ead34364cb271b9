/*
 * Tests FileRenamer.renameAll on copies of one test image, whose capture date is encoded in the
 * expected names. Each test copies the image into a temporary "source" folder, loads its metadata
 * through MetadataLoader, and runs the renamer with a profile. It then reads back ES_NEW_PATH and
 * the text of ES_NEW_FILE_NAME. The tests cover folder and name patterns, numbering on clashes,
 * the profile's counter options, date shifts, and the RENAME operation.
 */
package am.amok.exifsorter.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import am.amok.exifsorter.TestImages;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.tags.ExifSorterTag;
import am.amok.exifsorter.model.types.Operation;
import am.amok.exifsorter.model.types.Separator;
import am.amok.exifsorter.service.MetadataLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileRenamerTest
{
	@TempDir
	Path folder;

	private List<ImageFile> load(String... names) throws Exception
	{
		// The copies go to "source", apart from "dest", so existing files in the target folder
		// come only from the test itself. The false argument is the homonymous-files flag.
		return MetadataLoader.loadAll(TestImages.copy(this.folder.resolve("source"), names), false, null);
	}

	private Profile copyProfile()
	{
		final Profile profile = new Profile();
		profile.setDestinationDirectory(this.folder.resolve("dest"));
		profile.setFormatStringDirectory("%year%/%month%");
		// The extension of the source is kept, so this pattern gives names like
		// 20210304_090507.jpg.
		profile.setFormatStringFile("%year%%month%%day%_%hour%%minute%%second%");
		return profile;
	}

	private static List<String> newNames(List<ImageFile> images)
	{
		// Maps to null when no new name was set, so a missing name shows up in the list
		// comparison.
		return images.stream().map(i -> i.getText(ExifSorterTag.ES_NEW_FILE_NAME).orElse(null)).collect(Collectors.toList());
	}

	@Test
	void copiesIntoFoldersAndNamesFromTheDate() throws Exception
	{
		final List<ImageFile> images = load("photo.jpg");

		FileRenamer.renameAll(images, copyProfile());

		assertEquals(Optional.of(this.folder.resolve("dest/2021/03")), images.get(0).getValue(ExifSorterTag.ES_NEW_PATH));
		assertEquals(List.of("20210304_090507.jpg"), newNames(images));
	}

	@Test
	void clashingNamesGetACounter() throws Exception
	{
		final List<ImageFile> images = load("photo.jpg:a.jpg", "photo.jpg:b.jpg");
		// A file already at the target makes even the first copy clash, so numbering starts at -1
		// for both images.
		Files.createDirectories(this.folder.resolve("dest/2021/03"));
		Files.createFile(this.folder.resolve("dest/2021/03/20210304_090507.jpg"));

		FileRenamer.renameAll(images, copyProfile());

		assertEquals(List.of("20210304_090507-1.jpg", "20210304_090507-2.jpg"), newNames(images));
	}

	@Test
	void theProfileShapesTheCounter() throws Exception
	{
		final List<ImageFile> images = load("photo.jpg:a.jpg", "photo.jpg:b.jpg");
		final Profile profile = copyProfile();
		// The counter is set on every name, starting at zero, padded to three digits and joined
		// with "_". The result is _000 and _001 with no clash present.
		profile.setCountAlways(true);
		profile.setStartWithZero(true);
		profile.setNumberOfDigits(3);
		profile.setSeparator(Separator.UNDERLINE);

		FileRenamer.renameAll(images, profile);

		assertEquals(List.of("20210304_090507_000.jpg", "20210304_090507_001.jpg"), newNames(images));
	}

	@Test
	void adjustedDatesAreUndoneByTheNextRun() throws Exception
	{
		final List<ImageFile> images = load("photo.jpg");
		final Profile profile = copyProfile();
		profile.setAdjustDate(true);
		profile.setYearAdjustment(1);
		profile.setHourAdjustment(2);

		FileRenamer.renameAll(images, profile);

		assertEquals(Optional.of(this.folder.resolve("dest/2022/03")), images.get(0).getValue(ExifSorterTag.ES_NEW_PATH));
		assertEquals(List.of("20220304_110507.jpg"), newNames(images));

		// A run with a plain profile must give the original name again, so an earlier shift is not
		// applied on top of the loaded date.
		FileRenamer.renameAll(images, copyProfile());

		assertEquals(List.of("20210304_090507.jpg"), newNames(images));
	}

	@Test
	void renamingKeepsAnUnchangedNameAndAvoidsIt() throws Exception
	{
		// The first copy already has the target name. Under RENAME it keeps that name, and the
		// second copy has to move on to -1.
		final List<ImageFile> images = load("photo.jpg:20210304_090507.jpg", "photo.jpg:x.jpg");
		final Profile profile = copyProfile();
		profile.setSortMethod(Operation.RENAME);

		FileRenamer.renameAll(images, profile);

		assertEquals(List.of("20210304_090507.jpg", "20210304_090507-1.jpg"), newNames(images));
	}

	@Test
	void renamingWithTheCounterAlwaysKeepsANumberedName() throws Exception
	{
		// The file already carries counter -1. With counting always on, renaming keeps that name
		// instead of giving it a new number.
		final List<ImageFile> images = load("photo.jpg:20210304_090507-1.jpg");
		final Profile profile = copyProfile();
		profile.setSortMethod(Operation.RENAME);
		profile.setCountAlways(true);

		FileRenamer.renameAll(images, profile);

		assertEquals(List.of("20210304_090507-1.jpg"), newNames(images));
	}
}
