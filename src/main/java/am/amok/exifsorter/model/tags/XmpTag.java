/*
 * Holds the XMP tags, here one writable rating with key "rating" and qualified key
 * "tags.xmp.rating", keeping the Tag defaults for visibility, sorting and editing.
 */
package am.amok.exifsorter.model.tags;

public enum XmpTag implements Tag
{
    XMP_RATING("rating", "Rating");

    private final String key;
    private final String label;

    XmpTag(String key)
    {
        this(key, null);
    }

    XmpTag(String key, String label)
    {
        this.key = key;
        this.label = label;
    }

    @Override
    public TagGroup getGroup()
    {
        return TagGroup.XMP;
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
    public boolean isWritable()
    {
        return true;
    }
}
