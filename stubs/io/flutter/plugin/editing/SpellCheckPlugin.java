// Stand-in for the device spell checker: knows a fixed set of words and reports the others.
package io.flutter.plugin.editing;

import messages.MethodResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpellCheckPlugin {
    private final String[] words;

    public SpellCheckPlugin(String... words) {
        this.words = words;
    }

    /**
     * Answers at once with the bare unknown words; Flutter's plugin asks the system spell checker
     * and answers with spans and suggestions.
     */
    public void initiateSpellCheck(String locale, String text, MethodResult result) {
        Locale textLocale = Locale.forLanguageTag(locale.replace('_', '-'));
        List<String> known = new ArrayList<>();
        for (String word : this.words) {
            known.add(word.toLowerCase(textLocale));
        }
        List<String> misspelled = new ArrayList<>();
        for (String word : text.split("[^\\p{L}']+")) {
            if (!word.isEmpty() && !known.contains(word.toLowerCase(textLocale))) {
                misspelled.add(word);
            }
        }
        result.success(misspelled);
    }
}
