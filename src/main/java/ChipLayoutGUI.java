import javax.swing.JComponent;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

/*
** ChipLayoutGUI.java
**
** The chip view of a fitted design: the chip, its function blocks and their
** macrocells at the places of the layout file, used macrocells filled, the
** selected macrocell and its connections
*/

class ChipLayoutGUI extends JComponent
  {
  /* Private data members */
  private BoxGUI m_chipPos;
  private FBLayoutArray m_fbs;
  private double m_scale;
  private MCLayoutGUI m_selected;
  private ConnectBoxArray m_connects;

  /**********
   * Constructor
   **********/
  ChipLayoutGUI()
    {
    m_chipPos=null;
    m_fbs=new FBLayoutArray();
    m_scale=1.0;
    m_selected=null;
    m_connects=null;
    }

  /**********
   * Public Access Methods
   **********/
  public void SetChipPos(BoxGUI box)
    {
    m_chipPos=box;
    }

  public BoxGUI RetChipPos()
    {
    return(m_chipPos);
    }

  public void Add(FBLayoutGUI fb)
    {
    m_fbs.Push(fb);
    }

  public FBLayoutArray RetFBLayouts()
    {
    return(m_fbs);
    }

  /**
   * Selected macrocell, drawn marked (null: none)
   */
  public void SetSelected(MCLayoutGUI mc)
    {
    m_selected=mc;
    }

  /**
   * Connections drawn on top (null: none)
   */
  public void SetConnectBoxes(ConnectBoxArray connects)
    {
    m_connects=connects;
    }

  /**
   * Recompute window coordinates at a view scale
   */
  public void UpdateWLoc(double scale)
    {
    m_scale=scale;
    m_chipPos.UpdateWLoc(scale);
    for (int i=0; i<m_fbs.RetSize(); i++)
      m_fbs.RetElementAt(i).UpdateWLoc(scale);
    }

  /**********
   * Paint Method
   **********/
  public void paintComponent(Graphics g)
    {
    g.setColor(LayoutColor.RetColor(6));
    g.fillRect(0, 0, getWidth(), getHeight());

    /* Chip */
    Point tl=m_chipPos.RetWTopLeft();
    g.setColor(LayoutColor.RetColor(7));
    g.drawRect(tl.x, tl.y, m_chipPos.RetWWidth(), m_chipPos.RetWHeight());
    g.setFont(new Font("Monospaced", Font.BOLD, Math.max(1, (int)Math.round(12*m_scale))));

    /* Function blocks and their macrocells */
    for (int i=0; i<m_fbs.RetSize(); i++)
      {
      FBLayoutGUI fb=m_fbs.RetElementAt(i);
      BoxGUI fbPos=fb.RetFBPos();
      tl=fbPos.RetWTopLeft();
      g.setColor(LayoutColor.RetColor(8));
      g.drawRect(tl.x, tl.y, fbPos.RetWWidth(), fbPos.RetWHeight());
      g.drawString("FB"+(i+1), tl.x, tl.y-2);

      MCLayoutArray mcs=fb.RetMCLayouts();
      for (int j=0; j<mcs.RetSize(); j++)
        mcs.RetElementAt(j).Draw(g);
      }

    /* Selected macrocell and the connections */
    if (m_selected!=null)
      {
      BoxGUI box=m_selected.RetMCPos();
      tl=box.RetWTopLeft();
      g.setColor(LayoutColor.RetColor(11));
      g.fillRect(tl.x, tl.y, box.RetWWidth(), box.RetWHeight());
      }
    if (m_connects!=null)
      {
      g.setColor(LayoutColor.RetColor(12));
      for (int i=0; i<m_connects.RetSize(); i++)
        m_connects.RetElementAt(i).Draw(g);
      }
    }
  }
