package com.ellarel.xcc.apxclient.pldir;

/**
 * The indivisible layout component of package pldir. It has no ports, generics or behaviour
 * of its own: PldirApxClient writes the code for its instances.
 */
public class pldir_indivisible {

}
