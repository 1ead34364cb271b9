/*
 * Lists the EXIF metadata tags: parts of the original and of the digitized date and time, then
 * plain camera and image fields. The date and time parts are read-only and carry a format pattern
 * that getFormatPattern returns, as "yyyy" for EXIF_ORG_YEAR; every other tag returns a null
 * pattern. The remaining fields are writable and keep the Tag defaults for sorting, editing and
 * hiding. Keys get the "exif" prefix, so EXIF_ORG_YEAR has the qualified key "tags.exif.year" and
 * the placeholder "%year%".
 */
package am.amok.exifsorter.model.tags;

public enum ExifTag implements Tag
{
    EXIF_ORG_YEAR("year", false, "yyyy"),
    EXIF_ORG_MONTH("month", false, "MM"),
    EXIF_ORG_MONTH_NAME("month_name", false, "MMMM"),
    EXIF_ORG_DAY("day", false, "dd"),
    EXIF_ORG_DAY_NAME("day_name", false, "EEEE"),
    EXIF_ORG_HOUR("hour", false, "HH"),
    EXIF_ORG_MINUTE("minute", false, "mm"),
    EXIF_ORG_SECOND("second", false, "ss"),
    EXIF_ORG_WEEK("week", false, "ww"),
    /**
     * Unlike the single parts, the two datetime entries have a label, so among the date tags only
     * they reach TagGroup.streamLabeledTags.
     */
    EXIF_ORG_DATETIME("datetime", "DateTimeOriginal", false, "yyyy-MM-dd HH:mm:ss"),

    /**
     * Same parts as above with "_digitized" added to each key, which keeps every key in the enum
     * distinct.
     */
    EXIF_DIG_YEAR("year_digitized", false, "yyyy"),
    EXIF_DIG_MONTH("month_digitized", false, "MM"),
    EXIF_DIG_MONTH_NAME("month_name_digitized", false, "MMMM"),
    EXIF_DIG_DAY("day_digitized", false, "dd"),
    EXIF_DIG_DAY_NAME("day_name_digitized", false, "EEEE"),
    EXIF_DIG_HOUR("hour_digitized", false, "HH"),
    EXIF_DIG_MINUTE("minute_digitized", false, "mm"),
    EXIF_DIG_SECOND("second_digitized", false, "ss"),
    EXIF_DIG_WEEK("week_digitized", false, "ww"),
    EXIF_DIG_DATETIME("datetime_digitized", "DateTimeDigitized", false, "yyyy-MM-dd HH:mm:ss"),

    EXIF_HEIGHT("height", "Height"),
    EXIF_WIDTH("width", "Width"),
    EXIF_ORIENTATION("orientation", "Orientation"),
    EXIF_Y_RESOLUTION("yresolution", "YResolution"),
    EXIF_X_RESOLUTION("xresolution", "XResolution"),
    EXIF_MAKE("make", "Make"),
    EXIF_MODEL("model", "Model"),
    EXIF_SOFTWARE("software", "Software"),
    EXIF_COPYRIGHT("copyright", "Copyright"),
    EXIF_ARTIST("artist", "Artist"),
    EXIF_APERTURE("aperture", "Aperture"),
    EXIF_MAX_APERTURE("maxaperture", "MaxAperture"),
    /**
     * Key only, so the tag is writable with a null label and pattern, and hasLabel keeps it out of
     * TagGroup.streamLabeledTags.
     */
    EXIF_FLASH_USED("flash"),
    EXIF_VERSION("version", "ExifVersion"),
    EXIF_FOCAL_LENGTH("focallength", "FocalLength"),
    EXIF_FOCAL_LENGTH_35MM("focallength35mm", "FocalLength35mm"),
    EXIF_FNUMBER("fnumber", "FNumber"),
    EXIF_ISO_SPEED_RATING("isospeedratings", "ISOSpeedRatings"),
    EXIF_SHUTTERSPEED("shutterspeed", "ShutterSpeed"),
    EXIF_BRIGHTNESS("brightness", "Brightness"),
    EXIF_SATURATION("saturation", "Saturation"),
    EXIF_SHARPNESS("sharpness", "Sharpness"),
    EXIF_CONTRAST("contrast", "Contrast"),
    EXIF_EXPOSUERE_TIME("exposuretime", "ExposureTime"),
    EXIF_EXPOSUERE_TIME_SEC("exposuretimesec", "ExposureTimeSec"),
    EXIF_EXPOSURE_BIAS("exposurebias", "ExposureBias"),
    EXIF_EXPOSURE_MODE("exposuremode", "ExposureMode"),
    EXIF_EXPOSURE_PROGRAM("exposureprogram", "ExposureProgram"),
    EXIF_DIGITAL_ZOOM_RATIO("digitalzoomratio", "DigitalZoomRatio"),
    EXIF_COMMENT("comment", "Comment"),
    EXIF_DESCRIPTION("description", "Description");

    private final String  key;
    private final boolean writable;
    private final String  formatPattern;
    private final String  label;

    /**
     * The constructors chain down to the four-argument one; an omitted writable flag becomes true
     * and an omitted label or pattern becomes null.
     */
    ExifTag(String key)
    {
        this(key, true);
    }

    ExifTag(String key, String label)
    {
        this(key, label, true);
    }

    ExifTag(String key, boolean writable)
    {
        this(key, null, writable, null);
    }

    ExifTag(String key, String label, boolean writable)
    {
        this(key, label, writable, null);
    }

    ExifTag(String key, boolean writable, String formatPattern)
    {
        this(key, null, writable, formatPattern);
    }

    ExifTag(String key, String label, boolean writable, String formatPattern)
    {
        this.key = key;
        this.label = label;
        this.writable = writable;
        this.formatPattern = formatPattern;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public String getLabel()
    {
        return label;
    }


    @Override
    public String getFormatPattern()
    {
        return formatPattern;
    }

    @Override
    public boolean isWritable()
    {
        return writable;
    }

    @Override
    public TagGroup getGroup()
    {
        return TagGroup.EXIF;
    }
}
