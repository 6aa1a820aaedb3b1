import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A named netlist element with input and output nodes, attribute and pin-type bit flags, and a
 * traversal mark. The Ret*Instance methods return null here, so callers can test for a concrete
 * kind by checking for non-null.
 */
class Instance
  {
  /* Public Constants */
  public static final int INPUT=1;
  public static final int OUTPUT=2;
  public static final int UIM=4;
  public static final int MACROCELL=8;
  public static final int SIGNAL=16;
  public static final int SRFF=32;
  public static final int BUF=64;

  /* Private data members */
  private String m_name;
  private BitFlag m_attr;
  private int m_numOfInputs;
  private int m_numOfOutputs;
  private NodeArray m_inputs;
  private NodeArray m_outputs;
  private String m_pinName;
  private BitFlag m_pinType;

  /**
   * An instance counts as visited when its mark equals the shared static mark. Bumping the static
   * mark therefore unmarks every instance at once.
   */
  private long m_mark;
  private static long m_traversalMark;

  /*********
   * Constructor
   *********/
  /* Constructor */
  Instance(String name)
    {
    m_name=name;
    m_attr=new BitFlag();

    m_inputs=new NodeArray();
    m_outputs=new NodeArray();

    m_numOfOutputs=0;
    m_numOfInputs=0;

    m_pinName=null;
    m_pinType=new BitFlag();

    // Both this field and the static mark start at 0, so a new instance tests as marked until
    // IncrementTraversalMark is first called.
    m_mark=0;
    }

  /*********
   * Public Access Methods
   *********/
  /******
   * Name
   ******/
  public String RetName()
    {
    return(m_name);
    }

  /******
   * Attribute
   ******/
  public BitFlag RetAttr()
    {
    return(m_attr);
    }

  public boolean TestAttr(long attr)
    {
    return(m_attr.Test(attr));
    }

  public void ClearAttr()
    {
    m_attr.Clear();
    }

  public void SetAttr(long attr)
    {
    // The value is ORed in, so attributes accumulate across calls until ClearAttr.
    m_attr.Or(attr);
    }

  /******
   * Mark
   ******/
  public void SetMark()
    {
    m_mark=m_traversalMark;
    }

  public boolean TestMark()
    {
    if (m_mark!=m_traversalMark)
      return(false);
    else
      return(true);
    }

  /**
   * Call this before each traversal so that marks set in earlier passes no longer match.
   */
  public static void IncrementTraversalMark()
    {
    m_traversalMark++;
    }

  /******
   * Nodes
   ******/
  // Return array of input nodes
  public NodeArray RetInputs()
    {
    return(m_inputs);
    }

  // Return array of output nodes
  public NodeArray RetOutputs()
    {
    return(m_outputs);
    }

  // Check if node is an input node 
  public boolean IsInputNode(Node n)
    {
    // A null node is never reported as an input.
    if (n==null)
      return(false);

    return(m_inputs.InArray(n));
    }

  // Check if node is an output node
  public boolean IsOutputNode(Node n)
    {
    if (n==null)
      return(false);

    return(m_outputs.InArray(n));
    }

  // Check if node exists
  public boolean IsNodeExist(Node n)
    {
    if (IsInputNode(n) || IsOutputNode(n))
      return(true);
    else
      return(false);
    }

  // Add to array of input nodes 
  public void AddInput(Node n)
    {
    m_inputs.PushIfNew(n);
    }

  // Add to array of output nodes 
  public void AddOutput(Node n)
    {
    m_outputs.PushIfNew(n);
    }

  /******
   * Number of I/O
   ******/
  // Set numOfInputs
  public void SetNumOfInputs(int numOfInputs)
    {
    // These counts are stored apart from the node arrays, and AddInput/AddOutput do not update
    // them.
    m_numOfInputs=numOfInputs;
    }

  // Return numOfInputs
  public int RetNumOfInputs()
    {
    return(m_numOfInputs);
    }

  // Set NumOfOutputs 
  public void SetNumOfOutputs(int numOfOutputs)
    {
    m_numOfOutputs=numOfOutputs;
    }

  // Return NumOfOutputs 
  public int RetNumOfOutputs()
    {
    return(m_numOfOutputs);
    }

  /******
   * Pin and Pin Type
   ******/
  // Set Pin name
  public void SetPin(String pinName)
    {
    m_pinName=pinName;
    }

  // Return pin name 
  public String RetPin()
    {
    return(m_pinName);
    }

  // Set pin type
  public void SetType(long type)
    {
    // The value is ORed into the existing pin type, so this adds bits rather than replacing them.
    m_pinType.Or(type);
    }

  // Return pin type
  public BitFlag RetType()
    {
    return(m_pinType);
    }

  // Test pin type
  public boolean TestType(long type)
    {
    return(m_pinType.Test(type));
    }

  /******
   * To Multi-Type Instances
   ******/
  // Return InputInstance or  null
  public Instance RetInputInstance()
    {
    return(null);
    }

  // Return OutputInstance or null
  public Instance RetOutputInstance()
    {
    return(null);
    }

  // Return UimInstance or null
  public Instance RetUimInstance()
    {
    return(null);
    }

  // Return MacroCellInstance or null
  public Instance RetMacroCellInstance()
    {
    return(null);
    }

  // return SignalInstance or null
  public Instance RetSignalInstance()
    {
    return(null);
    }

  // Return SrffInstance or null
  public Instance RetSrffInstance()
    {
    return(null);
    }

  // Return BufInstance or null
  public Instance RetBufInstance()
    {
    return(null);
    }

  /******
   * Product Term Packing
   ******/
  // Locate the Pterm node from input and output node arrays
  public Node RetPtermNode(InstanceOutputType iot)
    {
    // Check input nodes
    NodeArray iNodes=RetInputs();
    for (int i=0; i<iNodes.RetSize(); i++) {
      Node node=iNodes.RetElementAt(i);
      if (node==null)
        continue;

      InstanceOutputType cur=node.RetOutput();
      if (cur==null)
        continue;

      if (iot.IsEqual(cur))
        return(node);
      }

    // Checking output nodes
    NodeArray oNodes=RetOutputs();
    for (int i=0; i<oNodes.RetSize(); i++) {
      Node node=oNodes.RetElementAt(i);
      if (node==null)
        continue;

      InstanceOutputType cur=node.RetOutput();
      if (cur==null)
        continue;

      if (iot.IsEqual(cur))
        return(node);
      }

    // Cannot find one 
    return(null);
    }

  /*********
   * Dumping Data 
   *********/
  public void Dump(DataOutputStream fp)
    {
    Node p;

    try
      {
      //***** Name
      fp.writeBytes(" | "+m_name);

      //***** Attribute
      m_attr.Dump(fp);

      //***** Input nodes
      for (int i=0; i<m_inputs.RetSize(); i++)
        {
        p=m_inputs.RetElementAt(i);
        if (p==null)
          continue;

        fp.writeBytes("\nINPUT_NODE | ");
        p.Dump(fp);
        }

      //***** Output nodes
      for (int i=0; i<m_outputs.RetSize(); i++)
        {
        p=m_outputs.RetElementAt(i);
        if (p==null)
          continue;

        fp.writeBytes("\nOUTPUT_NODE | ");
        p.Dump(fp); 
        }
      }
    catch (IOException e)
      {
      System.out.println("Instance:Dump() ==> "+e);
      }
    }
  }
