/*
 * Stand-in for the BitFlagsUser interface of the outside coreutil library, which is not here.
 * Written from its callers: an object that keeps a set of bit flags.
 */
package com.ellarel.coreutil.misc;

public interface BitFlagsUser {

    /**
     * Sets the given bits, leaving the others as they are.
     */
    void setFlags(int flags);
}
