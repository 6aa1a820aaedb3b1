package com.ellarel.xcc.apxclient.pldir;

import com.ellarel.coreutil.io.IndentingPrintWriter;
import com.ellarel.coreutil.misc.Options;
import com.ellarel.xcc.rt.apx.ApxClient;
import com.ellarel.xcc.rt.apx.ApxDiagnosticGenerator;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/*
 * An APX client that generates code for place directive components and attributes.
 */
public class PldirApxClient implements ApxClient {

  private IndentingPrintWriter codeWriter;
  private ApxDiagnosticGenerator diagnostic;
  private String compLabel;
  /**
   * Static, so it is shared by every instance. processComponent clears it and processContainerAttr
   * sets it. It decides whether the generated code adds the component to the hierarchy directly.
   */
  private static boolean curComponentHasContainer;   // set when a container attribute places the component

  // **************************************************************************
  // various strings for building code:

  private final static String layoutSuffix = "_layout_";
  /**
   * These suffixes are appended to the label to build accessor chains, e.g.
   * u1.getPlaceInfo().getArrangement().index(3);.
   */
  private final static String getPlaceInfo = ".getPlaceInfo()";
  private final static String getArrangement = ".getArrangement()";

  /**
   * Fully qualified names let the generated code use these constants without any import
   * statements.
   */
  private final static String LEFT = "com.ellarel.sim.cad.base.Constants.LEFT";
  private final static String RIGHT = "com.ellarel.sim.cad.base.Constants.RIGHT";
  private final static String TOP = "com.ellarel.sim.cad.base.Constants.TOP";
  private final static String BOTTOM = "com.ellarel.sim.cad.base.Constants.BOTTOM";
  private final static String FROM_LEFT = "com.ellarel.sim.cad.base.Constants.FROM_LEFT";
  private final static String FROM_RIGHT = "com.ellarel.sim.cad.base.Constants.FROM_RIGHT";
  private final static String FROM_TOP = "com.ellarel.sim.cad.base.Constants.FROM_TOP";
  private final static String FROM_BOTTOM = "com.ellarel.sim.cad.base.Constants.FROM_BOTTOM";
  private final static String ROW = "com.ellarel.sim.cad.base.Constants.ROW";
  private final static String COLUMN = "com.ellarel.sim.cad.base.Constants.COLUMN";

  /**
   * The site constants are written fully qualified so the generated code needs no import.
   */
  private final static String F = "com.ellarel.sim.cad.base.X4KSites.F";
  private final static String G = "com.ellarel.sim.cad.base.X4KSites.G";
  private final static String H = "com.ellarel.sim.cad.base.X4KSites.H";
  private final static String FFX = "com.ellarel.sim.cad.base.X4KSites.FFX";
  private final static String FFY = "com.ellarel.sim.cad.base.X4KSites.FFY";
  private final static String CY4 = "com.ellarel.sim.cad.base.X4KSites.CY4";

  /**
   * Layout and template classes are written fully qualified in the generated declarations.
   */
  private final static String FLEXIBLE_LAYOUT = "com.ellarel.sim.cad.pldir.FlexibleLayout";
  private final static String INDIVISIBLE_LAYOUT = "com.ellarel.sim.cad.pldir.IndivisibleLayout";
  private final static String RESERVED_LAYOUT = "com.ellarel.sim.cad.pldir.ReservedLayout";
  private final static String RPM = "com.ellarel.sim.cad.pldir.RelationallyPlacedMacro";
  private final static String VECTOR_TEMPLATE = "com.ellarel.sim.cad.pldir.VectorTemplate";
  private final static String OVERLAP_TEMPLATE = "com.ellarel.sim.cad.pldir.OverlapTemplate";
  private final static String INTERLEAVE_TEMPLATE = "com.ellarel.sim.cad.pldir.InterleaveTemplate";

  // **************************************************************************
  // APX client methods:

  public void init( Options options ) {
  }

