import java.awt.Point;

/*
** PackageGUIName.java
**
** A row or column name written beside a package side
*/

class PackageGUIName
  {
  /* Private data members */
  private String m_name;
  private Point m_loc;
  private Point m_wLoc;

  /**********
   * Constructor
   **********/
  PackageGUIName(String name, Point loc)
    {
    m_name=name;
    m_loc=loc;
    UpdateWLoc(1.0);
    }

  /**********
   * Public Access Methods
   **********/
  public String RetName()
    {
    return(m_name);
    }

  public Point RetWLoc()
    {
    return(m_wLoc);
    }

  public void UpdateWLoc(double scale)
    {
    m_wLoc=BoxGUI.ToWLoc(m_loc, scale);
    }
  }
