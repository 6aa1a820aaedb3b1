package com.ellarel.encore.encore.exception;

/**
 * Base class of the exceptions of the core generator library.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.encore.exception.EncoreException</code>
 */
public class EncoreException extends Exception {

    public EncoreException() {
        super();
    }
}
