/*
 * Stand-in for PrecompiledType of the HDL compiler's runtime, which is not here: the type of a
 * Java class, one for each class.
 */
package com.ellarel.xcc.rt.symtable;

import java.util.Hashtable;

public class PrecompiledType extends Type {

  private static final Hashtable types = new Hashtable();

  private PrecompiledType( Class javaClass ) {
    super( javaClass.getName() );
  }

  public static synchronized Type get( Class javaClass ) {
    Type type = (Type) types.get( javaClass );
    if (type == null) {
      type = new PrecompiledType( javaClass );
      types.put( javaClass, type );
    }
    return type;
  }
}
