/*
 * Stand-in for the VHDL type STRING of the HDL compiler's runtime (package STANDARD), which is
 * not here. The compiled code names it as the top-level class Standard$VhdlString.
 */
package com.ellarel.xcc.rt.vhdl.std;

import com.ellarel.xcc.rt.std.CharArray;

public class Standard$VhdlString extends CharArray {
}
