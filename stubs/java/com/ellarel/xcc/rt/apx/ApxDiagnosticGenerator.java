/*
 * Stand-in for the ApxDiagnosticGenerator of the HDL compiler's runtime, which is not here: where
 * a client reports its diagnostics. This one prints them and counts the errors.
 */
package com.ellarel.xcc.rt.apx;

import java.io.PrintWriter;

public class ApxDiagnosticGenerator {

  private final PrintWriter out;
  private int errorCount;

  public ApxDiagnosticGenerator( PrintWriter out ) {
    this.out = out;
  }

  /*
   * Reports an error found by source (a client or the compiler itself).
   */
  public void error( Object source, String message ) {
    errorCount++;
    out.println( source.getClass().getSimpleName() + ": error: " + message );
    out.flush();
  }

  public int getErrorCount() {
    return errorCount;
  }
}
