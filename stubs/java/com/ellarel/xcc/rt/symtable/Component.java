/*
 * Stand-in for Component of the HDL compiler's runtime, which is not here: a component
 * declaration, entered in the symbol table by its name when it is made.
 */
package com.ellarel.xcc.rt.symtable;

import java.util.Hashtable;

public class Component extends ScopedObject {

  private static final Hashtable symbols = new Hashtable();

  private final Class componentClass;

  public Component( String name, Class componentClass ) {
    super( name );
    this.componentClass = componentClass;
    symbols.put( name, this );
  }

  /*
   * The component entered under the name, or null.
   */
  public static Component lookup( String name ) {
    return (Component) symbols.get( name );
  }

  public Class getComponentClass() {
    return componentClass;
  }
}
