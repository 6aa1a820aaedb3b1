package com.ellarel.xcc.apxclient.pldir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ellarel.xcc.rt.symtable.Component;
import com.ellarel.xcc.rt.symtable.PrecompiledType;
import com.ellarel.xcc.rt.symtable.Type;
import com.ellarel.xcc.rt.vhdl.std.Standard$VhdlString;

import java.util.Hashtable;

import org.junit.Test;

public class PldirTest {

  private static final String[] BOOLEANS = { "enable_rlocs", "spacer", "use_rloc", "zigzag" };
  private static final String[] STRINGS = { "container", "pattern" };
  private static final String[] INTS = { "x4k_site", "x_coord", "y_coord", "row_alignment",
      "col_alignment", "index", "width", "height", "orientation", "row_direction", "col_direction",
      "row_fold", "col_fold", "fold_size", "fold_length", "offset", "stride" };
  private static final String[] COMPONENTS = { "flexible", "indivisible", "reserved", "rpm",
      "vector", "overlap", "interleave" };

  @Test
  public void tablesHoldTheAttributesAndComponents() {
    Hashtable attributes = pldir.attributeDefsH();
    assertEquals( 23, attributes.size() );
    checkAttributes( attributes, BOOLEANS, boolean.class );
    checkAttributes( attributes, STRINGS, Standard$VhdlString.class );
    checkAttributes( attributes, INTS, int.class );

    Hashtable components = pldir.componentDefsH();
    assertEquals( 7, components.size() );
    for (int i = 0; i < COMPONENTS.length; i++) {
      String name = "pldir_" + COMPONENTS[i];
      assertEquals( name, ((Class) components.get( name )).getSimpleName() );
      Component component = Component.lookup( name );
      assertNotNull( name, component );
      assertSame( components.get( name ), component.getComponentClass() );
    }
    assertEquals( PldirApxClient.class.getName(), pldir.apx_client_class.toString() );
  }

  private static void checkAttributes( Hashtable attributes, String[] names, Class base ) {
    for (int i = 0; i < names.length; i++) {
      Type type = (Type) attributes.get( "pldir_" + names[i] );
      assertEquals( "pldir_" + names[i], type.getName() );
      assertSame( type.getName(), PrecompiledType.get( base ), type.baseType() );
    }
  }
}
