/*
 * Drives the placement-directive client the way the HDL compiler would. Each helper feeds it a
 * label and attribute name/value pairs and captures the code it writes through an
 * IndentingPrintWriter, and the tests then look for the generated lines they expect. Diagnostics
 * from every call in a test pile up in one StringWriter, so a test can check all its errors, or
 * their absence, at the end. JUnit makes a new instance for each test method, so the client and
 * the collected messages start fresh in each test.
 */
package com.ellarel.xcc.apxclient.pldir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellarel.coreutil.io.IndentingPrintWriter;
import com.ellarel.xcc.rt.apx.ApxDiagnosticGenerator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.junit.Test;

public class PldirApxClientTest {

  /**
   * Prefix the expected code puts before the value constants: for example, "pldir.pldir_bottom" is
   * expected as this prefix plus "BOTTOM".
   */
  private static final String CONSTANTS = "com.ellarel.sim.cad.base.Constants.";
  /**
   * Package prefix of the layout classes named in the declaration that each component gets.
   */
  private static final String LAYOUTS = "com.ellarel.sim.cad.pldir.";

  /**
   * Collects every diagnostic line written during a test; the tests that pass only legal input
   * expect it to be empty.
   */
  private final StringWriter messages = new StringWriter();
  private final ApxDiagnosticGenerator diagnostic = new ApxDiagnosticGenerator( new PrintWriter( messages ) );
  /**
   * One client serves every call of a test, so any state it keeps, such as the container of the
   * previous component, carries from one call to the next.
   */
  private final PldirApxClient client = new PldirApxClient();

  /**
   * Pairs up the varargs as name, value, name, value; an odd count makes attrs[i + 1] run past the
   * end and throw, and a repeated name keeps its last value.
   */
  private static Hashtable table( String[] attrs ) {
    Hashtable h = new Hashtable();
    for (int i = 0; i < attrs.length; i += 2) h.put( attrs[i], attrs[i + 1] );
    return h;
  }

  /**
   * Returns the code written for one component, passing an empty properties table; line ends are
   * turned into "\n" because println writes the platform's line separator, which the expected
   * strings never use.
   */
  private String component( String type, String label, String... attrs ) {
    StringWriter code = new StringWriter();
    IndentingPrintWriter w = new IndentingPrintWriter( code );
    client.processComponent( w, type, label, new Hashtable(), table( attrs ), diagnostic );
    w.flush();
    return code.toString().replace( "\r\n", "\n" );
  }

  /**
   * Works like component, but for attributes attached to an object that already exists; target
   * stands for the kind of object the attributes hang on.
   */
  private String attributes( Object target, String label, String... attrs ) {
    StringWriter code = new StringWriter();
    IndentingPrintWriter w = new IndentingPrintWriter( code );
    client.processAttributes( w, target, label, table( attrs ), diagnostic );
    w.flush();
    return code.toString().replace( "\r\n", "\n" );
  }

  /**
   * Each expected text must be followed by a line end, so a match must end where a line ends, and
   * a text holding "\n" also checks that its lines come in that order; the whole code is the
   * failure message.
   */
  private static void has( String code, String... lines ) {
    for (int i = 0; i < lines.length; i++)
      assertTrue( code, code.contains( lines[i] + "\n" ) );
  }

