/*
 * Thin wrappers over StringBuilder construction and string concatenation; in concat, a null
 * argument becomes the text "null".
 */
package unnamed;

/**
 * String building helpers of the list screens.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
