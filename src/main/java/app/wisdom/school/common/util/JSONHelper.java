/*
 * Maps JSON text onto a given class with one shared Gson instance, and turns any parse failure
 * into null.
 */
package app.wisdom.school.common.util;

import com.google.gson.Gson;

/**
 * Parses JSON replies into entity classes.
 */
public class JSONHelper {

    /**
     * A single instance is reused, since Gson keeps no per-call state.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null when the text is not valid JSON for the class (or is null or empty).
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            // Callers must check the result for null, because the exception is printed and not
            // rethrown.
            e.printStackTrace();
            return null;
        }
    }
}
