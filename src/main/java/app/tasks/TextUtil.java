/*
 * Small helpers that build strings, print a line, or throw.
 */
package app.tasks;

import java.io.PrintStream;

public final class TextUtil {

    /**
     * Returns the whole builder contents, not just the two appended parts: a builder holding "a"
     * with "b" and "c" gives "abc".
     */
    public static String append2(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    public static void printLine(String prefix, String item, PrintStream out) {

        out.println(new StringBuilder(prefix).append(item).toString());
    }

    public static void throwNull(int first, int second, Class type) {
        // Throwing null raises a NullPointerException whatever the arguments are.
        throw null;
    }
}
