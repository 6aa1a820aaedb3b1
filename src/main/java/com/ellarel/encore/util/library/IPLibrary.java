package com.ellarel.encore.util.library;

/**
 * The properties of a core library.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.library.IPLibrary</code>
 */
public class IPLibrary extends IPProperty {

    /** Property holding the top folder of the library archive; every entry lies below it. */
    public static final String LIBROOT = "libRoot";

    /** Property holding the name of the library. */
    public static final String LIBRARYNAME = "libraryName";
}
