/*
 * Ties each tag family to its enum class and key prefix, and streams tags across all four enums in
 * group order, EXIFSORTER first, each enum in declaration order. Filtering uses isHidden, not
 * isVisible, so "visible" here means not hidden.
 */
package am.amok.exifsorter.model.tags;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum TagGroup
{
    EXIFSORTER(ExifSorterTag.class, "misc"),
    EXIF(ExifTag.class, "exif"),
    IPTC(IptcTag.class, "iptc"),
    XMP(XmpTag.class, "xmp");

    private final Class<? extends Tag> tagClass;
    private final String prefix;

    TagGroup(Class<? extends Tag> tagClass, String prefix)
    {
        this.tagClass = tagClass;
        this.prefix = prefix;
    }

    public Class<? extends Tag> getTagClass()
    {
        return tagClass;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public static Stream<Tag> streamVisibleTags()
    {
        return streamAllTags().filter(Predicate.not(Tag::isHidden));
    }

    public static Stream<Tag> streamAllTags()
    {
        return Arrays.stream(TagGroup.values())
                .map(TagGroup::getTagClass)
                .map(Class::getEnumConstants)
                .flatMap(Arrays::stream);
    }

    /**
     * Not hidden and with a non-null label: ES_FILE_SIZE_B passes, EXIF_ORG_YEAR does not.
     */
    public static Stream<Tag> streamLabeledTags()
    {
        return streamVisibleTags().filter(Tag::hasLabel);
    }

    /**
     * Returns one entry per input name, in input order, matched case-insensitively against
     * non-hidden keys; unknown names give null, so {"Year", "bogus"} yields [EXIF_ORG_YEAR, null].
     * A null array or element throws.
     */
    public static List<Tag> fromNames(String[] names)
    {
        final var lowerCaseNames = Arrays.stream(names)
                .map(String::toLowerCase)
                .collect(Collectors.toList());

        // Collectors.toMap throws on a repeated key, so keys must stay distinct among non-hidden
        // tags.
        final var nameToTag = TagGroup.streamVisibleTags()
                .filter(tag -> lowerCaseNames.contains(tag.getKey()))
                .collect(Collectors.toMap(Tag::getKey, Function.identity()));


        return lowerCaseNames.stream().map(nameToTag::get).collect(Collectors.toList());
    }
}
