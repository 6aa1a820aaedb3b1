/*
 * Holds, as static data of an HdlPackage subclass, two groups of integer codes, one client class
 * name, a table of 23 attribute type definitions and a table of seven component classes. Both
 * tables are filled once, by static initializers, when the class is first loaded. The first
 * initializer builds one Type per attribute name and stores it under that name. The second creates
 * a Component for each component name and records that name's class in a second table. Callers
 * reach the tables only through the two static accessors, which return the shared Hashtable
 * objects themselves, so nothing is computed at call time.
 */
package com.ellarel.xcc.apxclient.pldir;

import com.ellarel.xcc.rt.std.HdlPackage;

/**
 * Every member is static, so the class carries no per-instance state; its data exists once per
 * class loader and is fixed after class initialization.
 */
public class pldir extends HdlPackage {

    // -------------------
    // Constant Decls
    // -------------------
    
    public static final int pldir_left = 0;
    /**
     * The first group of codes runs from pldir_left = 0 through pldir_col = 9 with no gaps, so a
     * valid value from this group lies in 0..9.
     */
    public static final int pldir_right = 1;
    public static final int pldir_top = 2;
    public static final int pldir_bottom = 3;
    public static final int pldir_from_left = 4;
    public static final int pldir_from_right = 5;
    public static final int pldir_from_top = 6;
    public static final int pldir_from_bottom = 7;
    /**
     * pldir_row and pldir_col continue the same sequence as the direction names above, so they
     * take 8 and 9 rather than starting a new range.
     */
    public static final int pldir_row = 8;
    public static final int pldir_col = 9;
    /**
     * A second sequence restarts at 0, so its values overlap the first group: pldir_f equals
     * pldir_left (0) and pldir_cy4 equals pldir_from_right (5). An int alone can't tell which
     * group it came from; the place where it is used must decide.
     */
    public static final int pldir_f = 0;
    public static final int pldir_g = 1;
    public static final int pldir_h = 2;
    public static final int pldir_ffx = 3;
    public static final int pldir_ffy = 4;
    public static final int pldir_cy4 = 5;
    /**
     * A VhdlString is built, reset with init().resetNdx() and then assigned a fully qualified
     * class name inside this same package, so the name exists as a VHDL string value rather than a
     * Java String. Renaming or moving that class means editing this literal by hand, since nothing
     * here checks it.
     */
    public static final com.ellarel.xcc.rt.vhdl.std.Standard$VhdlString apx_client_class = (com.ellarel.xcc.rt.vhdl.std.Standard$VhdlString) new com.ellarel.xcc.rt.vhdl.std.Standard$VhdlString().init().resetNdx().assign("com.ellarel.xcc.apxclient.pldir.PldirApxClient");
    
    // -------------------
    // Var Decls
    // -------------------
    
    private static java.util.Hashtable attributeDefsH = new java.util.Hashtable();
    /**
     * This field has no initializer and stays null until the second static block runs, unlike
     * attributeDefsH, which is created at its declaration.
     */
    private static java.util.Hashtable componentDefsH;
    
    // -------------------------
    // Attribute Decls
    // -------------------------
    
