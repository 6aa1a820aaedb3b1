package com.ellarel.encore.coregen.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when a core cannot be elaborated.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.exception.ElaborateException</code>
 */
public class ElaborateException extends EncoreException {

    public ElaborateException() {
        super();
    }
}
