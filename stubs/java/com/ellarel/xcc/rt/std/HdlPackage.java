/*
 * Stand-in for HdlPackage of the HDL compiler's runtime, which is not here: the base of a
 * compiled HDL package.
 */
package com.ellarel.xcc.rt.std;

public class HdlPackage {

  /*
   * The compiled class of a component, found by its full class name.
   */
  public static Class getComponentClass( String className ) {
    try {
      return Class.forName( className );
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError( className );
    }
  }
}
