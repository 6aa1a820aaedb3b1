package com.ellarel.encore.util.library;

import java.util.Properties;

/**
 * A set of named string values: the base of libraries and cores.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.library.IPProperty</code>
 */
public class IPProperty extends Properties {

    /**
     * Returns the value of the given property.
     * 
     * @param name String.
     *            <br>Name of the property.
     * @return String
     *            <br>Its value, or null when it is not set.
     */
    public String getValue(String name) {
        return getProperty(name);
    }

    /**
     * Sets the value of the given property.
     * 
     * @param name String.
     *            <br>Name of the property.
     * @param value String.
     *            <br>Its new value.
     */
    public void setPropertyValue(String name, String value) {
        setProperty(name, value);
    }
}
