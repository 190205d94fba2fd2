// Stand-in for the AHLocale B4A library: the device language.
package de.amberhome.locale;

import java.util.Locale;

public class AHLocale {
    private Locale locale;

    /** Takes the default locale of the moment. */
    public void Initialize() {
        locale = Locale.getDefault();
    }

    /** The ISO 639-2 three-letter code of the language, e.g. "jpn". */
    public String getISO3Language() {
        return locale.getISO3Language();
    }
}
