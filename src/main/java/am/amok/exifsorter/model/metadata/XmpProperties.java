/*
 * Holds the XMP property map of the directory, read once at construction, and answers lookups by
 * key as an Optional.
 */
package am.amok.exifsorter.model.metadata;

import com.drew.metadata.xmp.XmpDirectory;

import java.util.Map;
import java.util.Optional;

class XmpProperties {

    final XmpDirectoryReader owner;

    private Map<String, String> properties;

    public XmpProperties(XmpDirectoryReader directoryReader, XmpDirectory directory) {
        this.owner = directoryReader;
        this.properties = directory.getXmpProperties();
    }

    /**
     * Returns empty both for an unknown key and for a key mapped to null.
     */
    public Optional<String> findProperty(String key) {
        return Optional.ofNullable(properties.get(key));
    }

}
