package com.ellarel.encore.coregen.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when a generator cannot write its output product.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.exception.GenerateException</code>
 */
public class GenerateException extends EncoreException {

    public GenerateException() {
        super();
    }
}
