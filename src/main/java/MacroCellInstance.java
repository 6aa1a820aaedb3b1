import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A macrocell with its signal, SRFF and BUF parts (each may be null).
 */
class MacroCellInstance extends Instance
  {
  /* Public Constants */
  // Outputs of a macrocell: to its pin, to the UIM and back into its function block
  public static final InstanceOutputType MC_Q=new InstanceOutputType(Instance.MACROCELL, 0);
  public static final InstanceOutputType MC_UIM=new InstanceOutputType(Instance.MACROCELL, 1);
  public static final InstanceOutputType MC_FBK=new InstanceOutputType(Instance.MACROCELL, 2);

  /* Private data members */
  private SignalInstance m_signal;
  private SrffInstance m_srff;
  private BufInstance m_buf;

  /*********
   * Constructor
   *********/
  MacroCellInstance(String name)
    {
    super(name);
    m_signal=null;
    m_srff=null;
    m_buf=null;
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetMacroCellInstance()
    {
    return(this);
    }

  public void SetSignal(SignalInstance signal)
    {
    m_signal=signal;
    }

  public void SetSrff(SrffInstance srff)
    {
    m_srff=srff;
    }

  public void SetBuf(BufInstance buf)
    {
    m_buf=buf;
    }

  /**
   * The equations of the macrocell, one line "NODE = A * /B + C" for each output node of its
   * signal part that carries an expression, or null when there is none.
   */
  public String RetEquation()
    {
    if (m_signal==null)
      return(null);

    StringBuffer eq=new StringBuffer();
    NodeArray outs=m_signal.RetOutputs();
    for (int i=0; i<outs.RetSize(); i++)
      {
      Node n=outs.RetElementAt(i);
      if (n==null || n.RetExpr()==null)
        continue;

      if (eq.length()>0)
        eq.append("\n");
      eq.append(Utils.QuoteString(n.RetName())+" = "+n.RetExpr().RetEquation());
      }

    if (eq.length()==0)
      return(null);
    return(eq.toString());
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes("\nMACROCELL_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("MacroCellInstance:Dump() ==> "+e);
      }

    super.Dump(fp);

    if (m_signal!=null)
      m_signal.Dump(fp);
    if (m_srff!=null)
      m_srff.Dump(fp);
    if (m_buf!=null)
      m_buf.Dump(fp);
    }
  }
