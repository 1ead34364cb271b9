/*
 * Runs the whole pipeline from the command line. It loads profiles using the profile version
 * stored in the settings, picks one, searches its source folder for supported images, and loads
 * their metadata while printing progress. FileRenamer then works out the new folders and names,
 * and the configured columns are printed as an aligned table. If the settings ask for it, the
 * update checker is then started and joined before its result is printed.
 */
package am.amok.exifsorter.example;

import am.amok.exifsorter.app.AppContext;
import am.amok.exifsorter.app.AppSettings;
import am.amok.exifsorter.core.FileRenamer;
import am.amok.exifsorter.core.ProfileLoader;
import am.amok.exifsorter.model.ApplicationSettings;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.tags.Tag;
import am.amok.exifsorter.service.FileSearch;
import am.amok.exifsorter.service.MetadataLoader;
import am.amok.exifsorter.service.ProgressListener;
import am.amok.exifsorter.service.UpdateChecker;
import am.amok.exifsorter.ui.messages.GuiStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Example caller of the library: calculates the new folders and names of the images of a profile's
 * source folder and prints them as a table. Run: mvn -q test-compile exec:java [-Dexec.args="profile name"]
 */
public class SortExample
{
	public static void main(String[] args) throws Exception
	{
		final ApplicationSettings settings = AppContext.getInstance().getSettings();
		final List<Profile> profiles = ProfileLoader.load(AppSettings.getProfilesFile(), settings.getProfileVersion());
		// With an argument, the first profile whose name matches it exactly is used. Without one,
		// the first default profile is used, or else the first profile at all.
		final Optional<Profile> chosen = (args.length > 0)
				? profiles.stream().filter(p -> args[0].equals(p.getName())).findFirst()
				: profiles.stream().filter(Profile::isDefaultProfile).findFirst().or(() -> profiles.stream().findFirst());

		if (chosen.isEmpty())
		{
			System.err.println((args.length > 0 ? "No profile named " + args[0] : "No profile") + " in " + AppSettings.getProfilesFile());
			// Exits before chosen.get(), which would throw on an empty Optional.
			System.exit(1);
		}

		final Profile profile = chosen.get();
		// Paths are sorted in natural order. isSupported then drops files whose extension is not
		// in AppSettings' case-insensitive list.
		final List<ImageFile> images = FileSearch.of(profile.getSourceDirectory())
				.recursive(profile.isSearchSubdirectories())
				.sortBy(AppSettings.getSortOrder())
				.collect().stream()
				.map(ImageFile::new)
				.filter(ImageFile::isSupported)
				.collect(Collectors.toList());
		// An AtomicInteger is used because the anonymous listener cannot change a local int.
		final AtomicInteger count = new AtomicInteger();
		final List<ImageFile> loaded = MetadataLoader.loadAll(images, profile.isProcessHomonymousFiles(), new ProgressListener()
		{
			@Override
			public boolean isCancelled()
			{
				return false;
			}

			@Override
			public void onFileProcessed(ImageFile file)
			{
				System.out.println("Read " + count.incrementAndGet() + "/" + images.size() + ": " + file.getPath());
			}
		});

		FileRenamer.renameAll(loaded, profile);
		printTable(settings.getColumns(), loaded);

		if (settings.isVersionCheck())
		{
			final UpdateChecker checker = new UpdateChecker(c -> {});
			checker.start();
			checker.join();
			// Three outcomes: the fetch failed, a newer version exists, or the running VERSION is
			// the latest.
			System.out.println(!checker.isFetchSucceeded() ? GuiStrings.getFormatted("update.failed")
					: checker.isUpdateAvailable() ? GuiStrings.getFormatted("update.available", checker.getLatestVersion())
					: GuiStrings.getFormatted("update.none", AppSettings.VERSION));
		}
	}

	private static void printTable(List<Tag> columns, List<ImageFile> images)
	{
		final List<List<String>> rows = new ArrayList<>();
		// The header row holds the localized labels, in the order of the configured columns.
		rows.add(columns.stream().map(Tag::getLocalizedLabel).collect(Collectors.toList()));
		images.forEach(image -> rows.add(columns.stream().map(tag -> image.getText(tag).orElse("")).collect(Collectors.toList())));
		// Each column width is its longest cell, header included. For example, header "Name" with
		// value "a.jpg" gives 5.
		final int[] widths = new int[columns.size()];

		rows.forEach(row -> {
			for (int i = 0; i < widths.length; i++)
			{
				widths[i] = Math.max(widths[i], row.get(i).length());
			}
		});
		rows.forEach(row -> {
			final StringBuilder line = new StringBuilder();

			for (int i = 0; i < widths.length; i++)
			{
				// Each cell is left-justified to its width plus 2, so a width of 5 becomes "%-7s"
				// and columns are two spaces apart.
				line.append(String.format("%-" + (widths[i] + 2) + "s", row.get(i)));
			}

			// Removes the padding after the last column.
			System.out.println(line.toString().stripTrailing());
		});
	}
}
