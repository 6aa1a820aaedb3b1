/*
 * Stand-in for the message manager of the outside coreutil library, which cannot be had.
 * It prints each message on the console: warnings and errors on System.err, information on
 * System.out; debug messages only when the system property DEBUG is true.
 */
package com.ellarel.coreutil.message;

public class MessageManager {

    /** Names of the levels 0, 1 and 2. */
    private static final String[] LEVELS = { "WARNING", "ERROR", "INFO" };

    public static void displayMessage(int level, String text) {
        print(level, null, text);
    }

    public static void displayMessage(String id, int level, String text) {
        print(level, id, text);
    }

    public static void displayMessage(String id, int level, String text, Object arg0) {
        print(level, id, fill(text, 0, arg0));
    }

    public static void displayMessage(String id, int level, String text, Object arg0, Object arg1) {
        print(level, id, fill(fill(text, 0, arg0), 1, arg1));
    }

    public static void debugMsg(String text) {
        if (Boolean.getBoolean("DEBUG")) {
            System.out.println("DEBUG: " + text);
        }
    }

    // Puts the argument in place of each {n} of the text.
    private static String fill(String text, int n, Object arg) {
        return text.replace("{" + n + "}", String.valueOf(arg));
    }

    private static void print(int level, String id, String text) {
        String head = (level >= 0 && level < LEVELS.length) ? LEVELS[level] : "MESSAGE";
        String line = head + ": " + text + (id == null ? "" : "  [" + id + "]");
        if (level == 2) {
            System.out.println(line);
        } else {
            System.err.println(line);
        }
    }
}
