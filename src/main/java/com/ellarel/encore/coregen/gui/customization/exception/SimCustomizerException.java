package com.ellarel.encore.coregen.gui.customization.exception;

import com.ellarel.encore.encore.exception.EncoreException;

/**
 * Thrown when a Sim core cannot be customized.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.coregen.gui.customization.exception.SimCustomizerException</code>
 */
public class SimCustomizerException extends EncoreException {

    public SimCustomizerException() {
        super();
    }
}
