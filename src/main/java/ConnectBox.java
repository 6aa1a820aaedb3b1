import java.awt.Graphics;
import java.awt.Point;

/*
** ConnectBox.java
**
** A connection shown in the chip view: two boxes (a macrocell or a pin each)
** joined by a line
*/

class ConnectBox
  {
  /* Private data members */
  private BoxGUI m_from, m_to;

  /**********
   * Constructor
   **********/
  ConnectBox(BoxGUI from, BoxGUI to)
    {
    m_from=from;
    m_to=to;
    }

  /**********
   * Public Access Methods
   **********/
  /**
   * Same connection: the same two boxes in the same direction
   */
  public boolean IsEqual(ConnectBox cb)
    {
    return(cb!=null && m_from==cb.m_from && m_to==cb.m_to);
    }

  /**
   * Draw both boxes and the line between their centres in the current colour
   */
  public void Draw(Graphics g)
    {
    Point tl=m_from.RetWTopLeft();
    g.drawRect(tl.x-1, tl.y-1, m_from.RetWWidth()+2, m_from.RetWHeight()+2);
    tl=m_to.RetWTopLeft();
    g.drawRect(tl.x-1, tl.y-1, m_to.RetWWidth()+2, m_to.RetWHeight()+2);

    Point f=m_from.RetWCenter();
    Point t=m_to.RetWCenter();
    g.drawLine(f.x, f.y, t.x, t.y);
    }
  }
