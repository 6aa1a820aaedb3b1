import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/*
** MCLayoutGUI.java
**
** One macrocell of the chip view: its box, the box of its pin, the side of the
** pin (false: left of the macrocell, true: right), the pad of the pin and whether
** the design uses the macrocell
*/

class MCLayoutGUI
  {
  /* Private data members */
  private BoxGUI m_mcPos;
  private BoxGUI m_pinPos;
  private boolean m_orientation;
  private Pad m_pad;
  private boolean m_used;

  /**********
   * Constructor
   **********/
  MCLayoutGUI()
    {
    m_mcPos=null;
    m_pinPos=null;
    m_orientation=false;
    m_pad=null;
    m_used=false;
    }

  /**********
   * Public Access Methods
   **********/
  public void SetMCPos(BoxGUI box)
    {
    m_mcPos=box;
    }

  public BoxGUI RetMCPos()
    {
    return(m_mcPos);
    }

  public void SetPinPos(BoxGUI box)
    {
    m_pinPos=box;
    }

  public BoxGUI RetPinPos()
    {
    return(m_pinPos);
    }

  public void SetOrientation(boolean orientation)
    {
    m_orientation=orientation;
    }

  public void SetPad(Pad pad)
    {
    m_pad=pad;
    }

  public Pad RetPad()
    {
    return(m_pad);
    }

  public void SetUsed(boolean used)
    {
    m_used=used;
    }

  public void UpdateWLoc(double scale)
    {
    m_mcPos.UpdateWLoc(scale);
    m_pinPos.UpdateWLoc(scale);
    }

  /**
   * Draw the macrocell (filled when used) and, when it has a pad, its pin joined
   * to it; a pin carrying a node of the design is filled
   */
  public void Draw(Graphics g)
    {
    Color origC=g.getColor();
    Point tl=m_mcPos.RetWTopLeft();
    int w=m_mcPos.RetWWidth();
    int h=m_mcPos.RetWHeight();

    if (m_used)
      {
      g.setColor(LayoutColor.RetColor(10));
      g.fillRect(tl.x, tl.y, w, h);
      }
    g.setColor(LayoutColor.RetColor(7));
    g.drawRect(tl.x, tl.y, w, h);

    if (m_pad!=null)
      {
      Point pTl=m_pinPos.RetWTopLeft();
      int pw=m_pinPos.RetWWidth();
      int ph=m_pinPos.RetWHeight();
      Point mid=m_mcPos.RetWCenter();
      Point pMid=m_pinPos.RetWCenter();

      if (m_orientation)
        g.drawLine(tl.x+w, mid.y, pTl.x, pMid.y);
      else
        g.drawLine(tl.x, mid.y, pTl.x+pw, pMid.y);

      Node node=m_pad.RetNode();
      if (node!=null)
        {
        g.setColor(LayoutColor.RetColor(node.RetType()==Node.PrimaryOutputNodeType ? 2 : 1));
        g.fillRect(pTl.x, pTl.y, pw, ph);
        g.setColor(LayoutColor.RetColor(7));
        }
      g.drawRect(pTl.x, pTl.y, pw, ph);
      }
    g.setColor(origC);
    }
  }
