import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A set of flags kept as the bits of one long.
 */
class BitFlag
  {
  /* Private data member */
  private long m_flag;

  /*********
   * Constructor
   *********/
  BitFlag()
    {
    m_flag=0L;
    }

  /*********
   * Public Access Methods
   *********/
  // Add the given bits
  public void Or(long flag)
    {
    m_flag|=flag;
    }

  // True when every given bit is set
  public boolean Test(long flag)
    {
    return((m_flag & flag)==flag);
    }

  // Clear all bits
  public void Clear()
    {
    m_flag=0L;
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes(" | "+m_flag);
      }
    catch (IOException e)
      {
      System.out.println("BitFlag:Dump() ==> "+e);
      }
    }
  }
