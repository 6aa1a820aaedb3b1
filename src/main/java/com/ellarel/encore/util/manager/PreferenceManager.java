package com.ellarel.encore.util.manager;

import java.util.Properties;

/**
 * Holds the user's preferences (Browser, Viewer, OverwriteFiles ...) for this run.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.manager.PreferenceManager</code>
 */
public class PreferenceManager {

    private static Properties preferences = new Properties();

    static {
        // Files are not overwritten until the user says so.
        preferences.setProperty("OverwriteFiles", "false");
    }

    /**
     * Returns the value of a preference, or null when it is not set.
     */
    public static String getPreference(String name) {
        return preferences.getProperty(name);
    }

    /**
     * Sets a preference; a null value removes it.
     */
    public static void addPreference(String name, String value) {
        if (value == null) {
            preferences.remove(name);
        } else {
            preferences.setProperty(name, value);
        }
    }
}
