import java.awt.Point;

/*
** PackageGUISide.java
**
** One side (front or back) of a package: the chip outline, its pins and the names
** of its rows and columns
*/

class PackageGUISide
  {
  /* Private data members */
  private PointArray m_chip;
  private PointArray m_wChip;
  private int m_type;
  private PackageGUIPinArray m_pins;
  private PackageGUINameArray m_names[];

  /**********
   * Constructor
   *
   * chip: outline in world coordinates; type: the layout kind of the side as the
   * package file gives it (0 rows of round pads, 1 pins along the edges)
   **********/
  PackageGUISide(PointArray chip, int type)
    {
    m_chip=chip;
    m_type=type;
    m_pins=new PackageGUIPinArray();
    m_names=new PackageGUINameArray[2];
    m_names[0]=new PackageGUINameArray();
    m_names[1]=new PackageGUINameArray();
    m_wChip=new PointArray();
    m_wChip.Copy(chip);
    }

  /**********
   * Public Access Methods
   **********/
  public int RetType()
    {
    return(m_type);
    }

  public PointArray RetWChip()
    {
    return(m_wChip);
    }

  public void AddPin(PackageGUIPin pin)
    {
    m_pins.Push(pin);
    }

  public PackageGUIPinArray RetPinArray()
    {
    return(m_pins);
    }

  /**
   * Add a name: direction 0 names the columns (written above), 1 the rows (written right)
   */
  public void AddName(PackageGUIName name, int direction)
    {
    m_names[direction].Push(name);
    }

  public PackageGUINameArray RetNameArray(int direction)
    {
    return(m_names[direction]);
    }

  /**
   * Return the pin whose window box holds a window point, or null
   */
  public PackageGUIPin RetPinAt(Point p)
    {
    for (int i=0; i<m_pins.RetSize(); i++)
      {
      PackageGUIPin pin=m_pins.RetElementAt(i);
      if (pin.RetLoc().IsInside(p))
        return(pin);
      }
    return(null);
    }

  /**
   * Recompute window coordinates at a view scale
   */
  public void UpdateWLoc(double scale)
    {
    m_wChip.RemoveAll();
    for (int i=0; i<m_chip.RetSize(); i++)
      m_wChip.Push(BoxGUI.ToWLoc(m_chip.RetElementAt(i), scale));

    for (int i=0; i<m_pins.RetSize(); i++)
      m_pins.RetElementAt(i).UpdateWLoc(scale);

    for (int i=0; i<2; i++)
      for (int j=0; j<m_names[i].RetSize(); j++)
        m_names[i].RetElementAt(j).UpdateWLoc(scale);
    }
  }
