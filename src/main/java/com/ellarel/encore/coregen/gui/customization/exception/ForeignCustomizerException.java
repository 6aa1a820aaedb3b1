package com.ellarel.encore.coregen.gui.customization.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when a foreign customizer cannot be run.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.gui.customization.exception.ForeignCustomizerException</code>
 */
public class ForeignCustomizerException extends EncoreException {

    public ForeignCustomizerException() {
        super();
    }
}
