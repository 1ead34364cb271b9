/*
 * Describes a metadata tag by its group, key and optional label, with defaults for the flags. Keys
 * are turned into translation lookups and into placeholders.
 */
package am.amok.exifsorter.model.tags;

import am.amok.exifsorter.i18n.TagStrings;

import java.util.Optional;

public interface Tag
{
    TagGroup getGroup();

    String getKey();

    String getLabel();

    boolean isWritable();

    default boolean isVisible()
    {
        return true;
    }

    default boolean isHidden()
    {
        return false;
    }

    default boolean hasLabel()
    {
        return getLabel() != null;
    }

    default boolean isSortable()
    {
        return true;
    }

    default boolean isEditable()
    {
        return true;
    }

    default String getLocalizedLabel()
    {
        // Gives null when the key is null or when TagStrings returns null for the qualified key.
        return getQualifiedKey().map(TagStrings::getString).orElse(null);
    }

    default String getFormatPattern()
    {
        return null;
    }

    default Optional<String> getQualifiedKey()
    {
        // Group EXIF with key "year" gives "tags.exif.year"; a null key gives an empty Optional.
        return Optional.ofNullable(getKey()).map(key -> "tags." + getGroup().getPrefix() + "." + key);
    }

    default String getPlaceholder()
    {
        // Key "year" gives "%year%".
        return "%" + getKey() + "%";
    }
}
