/*
 * Checks the pldir package tables: the attribute definitions hold exactly the 23 listed names and
 * the component definitions exactly the 7 listed, each keyed by its "pldir_" prefixed name, and
 * the package names PldirApxClient as its client class.
 */
package com.ellarel.xcc.apxclient.pldir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class PldirTest {

  private static final String[] ATTRIBUTES = { "enable_rlocs", "spacer", "use_rloc", "zigzag",
      "container", "pattern", "x4k_site", "x_coord", "y_coord", "row_alignment",
      "col_alignment", "index", "width", "height", "orientation", "row_direction", "col_direction",
      "row_fold", "col_fold", "fold_size", "fold_length", "offset", "stride" };
  private static final String[] COMPONENTS = { "flexible", "indivisible", "reserved", "rpm",
      "vector", "overlap", "interleave" };

  @Test
  public void tablesHoldTheAttributesAndComponents() {
    Hashtable attributes = pldir.attributeDefsH();
    // This size, together with the 23 distinct names found below, means the table holds no other
    // attribute.
    assertEquals( 23, attributes.size() );
    for (int i = 0; i < ATTRIBUTES.length; i++)
      assertTrue( ATTRIBUTES[i], attributes.containsKey( "pldir_" + ATTRIBUTES[i] ) );

    Hashtable components = pldir.componentDefsH();
    assertEquals( 7, components.size() );
    for (int i = 0; i < COMPONENTS.length; i++) {
      String name = "pldir_" + COMPONENTS[i];
      // Each component name must map to a class whose simple name is that same name; a value that
      // is not a Class fails the cast.
      assertEquals( name, ((Class) components.get( name )).getSimpleName() );
    }
    // The comparison uses toString, so the field's text must equal the client's full class name.
    assertEquals( PldirApxClient.class.getName(), pldir.apx_client_class.toString() );
  }
}
