/*
 * Picks a unique file name for one image at a time and is used as the consumer in
 * FileRenamer.renameAll. It formats a base name, then tries that name and numbered variants from
 * NameSequence against the shared usedPaths set. The path it settles on is added to that set, so
 * later images avoid it.
 */
package am.amok.exifsorter.core;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.tags.ExifSorterTag;

import java.nio.file.Path;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

final class NameAssigner implements Consumer<ImageFile>
{
	private final boolean useCounter;
	private final String separator;
	private final Profile profile;
	private final boolean skipUnchanged;
	private final Set<Path> usedPaths;
	private final NameFormatter nameFormatter;

	NameAssigner(final Profile profile, final boolean skipUnchanged, final Set<Path> usedPaths)
	{
		super();
		Objects.requireNonNull(profile, "No Profile defined");
		this.profile = profile;
		Objects.requireNonNull(usedPaths, "Set of absolute file names is not defined");
		this.usedPaths = usedPaths;
		this.skipUnchanged = skipUnchanged;
		this.useCounter = profile.isCountAlways();
		this.separator = Objects.requireNonNull(profile.getSeparator(), "No separator defined").getValue();
		this.nameFormatter = new NameFormatter(profile.getFormatStringFile(), false);
	}

	public void assignName(ImageFile image)
	{
		String newNameWithoutExtension = this.nameFormatter.format(image);
		String filename = FileRenamer.buildName(image, newNameWithoutExtension);
		// The base name must be stored first because NameSequence reads
		// ES_NEW_FILE_NAME_WITHOUT_EXTENSION as the prefix of each numbered name.
		storeNames(image, newNameWithoutExtension, filename);

		// Falls back to the current directory when there is no move target; orElseThrow fails if
		// neither is set.
		final Path directory = image.<Path>getValue(ExifSorterTag.ES_NEW_PATH).or(() -> image.getValue(ExifSorterTag.ES_CURRENT_DIRECTORY)).orElseThrow().toAbsolutePath();
		final NameSequence sequenceIterator = new NameSequence(this.profile, this.separator, image);
		Path targetPath = null;
		int runIndex = 1;

		do
		{
			// runIndex starts at 1, so the first try uses the plain name unless counting is
			// forced; after a collision it is 0, so every later try takes the next sequence name.
			final boolean sequenceStep = this.useCounter || runIndex == 0;

			if (sequenceStep)
			{
				newNameWithoutExtension = sequenceIterator.nextName();
			}

			filename = FileRenamer.buildName(image, newNameWithoutExtension);
			targetPath = directory.resolve(filename);

			// In rename mode an unchanged name is accepted even though its own file is already in
			// usedPaths; for example "a.jpg" formatted back to "a.jpg" stops here.
			if (this.skipUnchanged && image.getText(ExifSorterTag.ES_FILE_NAME).orElse("-").equals(filename))
			{
				break;
			}

			if (!this.usedPaths.contains(targetPath))
			{
				break;
			}

			newNameWithoutExtension = null;
			runIndex = 0;
		}
		while (sequenceIterator.hasNext());

		// A collision nulls the name, so names are stored and the path is claimed only after a try
		// has succeeded.
		if (newNameWithoutExtension != null && targetPath != null)
		{
			storeNames(image, newNameWithoutExtension, filename);
			this.usedPaths.add(targetPath);
		}
	}

	private void storeNames(ImageFile toRename, String newNameWithoutExtension, String filename)
	{
		toRename.setValue(ExifSorterTag.ES_NEW_FILE_NAME_WITHOUT_EXTENSION, newNameWithoutExtension);
		toRename.setValue(ExifSorterTag.ES_NEW_FILE_NAME, filename);
	}

	@Override
	public void accept(ImageFile t)
	{
		assignName(t);
	}
}
