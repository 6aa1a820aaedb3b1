import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The output buffer part of a macrocell.
 */
class BufInstance extends Instance
  {
  /*********
   * Constructor
   *********/
  BufInstance(String name)
    {
    super(name);
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetBufInstance()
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
      fp.writeBytes("\nBUF_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("BufInstance:Dump() ==> "+e);
      }

    super.Dump(fp);
    }
  }