  @Test
  public void generatesEachComponentType() {
    has( component( "pldir_flexible", "a", "pldir_spacer", "true" ),
         LAYOUTS + "FlexibleLayout a_layout_ = a.getPlaceInfo().applyFlexibleLayout();",
         "a.getPlaceInfo().getArrangement().isSpacer(true);" );
    // The two lines joined by "\n" require siteLocked to follow site directly.
    has( component( "pldir_indivisible", "b", "pldir_x4k_site", "pldir.pldir_cy4", "pldir_use_rloc", "true" ),
         LAYOUTS + "IndivisibleLayout b_layout_ = b.getPlaceInfo().applyIndivisibleLayout();",
         "b.getPlaceInfo().getArrangement().site(com.ellarel.sim.cad.base.X4KSites.CY4);\n" +
         "b.getPlaceInfo().getArrangement().siteLocked(true);",
         "b.getPlaceInfo().hasValidRloc(true);" );
    has( component( "pldir_reserved", "c", "pldir_width", "4", "pldir_height", "2" ),
         LAYOUTS + "ReservedLayout c_layout_ = c.getPlaceInfo().applyReservedLayout();",
         "c_layout_.width(4);", "c_layout_.height(2);" );
    // Each alignment value comes out as a constant: "pldir.pldir_" is dropped and the rest is
    // upper-cased.
    has( component( "pldir_rpm", "d", "pldir_row_alignment", "pldir.pldir_bottom", "pldir_col_alignment", "pldir.pldir_right" ),
         LAYOUTS + "RelationallyPlacedMacro d_layout_ = d.getPlaceInfo().applyRPM();",
         "d.getPlaceInfo().getArrangement().rowAlignment(" + CONSTANTS + "BOTTOM);",
         "d.getPlaceInfo().getArrangement().colAlignment(" + CONSTANTS + "RIGHT);" );
    has( component( "pldir_vector", "e", "pldir_orientation", "pldir.pldir_row", "pldir_row_direction", "pldir.pldir_from_right",
                    "pldir_row_fold", "pldir.pldir_top", "pldir_col_fold", "pldir.pldir_left" ),
         LAYOUTS + "VectorTemplate e_layout_ = e.getPlaceInfo().applyVectorTemplate();",
         "e_layout_.orientation(" + CONSTANTS + "ROW);", "e_layout_.rowDirection(" + CONSTANTS + "FROM_RIGHT);",
         "e_layout_.rowFold(" + CONSTANTS + "TOP);", "e_layout_.colFold(" + CONSTANTS + "LEFT);" );
    has( component( "pldir_overlap", "f", "pldir_index", "3" ),
         LAYOUTS + "OverlapTemplate f_layout_ = f.getPlaceInfo().applyOverlapTemplate();",
         "f.getPlaceInfo().getArrangement().index(3);" );
    // The pattern text keeps its quotes, and the interleave component is added to its parent with
    // addChildBaseSim.
    has( component( "pldir_interleave", "g", "pldir_pattern", "\"0110\"", "pldir_col_direction", "pldir.pldir_from_top" ),
         LAYOUTS + "InterleaveTemplate g_layout_ = g.getPlaceInfo().applyInterleaveTemplate();",
         "g_layout_.pattern(\"0110\");", "g_layout_.colDirection(" + CONSTANTS + "FROM_TOP);", "addChildBaseSim(g);" );
    // None of these legal inputs may raise a diagnostic.
    assertEquals( "", messages.toString() );
  }

  @Test
  public void containerAndEnableRlocs() {
    // after a component in a container the next one is added directly
    component( "pldir_flexible", "u1", "pldir_container", "\"box1\"" );
    // The call for u1 must come first on this same client; its output is not checked, only the
    // effect it leaves on u2.
    assertTrue( component( "pldir_overlap", "u2" ).endsWith( "\naddChildBaseSim(u2);\n" ) );

    // attributes attached to a label: the enable_rlocs condition wraps the others, indented
    assertEquals( "if ( use_rlocs ) {\n  u2.getPlaceInfo().getArrangement().xCoord(1);\n} // if\n",
                  attributes( new String( "label" ), "u2", "pldir_enable_rlocs", "use_rlocs", "pldir_x_coord", "1" ) );
    // The target above was built with new String, which is equal to the literal "label" but not
    // the same object, so this pass shows the client matches the target by content.
    assertEquals( "", messages.toString() );
  }

  @Test
  public void reportsIllegalValuesAndAttachments() {
    // no code for a refused attribute: only the declarations and addChildBaseSim (4 lines)
    assertEquals( 4, component( "pldir_vector", "v", "pldir_col_alignment", "pldir.pldir_top",
                   "pldir_orientation", "pldir.pldir_left", "pldir_pattern", "\"01\"" ).split( "\n" ).length );
    // A count of 4 means the refused x4k_site value and width produce no code; split drops the
    // empty piece after the last "\n", so the length equals the line count.
    assertEquals( 4, component( "pldir_indivisible", "w", "pldir_x4k_site", "pldir.pldir_left",
                   "pldir_width", "2" ).split( "\n" ).length );
    // Attributes on a target other than a label produce no code at all, only the error checked
    // below.
    assertEquals( "", attributes( "signal", "d0", "pldir_x_coord", "1" ) );
    String m = messages.toString();
    has( m, "PldirApxClient: error: illegal column alignment attribute value of \"pldir.pldir_top\" for component \"v\"",
         "PldirApxClient: error: illegal orientation attribute value of \"pldir.pldir_left\" for component \"v\"",
         "PldirApxClient: error: cannot attach \"pldir_pattern\" attribute to vector component \"v\"",
         "PldirApxClient: error: illegal site attribute value of \"pldir.pldir_left\" for component \"w\"",
         "PldirApxClient: error: cannot attach \"pldir_width\" attribute to indivisible component \"w\"",
         "PldirApxClient: error: placement directive attributes have been attached to \"d0\", which is not a component label" );
    // Three errors come from v, two from w and one from d0; a count equal to the six lines checked
    // above means no other error was raised.
    assertEquals( 6, diagnostic.getErrorCount() );
  }
}
