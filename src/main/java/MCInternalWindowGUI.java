import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/*
** MCInternalWindowGUI.java
**
** Window of one macrocell of a fitted design: its inside drawn from the
** MACROCELL_INFO geometry, its inputs (MCInputList) entering the product terms,
** and its equation
*/

class MCInternalWindowGUI extends JFrame
  {
  /* Space around the drawing, in pixels */
  private static final int MARGIN=10;

  /* Private data members */
  private MacroCellInfoGUI m_info;
  private MacroCellInstance m_mc;
  private StringArray m_inputs;

  /**********
   * Constructor
   **********/
  MCInternalWindowGUI(String title, MacroCellInfoGUI info, MacroCellInstance mc, Network net)
    {
    super(title);
    m_info=info;
    m_mc=mc;
    m_inputs=new MCInputList(net, mc).RetNodes();

    JComponent drawing=new JComponent()
      {
      public void paintComponent(Graphics g)
        {
        DrawMacroCell(g, getWidth(), getHeight());
        }
      };
    drawing.setPreferredSize(new Dimension(600, 340));

    String equation=mc.RetEquation();
    JTextArea text=new JTextArea(equation==null ? "No equation" : equation, 3, 40);
    text.setEditable(false);
    text.setFont(new Font("Monospaced", Font.PLAIN, 12));

    getContentPane().add(drawing, BorderLayout.CENTER);
    getContentPane().add(new JScrollPane(text), BorderLayout.SOUTH);
    pack();
    }

  /**********
   * Public Access Methods
   **********/
  public MacroCellInstance RetMCInstance()
    {
    return(m_mc);
    }

  /**********
   * Drawing
   **********/
  /**
   * Draw the inputs and the macrocell in a drawing area of the given size: the
   * input names take the left part, the macrocell is scaled into the rest
   */
  void DrawMacroCell(Graphics g, int width, int height)
    {
    Point br=m_info.m_macrocell.RetBotRight();
    int n=m_inputs.RetSize();

    /* Names of the inputs */
    g.setColor(LayoutColor.RetColor(6));
    g.fillRect(0, 0, width, height);
    g.setFont(new Font("Monospaced", Font.PLAIN, 11));
    FontMetrics fm=g.getFontMetrics();
    int nameWidth=0;
    for (int i=0; i<n; i++)
      nameWidth=Math.max(nameWidth, fm.stringWidth(m_inputs.RetElementAt(i)));
    int left=MARGIN+nameWidth+MARGIN;

    /* Scale the macrocell into what is left */
    m_info.UpdateWLoc(Math.max(0.1, Math.min((double)(width-left-MARGIN)/br.x,
      (double)(height-2*MARGIN)/br.y)));

    g.translate(left, MARGIN);
    g.setColor(LayoutColor.RetColor(7));
    DrawBox(g, m_info.m_macrocell);
    DrawBox(g, m_info.m_signal);

    /* Inputs entering the product terms */
    BoxGUI sig=m_info.m_signal;
    Point stl=sig.RetWTopLeft();
    for (int i=0; i<n; i++)
      {
      int y=stl.y+(i+1)*sig.RetWHeight()/(n+1);
      String name=m_inputs.RetElementAt(i);
      g.drawString(name, -MARGIN-fm.stringWidth(name), y+fm.getAscent()/2);
      g.drawLine(-MARGIN/2, y, stl.x, y);
      }
    Point c=sig.RetWCenter();
    g.drawString("PT", c.x-fm.stringWidth("PT")/2, c.y);

    /* Register: its pins are on its edges */
    Point dt=m_info.RetWLoc(m_info.m_dtLoc);
    Point q=m_info.RetWLoc(m_info.m_qLoc);
    Point set=m_info.RetWLoc(m_info.m_setLoc);
    Point rst=m_info.RetWLoc(m_info.m_rstLoc);
    g.drawRect(dt.x, set.y, q.x-dt.x, rst.y-set.y);

    DrawPin(g, "D/T", m_info.m_dtLoc, 3, 0);
    DrawLine(g, m_info.m_dtLoc, m_info.m_dtToInput);
    DrawPin(g, "CE", m_info.m_ceLoc, 3, 0);
    DrawLine(g, m_info.m_ceLoc, m_info.m_ceToInput);
    DrawPolygon(g, m_info.m_clk);
    DrawLine(g, m_info.m_clkLoc, m_info.m_clkToInput);
    DrawLines(g, m_info.m_clkLoc, m_info.m_clkToGlobal);
    DrawPin(g, "R", m_info.m_rstLoc, -3, -3);
    DrawLines(g, m_info.m_rstLoc, m_info.m_rstToInput);
    DrawLine(g, m_info.m_rstLoc, m_info.m_rstToGlobal);
    DrawPin(g, "S", m_info.m_setLoc, -3, fm.getAscent());
    DrawLines(g, m_info.m_setLoc, m_info.m_setToInput);
    DrawLine(g, m_info.m_setLoc, m_info.m_setToGlobal);
    DrawPin(g, "Q", m_info.m_qLoc, -3-fm.stringWidth("Q"), 0);
    DrawLine(g, m_info.m_qLoc, m_info.m_qToOutput);

    /* Output enable */
    DrawLines(g, null, m_info.m_trst);
    DrawLine(g, m_info.m_trst.RetElementAt(m_info.m_trst.RetSize()-1), m_info.m_trstToOutput);
    DrawLines(g, null, m_info.m_trstToInput);
    DrawLines(g, null, m_info.m_trstToGlobal);

    /* Product term export and import */
    DrawLines(g, null, m_info.m_expUp);
    DrawLines(g, null, m_info.m_expDown);
    DrawLines(g, null, m_info.m_impUp);
    DrawLines(g, null, m_info.m_impDown);

    /* Output buffer and its enable */
    DrawPolygon(g, m_info.m_buffer);
    DrawLines(g, null, m_info.m_bufferToInput);
    DrawLine(g, m_info.m_buffer.RetElementAt(1), m_info.m_bufferToOutput);
    DrawLines(g, null, m_info.m_bufTrst);
    DrawLine(g, m_info.m_bufTrst.RetElementAt(m_info.m_bufTrst.RetSize()-1), m_info.m_bufTrstToOutput);
    DrawLines(g, null, m_info.m_bufTrstToInput);
    DrawLines(g, null, m_info.m_bufTrstToGlobal);

    g.translate(-left, -MARGIN);
    }

  private void DrawBox(Graphics g, BoxGUI box)
    {
    Point tl=box.RetWTopLeft();
    g.drawRect(tl.x, tl.y, box.RetWWidth(), box.RetWHeight());
    }

  private void DrawPin(Graphics g, String name, Point loc, int dx, int dy)
    {
    Point p=m_info.RetWLoc(loc);
    g.drawString(name, p.x+dx, p.y+dy);
    }

  private void DrawLine(Graphics g, Point from, Point to)
    {
    Point f=m_info.RetWLoc(from);
    Point t=m_info.RetWLoc(to);
    g.drawLine(f.x, f.y, t.x, t.y);
    }

  /**
   * Draw the line through the points, from a start point when one is given
   */
  private void DrawLines(Graphics g, Point from, PointArray pts)
    {
    for (int i=0; i<pts.RetSize(); i++)
      {
      if (i>0)
        from=pts.RetElementAt(i-1);
      if (from!=null)
        DrawLine(g, from, pts.RetElementAt(i));
      }
    }

  private void DrawPolygon(Graphics g, PointArray pts)
    {
    Polygon p=new Polygon();
    for (int i=0; i<pts.RetSize(); i++)
      {
      Point w=m_info.RetWLoc(pts.RetElementAt(i));
      p.addPoint(w.x, w.y);
      }
    g.drawPolygon(p);
    }
  }
