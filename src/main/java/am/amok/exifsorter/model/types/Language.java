/*
 * Languages, each tied to a Locale. findByLocaleName compares against Locale.toString(), so
 * "el_GR" finds GREEK and "de_DE" finds GERMAN, while any other text, including "de", gives an
 * empty Optional.
 */
package am.amok.exifsorter.model.types;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

public enum Language {

    GERMAN(Locale.GERMANY),
    GREEK(new Locale("el", "GR")),
    CATALAN(new Locale("ca", "ES")),
    ENGLISH(Locale.US);

    private Locale locale;

    Language(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public static Optional<Language> findByLocaleName(String name) {
        return Arrays.stream(Language.values())
                .filter(language -> language.getLocale().toString().equals(name))
                .findAny();
    }

}
