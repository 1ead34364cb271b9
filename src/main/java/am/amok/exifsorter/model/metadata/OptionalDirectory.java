/*
 * Wraps a metadata-extractor Directory so that each typed tag lookup returns an Optional. The
 * library getter runs inside Optional.map, which turns a null result into an empty Optional.
 * DirectoryReader uses the find methods, while the consume methods run a callback only when a
 * value exists and return this for chaining. The wrapped Optional is always present, because the
 * constructor rejects null.
 */
package am.amok.exifsorter.model.metadata;

import com.drew.lang.Rational;
import com.drew.metadata.Directory;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

public class OptionalDirectory<T extends Directory> {

    private Optional<T> directory;

    public OptionalDirectory(T directory) {
        this.directory = Optional.of(Objects.requireNonNull(directory, "Directory must be non null"));
    }

    public static <T extends Directory> OptionalDirectory<T> of(T directory) {
        return new OptionalDirectory<T>(directory);
    }

    public Optional<T> getDirectory() {
        return directory;
    }

    public Optional<String> findString(int tagType) {
        return getDirectory().map(d -> d.getString(tagType));
    }

    public Optional<Rational> findRational(int tagType) {
        return getDirectory().map(d -> d.getRational(tagType));
    }

    /**
     * The Integer is unboxed into the IntConsumer only when a value is present.
     */
    public OptionalDirectory<T> consumeInteger(int tagType, IntConsumer integerConsumer) {
        findInteger(tagType).ifPresent(i -> {
            integerConsumer.accept(i);
        });
        return this;
    }

    /**
     * Feeds the consumer the description text of the tag, not its raw string value.
     */
    public OptionalDirectory<T> consumeString(int tagType, Consumer<String> descriptionConsumer) {
        findDescription(tagType).ifPresent(descriptionConsumer::accept);
        return this;
    }

    public OptionalDirectory<T> consumeBytes(int tagType, Consumer<byte[]> bytesconsumer) {
        findBytes(tagType).ifPresent(bytesconsumer);
        return this;
    }

    /**
     * The date is looked up once and passed to every consumer in array order.
     */
    @SafeVarargs
    public final OptionalDirectory<T> consumeDate(int tagType, Consumer<LocalDateTime> ... dateTimeConsumers) {
        findDate(tagType).ifPresent(dateTime -> {
            for (Consumer<LocalDateTime> dateTimeConsumer : dateTimeConsumers) {
                dateTimeConsumer.accept(dateTime);
            }
        });
        return this;
    }

    public Optional<String> findDescription(int tagType) {
        return getDirectory().map(d -> d.getDescription(tagType));
    }

    public Optional<Integer> findInteger(int tagType) {
        return getDirectory().map(d -> d.getInteger(tagType));
    }

    public Optional<Double> findDouble(int tagType) {
        return getDirectory().map(d -> d.getDoubleObject(tagType));
    }

    public Optional<Boolean> findBoolean(int tagType) {
        return getDirectory().map(d -> d.getBooleanObject(tagType));
    }

    public Optional<byte[]> findBytes(int tagType) {
        return getDirectory().map(d -> d.getByteArray(tagType));
    }

    /**
     * Both steps use the JVM default zone, since ZoneId.systemDefault derives from
     * TimeZone.getDefault, so the instant is turned back into local time in the zone it was read
     * with. A missing date becomes empty at the first map.
     */
    public Optional<LocalDateTime> findDate(int tagType) {
         return getDirectory()
                 .map(d -> d.getDate(tagType, TimeZone.getDefault()))
                 .map(Date::toInstant)
                 .map(instant -> {
                     return instant.atZone(ZoneId.systemDefault());
                 })
                 .map(ZonedDateTime::toLocalDateTime);
    }

}
