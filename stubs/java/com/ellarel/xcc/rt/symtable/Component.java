/*
 * Stand-in for Component of the HDL compiler's runtime, which is not here: a component
 * declaration, entered in the symbol table by its name when it is made.
 */
package com.ellarel.xcc.rt.symtable;

import java.util.Hashtable;

public class Component extends ScopedObject {

  private static final Hashtable symbols = new Hashtable();

  public Component( String name, Class componentClass ) {
    super( name );
    symbols.put( name, this );
  }
}
