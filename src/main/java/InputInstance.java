import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An input pad buffer: its input node is the pad's, its output feeds the UIM.
 */
class InputInstance extends Instance
  {
  /* Private data members */
  private boolean m_negate;
  private boolean m_latched;

  /*********
   * Constructor
   *********/
  InputInstance(String name)
    {
    super(name);
    m_negate=false;
    m_latched=false;
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetInputInstance()
    {
    return(this);
    }

  public void SetNegate(boolean negate)
    {
    m_negate=negate;
    }

  public void SetLatched(boolean latched)
    {
    m_latched=latched;
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes("\nINPUT_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("InputInstance:Dump() ==> "+e);
      }

    super.Dump(fp);
    }
  }
