/*
 * Identifies a date source by a stored integer code; fromValue maps the code back, so 1 gives
 * CURRENT_DATE, and it returns null for an unknown code such as 2.
 */
package am.amok.exifsorter.model.types;

import java.util.Arrays;

public enum DateSource {

    FILE_DATE(0),
    CURRENT_DATE(1);

    private int value;

    DateSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DateSource fromValue(int value) {
        return Arrays.stream(values())
                .filter(dateSource -> dateSource.getValue() == value)
                .findAny()
                .orElse(null);
    }

}
