import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A UIM connection into a function block.
 */
class UimInstance extends Instance
  {
  /* Public Constants */
  // Output of the UIM
  public static final InstanceOutputType UIM_OUT=new InstanceOutputType(Instance.UIM, 0);

  /*********
   * Constructor
   *********/
  UimInstance(String name)
    {
    super(name);
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetUimInstance()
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
      fp.writeBytes("\nUIM_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("UimInstance:Dump() ==> "+e);
      }

    super.Dump(fp);
    }
  }
