/*
 * Tests ProfileLoader.save and load in three ways. Two fully set profiles make a round trip, an
 * older profiles file is read with version 2.5, and missing and broken files are handled.
 * Round-trip equality is checked over every bean property of Profile, so a new field with a getter
 * is compared without changing the test.
 */
package am.amok.exifsorter.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.exception.AppException;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.types.Operation;
import am.amok.exifsorter.model.types.Separator;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileLoaderTest
{
	@TempDir
	Path folder;

	/**
	 * All numbers come from number, so the two profiles differ in every int field. For example, 2
	 * gives year 2, month 3 and so on up to 8 digits, and only profile 1 is marked as default.
	 */
	private static Profile fullProfile(String name, Separator separator, Operation operation, int number)
	{
		final Profile profile = new Profile();
		profile.setId(UUID.randomUUID());
		profile.setName(name);
		profile.setDefaultProfile(number == 1);
		profile.setSourceDirectory(Path.of("/in", name));
		profile.setDestinationDirectory(Path.of("/out", name));
		profile.setFormatStringDirectory("%year%/%month%");
		// The "<" and ">" characters must be escaped in the XML file and come back unchanged.
		profile.setFormatStringFile("%year%%month%%day% <%model%>");
		profile.setAdjustDate(true);
		profile.setYearAdjustment(number);
		profile.setMonthAdjustment(number + 1);
		profile.setDayAdjustment(number + 2);
		profile.setHourAdjustment(number + 3);
		profile.setMinuteAdjustment(number + 4);
		profile.setSecondAdjustment(number + 5);
		profile.setCountAlways(true);
		profile.setProcessHomonymousFiles(true);
		profile.setSearchSubdirectories(true);
		profile.setSeparator(separator);
		profile.setSortMethod(operation);
		profile.setNumberOfDigits(number + 6);
		profile.setStartWithZero(true);
		return profile;
	}

	private static void assertSameProperties(Profile expected, Profile actual) throws Exception
	{
		// Stopping at Object leaves out getClass. Every other readable property, including the
		// derived formatDirectory, is compared, and the property name serves as the failure
		// message.
		for (PropertyDescriptor property : Introspector.getBeanInfo(Profile.class, Object.class).getPropertyDescriptors())
		{
			assertEquals(property.getReadMethod().invoke(expected), property.getReadMethod().invoke(actual), property.getName());
		}
	}

	@Test
	void savedProfilesLoadAgain() throws Exception
	{
		final Path file = this.folder.resolve("profiles.xml");
		final List<Profile> profiles = List.of(fullProfile("first", Separator.RHOMB, Operation.MOVE, 1),
				fullProfile("second", Separator.NONE, Operation.RENAME, 2));
		// A negative value checks that the sign survives saving.
		profiles.get(0).setHourAdjustment(-3);

		ProfileLoader.save(file, profiles);
		// 2.6 equals DEFAULT_PROFILE_VERSION, so the file is read in the current format.
		final List<Profile> loaded = ProfileLoader.load(file, 2.6);

		assertEquals(2, loaded.size());
		assertSameProperties(profiles.get(0), loaded.get(0));
		assertSameProperties(profiles.get(1), loaded.get(1));
	}

	@Test
	void olderProfilesAreUpgraded() throws Exception
	{
		final Path file = this.folder.resolve("old.xml");

		try (InputStream in = getClass().getResourceAsStream("/profiles/legacy-profiles.xml"))
		{
			Files.copy(in, file);
		}

		// 2.5 is below DEFAULT_PROFILE_VERSION, so the file goes through the upgrade path before
		// the profiles are returned.
		final List<Profile> loaded = ProfileLoader.load(file, 2.5);

		assertEquals(2, loaded.size());
		final Profile profile = loaded.get(0);
		assertEquals("Holidays", profile.getName());
		assertEquals(Path.of("/photos/in"), profile.getSourceDirectory());
		assertEquals(Path.of("/photos/out"), profile.getDestinationDirectory());
		assertEquals("%year%/%month%", profile.getFormatStringDirectory());
		assertEquals("%year%%month%%day%", profile.getFormatStringFile());
		assertEquals(Operation.MOVE, profile.getSortMethod());
		assertEquals(Separator.RHOMB, profile.getSeparator());
		assertEquals(4, profile.getNumberOfDigits());
		assertTrue(profile.isAdjustDate());
		assertEquals(-2, profile.getHourAdjustment());
		assertTrue(profile.isCountAlways());
		assertTrue(profile.isDefaultProfile());
		assertEquals(Operation.COPY, loaded.get(1).getSortMethod());
	}

	@Test
	void aMissingFileIsEmptyAndABrokenOneFails() throws Exception
	{
		// A missing file yields an empty list rather than an exception.
		assertEquals(List.of(), ProfileLoader.load(this.folder.resolve("none.xml"), 2.6));

		final Path broken = Files.writeString(this.folder.resolve("broken.xml"), "no profiles here");
		// Text that is not a profiles file must fail with AppException on both the current path
		// and the upgrade path.
		assertThrows(AppException.class, () -> ProfileLoader.load(broken, 2.6));
		assertThrows(AppException.class, () -> ProfileLoader.load(broken, 2.5));
	}
}
