import java.awt.Dimension;

/*
** PackageGUI.java
**
** A package as the package file gives it: name, size, pin 1 mark, front and back
** side, in world coordinates; its window coordinates follow the view scale
*/

class PackageGUI
  {
  /* Private data members */
  private String m_name;
  private Dimension m_size;
  private PackageGUIID m_id;
  private PackageGUISide m_front, m_back;
  private double m_scale;

  /**********
   * Constructor
   **********/
  PackageGUI(String name, Dimension size)
    {
    m_name=name;
    m_size=size;
    m_id=null;
    m_front=null;
    m_back=null;
    m_scale=1.0;
    }

  /**********
   * Public Access Methods
   **********/
  public String RetName()
    {
    return(m_name);
    }

  public Dimension RetSize()
    {
    return(m_size);
    }

  public void SetID(PackageGUIID id)
    {
    m_id=id;
    }

  public PackageGUIID RetID()
    {
    return(m_id);
    }

  public void SetFrontSide(PackageGUISide side)
    {
    m_front=side;
    }

  public PackageGUISide RetFrontSide()
    {
    return(m_front);
    }

  public void SetBackSide(PackageGUISide side)
    {
    m_back=side;
    }

  public PackageGUISide RetBackSide()
    {
    return(m_back);
    }

  /**
   * Font size of the pin and side names: pins are 2 world units apart, so a
   * little more than half their window distance
   */
  public int RetFontSize()
    {
    return(Math.max(1, (int)Math.round(1.2*m_scale)));
    }

  /**
   * Window size of the package at the current scale
   */
  public Dimension RetWSize()
    {
    return(new Dimension((int)Math.round(m_size.width*m_scale), (int)Math.round(m_size.height*m_scale)));
    }

  /**
   * Scale that fits the whole package in a window of the given size
   */
  public double RetFullViewScale(int width, int height)
    {
    return(Math.min((double)width/m_size.width, (double)height/m_size.height));
    }

  /**
   * Recompute window coordinates at a view scale
   */
  public void UpdateWLoc(double scale)
    {
    m_scale=scale;
    if (m_id!=null)
      m_id.UpdateWLoc(scale);
    if (m_front!=null)
      m_front.UpdateWLoc(scale);
    if (m_back!=null)
      m_back.UpdateWLoc(scale);
    }
  }
