package com.ellarel.encore.coremgr.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when the core descriptions of a library cannot be loaded.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coremgr.exception.LoadLibraryException</code>
 */
public class LoadLibraryException extends EncoreException {

    public LoadLibraryException() {
        super();
    }
}
