import java.io.DataOutputStream;
import java.io.IOException;

class Node
{
  /**
   * These are octal single-bit flags (1, 2, 4, 8), so several types can be OR-ed into one value.
   */
  public static final int UnknownNodeType 		= 000; // node has bad type
  public static final int PrimaryInputNodeType 	= 001; // from I/O pad to any macrocell
  public static final int PrimaryOutputNodeType	= 002; // from own macrocell to I/O pad
  public static final int InternalNodeType 		= 004; // from any macrocell to any macrocell
  public static final int CombinationalNodeType	= 010; // from any macrocell to any macrocell
  
  private String 			m_name; 		// name of the node
  private Expr 				m_expr;			// expression that drives the node
  private int 				m_type;			// internal type of the node
  private InstanceOutputType 	m_outType;  // type used in updating outputs
  /**
   * Null until Network memoizes a nonempty instance list for this node.
   */
  private InstanceArray 	m_insts;		// instances driven by the net

  //------------------------------------------------------------------------------------
  // constructor - just name the node
  Node (String name)
  {
    m_name 		= name;
    m_expr 		= null;
    m_type 		= UnknownNodeType;
    m_outType 	= null; 
    m_insts 	= null;
  }

  //------------------------------------------------------------------------------------
  // constructor - set name and type of node - to memoize for each instance
  public Node (String name, int type)
  {
    m_name 	= name;
    m_expr	= null;
    m_type	= type;
    m_outType 	= null;
  }

  //------------------------------------------------------------------------------------
  // access/modifier methods
  public String RetName() { return(m_name); }

  //------------------------------------------------------------------------------------
  // set, get possible list instances driven by the node
  public void SetInstances(InstanceArray instArray) { m_insts = instArray; }
  public InstanceArray RetInstances() { return(m_insts); }

  //------------------------------------------------------------------------------------
  // set, get type of the node
  public void SetType(int type) { m_type = type; }
  public int RetType() { return(m_type); }

  //------------------------------------------------------------------------------------
  // set, get expression driven by node
  public void SetExpr(Expr expr) { m_expr = expr; }
  public Expr RetExpr() { return(m_expr); }

  //------------------------------------------------------------------------------------
  // set, get special attached output-type
  public void SetOutput(InstanceOutputType output) { m_outType = output; }
  public InstanceOutputType RetOutput() { return(m_outType); }

  //------------------------------------------------------------------------------------
  // return node type value
  public static int StrToType(String str)
  {
		int type = UnknownNodeType;
		// Matching is by substring, so flags combine: "PI/INT" gives 001 | 004 = 5. Any text
		// containing a tag counts as that tag. A string with no tags stays UnknownNodeType (0),
		// and a null string throws.
		if (str.indexOf("PI")   != -1) type |= PrimaryInputNodeType;
		if (str.indexOf("PO")   != -1) type |= PrimaryOutputNodeType;
		if (str.indexOf("INT")  != -1) type |= InternalNodeType;
		if (str.indexOf("COMB") != -1) type |= CombinationalNodeType;
		return(type);
  }
  //------------------------------------------------------------------------------------
  // save state
  public void Dump(DataOutputStream dos)
  {
    try
    {
      // The type is written as its combined decimal value, for example 5 for primary input plus
      // internal.
      dos.writeBytes(m_name + " | " + m_type);
      if (m_outType != null)
        m_outType.Dump(dos);
      // The output type and the expression are both optional. A null expression ends the record
      // after the name, the type and any output type.
      if (m_expr == null)
        return;
      else
        m_expr.Dump(dos);
    }
    catch (IOException e)
    {
      System.out.println("Node:Dump() ==> " + e);
    }
  }
}
