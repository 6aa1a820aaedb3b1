import java.awt.Point;

/*
** BoxGUI.java
**
** A box in world coordinates (the data files' units) and the same box in window
** coordinates (pixels) after the view scale
*/

class BoxGUI
  {
  /* Private data members */
  private Point m_topLeft, m_botRight;
  private Point m_wTopLeft, m_wBotRight;

  /**********
   * Constructor
   *
   * The window box starts at scale 1
   **********/
  BoxGUI(Point topLeft, Point botRight)
    {
    m_topLeft=topLeft;
    m_botRight=botRight;
    UpdateWLoc(1.0);
    }

  /**********
   * Public Access Methods
   **********/
  public Point RetBotRight()
    {
    return(m_botRight);
    }

  public Point RetWTopLeft()
    {
    return(m_wTopLeft);
    }

  public Point RetWBotRight()
    {
    return(m_wBotRight);
    }

  public int RetWWidth()
    {
    return(m_wBotRight.x-m_wTopLeft.x);
    }

  public int RetWHeight()
    {
    return(m_wBotRight.y-m_wTopLeft.y);
    }

  /**
   * Window centre of the box
   */
  public Point RetWCenter()
    {
    return(new Point((m_wTopLeft.x+m_wBotRight.x)/2, (m_wTopLeft.y+m_wBotRight.y)/2));
    }

  /**
   * Check if a window point falls on the box (edges included)
   */
  public boolean IsInside(Point p)
    {
    return(p.x>=m_wTopLeft.x && p.x<=m_wBotRight.x && p.y>=m_wTopLeft.y && p.y<=m_wBotRight.y);
    }

  /**
   * Recompute the window box: world coordinates times the view scale
   */
  public void UpdateWLoc(double scale)
    {
    m_wTopLeft=ToWLoc(m_topLeft, scale);
    m_wBotRight=ToWLoc(m_botRight, scale);
    }

  /**
   * Window location of a world point at a view scale
   */
  public static Point ToWLoc(Point p, double scale)
    {
    return(new Point((int)Math.round(p.x*scale), (int)Math.round(p.y*scale)));
    }
  }
