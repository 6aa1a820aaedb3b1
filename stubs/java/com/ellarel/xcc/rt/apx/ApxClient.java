/*
 * Stand-in for the ApxClient interface of the HDL compiler's runtime, which is not here: what a
 * client plugged into the compiler does for the components and attributes of its package.
 */
package com.ellarel.xcc.rt.apx;

import com.ellarel.coreutil.io.IndentingPrintWriter;
import com.ellarel.coreutil.misc.Options;

import java.util.Hashtable;

public interface ApxClient {

  /*
   * Called once before the client's first component or attribute.
   */
  void init( Options options );

  /*
   * Writes the code for a component of the client's package, labelled compLabel, with the
   * attributes given at its declaration (name to value text).
   */
  void processComponent( IndentingPrintWriter codeWriter, String componentType, String compLabel,
        Hashtable properties, Hashtable attributes, ApxDiagnosticGenerator diagnostic );

  /*
   * Writes the code for attributes of the client's package attached to the named object; target
   * is the class of that object (e.g. "label").
   */
  void processAttributes( IndentingPrintWriter codeWriter, Object target, String compLabel,
        Hashtable attributes, ApxDiagnosticGenerator diagnostic );

  /*
   * Called once after the client's last component or attribute.
   */
  void terminate();
}
