import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Which output drives a node: the kind code of the driving instance (1 input, 2 output, 4 UIM,
 * 8 macrocell, 16 signal, 32 SRFF, 64 BUF) and the index of its output.
 */
class InstanceOutputType
  {
  /* Private data members */
  private int m_from;
  private int m_to;

  /*********
   * Constructor
   *********/
  InstanceOutputType(int from, int to)
    {
    m_from=from;
    m_to=to;
    }

  /*********
   * Public Access Methods
   *********/
  // Index of the output
  public int RetIndex()
    {
    return(m_to);
    }

  public boolean IsEqual(InstanceOutputType iot)
    {
    return(m_from==iot.m_from && m_to==iot.m_to);
    }

  /*********
   * Dumping Data
   *********/
  public void Dump(DataOutputStream fp)
    {
    try
      {
      fp.writeBytes(" | "+m_from+" | "+m_to);
      }
    catch (IOException e)
      {
      System.out.println("InstanceOutputType:Dump() ==> "+e);
      }
    }
  }