    static {
        
	{
	    // Each attribute is built inside its own brace block, which lets every block reuse the
	    // local name t without a clash; the Type object survives only through the table entry.
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_enable_rlocs");
	    // The Public, Primitive and Attribute flags are applied with one setFlags call each, in
	    // the same order for every primitive attribute.
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    // PrecompiledType.get(boolean.class) supplies the base type, so this attribute takes a
	    // Java boolean; of the 23 attributes, 4 use boolean, 17 use int and 2 use VhdlString.
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(boolean.class));
	    // The table key repeats the name passed to the Type constructor; the two strings must stay
	    // identical, or a lookup by attribute name would return a Type with a different name. Each
	    // key occurs once here, so no put replaces an earlier entry.
	    attributeDefsH.put("pldir_enable_rlocs", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_container");
	    // This attribute gets Public and Attribute but not Primitive, because its base is the
	    // VhdlString class; only the two VhdlString-based attributes skip that flag.
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(com.ellarel.xcc.rt.vhdl.std.Standard$VhdlString.class));
	    attributeDefsH.put("pldir_container", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_spacer");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(boolean.class));
	    attributeDefsH.put("pldir_spacer", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_use_rloc");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(boolean.class));
	    attributeDefsH.put("pldir_use_rloc", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_x4k_site");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    // The int base type, used by this and the other numeric attributes from pldir_x4k_site to
	    // pldir_stride, means values are plain Java ints with no range stated here.
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_x4k_site", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_x_coord");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_x_coord", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_y_coord");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_y_coord", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_row_alignment");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_row_alignment", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_col_alignment");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_col_alignment", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_index");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_index", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_width");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_width", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_height");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_height", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_orientation");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_orientation", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_row_direction");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_row_direction", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_col_direction");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_col_direction", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_row_fold");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_row_fold", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_col_fold");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_col_fold", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_fold_size");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_fold_size", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_fold_length");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_fold_length", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_offset");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_offset", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_stride");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(int.class));
	    attributeDefsH.put("pldir_stride", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_zigzag");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Primitive);
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    // pldir_zigzag is the last boolean attribute, with the same three flags as
	    // pldir_enable_rlocs, pldir_spacer and pldir_use_rloc.
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(boolean.class));
	    attributeDefsH.put("pldir_zigzag", t);
	}

	{
	    com.ellarel.xcc.rt.symtable.Type t;

	    t  = new com.ellarel.xcc.rt.symtable.Type("pldir_pattern");
	    t.setFlags(com.ellarel.xcc.rt.symtable.ScopedObject.Public);
	    // pldir_pattern, like pldir_container, omits the Primitive flag and takes VhdlString as
	    // its base, so string-valued attributes keep this two-flag form.
	    t.setFlags(com.ellarel.xcc.rt.symtable.Type.Attribute);
	    t.baseType(com.ellarel.xcc.rt.symtable.PrecompiledType.get(com.ellarel.xcc.rt.vhdl.std.Standard$VhdlString.class));
	    attributeDefsH.put("pldir_pattern", t);
	}

    }
    
    // --------------------------
    // Methods
    // --------------------------
    
    public static java.util.Hashtable attributeDefsH() { return attributeDefsH; }
    /**
     * Both accessors return the live Hashtable, not a copy, so an entry a caller adds or removes
     * is seen by every other caller. Hashtable methods are synchronized, but iteration across
     * calls is not.
     */
    public static java.util.Hashtable componentDefsH() { return componentDefsH; }
    
    //------------------
    // Initializations
    //------------------
    
    static {
        // The component table is created here, at the start of the second static block, so it
        // exists before the puts that follow; static blocks run in source order, after
        // attributeDefsH was already filled.
        componentDefsH = new java.util.Hashtable();
        // Each component class is looked up by its full name, formed as this package name plus the
        // component name, for example com.ellarel.xcc.apxclient.pldir.pldir_flexible. The
        // Component object is created, but this block does not store it.
        new com.ellarel.xcc.rt.symtable.Component("pldir_flexible",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_flexible"));
        new com.ellarel.xcc.rt.symtable.Component("pldir_indivisible",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_indivisible"));
        new com.ellarel.xcc.rt.symtable.Component("pldir_reserved",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_reserved"));
        new com.ellarel.xcc.rt.symtable.Component("pldir_rpm",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_rpm"));
        new com.ellarel.xcc.rt.symtable.Component("pldir_vector",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_vector"));
        new com.ellarel.xcc.rt.symtable.Component("pldir_overlap",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_overlap"));
        new com.ellarel.xcc.rt.symtable.Component("pldir_interleave",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_interleave"));
        // The same seven names are stored again with their classes, and getComponentClass is
        // called a second time for each name. The Component list above and this put list must be
        // kept in step when a component is added, renamed or removed.
        componentDefsH.put("pldir_flexible",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_flexible"));
        componentDefsH.put("pldir_indivisible",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_indivisible"));
        componentDefsH.put("pldir_reserved",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_reserved"));
        componentDefsH.put("pldir_rpm",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_rpm"));
        componentDefsH.put("pldir_vector",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_vector"));
        componentDefsH.put("pldir_overlap",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_overlap"));
        // pldir_interleave is the last of the seven entries; after this line componentDefsH holds
        // exactly seven keys, one per component name created above.
        componentDefsH.put("pldir_interleave",HdlPackage.getComponentClass("com.ellarel.xcc.apxclient.pldir.pldir_interleave"));
    }

}
