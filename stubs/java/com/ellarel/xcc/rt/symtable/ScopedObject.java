/*
 * Stand-in for ScopedObject of the HDL compiler's runtime, which is not here: a named object of
 * the symbol table, with its flags.
 */
package com.ellarel.xcc.rt.symtable;

import com.ellarel.coreutil.misc.BitFlagsUser;

public class ScopedObject implements BitFlagsUser {

  public static final int Public = 0x1;

  private final String name;
  private int flags;

  public ScopedObject( String name ) {
    this.name = name;
  }

  public void setFlags( int flags ) {
    this.flags |= flags;
  }
}
