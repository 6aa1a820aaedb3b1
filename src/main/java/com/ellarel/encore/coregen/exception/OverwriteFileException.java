package com.ellarel.encore.coregen.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when elaboration would overwrite an existing file and the OverwriteFiles preference is not true.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.exception.OverwriteFileException</code>
 */
public class OverwriteFileException extends EncoreException {

    public OverwriteFileException() {
        super();
    }
}
