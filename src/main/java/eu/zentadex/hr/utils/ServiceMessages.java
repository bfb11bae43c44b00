/*
 * Looks up message texts by code in the "i18n.message-codes" resource bundle, falling back to
 * English and then to a generic unknown-code text. translate carries placeholder values from a
 * default text into another locale. It matches the default text against the Croatian format to
 * pull out the values, then fills them in order into the target locale's format.
 */
package eu.zentadex.hr.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceMessages {

    /**
     * samo za poruke
     */
    private static final String BUNDLE_BASE_NAME = "i18n.message-codes";
    public static final Locale LOCALE_HR = new Locale("hr");
    /**
     * A placeholder runs from a brace to the next closing brace, with no nesting, e.g. "{0}" or
     * "{name}".
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{[^}]*\\}");

    /**
     * Values go in left to right by position, ignoring what is inside the braces: "Rok {1} za {0}"
     * with ["a","b"] gives "Rok a za b".
     */
    private static String fillPlaceholders(String format, List<String> values) {
        Matcher placeholders = PLACEHOLDER_PATTERN.matcher(format);
        StringBuilder replaced = new StringBuilder();
        int position = 0;
        int valueIndex = 0;
        while (placeholders.find()) {
            replaced.append(format, position, placeholders.start());
            String replacement;
            if (valueIndex < values.size()) {
                replacement = values.get(valueIndex++);
            } else {
                // Leave any remaining placeholder in the translated format unchanged.
                replacement = format.substring(placeholders.start(), placeholders.end());
            }
            replaced.append(replacement);
            position = placeholders.end();
        }
        // Copies the text after the last placeholder; with no placeholders the whole format is
        // returned.
        replaced.append(format.substring(position));
        return replaced.toString();
    }

    /**
     * Quotes each literal piece and turns each placeholder into a lazy group, with DOTALL so
     * values may span lines: format "Zaposlenik {0} nije pronađen" and value "Zaposlenik 42 nije
     * pronađen" give ["42"].
     */
    private static List<String> matchPlaceholderValues(String format, String value) {
        if (value == null) {
            return Collections.emptyList();
        }

        Matcher placeholders = PLACEHOLDER_PATTERN.matcher(format);
        StringBuilder pattern = new StringBuilder();
        int position = 0;
        int placeholderCount = 0;
        while (placeholders.find()) {
            pattern.append(Pattern.quote(format.substring(position, placeholders.start())));
            pattern.append("(.*?)");
            position = placeholders.end();
            placeholderCount++;
        }
        pattern.append(Pattern.quote(format.substring(position)));

        Matcher matcher = Pattern.compile(pattern.toString(), Pattern.DOTALL).matcher(value);
        // The value must match the whole format; on a mismatch the empty list makes translate
        // return the untranslated target format.
        if (!matcher.matches()) {
            return Collections.emptyList();
        }

        List<String> values = new ArrayList<String>(placeholderCount);
        // Quoted literals add no groups, so the group count equals placeholderCount.
        for (int group = 1; group <= matcher.groupCount(); group++) {
            values.add(matcher.group(group));
        }
        return values;
    }

    public static String getText(String code) {
        return getText(code, Locale.getDefault());
    }

    public static String getText(String code, Locale locale) {
        // A null or empty code yields "" without loading any bundle.
        if (code != null && !code.isEmpty()) {
            ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_BASE_NAME, locale);

            if (resourceBundle.containsKey(code)) {
                return resourceBundle.getString(code);
            } else if (!Locale.ENGLISH.equals(locale)) {
                // fallback to English
                ResourceBundle fallbackBundle = ResourceBundle.getBundle(BUNDLE_BASE_NAME, Locale.ENGLISH);
                if (fallbackBundle.containsKey(code)) {
                    return fallbackBundle.getString(code);
                }
            }

            // Reached when neither the requested nor the English bundle holds the code; for
            // English the second lookup is skipped.
            return "Unknown error (code: " + code + ")";
        }
        return "";
    }

    /**
     * True for any code starting with lowercase "p" and for exactly "v100"; a null code throws
     * NullPointerException.
     */
    public static boolean isCodeOk(String code) {
        // p****
        return code.startsWith("p") || "v100".equals(code);
    }

    public static Set<String> knownCodes() {
        ResourceBundle rb = ResourceBundle.getBundle(BUNDLE_BASE_NAME, Locale.ENGLISH);
        return rb.keySet();
    }

    public static String translate(String key, Locale locale, String defaultText) {

        ResourceBundle hrBundle = ResourceBundle.getBundle(BUNDLE_BASE_NAME, LOCALE_HR);
        ResourceBundle i18nBundle = ResourceBundle.getBundle(BUNDLE_BASE_NAME, locale);

        // The key must exist in both bundles, otherwise the caller's default text is returned.
        if (!hrBundle.containsKey(key) || !i18nBundle.containsKey(key)) {
            return defaultText;
        }

        String hrText = hrBundle.getString(key);
        String i18nText = i18nBundle.getString(key);
        // Only the Croatian text is checked for "{"; without one the target text is returned
        // unchanged.
        if (!hrText.contains("{")) {
            return i18nText;
        }

        List<String> fixedValues = matchPlaceholderValues(hrText, defaultText);
        if (fixedValues.isEmpty()) {
            return i18nText;
        }

        return fillPlaceholders(i18nText, fixedValues);
    }

}
