/*
 * Lists the IPTC metadata tags, each built from a key and, for all but IPTC_OBJECT_NAME, a label.
 * Every tag is writable and keeps the Tag defaults, so it is visible, sortable, editable and not
 * hidden.
 */
package am.amok.exifsorter.model.tags;

public enum IptcTag implements Tag
{
    IPTC_CATEGORY("category", "Category"),
    IPTC_CAPTION("caption", "Caption"),
    IPTC_CITY("city", "City"),
    IPTC_BY_LINE("byline", "Byline"),
    IPTC_BY_LINE_TITLE("bylinetitle", "BylineTitle"),
    IPTC_COPYRIGHT_NOTICE("copyrightnotice", "CopyrightNotice"),
    IPTC_COUNTRY_OR_PRIMARY_LOCATION("country", "CountryOrPrimaryLocation"),
    IPTC_CREDIT("credit", "Credit"),
    IPTC_DATE_CREATED("datecreated", "DateCreated"),
    IPTC_HEADLINE("headline", "Headline"),
    IPTC_KEYWORDS("keywords", "Keywords"),
    /**
     * With no label, hasLabel is false and TagGroup.streamLabeledTags skips it, though
     * streamVisibleTags still returns it.
     */
    IPTC_OBJECT_NAME("objectname"),
    IPTC_SOURCE("source", "Source"),
    IPTC_TIME_CREATED("timecreated", "TimeCreated"),
    IPTC_ORIGINAL_TRANSMISSION_REFERENCE("transmissionrefence", "OriginalTransmissionReference"),
    IPTC_ORIGINATING_PROGRAM("originatingprogram", "OriginatingProgram"),
    IPTC_PROVINCE_OR_STATE("provinceorstate", "ProvinceOrState"),
    IPTC_RECORD_VERSION("recordversion", "RecordVersion"),
    IPTC_RELEASE_DATE("releasedate", "ReleaseDate"),
    IPTC_RELEASE_TIME("releasetime", "ReleaseTime"),
    IPTC_WRITER("writer", "Writer");

    private final String key;
    private final String label;

    /**
     * Key only; the label stays null.
     */
    IptcTag(String key)
    {
        this(key, null);
    }

    IptcTag(String key, String label)
    {
        this.key = key;
        this.label = label;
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

    /**
     * The group supplies the "iptc" prefix, so IPTC_CITY has the qualified key "tags.iptc.city"
     * and the placeholder "%city%".
     */
    @Override
    public TagGroup getGroup()
    {
        return TagGroup.IPTC;
    }

    @Override
    public boolean isWritable()
    {
        return true;
    }
}
