/*
** PackageGUIPin.java
**
** One pin of a package side: its pad (null for a pin not connected), its box and
** its orientation (0 top, 1 bottom, 2 left, 3 right, -1 a round pad of a row)
*/

class PackageGUIPin
  {
  /* Private data members */
  private Pad m_pad;
  private BoxGUI m_loc;
  private int m_orientation;

  /**********
   * Constructor
   **********/
  PackageGUIPin(Pad pad, BoxGUI loc, int orientation)
    {
    m_pad=pad;
    m_loc=loc;
    m_orientation=orientation;
    }

  /**********
   * Public Access Methods
   **********/
  public Pad RetPad()
    {
    return(m_pad);
    }

  public BoxGUI RetLoc()
    {
    return(m_loc);
    }

  public int RetOrientation()
    {
    return(m_orientation);
    }

  public void UpdateWLoc(double scale)
    {
    m_loc.UpdateWLoc(scale);
    }
  }
