/*
 * Binds each of the eight orientation codes 1 to 8 to a constant; fromValue returns the constant
 * with that number, so 6 gives RIGHT_SIDE_TOP, and it returns null when none matches.
 */
package am.amok.exifsorter.model.types;

import java.util.Arrays;

public enum Orientation {
    TOP_LEFT_SIDE(1),
    TOP_RIGHT_SIDE(2),
    BOTTOM_RIGHT_SIDE(3),
    BOTTOM_LEFT_SIDE(4),
    LEFT_SIDE_TOP(5),
    RIGHT_SIDE_TOP(6),
    RIGHT_SIDE_BOTTOM(7),
    LEFT_SIDE_BOTTOM(8);

    private int value;

    Orientation(int value) {
        this.value = value;
    }

    public static Orientation fromValue(Integer valueAsInt) {
        return Arrays.stream(Orientation.values())
                .filter(o -> o.value == valueAsInt)
                .findAny()
                .orElse(null);
    }

}
