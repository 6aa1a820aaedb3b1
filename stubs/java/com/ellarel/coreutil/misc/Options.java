/*
 * Stand-in for the Options class of the outside coreutil library, which is not here: the options
 * a host program hands to the clients it starts. The pldir client reads none of them, so this
 * stand-in holds none.
 */
package com.ellarel.coreutil.misc;

public class Options {
}
