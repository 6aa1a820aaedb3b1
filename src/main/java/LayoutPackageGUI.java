import javax.swing.JComponent;
import javax.swing.JLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/*
** LayoutPackageGUI.java
**
** Methods to support the graphical representation of package
*/

class LayoutPackageGUI extends JLabel
  {
  // Type of side
  public static final int FRONT_SIDE=0;
  public static final int BACK_SIDE=1;

  // Default font type
  private static final String FONT_TYPE="Monospaced";

  /* Private data members */
  private PackageGUI m_pkg;
  private int m_type;
  /**
   * Set in paint before any drawing. DrawPins and DrawSideName dereference it, so they must only
   * run from paint.
   */
  private FontMetrics m_fm;
  private String m_firstPin, m_lastPin;

  /**********
   * Constructor 
   **********/
  LayoutPackageGUI(PackageGUI pkg, int type)
    {
    /* Initialize local variables and create canvas */
    m_pkg=pkg;
    m_type=type;
    m_fm=null;
    setBackground(LayoutColor.RetColor(6));
    setPreferredSize(new Dimension(400, 400));
    repaint();
    }

  /**********
   * Post-Paint Method
   **********/
  public void paint(Graphics g)
    {
    /* Save original color and set the color for package */
    Color origC=g.getColor();
    g.setColor(LayoutColor.RetColor(7));

    /* Set font metrics */
    Font bckF=new Font(FONT_TYPE, Font.BOLD, m_pkg.RetFontSize());
    // This must be computed before DrawPackage, because label offsets use its string widths and
    // heights.
    m_fm=g.getFontMetrics(bckF); 
    g.setFont(bckF);

    /* Paint components */
    DrawPackage(g); 

    /* Restore the original color */
    g.setColor(origC);
    }

  /**********
   * Methods to paint the package
   **********/
  /**
   * Draw package id
   *
   * @param id package id information
   * @param g Graphics
   */
  private void DrawID(PackageGUIID id, Graphics g)
    {
    BoxGUI loc=id.RetLoc();
    Point p=loc.RetWTopLeft();  

    g.fillOval(p.x, p.y, loc.RetWWidth(), loc.RetWHeight());
    }

  /**
   * Get pad color based on its type
   *
   */
  private Color GetPadColor(Pad pad, Graphics g)
    {
    Color color=null;
    InputData iData;
    Node node;

    /* Constant type */
    if (pad.IsConstant())
      {
      // Constant-pad type bits are tested in this order and the first match wins. A pad with none
      // of them gets the default colour.
      if (pad.TestType(Pad.Gnd))
        color=LayoutColor.RetColor(13);
      else if (pad.TestType(Pad.TDO))
        color=LayoutColor.RetColor(18);
      else if (pad.TestType(Pad.TDI))
        color=LayoutColor.RetColor(15);
      else if (pad.TestType(Pad.TMS))
        color=LayoutColor.RetColor(16);
      else if (pad.TestType(Pad.TCK))
        color=LayoutColor.RetColor(17);
      else 
        color=LayoutColor.RetColor(14);
      }
    else 
      {
   
      /* Get input data */
      iData=pad.RetData();
      if (iData!=null)
        {
        // The selection colour overrides any type-based colour.
        if (pad.IsSelected())
          {
          color=LayoutColor.RetColor(5);
          }
        else 
          {
          switch(iData.RetType())
            {
            case 1:
              color=LayoutColor.RetColor(1);
              break;
            case 2:
              color=LayoutColor.RetColor(2);
              break;
            case 4:
              color=LayoutColor.RetColor(3);
              break;
            // These three types share one colour. Types not listed leave the colour null.
            case 16:
            case 32:
            case 64:
              color=LayoutColor.RetColor(4);
              break;
            case 128:
              color=LayoutColor.RetColor(0);
              break;
            }
          }
      } else {
        /* Get node */
        node=pad.RetNode();
        if (node!=null)
          {
          // Node type 2 gets the same colour as data type 2, and any other node type gets the
          // colour of data type 1.
          if (node.RetType()==Node.PrimaryOutputNodeType)
            color=LayoutColor.RetColor(2);
          else 
            color=LayoutColor.RetColor(1);
          }
        }
      }

    return(color);
    }

  /**
   * Draw pad
   *
   */
  private void DrawPad(Pad pad, int orientation, BoxGUI loc, Graphics g)
    {
    Point tl;
    int w, h;

    /* Draw the pad */
    tl=loc.RetWTopLeft();
    loc.RetWBotRight();
    w=loc.RetWWidth();
    h=loc.RetWHeight();

    /* Round pad */
    if (orientation==-1)
      {
      if (pad!=null)
        {
        Color color=GetPadColor(pad, g);
        if (color!=null)
          {
          Color origC=g.getColor();
          g.setColor(color);
          g.fillOval(tl.x, tl.y, w, h);
          g.setColor(origC);
          } else {
          g.drawOval(tl.x, tl.y, w, h);
          }
        }
      else
        {
        g.drawOval(tl.x, tl.y, w, h);
        }

      /* Rectangular pad */
      } else {
        if (pad!=null)
          {
          Color color=GetPadColor(pad, g);
          if (color!=null)
            {
            Color origC=g.getColor();
            g.setColor(color);
            g.fillRect(tl.x, tl.y, w, h);
            g.setColor(origC);
            } else {
            g.drawRect(tl.x, tl.y, w, h);
            }
          }
        else
          {
          g.drawRect(tl.x, tl.y, w, h);
          }
      }
    }

  /** 
   * Draw .pin info for the package
   *
   * @param pins package pins
   * @param g Graphics
   */
  private void DrawPins(PackageGUIPinArray pins, Graphics g)
    {
    PackageGUIPin pin;
    String name;
    BoxGUI pinLoc;
    Point tl, br;
    int sw, sh;
    Pad pad;

    if (pins==null)
      return;

    for (int i=0; i<pins.RetSize(); i++)
      {
      pin=pins.RetElementAt(i);
      if (pin==null)
        continue;

      pinLoc=pin.RetLoc();
      tl=pinLoc.RetWTopLeft();
      br=pinLoc.RetWBotRight();
      pinLoc.RetWWidth();
      pinLoc.RetWHeight();

      /* Draw the pad */ 
      pad=pin.RetPad();
      DrawPad(pad, pin.RetOrientation(), pinLoc, g);

      /* Draw the pin id of the first and last pin */
      if (pad!=null) 
        {
        name=pad.RetPin();
        if (name!=null)
          {
          sw=m_fm.stringWidth(name);
          sh=m_fm.getHeight();
          // Only pins named m_firstPin or m_lastPin get a label. Orientation 0 puts it above the
          // pad (tl.y minus text height minus 2), 1 below, 2 to the left by twice the text width,
          // 3 4 px to the right. Other orientations get no label.
          if (name.equals(m_firstPin) || name.equals(m_lastPin))
            {
            switch(pin.RetOrientation())
              {
              case 0:
                g.drawString(name, tl.x, tl.y-sh-2); 
                break; 
              case 1:
                g.drawString(name, tl.x, br.y+2);
                break;
              case 2:
                g.drawString(name, tl.x-2*sw, br.y);
                break;
              case 3:
                g.drawString(name, br.x+4, br.y);
                break;
              }
            }
          }
        }
      }
    }

  /** 
   * Draw side name for the package
   *
   * @param side package side
   * @param g Graphics
   */
  private void DrawSideName(PackageGUISide side, Graphics g)
    {
    PackageGUINameArray names=null;
    Point p;
    int h; 

    // Name array 0 is drawn above its point, offset by the text height plus 2; array 1 is drawn 2
    // px to the right of its point.
    for (int i=0; i<2; i++) 
      {
      if (i==0)
        names=side.RetNameArray(0);
      else 
        names=side.RetNameArray(1);

      if (names==null) 
        continue;

      h=m_fm.getHeight();
      for (int j=0; j<names.RetSize(); j++) 
        {
        PackageGUIName pgName=names.RetElementAt(j);
        p=pgName.RetWLoc();
        if (i==0)
          g.drawString(pgName.RetName(), p.x, p.y-h-2);
        else 
          g.drawString(pgName.RetName(), p.x+2, p.y);
        }
      }
    }

  /**
   * Draws package side chip and pin information
   *
   * @param side package side information
   * @param g Graphics
   */
  private void DrawSide(PackageGUISide side, Graphics g)
    {
    /* Display all info related to a side */

    /* Display side information */
    Polygon p=new Polygon();

    /* Side chip */
    PointArray sideChip=side.RetWChip();
    for (int i=0; i<sideChip.RetSize(); i++)
      {
      Point sc=sideChip.RetElementAt(i);
      p.addPoint(sc.x, sc.y);
      }
    // drawPolygon closes the outline from the last point back to the first.
    g.drawPolygon(p);

    /* Name information */
    if (side.RetType()==LayoutPackageGUI.FRONT_SIDE)
      DrawSideName(side, g);

    /* Pins */
    DrawPins(side.RetPinArray(), g);
    }

  /**
   * Draws package 
   *
   * @param g Graphics
   */
  private void DrawPackage(Graphics g)
    { 
    /* Display all the information related to a package */

    /* First and last pin number for font display */
    String partName=m_pkg.RetName();
    // The last pin label is the package name minus its first two characters, so "AB84" gives "84".
    // The name must have at least 2 characters or substring throws.
    m_lastPin=partName.substring(2, partName.length());
    m_firstPin="1";

    /* Based on type, display info */
    if (m_type==LayoutPackageGUI.FRONT_SIDE)
      {
      //**** Front side
    
      /* Dispay front chip */
      DrawSide(m_pkg.RetFrontSide(), g);

      /* ID */
      DrawID(m_pkg.RetID(), g); 
      } 
    else 
      {
      //**** Back side 

      DrawSide(m_pkg.RetBackSide(), g);
      }
    }
  }
