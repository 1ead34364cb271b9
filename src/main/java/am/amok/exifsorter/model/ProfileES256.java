/*
 * Holds one profile's values as plain fields behind getter and setter pairs and converts them into
 * a Profile in toProfile. Several values differ in form from Profile: the separator is an integer
 * index into Separator.values(), the sort method is an Operation constant name, and the
 * directories are strings. The number of digits is also reachable as leadingZeros. toProfile
 * copies the plain values through the getters and maps the index and the name onto enum constants,
 * falling back to HYPHEN and COPY.
 */
package am.amok.exifsorter.model;

import am.amok.exifsorter.model.types.Operation;
import am.amok.exifsorter.model.types.Separator;

import java.nio.file.Paths;
import java.util.Arrays;

/**
 * This class is needed for loading profiles stored in the format of older ExifSorter versions.
 *
 */
public class ProfileES256 {

	/**
	 * Date offsets per calendar unit, copied unchanged into the Profile; they stay 0 unless set.
	 */
	private int     dayAdjustment;
	private int     monthAdjustment;
	private int     yearAdjustment;
	private int     hourAdjustment;
	private int     minuteAdjustment;
	private int     secondAdjustment;
	private String  profileName;
	/**
	 * Name of an Operation constant, compared exactly in toProfile.
	 */
	private String  sortMethod;
	private int     numberOfDigits;
	/**
	 * Index into Separator.values(); toProfile accepts only 1 up to the last index and uses HYPHEN
	 * otherwise.
	 */
	private int     separator;
	private boolean alwaysCount;
	private boolean startWithZero;
	private boolean adjustDate;
	private boolean defaultProfile;
	private String  formatStringDirectory;
	private String  formatStringFile;
	private String  sourceDirectory;
	private String  destinationDirectory;
	private boolean searchSubdirectories;
	private boolean processHomonymousFiles;

	public ProfileES256(String name) {
		this.profileName = name;
	}
	/**
	 * Leaves strings null, booleans false and every number 0; toProfile passes both directory
	 * strings to Paths.get, so they must be set before converting.
	 */
	public ProfileES256() {

	}
	public boolean isAlwaysCount() {
		return this.alwaysCount;
	}
	public void setAlwaysCount(boolean alwaysCount) {
		this.alwaysCount = alwaysCount;
	}
	public String getDestinationDirectory() {
		return this.destinationDirectory;
	}
	public void setDestinationDirectory(String destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
	}
	public String getFormatStringDirectory() {
		return this.formatStringDirectory;
	}
	public void setFormatStringDirectory(String formatString) {
		this.formatStringDirectory = formatString;
	}

	public String getFormatStringFile() {
		return formatStringFile;
	}
	public void setFormatStringFile(String formatStringFile) {
		this.formatStringFile = formatStringFile;
	}
	public String getSourceDirectory() {
		return this.sourceDirectory;
	}
	public void setSourceDirectory(String sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}
	public String getProfileName() {
		return this.profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getSortMethod() {
		return this.sortMethod;
	}
	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}
	/**
	 * leadingZeros is another name for numberOfDigits; both pairs read and write the same field.
	 */
	public int getLeadingZeros() {
		return getNumberOfDigits();
	}
	public void setLeadingZeros(int leadingZeros) {
		setNumberOfDigits(leadingZeros);
	}
	/**
	 * These accessors keep the spelling seperator while the field is separator.
	 */
	public int getSeperator() {
		return this.separator;
	}
	public void setSeperator(int seperator) {
		this.separator = seperator;
	}
	public boolean isStartWithZero() {
		return this.startWithZero;
	}
	public void setStartWithZero(boolean startWithZero) {
		this.startWithZero = startWithZero;
	}
	public int getDayAdjustment() {
		return this.dayAdjustment;
	}
	public void setDayAdjustment(int dayAdjustment) {
		this.dayAdjustment = dayAdjustment;
	}
	public int getMonthAdjustment() {
		return this.monthAdjustment;
	}
	public void setMonthAdjustment(int monthAdjustment) {
		this.monthAdjustment = monthAdjustment;
	}
	public int getNumberOfDigits() {
		return this.numberOfDigits;
	}
	public void setNumberOfDigits(int numberOfDigits) {
		this.numberOfDigits = numberOfDigits;
	}
	public int getYearAdjustment() {
		return this.yearAdjustment;
	}
	public void setYearAdjustment(int yearAdjustment) {
		this.yearAdjustment = yearAdjustment;
	}
	/**
	 * These accessors use the name adjusteDate for the adjustDate field.
	 */
	public boolean isAdjusteDate() {
		return adjustDate;
	}
	public void setAdjusteDate(boolean adjusteDate) {
		this.adjustDate = adjusteDate;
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
	public boolean isDefaultProfile() {
		return defaultProfile;
	}
	public void setDefaultProfile(boolean defaultProfile) {
		this.defaultProfile = defaultProfile;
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

	/**
	 * Schreibt alle Werte um.
	 *
	 */
	public Profile toProfile() {
		final Profile profile = new Profile();
		// Flags, adjustments and strings are copied one to one; only the separator, the sort
		// method and the two directories are converted.
		profile.setAdjustDate(this.isAdjusteDate());
		profile.setCountAlways(this.isAlwaysCount());
		profile.setDayAdjustment(this.getDayAdjustment());
		profile.setDefaultProfile(this.isDefaultProfile());
		// Directory strings become Paths of the default file system; a string that is not a valid
		// path throws InvalidPathException.
		profile.setDestinationDirectory(Paths.get(this.getDestinationDirectory()));
		profile.setFormatStringDirectory(this.getFormatStringDirectory());
		profile.setFormatStringFile(this.getFormatStringFile());
		profile.setHourAdjustment(this.getHourAdjustment());
		// numberOfDigits is set twice from the same field; the second setNumberOfDigits below writes
		// the same value again.
		profile.setNumberOfDigits(this.getLeadingZeros());
		profile.setMinuteAdjustment(this.getMinuteAdjustment());
		profile.setMonthAdjustment(this.getMonthAdjustment());
		profile.setNumberOfDigits(this.getNumberOfDigits());
		profile.setProcessHomonymousFiles(this.isProcessHomonymousFiles());
		profile.setName(this.getProfileName());
		profile.setSearchSubdirectories(this.isSearchSubdirectories());
		profile.setSecondAdjustment(this.getSecondAdjustment());
		// Index 0 and any index at or past the number of constants map to HYPHEN; with five
		// constants, 3 picks separators[3], while 0, 5 or -1 give HYPHEN.
		final Separator[] separators = Separator.values();
		profile.setSeparator((getSeperator() < separators.length && getSeperator() > 0)
		                  ? separators[getSeperator()]
		                  : Separator.HYPHEN);
		// sortMethod must be an exact Operation constant name. An unknown or missing name gives COPY.
		final Operation operation = Arrays.stream(Operation.values())
				.filter(o -> o.name().equals(this.getSortMethod())).findFirst().orElse(null);
		profile.setSortMethod(operation != null ? operation : Operation.COPY);
		profile.setSourceDirectory(Paths.get(this.getSourceDirectory()));
		profile.setStartWithZero(this.isStartWithZero());
		profile.setYearAdjustment(this.getYearAdjustment());

		return profile;
	}
}
