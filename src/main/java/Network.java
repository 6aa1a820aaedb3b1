import java.io.DataOutputStream;
import java.io.IOException;

class Network
{
  /**
   * Modes for RetNodeWithName when no node has the name: return null, or create and append a new
   * node.
   */
  public static final int ZeroIfNew 	= 0;
  public static final int CreateIfNew = 1;
  
  private String 	      m_name;		   // network name
  private DeviceStat      m_device;      // device statistics of the network
  private FBInstanceArray m_fbInsts;     // function-block instances in network
  private InstanceArray   m_insts;       // array of instances in network
  private NodeArray       m_nodes;       // array of nodes in network

  //------------------------------------------------------------------------------------
  // constructor
  Network (String name)
  {
    m_name   = name;
    m_device = null;
    m_fbInsts= new FBInstanceArray();
    m_insts  = new InstanceArray();
    m_nodes  = new NodeArray();
  }

  //------------------------------------------------------------------------------------
  // named accessor/modifier methods - general purpose
  public String RetName() { return(m_name); }
  
  //------------------------------------------------------------------------------------
  // RetNodeWithName - get named node from the list of nodes in network
  public Node RetNodeWithName(String name, int createIfNecessary)
  {
    // look for node in node array
    for (int i = 0; i < m_nodes.RetSize(); i++)
    {
      Node n = m_nodes.RetElementAt(i);
      // Lookup is a linear scan by exact, case-sensitive name. A null name throws once any node
      // exists.
      if (name.equals(n.RetName()))
        return(n);
    }
    
    // a node doesn't exist by this name, so construct one if it's necessary
    switch (createIfNecessary)
    {
      case ZeroIfNew: return null;
      case CreateIfNew:
				{
					Node n = new Node(name);
					m_nodes.Push(n);
					return(n);
				}
      // Any mode other than the two constants acts like ZeroIfNew and creates nothing.
      default:
				return null;
    }
  }

  //------------------------------------------------------------------------------------
  // device accessor/modifier methods - sets/gets the device statistics of the network
  public void SetDevice(DeviceStat device) { m_device = device; }
  public DeviceStat RetDevice() { return(m_device); }

  //------------------------------------------------------------------------------------
  // instance accessor/modifier methods - network's access routines to the list of instances
  public void InsertInstance(Instance inst) { m_insts.PushIfNew(inst); }
  public Instance RetInstanceWithName(String name)
  {
    for (int i = 0; i < m_insts.RetSize(); i++)
    {
			Instance instance = m_insts.RetElementAt(i);
			if (name.equals(instance.RetName()))
				return(instance);
    }
    return(null);
  }

  //------------------------------------------------------------------------------------
  // returns all instances which are connected to specified node
  public InstanceArray RetInstancesWithNode(Node node)
	{
    // first see if it's memoized on the node
    InstanceArray instArray = node.RetInstances();
    // A memoized list is returned as is. Instances inserted later are never added to it, and
    // callers share the cached array, so changing it changes the cache.
    if (instArray != null)
      return(instArray);
    
    // it's not yet memoized, so make the list from scratch
    instArray 			= new InstanceArray();
    Instance.IncrementTraversalMark();
    for (int i = 0; i < m_insts.RetSize(); i++)
    {
      Instance inst = m_insts.RetElementAt(i);
      // The mark keeps an instance from being pushed twice in this pass. SetMark records it once
      // it has been added.
      if (!(inst.TestMark()) && (inst.IsNodeExist(node)))
			{
				instArray.Push(inst);
				inst.SetMark();
			}
    }
    // An empty result is not memoized, so a node with no connected instances is rescanned on every
    // call.
    if (instArray.RetSize() == 0)
      return(null);
    
    // memoize it on the node itself, if it's nonempty, and return it
    node.SetInstances(instArray);
    return(instArray);
	}
	
	//------------------------------------------------------------------------------------
	// FBInstance accessor/modifier methods
	public void InsertFBInstance(FBInstance fbInst) { m_fbInsts.PushIfNew(fbInst); }
	public FBInstanceArray RetFBInstances() { return(m_fbInsts); }
	public FBInstance RetFBInstance(int fb) { return(m_fbInsts.RetElementAt(fb)); }
	public FBInstance RetFBInstanceWithName(String name)
	{
		for (int i = 0; i < m_fbInsts.RetSize(); i++)
			{
			FBInstance fbInst = m_fbInsts.RetElementAt(i);
			if (name.equals(fbInst.RetName()))
				return(fbInst);
			}
		return(null);
	}
	public MacroCellInstance RetMCInstance(int fb, int mc)
	{
		FBInstance fbInst = m_fbInsts.RetElementAt(fb);
		if (fbInst == null)
			return(null);
		Instance mcInst = fbInst.RetInstance(mc, Instance.MACROCELL);
		if (mcInst != null)
			return((MacroCellInstance) mcInst.RetMacroCellInstance());
		return(null);
	}

  //------------------------------------------------------------------------------------
  // report statistics
  public void Dump(DataOutputStream dos)
  {
  	// An IOException stops the dump partway and is only printed, so partial output stays in the
  	// stream. Only the name, the device and the function-block instances are written; nodes and
  	// instances are not.
  	try
    {
      dos.writeBytes("\nNETWORK | " + m_name);
      if (m_device != null) m_device.Dump(dos);
      for (int i = 0; i < m_fbInsts.RetSize(); i++)
      {
				FBInstance fbInst = m_fbInsts.RetElementAt(i);
				fbInst.Dump(dos);
      }
    }
    catch (IOException e)
    {	System.out.println("Network:Dump() ==> " + e); }
  }
}
