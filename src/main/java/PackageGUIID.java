/*
** PackageGUIID.java
**
** The pin 1 mark of a package
*/

class PackageGUIID
  {
  /* Private data member */
  private BoxGUI m_loc;

  /**********
   * Constructor
   **********/
  PackageGUIID(BoxGUI loc)
    {
    m_loc=loc;
    }

  /**********
   * Public Access Methods
   **********/
  public BoxGUI RetLoc()
    {
    return(m_loc);
    }

  public void UpdateWLoc(double scale)
    {
    m_loc.UpdateWLoc(scale);
    }
  }
