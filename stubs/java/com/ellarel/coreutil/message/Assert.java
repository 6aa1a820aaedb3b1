/*
 * Stand-in for the assertion helper of the outside coreutil library, which cannot be had.
 */
package com.ellarel.coreutil.message;

public class Assert {

    /** Fails with an IllegalStateException when the object is null. */
    public static void notNull(Object object) {
        if (object == null) {
            throw new IllegalStateException("Assertion failed: object is null");
        }
    }
}
