/*
 * Stateless static helpers with no null checks of their own.
 */
package app.util;

import android.widget.EditText;

import java.util.HashMap;

/**
 * Small shared helpers: a two-pair param map, a started StringBuilder, an EditText's text.
 */
public class ParamUtils {

    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        // If key1 equals key2, the second put overwrites the first; for example,
        // mapOf("a","1","a","2") gives {a=2}.
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static String format(String text, String suffix) {
        // Plain concatenation: a null text or suffix appears as the word null in the result.
        return text + suffix;
    }
}
