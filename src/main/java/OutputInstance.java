import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An output pad buffer: its input comes from a macrocell, its output node is the pad's.
 */
class OutputInstance extends Instance
  {
  /* Private data member */
  private boolean m_negate;

  /*********
   * Constructor
   *********/
  OutputInstance(String name)
    {
    super(name);
    m_negate=false;
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetOutputInstance()
    {
    return(this);
    }

  public void SetNegate(boolean negate)
    {
    m_negate=negate;
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes("\nOUTPUT_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("OutputInstance:Dump() ==> "+e);
      }

    super.Dump(fp);
    }
  }
