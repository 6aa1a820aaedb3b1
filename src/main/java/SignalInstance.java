import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The product-term part of a macrocell: its output nodes carry the expressions.
 */
class SignalInstance extends Instance
  {
  /* Public Constants */
  // Product terms exported to the next macrocell
  public static final InstanceOutputType MC_SI_EXPORT=new InstanceOutputType(Instance.SIGNAL, 3);

  /*********
   * Constructor
   *********/
  SignalInstance(String name)
    {
    super(name);
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetSignalInstance()
    {
    return(this);
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes("\nSIGNAL_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("SignalInstance:Dump() ==> "+e);
      }

    super.Dump(fp);
    }
  }
