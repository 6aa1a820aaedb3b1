/**
 * One net of an unfitted design: its name, its type code (1 input, 2 output, 4 bidirect, 8
 * register, 16, 32 and 64 global FCLK, FOE and FSR, 128 prohibited pin) and the slew rate of an
 * output.
 */
class InputData
  {
  /* Private data members */
  private String m_name;
  private int m_type;
  private String m_slewRate;

  /*********
   * Constructor
   *********/
  InputData(String name, int type)
    {
    m_name=name;
    m_type=type;
    m_slewRate=null;
    }

  /*********
   * Public Access Methods
   *********/
  public String RetName()
    {
    return(m_name);
    }

  public int RetType()
    {
    return(m_type);
    }

  // "FAST", "SLOW", or null for none
  public void SetSlewRate(String slewRate)
    {
    m_slewRate=slewRate;
    }

  public String RetSlewRate()
    {
    return(m_slewRate);
    }
  }
