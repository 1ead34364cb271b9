/*
 * Mutable bean for one sort job: source and destination folders, folder and file-name patterns, a
 * date shift split into six parts, and the counter options used when names clash. A new profile
 * gets a random id, the hyphen separator and the copy operation, while every other field starts at
 * the Java default (null, false or zero). ProfileLoaderTest compares saved and loaded profiles
 * through all bean getters, so each getter, including the derived isFormatDirectory, is part of
 * that round-trip check.
 */
package am.amok.exifsorter.model;

import am.amok.exifsorter.model.types.Operation;
import am.amok.exifsorter.model.types.Separator;

import java.nio.file.Path;
import java.util.UUID;

/**
 * The settings of one sort job: where the images come from and go to, and how they are named.
 */
public class Profile {

	/**
	 * Random so that each new profile differs; ProfileLoaderTest expects setId values to survive a
	 * save and load.
	 */
	private UUID      id = UUID.randomUUID();
	private String    name;
	/**
	 * SortExample takes the first profile with this flag when no profile name is given.
	 */
	private boolean   defaultProfile;
	private Path      sourceDirectory;
	private Path      destinationDirectory;
	/**
	 * Placeholders such as %year% are replaced per image, and "/" separates folders, so
	 * "%year%/%month%" leads to dest/2021/03 in FileRenamerTest.
	 */
	private String    formatStringDirectory;
	private String    formatStringFile;
	/**
	 * Switches on the six adjustments below. In FileRenamerTest, year +1 and hour +2 turn the name
	 * 20210304_090507 into 20220304_110507. Values may be negative, as the -3 hour in
	 * ProfileLoaderTest shows.
	 */
	private boolean   adjustDate;
	private int       yearAdjustment;
	private int       monthAdjustment;
	private int       dayAdjustment;
	private int       hourAdjustment;
	private int       minuteAdjustment;
	private int       secondAdjustment;
	/**
	 * When false, a counter appears only on clashing names (-1, -2). When true, every name gets
	 * one (_000 and _001 in FileRenamerTest).
	 */
	private boolean   countAlways;
	/**
	 * SortExample passes this flag to MetadataLoader.loadAll.
	 */
	private boolean   processHomonymousFiles;
	/**
	 * SortExample passes this flag to FileSearch.recursive, which then walks the whole tree
	 * instead of only the top folder.
	 */
	private boolean   searchSubdirectories;
	/**
	 * Goes between the name and the counter: HYPHEN gives "-1", and UNDERLINE gives "_000" in
	 * FileRenamerTest.
	 */
	private Separator separator = Separator.HYPHEN;
	/**
	 * With RENAME, a file that already has its target name keeps it, and other files avoid that
	 * name.
	 */
	private Operation sortMethod = Operation.COPY;
	/**
	 * Counter width. With 3 the counter is padded to 000, while the default 0 still gave -1 in
	 * FileRenamerTest.
	 */
	private int       numberOfDigits;
	/**
	 * When true, counting starts at 0 instead of 1, for example _000 before _001.
	 */
	private boolean   startWithZero;

	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isDefaultProfile() {
		return defaultProfile;
	}
	public void setDefaultProfile(boolean defaultProfile) {
		this.defaultProfile = defaultProfile;
	}
	public Path getSourceDirectory() {
		return sourceDirectory;
	}
	public void setSourceDirectory(Path sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}
	public Path getDestinationDirectory() {
		return destinationDirectory;
	}
	public void setDestinationDirectory(Path destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
	}
	public String getFormatStringDirectory() {
		return formatStringDirectory;
	}
	public void setFormatStringDirectory(String formatStringDirectory) {
		this.formatStringDirectory = formatStringDirectory;
	}
	/**
	 * True if the directory format string is not empty.
	 */
	public boolean isFormatDirectory() {
		// Both null and "" count as no folder pattern. Because of the "is" prefix, this is also
		// read as a bean property.
		return formatStringDirectory != null && !formatStringDirectory.isEmpty();
	}
	public String getFormatStringFile() {
		return formatStringFile;
	}
	public void setFormatStringFile(String formatStringFile) {
		this.formatStringFile = formatStringFile;
	}
	public boolean isAdjustDate() {
		return adjustDate;
	}
	public void setAdjustDate(boolean adjustDate) {
		this.adjustDate = adjustDate;
	}
	public int getYearAdjustment() {
		return yearAdjustment;
	}
	public void setYearAdjustment(int yearAdjustment) {
		this.yearAdjustment = yearAdjustment;
	}
	public int getMonthAdjustment() {
		return monthAdjustment;
	}
	public void setMonthAdjustment(int monthAdjustment) {
		this.monthAdjustment = monthAdjustment;
	}
	public int getDayAdjustment() {
		return dayAdjustment;
	}
	public void setDayAdjustment(int dayAdjustment) {
		this.dayAdjustment = dayAdjustment;
	}
	public int getHourAdjustment() {
		return hourAdjustment;
	}
	public void setHourAdjustment(int hourAdjustment) {
		this.hourAdjustment = hourAdjustment;
	}
	public int getMinuteAdjustment() {
		return minuteAdjustment;
	}
	public void setMinuteAdjustment(int minuteAdjustment) {
		this.minuteAdjustment = minuteAdjustment;
	}
	public int getSecondAdjustment() {
		return secondAdjustment;
	}
	public void setSecondAdjustment(int secondAdjustment) {
		this.secondAdjustment = secondAdjustment;
	}
	public boolean isCountAlways() {
		return countAlways;
	}
	public void setCountAlways(boolean countAlways) {
		this.countAlways = countAlways;
	}
	public boolean isProcessHomonymousFiles() {
		return processHomonymousFiles;
	}
	public void setProcessHomonymousFiles(boolean processHomonymousFiles) {
		this.processHomonymousFiles = processHomonymousFiles;
	}
	public boolean isSearchSubdirectories() {
		return searchSubdirectories;
	}
	public void setSearchSubdirectories(boolean searchSubdirectories) {
		this.searchSubdirectories = searchSubdirectories;
	}
	public Separator getSeparator() {
		return separator;
	}
	public void setSeparator(Separator separator) {
		this.separator = separator;
	}
	public Operation getSortMethod() {
		return sortMethod;
	}
	public void setSortMethod(Operation sortMethod) {
		this.sortMethod = sortMethod;
	}
	public int getNumberOfDigits() {
		return numberOfDigits;
	}
	public void setNumberOfDigits(int numberOfDigits) {
		this.numberOfDigits = numberOfDigits;
	}
	public boolean isStartWithZero() {
		return startWithZero;
	}
	public void setStartWithZero(boolean startWithZero) {
		this.startWithZero = startWithZero;
	}
}
