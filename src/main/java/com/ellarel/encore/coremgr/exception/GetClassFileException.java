package com.ellarel.encore.coremgr.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when the class a core description names cannot be read or defined.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coremgr.exception.GetClassFileException</code>
 */
public class GetClassFileException extends EncoreException {

    public GetClassFileException() {
        super();
    }
}
