/*
 * A two-valued flag marking something as sortable or not sortable.
 */
package am.amok.exifsorter.model.types;

public enum Sortability {

    SORTABLE,
    NOT_SORTABLE,

}
