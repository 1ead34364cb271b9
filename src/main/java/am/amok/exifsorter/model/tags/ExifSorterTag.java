/*
 * Lists the tags the application supplies itself, all in the EXIFSORTER group with key prefix
 * "misc". Each constant sets its key, optional label and writable, editable, sortable and hidden
 * flags through constructors that all end in the six-argument one. isVisible is false for every
 * constant, but TagGroup filters on isHidden, so only the hidden ones leave its visible streams.
 */
package am.amok.exifsorter.model.tags;

import java.util.Optional;

public enum ExifSorterTag implements Tag
{
    ES_DIR("dir", false, false, true),
    ES_FILE_NAME("filenameending", false, true, false),
    ES_FILE_NAME_WITHOUT_EXTENSION("filename"),
    ES_NEW_PATH("newpath", true, true, false),
    ES_NEW_FILE_NAME("newfilename", true, true, false),
    /**
     * ES_ORIENTATION shares the key "orientation" with ExifTag.EXIF_ORIENTATION; being hidden
     * keeps it out of the map that TagGroup.fromNames builds, where a repeated key would throw.
     */
    ES_NEW_FILE_NAME_WITHOUT_EXTENSION("newfilenamenoextension", false, false, false, true),
    ES_EXTENSION("extension", false, false, false, true),
    ES_CURRENT_DIRECTORY("currentdirectory", false, false, false, true),
    ES_THUMBNAIL("thumbnail", false, false, false, true),
    ES_ORIENTATION("orientation", false, false, false, true),
    /**
     * The only constants here with a label, so the only ones TagGroup.streamLabeledTags returns
     * from this enum.
     */
    ES_FILE_SIZE_B("filesizeb", "File Size B", true, false, true),
    ES_FILE_SIZE_KIB("filesizekib", "File Size KiB", true, false, true),
    ES_FILE_SIZE_MIB("filesizemib", "File Size MiB", true, false, true);

    private final String  key;
    private final boolean writable;
    private final boolean editable;
    private final boolean sortable;
    private final boolean hidden;
    private final String  label;

    ExifSorterTag(String key, String label, boolean writable, boolean editable, boolean sortable, boolean hidden)
    {
        this.key = key;
        this.label = label;
        this.writable = writable;
        this.editable = editable;
        this.sortable = sortable;
        this.hidden = hidden;
    }

    ExifSorterTag(String key, String label, boolean writable, boolean editable, boolean sortable)
    {
        this(key, label, writable, editable, sortable, false);
    }

    ExifSorterTag(String key, boolean writable, boolean editable, boolean sortable, boolean hidden)
    {
        this(key, null, writable, editable, sortable, hidden);
    }

    /**
     * Three flags mean writable, editable, sortable, so ES_DIR is sortable but neither writable
     * nor editable.
     */
    ExifSorterTag(String key, boolean writable, boolean editable, boolean sortable)
    {
        this(key, null, writable, editable, sortable, false);
    }

    ExifSorterTag(String key)
    {
        this(key, null, true, true, true, false);
    }

    @Override
    public String getKey()
    {
        return key;
    }

    /**
     * ES_FILE_NAME borrows the translation key of ES_FILE_NAME_WITHOUT_EXTENSION,
     * "tags.misc.filename"; the others build their own, as "tags.misc.dir".
     */
    @Override
    public Optional<String> getQualifiedKey()
    {
        return this == ES_FILE_NAME
                ? ES_FILE_NAME_WITHOUT_EXTENSION.getQualifiedKey() : Tag.super.getQualifiedKey();
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public boolean isSortable()
    {
        return sortable;
    }

    @Override
    public boolean isEditable()
    {
        return editable;
    }

    @Override
    public TagGroup getGroup()
    {
        return TagGroup.EXIFSORTER;
    }

    @Override
    public boolean isWritable()
    {
        return writable;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public boolean isHidden()
    {
        return hidden;
    }
}
