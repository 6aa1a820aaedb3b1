/*
 * Stand-in for Type of the HDL compiler's runtime, which is not here: a type of the symbol
 * table (an attribute is declared as a type), with its base type.
 */
package com.ellarel.xcc.rt.symtable;

public class Type extends ScopedObject {

  public static final int Primitive = 0x2;
  public static final int Attribute = 0x4;

  private Type baseType;

  public Type( String name ) {
    super( name );
  }

  public void baseType( Type baseType ) {
    this.baseType = baseType;
  }
}
