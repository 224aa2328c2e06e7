package ucot.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class provides static methods for string handling.
 */
public class StringTools {

    /**
     * Upper-cases the first letter and keeps the rest as given, so "order item" becomes
     * "Order item".
     * 
     * @param text
     *            Text to capitalize; null and "" are returned as they are.
     * @return Capitalized text
     */
    public static String capitalize(String text) {
        // Only the first char is changed, so "oRDER" becomes "ORDER" and the rest keeps its case.
        if (text == null || text.length() == 0) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Gives the stack trace of the throwable as text, for the log.
     * 
     * @param throwable
     *            Throwable whose stack trace is wanted.
     * @return The stack trace as printed by printStackTrace
     */
    public static String exceptionStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // PrintWriter adds no buffer over the StringWriter, so the text is complete without a
        // flush.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Turns every run of whitespace (line breaks, tabs, indentation) into a single space.
     * 
     * @param text
     *            Text to clean up.
     * @return The text with its words separated by single spaces
     */
    public static String removeWhitespaces(String text) {
        // Whitespace at either end also becomes one space rather than none: "  a\n" gives " a ". A
        // null text throws.
        return text.replaceAll("\\s+", " ");
    }
}
