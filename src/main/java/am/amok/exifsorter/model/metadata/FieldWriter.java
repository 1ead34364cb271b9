/*
 * Base for readers that push metadata values into an ImageFile under a Tag. Subclasses build
 * consumers from these helpers and feed them the values they look up. Every consumer skips null,
 * so a missing or null-mapped value never reaches ImageFile.write.
 */
package am.amok.exifsorter.model.metadata;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.tags.Tag;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Allows to read metadata from file and writes its values into ImageFile fields.
 */
public abstract class FieldWriter {

    /**
     * The target of every write; it is fixed at construction and checked for null there.
     */
    private ImageFile imageFile;

    public ImageFile getImageFile() {
        return imageFile;
    }

    public FieldWriter(ImageFile imageFile) {
        this.imageFile = Objects.requireNonNull(imageFile, "ImageFile must be non null");
    }

    protected <U> Consumer<U> consumerFor(Tag tag) {
        return t -> {
            if (t != null) {
                imageFile.write(tag, t);
            }
        };
    }

    /**
     * A null mapFunction passes the value through unchanged; the mapped result still goes through
     * the null check in consumerFor.
     */
    protected <U> Consumer<U> mappedConsumerFor(Tag tag, Function<U, U> mapFunction) {
        return t -> {
            if (t == null) { return; }
            if (mapFunction != null) {
                t = mapFunction.apply(t);
            }
            consumerFor(tag).accept(t);
        };
    }

    protected Consumer<String> stringConsumerFor(Tag tag) {
        return s -> {
            if (s != null) {
                imageFile.write(tag, s);
            }
        };
    }

    /**
     * Looks up a value by key and, if present, writes its mapped value and optionally its string form for the tag.
     */
    protected <K, U, V> void applyOptional(
            Function<K, Optional<V>> finderFunc,
            K key,
            Tag tag,
            Function<V, U> uFunction,
            Function<V, String> stringFunction) {

        // The value, mapped when uFunction is given, is written first, then the string form under
        // the same tag; either write is skipped if its result is null.
        finderFunc.apply(key).ifPresent((V v) -> {
            consumerFor(tag).accept(uFunction == null ? v : uFunction.apply(v));
            if (stringFunction != null) {
                stringConsumerFor(tag).accept(stringFunction.apply(v));
            }
        });

    }

}