  /*
   * Generate code & do consistency checking to build a place info leaf component of
   * the called place info directive type.
   *   (componentType is either flexible, indivisible, reserved, rpm, vector, overlap,
   *       or interleave)
   */
  public void processComponent( IndentingPrintWriter codeWriter, String componentType,
        String compLabel, Hashtable properties, Hashtable attributes, ApxDiagnosticGenerator diagnostic ) {
    // The reset has to come before the attributes are processed, because a container attribute
    // sets the flag during that processing. Without the reset, an earlier component's container
    // would stop this one from being added with addChildBaseSim.
    curComponentHasContainer = false;   // reset flag
    this.codeWriter = codeWriter;
    this.diagnostic = diagnostic;

    // Change compLabel into a sim Component of type BaseSim and add the label as component name:
    this.compLabel = compLabel;
    // The label becomes a local variable name in the generated code, so it has to be a legal Java
    // identifier there. It also must not repeat within one generated scope.
    codeWriter.println( "BaseSim " + compLabel + " = new BaseSim();" );
    codeWriter.println( compLabel + ".setName(" + "\"" + compLabel + "\");" );

    // Switch on componentType:
    if (componentType.equals("pldir_flexible")) processFlexible(attributes);
    else if (componentType.equals("pldir_indivisible")) processIndivisible(attributes);
    else if (componentType.equals("pldir_reserved")) processReserved(attributes);
    else if (componentType.equals("pldir_rpm")) processRPM(attributes);
    else if (componentType.equals("pldir_vector")) processVector(attributes);
    else if (componentType.equals("pldir_overlap")) processOverlap(attributes);
    else if (componentType.equals("pldir_interleave")) processInterleave(attributes);
    else diagnostic.error( this, "unrecognized place directives component type of \"" + componentType + "\"" );

    // Without a container attribute, add the component directly to the hierarchy:
    if (!curComponentHasContainer) codeWriter.println("addChildBaseSim(" + compLabel + ");");
  }

  /*
   * Generate code & do consistency checking to add place directive attribute(s) to a component.
   */
  public void processAttributes( IndentingPrintWriter codeWriter, Object target, String compLabel,
          Hashtable attributes, ApxDiagnosticGenerator diagnostic ) {
    // These fields are set on every call because the helpers read them rather than taking them as
    // parameters.
    this.codeWriter = codeWriter;
    this.diagnostic = diagnostic;
    this.compLabel = compLabel;

    // Only a "label" target is accepted. For any other target an error is reported and no code at
    // all is generated.
    if (!"label".equals(target)) {
      diagnostic.error(this, "placement directive attributes have been attached to \"" + compLabel +
                              "\", which is not a component label");
      return;
    }

    // If pldir_enable_rlocs is used, the generated attribute code is wrapped in an if clause
    // on its value. Otherwise, things stay the same.

    // Process the pldir_enable_rlocs attribute first:
    String enableRlocs = (String) attributes.get( "pldir_enable_rlocs" );
    // The value is inserted verbatim as the Java condition, and every statement generated below
    // lands inside this block. The indent change only affects how the generated code is laid out.
    if (enableRlocs != null) {
      codeWriter.print("if ( " );
      codeWriter.print( enableRlocs );
      codeWriter.println(" ) {");
      codeWriter.changeIndentBy(1);
    }

    // Process the other attributes:
    Enumeration enumeration = attributes.keys();
    // Hashtable key order is unspecified, so the generated statements can come out in any order.
    // Each attribute emits statements that do not depend on the others. Every category is tried
    // here with no component-type check, so any known attribute is accepted on any label.
    while (enumeration.hasMoreElements())  {
      String key = (String) enumeration.nextElement();
      String value = (String) attributes.get(key);
      // pldir_enable_rlocs was handled above:
      if ( !key.equals("pldir_enable_rlocs") &&
            !processUniversalAttr(key, value) &&
            !processIndivisibleAttr(key, value) &&
            !processReservedAttr(key, value) &&
            !processVectorAttr(key, value) &&
            !processInterleaveAttr(key, value) )
      {
        // A null component type gives a message that names no type, because here the label's type
        // is not known.
        cannotAttachError( key, null );
      }
    }

    // Close off pldir_enable_rlocs's if clause, if there is one:
    if (enableRlocs != null) {
      // This must mirror the opening at the top exactly, both the brace and the indent. Otherwise
      // the code that follows is generated inside the if or at the wrong depth.
      codeWriter.changeIndentBy(-1);
      codeWriter.println("} // if");
    }
  }

  /*
   * Releases the references held for the current component.
   */
  public void terminate() {
    // After this, the fields are null until the next processComponent or processAttributes call
    // sets them again. Calling any private helper in between would dereference null.
    codeWriter = null;
    diagnostic = null;
    compLabel = null;
  }

  // **************************************************************************
  // class private:

