/*
 * Separator characters, each with a message key used to fetch a localized label from
 * SeparatorStrings. findByValue matches the exact string, so "-" finds HYPHEN while "--" or null
 * gives an empty Optional.
 */
package am.amok.exifsorter.model.types;

import am.amok.exifsorter.ui.messages.SeparatorStrings;

import java.util.Arrays;
import java.util.Optional;

public enum Separator {

    HYPHEN("-", "separator.hyphen"),
    UNDERLINE("_", "separator.underline"),
    WHITESPACE(" ", "separator.space"),
    RHOMB("#", "separator.rhomb"),
    NONE("", "separator.none");

    private String value;
    private String messageKey;

    Separator(String value, String messageKey) {
        this.value = value;
        this.messageKey = messageKey;
    }

    public String getValue() {
        return value;
    }

    public static Optional<Separator> findByValue(String value) {
        return Arrays.stream(Separator.values())
                .filter(separator -> separator.getValue().equals(value))
                .findAny();
    }

    public String getLocalizedLabel() {
        return SeparatorStrings.getSeparator(messageKey);
    }

}
