import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The register part of a macrocell.
 */
class SrffInstance extends Instance
  {
  /*********
   * Constructor
   *********/
  SrffInstance(String name)
    {
    super(name);
    }

  /*********
   * Public Access Methods
   *********/
  public Instance RetSrffInstance()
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
      fp.writeBytes("\nSRFF_INSTANCE");
      }
    catch (IOException e)
      {
      System.out.println("SrffInstance:Dump() ==> "+e);
      }

    super.Dump(fp);
    }
  }
