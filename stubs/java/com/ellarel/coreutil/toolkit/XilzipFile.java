/*
 * Stand-in for the decoder of encrypted core descriptions (.xcd.enc) of the outside coreutil
 * library, which cannot be had. No decoder is written: decoding always fails.
 */
package com.ellarel.coreutil.toolkit;

import java.io.IOException;

public class XilzipFile {

    /**
     * Would decode the first inSize bytes of in into out (of outSize bytes).
     *
     * @throws IOException always, as encrypted descriptions cannot be decoded here.
     */
    public void decodeMemN(byte[] out, int outSize, byte[] in, int inSize) throws IOException {
        throw new IOException("Encrypted core descriptions cannot be decoded");
    }
}
