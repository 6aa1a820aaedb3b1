/*
 * Stand-in for CharArray of the HDL compiler's runtime, which is not here: an HDL array of
 * characters with a write index.
 */
package com.ellarel.xcc.rt.std;

public class CharArray {

  private StringBuffer chars;
  private int ndx;

  /*
   * Makes the array empty.
   */
  public CharArray init() {
    chars = new StringBuffer();
    ndx = 0;
    return this;
  }

  /*
   * Moves the write index back to the first element.
   */
  public CharArray resetNdx() {
    ndx = 0;
    return this;
  }

  /*
   * Writes the text from the write index on; the array ends after it.
   */
  public CharArray assign( String text ) {
    chars.setLength( ndx );
    chars.append( text );
    ndx += text.length();
    return this;
  }

  public String toString() {
    return chars.toString();
  }
}
