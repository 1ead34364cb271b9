/*
 * Lists six column identifiers covering names, path, capture time and dimensions.
 */
package am.amok.exifsorter.model.types;

public enum Column {

    ORIGINAL_NAME,
    NEW_FILENAME,
    NEW_PATH,
    CAPTURE_DATETIME,
    WIDTH,
    HEIGHT

}
