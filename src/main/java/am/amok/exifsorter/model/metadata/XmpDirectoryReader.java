/*
 * Writes XMP property values from an XmpDirectory into an ImageFile, looking each one up by
 * property name through an XmpProperties lookup built once in the constructor. The setters share
 * the FieldWriter applyOptional path, may convert the value and add a string form, and return this
 * for chaining. A missing property writes nothing.
 */
package am.amok.exifsorter.model.metadata;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.tags.Tag;

import com.drew.metadata.xmp.XmpDirectory;

import java.util.Objects;
import java.util.function.Function;

/**
 * Reads XMP properties from an XmpDirectory and writes them.
 */
public class XmpDirectoryReader extends FieldWriter {

    private XmpDirectory xmpDirectory;
    private XmpProperties properties;

    private XmpDirectoryReader(XmpDirectory xmpDirectory, ImageFile imageFile) {
        super(imageFile);
        this.xmpDirectory = Objects.requireNonNull(xmpDirectory, "XmpDirectory must be non null");
        this.properties = new XmpProperties(this, xmpDirectory);
    }

    public static XmpDirectoryReader of(XmpDirectory xmpDirectory, ImageFile imageFile) {
        return new XmpDirectoryReader(xmpDirectory, imageFile);
    }

    public XmpDirectory getXmpDirectory() {
        return xmpDirectory;
    }

    /**
     * Writes the property text as it is, with no mapping.
     */
    public XmpDirectoryReader setStringValue(String propertyName, Tag tag) {
        properties.findProperty(propertyName).ifPresent(consumerFor(tag));
        return this;
    }

    public <U> XmpDirectoryReader setMappedValue(String propertyName, Tag tag, Function<String, U> uFunction) {
        return setMappedValueWithDescription(propertyName, tag, uFunction, null);
    }

    public <U> XmpDirectoryReader setMappedValueWithDescription(String propertyName, Tag tag, Function<String, U> uFunction, Function<String, String> stringFunction) {
        applyOptional(properties::findProperty, propertyName, tag, uFunction, stringFunction);
        return this;
    }

    /**
     * Writes the unchanged property text, then the result of descriptionMapping for the same tag.
     */
    public <U> XmpDirectoryReader setDescriptionValue(String propertyName, Tag tag, Function<String, String> descriptionMapping) {
        return setMappedValueWithDescription(propertyName, tag, Function.identity(), descriptionMapping);
    }

}
