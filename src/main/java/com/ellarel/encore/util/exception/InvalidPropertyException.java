package com.ellarel.encore.util.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when a property that has not been set is asked for.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.exception.InvalidPropertyException</code>
 */
public class InvalidPropertyException extends EncoreException {

    public InvalidPropertyException() {
        super();
    }
}
