/*
 * Copies metadata-extractor directory values into an ImageFile through a fluent chain. Each setter
 * looks up one tag in the wrapped OptionalDirectory, may convert the value, and hands it to the
 * FieldWriter consumers, which write it under a Tag. Every setter returns this, so calls can be
 * chained in any order, and a tag that yields no value leaves the ImageFile untouched. Instances
 * come only from of, which rejects a null directory or image file.
 */
package am.amok.exifsorter.model.metadata;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.tags.Tag;

import com.drew.lang.Rational;
import com.drew.metadata.Directory;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Reads type-safe meta information from a Directory and writes it.
 * @param <T> A Directory implementation.
 */
public class DirectoryReader<T extends Directory> extends FieldWriter {

    /**
     * Set once by the constructor and never null; all lookups go through it, so absent tags arrive
     * as empty Optionals.
     */
    private OptionalDirectory<T> directory;

    public OptionalDirectory<T> getDirectory() {
        return directory;
    }

    private DirectoryReader(OptionalDirectory<T> directory, ImageFile imageFile) {
        super(imageFile);
        this.directory = Objects.requireNonNull(directory, "OptionalDirectory must be non null");
    }

    public static <U extends Directory> DirectoryReader<U> of(U directory, ImageFile imageFile) {
        return new DirectoryReader<U>(OptionalDirectory.of(directory), imageFile);
    }

    /**
     * Reads the date once and writes the same LocalDateTime under every given tag; with no date or
     * an empty tags array nothing is written.
     */
    @SafeVarargs
    public final DirectoryReader<T> applyToAll(int tagType, Tag ... tags) {
        Optional<LocalDateTime> dateTime = directory.findDate(tagType);
        for (Tag tag : tags) {
            dateTime.ifPresent(consumerFor(tag));
        }
        return this;
    }

    /**
     * Trims leading and trailing whitespace with String.strip before writing, so "  Canon "
     * becomes "Canon".
     */
    public DirectoryReader<T> setStrippedString(int tagType, Tag tag) {
        directory.findString(tagType)
                .ifPresent(mappedConsumerFor(tag, String::strip));
        return this;
    }

    /**
     * Passes null as the string function, so only the mapped value is written and no string form
     * follows.
     */
    public <U> DirectoryReader<T> setString(int tagType, Tag tag, Function<String, U> mapping) {
        return setStringMapped(tagType, tag, mapping, null);
    }

    public <U> DirectoryReader<T> setStringMapped(int tagType, Tag tag, Function<String, U> uFunction, Function<String, String> stringFunction) {
        applyOptional(directory::findString, tagType, tag, uFunction, stringFunction);
        return this;
    }

    /**
     * Writes the raw string unchanged, then the result of stringFunction for the same tag.
     */
    public <U> DirectoryReader<T> setStringWithDescription(int tagType, Tag tag, Function<String, String> stringFunction) {
        applyOptional(directory::findString, tagType, tag, Function.identity(), stringFunction);
        return this;
    }

    /**
     * Uses the directory's human-readable description instead of the raw value, trimmed before
     * writing.
     */
    public DirectoryReader<T> setDescriptionStripped(int tagType, Tag tag) {
        directory.findDescription(tagType)
                .ifPresent(mappedConsumerFor(tag, String::strip));
        return this;
    }

    public <U> DirectoryReader<T> setDescriptionMapped(int tagType, Tag tag, Function<String, U> uFunction, Function<String, String> stringFunction) {
        applyOptional(directory::findDescription, tagType, tag, uFunction, stringFunction);
        return this;
    }

    public DirectoryReader<T> setInteger(int tagType, Tag tag) {
        directory.findInteger(tagType)
                .ifPresent(consumerFor(tag));
        return this;
    }

    /**
     * Writes the description, then its formatted form; a formatter that returns null adds nothing.
     */
    public <U> DirectoryReader<T> setDescriptionFormatted(int tagType, Tag tag, Function<String, String> descriptionFormatter) {
        applyOptional(directory::findDescription, tagType, tag, Function.identity(), descriptionFormatter);
        return this;
    }

    /**
     * Delegates with no string function, so only the result of uFunction is written.
     */
    public <U> DirectoryReader<T> setIntegerMapped(int tagType, Tag tag, Function<Integer, U> uFunction) {
        return setIntegerPair(tagType, tag, uFunction, null);
    }

    public <U> DirectoryReader<T> setIntegerPair(int tagType, Tag tag, Function<Integer, U> uFunction, Function<Integer, String> stringFunction) {
        applyOptional(directory::findInteger, tagType, tag, uFunction, stringFunction);
        return this;
    }


    public DirectoryReader<T> setDouble(int tagType, Tag tag) {
        directory.findDouble(tagType)
                .ifPresent(consumerFor(tag));
        return this;
    }

    public <U> DirectoryReader<T> setDoublePair(int tagType, Tag tag, Function<Double, U> uFunction, Function<Double, String> stringFunction) {
        applyOptional(directory::findDouble, tagType, tag, uFunction, stringFunction);
        return this;
    }

    public DirectoryReader<T> setBytes(int tagType, Tag tag) {
        directory.findBytes(tagType)
                .ifPresent(consumerFor(tag));
        return this;
    }

    /**
     * Unlike the applyOptional-based setters, mapping is applied inline; a null result is still
     * dropped by the null check in consumerFor.
     */
    public <U> DirectoryReader<T> setDoubleMapped(int tagType, Tag tag, Function<Double, U> mapping) {
        directory.findDouble(tagType)
                .ifPresent(d -> consumerFor(tag).accept(mapping.apply(d)));
        return this;
    }

    /**
     * Only the converted value is written, never the byte array itself.
     */
    public <U> DirectoryReader<T> setBytesMapped(int tagType, Tag tag, Function<byte[], U> uFunction) {
        applyOptional(directory::findBytes, tagType, tag, uFunction, null);
        return this;
    }

    /**
     * Both functions turn the Rational into text: the first result is written as the value, and
     * the second, when given, as its string form.
     */
    public DirectoryReader<T> setRational(
            int tagType,
            Tag tag,
            Function<Rational, String> rationalFunction,
            Function<Rational, String> descriptionFunction) {
        applyOptional(directory::findRational, tagType, tag, rationalFunction, descriptionFunction);
        return this;
    }

    public DirectoryReader<T> setBoolean(int tagType, Tag tag) {
        directory.findBoolean(tagType).ifPresent(consumerFor(tag));
        return this;
    }

}