  /*
   * Generate flexible code, and do consistency checking
   */
  private void processFlexible( Hashtable attributes ) {
    // Write the flexible component:
    codeWriter.println( FLEXIBLE_LAYOUT + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo +
                          ".applyFlexibleLayout();" );

    // Write flexible attribute code:
    if (attributes != null) {
      // A null table is allowed, and then only the layout declaration is written. Each key that no
      // category accepts is reported and skipped, and the loop continues.
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) )
        {
          cannotAttachError( key, "flexible" );
        }
      }
    }
  }

  /*
   * Generate indivisible code, and do consistency checking
   */
  private void processIndivisible( Hashtable attributes ) {
    // Write the indivisible component:
    codeWriter.println( INDIVISIBLE_LAYOUT + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo +
                          ".applyIndivisibleLayout();" );

    // Write indivisible attribute code:
    if (attributes != null) {
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) &&
              !processIndivisibleAttr(key, value) )
        {
          cannotAttachError( key, "indivisible" );
        }
      }
    }
  }

  /*
   * Generate reserved code, and do consistency checking
   */
  private void processReserved( Hashtable attributes ) {
    // Write the reserved component:
    codeWriter.println( RESERVED_LAYOUT + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo +
                          ".applyReservedLayout();" );

    // Write reserved attribute code:
    if (attributes != null) {
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) &&
              !processReservedAttr(key, value) )
        {
          cannotAttachError( key, "reserved" );
        }
      }
    }
  }

  /*
   * Generate RPM code, and do consistency checking
   */
  private void processRPM( Hashtable attributes ) {
    // Write the rpm component:
    codeWriter.println( RPM + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo + ".applyRPM();" );

    // Write rpm attribute code:
    if (attributes != null) {
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) )
        {
          cannotAttachError( key, "RPM" );
        }
      }
    }
  }

  /*
   * Generate vector code, and do consistency checking
   */
  private void processVector( Hashtable attributes ) {
    // Write the vector component:
    codeWriter.println( VECTOR_TEMPLATE + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo +
                          ".applyVectorTemplate();" );

    // Write vector attribute code:
    if (attributes != null) {
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) &&
              !processVectorAttr(key, value) )
        {
          cannotAttachError( key, "vector" );
        }
      }
    }
  }

  /*
   * Generate overlap code, and do consistency checking
   */
  private void processOverlap( Hashtable attributes ) {
    // Write the overlap component:
    codeWriter.println( OVERLAP_TEMPLATE + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo +
                          ".applyOverlapTemplate();" );

    // Write overlap attribute code:
    if (attributes != null) {
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) )
        {
          cannotAttachError( key, "overlap" );
        }
      }
    }
  }

  /*
   * Generate interleave code, and do consistency checking
   */
  private void processInterleave( Hashtable attributes ) {
    // Write the interleave component:
    codeWriter.println( INTERLEAVE_TEMPLATE + " " + compLabel + layoutSuffix + " = " + compLabel + getPlaceInfo +
                          ".applyInterleaveTemplate();" );

    // Write interleave attribute code:
    if (attributes != null) {
      Enumeration enumeration = attributes.keys();
      while (enumeration.hasMoreElements())  {
        String key = (String) enumeration.nextElement();
        String value = (String) attributes.get(key);
        if ( !processUniversalAttr(key, value) &&
              !processVectorAttr(key, value) &&
              !processInterleaveAttr(key, value) )
        {
          cannotAttachError( key, "interleave" );
        }
      }
    }
  }

  /*
   * Build code for all place directive attributes that can be applied
   * to any place directive component. Returns false if the attribute doesn't
   * belong to this category of place directive attributes.
   */
  private boolean processUniversalAttr( String name, String value ) {
    // Accepted here so it raises no error, but nothing is emitted for it. Only processAttributes
    // turns it into the if wrapper, so on a component it has no effect.
    if ( name.equals("pldir_enable_rlocs") ) {
      // Do nothing... it's processed outside this method. Returning true suppresses an error.
    }
    else if ( name.equals("pldir_container") )
      processContainerAttr(value);
    else if ( name.equals("pldir_spacer") )
      processSpacerAttr(value);
    else if ( name.equals("pldir_x_coord") )
      processXCoordAttr(value);
    else if ( name.equals("pldir_y_coord") )
      processYCoordAttr(value);
    else if ( name.equals("pldir_index") )
      processIndexAttr(value);
    else if ( name.equals("pldir_row_alignment") )
      processRowAlignmentAttr(value);
    else if ( name.equals("pldir_col_alignment") )
      processColAlignmentAttr(value);
    else
      return false;   // if got here, wasn't an attribute of this category.
    // Reached only when one of the branches above handled the name.
    return true;
  }

  /*
   * Build code for all indivisible attributes.
   * Returns false if the attribute doesn't belong to this category of place
   * directive attributes.
   */
  private boolean processIndivisibleAttr( String name, String value ) {
    if ( name.equals("pldir_use_rloc") )
      processUseRlocAttr(value);
    else if ( name.equals("pldir_x4k_site") )
      processSiteAttr(value);
    else
      return false;   // it wasn't.
    return true;
  }

  /*
   * Build code for all reserved attributes.
   * Returns false if the attribute doesn't belong to this category of place
   * directive attributes.
   */
  private boolean processReservedAttr( String name, String value ) {
    if ( name.equals("pldir_width") )
      processWidthAttr(value);
    else if ( name.equals("pldir_height") )
      processHeightAttr(value);
    else
      return false;   // it wasn't.
    return true;
  }

  /*
   * Build code for all vector attributes.
   * Returns false if the attribute doesn't belong to this category of place
   * directive attributes.
   */
  private boolean processVectorAttr( String name, String value ) {
    if ( name.equals("pldir_orientation") )
      processOrientationAttr(value);
    else if ( name.equals("pldir_row_direction") )
      processRowDirectionAttr(value);
    else if ( name.equals("pldir_col_direction") )
      processColDirectionAttr(value);
    else if ( name.equals("pldir_row_fold") )
      processRowFoldAttr(value);
    else if ( name.equals("pldir_col_fold") )
      processColFoldAttr(value);
    else if ( name.equals("pldir_fold_size") )
      processFoldSizeAttr(value);
    else if ( name.equals("pldir_fold_length") )
      processFoldLengthAttr(value);
    else if ( name.equals("pldir_offset") )
      processOffsetAttr(value);
    else if ( name.equals("pldir_stride") )
      processStrideAttr(value);
    else if ( name.equals("pldir_zigzag") )
      processZigzagAttr(value);
    else
      return false;   // it wasn't.
    return true;
  }

  /*
   * Build code for all interleave attributes.
   * Returns false if the attribute doesn't belong to this category of place
   * directive attributes.
   */
  private boolean processInterleaveAttr( String name, String value ) {
    // Interleave has a single attribute of its own. The vector attributes also apply to interleave
    // components because processInterleave tries processVectorAttr.
    if ( name.equals("pldir_pattern") ) {
      processPatternAttr(value);
      return true;
    }
    else return false;
  }

  /*
   * Code to execute when attaching a place directives container attribute
   */
  private void processContainerAttr( String value ) {
    curComponentHasContainer = true;

    // If this component is already in a container component, remove it:
    codeWriter.println("if (null != " + compLabel + ".getParentBaseSim())");
    // The extra indent makes deleteChild the single-statement body of the generated unbraced if,
    // so the component leaves its old parent before it is added to the new one.
    codeWriter.changeIndentBy(1);
    codeWriter.println("deleteChild(" + compLabel + ");");
    codeWriter.changeIndentBy(-1);
    // Put component in the new container component:
    // find the label within the double quotes
    String containerName = value.substring( value.indexOf("\"")+1,
                                            value.lastIndexOf("\"") );
    // The container name is the text between the first and last double quote, so a value of
    // "\"box1\"" gives box1. If the value has fewer than two quotes, substring gets an end index
    // before its start and throws StringIndexOutOfBoundsException.
    codeWriter.println( containerName + ".addChildBaseSim(" + compLabel + ");" );
  }

  /*
   * Build code for a place directives "index" attribute:
   */
  private void processIndexAttr( String value ) {
    // The value is emitted verbatim as a Java expression, so it must already be valid source text
    // in the generated code.
    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".index(" + value + ");" );
  }

  /*
   * Build code for a place directives "x_coord" attribute:
   */
  private void processXCoordAttr( String value ) {
    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".xCoord(" + value + ");" );
  }

  /*
   * Build code for a place directives "y_coord" attribute:
   */
  private void processYCoordAttr( String value ) {
    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".yCoord(" + value + ");" );
  }

  /*
   * Build code for a place directives "row_alignment" attribute:
   */
  private void processRowAlignmentAttr( String value ) {
    // Only two values map to constants. Any other value reports an error and emits nothing, and
    // later attributes are still processed. Row alignment maps to the vertical constants BOTTOM
    // and TOP.
    String constant = null;
    if ( value.equals("pldir.pldir_bottom") )
      constant = BOTTOM;
    else if ( value.equals("pldir.pldir_top") )
      constant = TOP;
    if (constant == null)  {
      illegalValueError( "row alignment", value );
      return;
    }

    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".rowAlignment(" + constant + ");" );
  }

  /*
   * Build code for a place directives "col_alignment" attribute:
   */
  private void processColAlignmentAttr( String value ) {
    // Column alignment maps to the horizontal constants LEFT and RIGHT, and any other value is
    // reported as illegal.
    String constant = null;
    if ( value.equals("pldir.pldir_left") )
      constant = LEFT;
    else if ( value.equals("pldir.pldir_right") )
      constant = RIGHT;
    if (constant == null)  {
      illegalValueError( "column alignment", value );
      return;
    }

    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".colAlignment(" + constant + ");" );
  }

  /*
   * Build code for a place directives "spacer" attribute:
   */
  private void processSpacerAttr( String value ) {
    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".isSpacer(" + value + ");" );
  }

  /*
   * Build code for a place directives "use_rloc" attribute:
   */
  private void processUseRlocAttr( String value ) {
    codeWriter.println( compLabel + getPlaceInfo + ".hasValidRloc(" + value + ");" );
  }

  /*
   * Build code for a place directives "x4k_site" attribute:
   */
  private void processSiteAttr( String value ) {
    String site = null;
    if ( value.equals("pldir.pldir_f") )
      site = F;
    else if ( value.equals("pldir.pldir_g") )
      site = G;
    else if ( value.equals("pldir.pldir_h") )
      site = H;
    else if ( value.equals("pldir.pldir_ffx") )
      site = FFX;
    else if ( value.equals("pldir.pldir_ffy") )
      site = FFY;
    else if ( value.equals("pldir.pldir_cy4") )
      site = CY4;
    if (site == null)  {
      illegalValueError( "site", value );
      return;
    }

    // The site is set and then locked in two consecutive generated statements. An illegal value
    // emits neither of them.
    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".site(" + site + ");" );
    codeWriter.println( compLabel + getPlaceInfo + getArrangement + ".siteLocked(true);" );
  }

  /*
   * Build code for a place directives "width" attribute:
   */
  private void processWidthAttr( String value ) {
    // The reserved-layout statements call the <label>_layout_ variable, e.g. u1_layout_.width(4);.
    // That only compiles if processComponent has already declared this variable for the same
    // label.
    codeWriter.println( compLabel + layoutSuffix + ".width(" + value + ");" );
  }

  /*
   * Build code for a place directives "height" attribute:
   */
  private void processHeightAttr( String value ) {
    codeWriter.println( compLabel + layoutSuffix + ".height(" + value + ");" );
  }

  /*
   * Build code for a place directives "orientation" attribute:
   */
  private void processOrientationAttr( String value ) {
    String orient = null;
    if ( value.equals("pldir.pldir_row") )
      orient = ROW;
    else if ( value.equals("pldir.pldir_col") )
      orient = COLUMN;
    if (orient == null)  {
      illegalValueError( "orientation", value );
      return;
    }

    // Like the other layout-variable attributes, this depends on the <label>_layout_ declaration
    // emitted by the component's process method.
    codeWriter.println( compLabel + layoutSuffix + ".orientation(" + orient + ");" );
  }

  /*
   * Build code for a place directives "row_direction" attribute:
   */
  private void processRowDirectionAttr( String value ) {
    String direction = null;
    if ( value.equals("pldir.pldir_from_left") )
      direction = FROM_LEFT;
    else if ( value.equals("pldir.pldir_from_right") )
      direction = FROM_RIGHT;
    if (direction == null)  {
      illegalValueError( "row direction", value );
      return;
    }

    codeWriter.println( compLabel + layoutSuffix + ".rowDirection(" + direction + ");" );
  }

  /*
   * Build code for a place directives "col_direction" attribute:
   */
  private void processColDirectionAttr( String value ) {
    String direction = null;
    if ( value.equals("pldir.pldir_from_top") )
      direction = FROM_TOP;
    else if ( value.equals("pldir.pldir_from_bottom") )
      direction = FROM_BOTTOM;
    if (direction == null)  {
      illegalValueError("column direction", value);
      return;
    }

    codeWriter.println( compLabel + layoutSuffix + ".colDirection(" + direction + ");" );
  }

  /*
   * Build code for a place directives "row_fold" attribute:
   */
  private void processRowFoldAttr( String value ) {
    // A row fold takes the vertical constants and a column fold takes the horizontal ones,
    // mirroring the two alignments.
    String direction = null;
    if ( value.equals("pldir.pldir_bottom") )
      direction = BOTTOM;
    else if ( value.equals("pldir.pldir_top") )
      direction = TOP;
    if (direction == null)  {
      illegalValueError( "row fold", value );
      return;
    }

    codeWriter.println( compLabel + layoutSuffix + ".rowFold(" + direction + ");" );
  }

  /*
   * Build code for a place directives "col_fold" attribute:
   */
  private void processColFoldAttr( String value ) {
    String direction = null;
    if ( value.equals("pldir.pldir_left") )
      direction = LEFT;
    else if ( value.equals("pldir.pldir_right") )
      direction = RIGHT;
    if (direction == null)  {
      illegalValueError( "column fold", value );
      return;
    }

    codeWriter.println( compLabel + layoutSuffix + ".colFold(" + direction + ");" );
  }

  /*
   * Build code for a place directives "fold_size" attribute:
   */
  private void processFoldSizeAttr( String value ) {
    codeWriter.println( compLabel + layoutSuffix + ".foldSize(" + value + ");" );
  }

  /*
   * Build code for a place directives "fold_length" attribute:
   */
  private void processFoldLengthAttr( String value ) {
    codeWriter.println( compLabel + layoutSuffix + ".foldLength(" + value + ");" );
  }

  /*
   * Build code for a place directives "offset" attribute:
   */
  private void processOffsetAttr( String value ) {
    codeWriter.println( compLabel + layoutSuffix + ".offset(" + value + ");" );
  }

  /*
   * Build code for a place directives "stride" attribute:
   */
  private void processStrideAttr( String value ) {
    codeWriter.println( compLabel + layoutSuffix + ".stride(" + value + ");" );
  }

  /*
   * Build code for a place directives "zigzag" attribute:
   */
  private void processZigzagAttr( String value ) {
    codeWriter.println( compLabel + layoutSuffix + ".zigzag(" + value + ");" );
  }

  /*
   * Build code for a place directives "pattern" attribute:
   */
  private void processPatternAttr( String value ) {
    // Unlike the other attributes, the pattern is emitted as a string literal. As for a container,
    // the pattern is the text between the first and last double quote of the value.
    String pattern = value.substring( value.indexOf("\"")+1, value.lastIndexOf("\"") );
    codeWriter.println( compLabel + layoutSuffix + ".pattern(" + "\"" + pattern + "\");" );
  }

  // **************************************************************************
  // error methods:

  /*
   * An error to complain about a place directive attribute being illegally attached to a component:
   */
  private void cannotAttachError( String attribute, String componentType ) {
    StringBuffer buffer = new StringBuffer();
    buffer.append( "cannot attach \"" );
    buffer.append( attribute );
    buffer.append( "\" attribute to " );
    if (componentType != null) {
      buffer.append( componentType );
      buffer.append( " " );
    }
    buffer.append( "component \"" );
    buffer.append( compLabel );
    buffer.append( "\"" );

    // Errors go to the diagnostic generator and do not throw, so callers carry on with the
    // remaining attributes.
    diagnostic.error( this, buffer.toString() );
  }


  /*
   * An error to complain about an illegal attribute value having been attached to a component:
   */
  private void illegalValueError( String what, String value ) {
    StringBuffer buffer = new StringBuffer();
    buffer.append( "illegal " );
    buffer.append( what );
    buffer.append( " attribute value of \"" );
    buffer.append( value );
    buffer.append( "\" for component \"" );
    buffer.append( compLabel );
    buffer.append( "\"" );

    // The message quotes both the rejected value and the current component label.
    diagnostic.error( this, buffer.toString() );
  }

  // **************************************************************************
  // Debugging only dependencies below....

  /*
   * Method to print out the key-value pairs in the Hashtable.
   */
  private static void printHashtable(Hashtable h) {
    // A null table prints nothing.
    if (h == null)  return;
    Enumeration enumeration = h.keys();
    while (enumeration.hasMoreElements())  {
      String key = (String) enumeration.nextElement();
      System.out.print( "    key: " + key + ",  " );
      try  {
        String value = (String) h.get(key);
        System.out.println( "value: " + value );
      } catch (NoSuchElementException nse)  {
        System.out.println( "value: null" );
      }
    }
  }
}
