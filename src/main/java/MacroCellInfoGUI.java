import java.awt.Point;

/*
** MacroCellInfoGUI.java
**
** Geometry of the inside of a macrocell (the MACROCELL_INFO block of the layout
** file) as the macrocell window draws it: the macrocell and its signal (product
** term) box; the register pins D/T, CE, CLK, RST, SET and Q, each a location and
** the lines from it "to" the product terms, the global nets or the output; the
** clock mark, the output buffer and the lines of the output enable (TRST, BUFTRST);
** the product term export and import arrows. A "to" line of a pin starts at its
** location; a symbol (clock mark, buffer) is a triangle whose second point is its
** tip.
*/

class MacroCellInfoGUI
  {
  /* Boxes */
  BoxGUI m_macrocell;
  BoxGUI m_signal;

  /* Register pins */
  Point m_dtLoc, m_dtToInput;
  Point m_ceLoc, m_ceToInput;
  Point m_clkLoc, m_clkToInput;
  PointArray m_clk, m_clkToGlobal;
  Point m_rstLoc, m_rstToGlobal;
  PointArray m_rstToInput;
  Point m_setLoc, m_setToGlobal;
  PointArray m_setToInput;
  Point m_qLoc, m_qToOutput;

  /* Output enable */
  PointArray m_trst, m_trstToInput, m_trstToGlobal;
  Point m_trstToOutput;

  /* Product term export and import */
  PointArray m_expUp, m_expDown, m_impUp, m_impDown;

  /* Output buffer and its enable */
  PointArray m_buffer, m_bufferToInput;
  Point m_bufferToOutput;
  PointArray m_bufTrst, m_bufTrstToInput, m_bufTrstToGlobal;
  Point m_bufTrstToOutput;

  /* Scale of the window coordinates */
  private double m_scale;

  /**********
   * Constructor
   **********/
  MacroCellInfoGUI()
    {
    m_clk=new PointArray();
    m_clkToGlobal=new PointArray();
    m_rstToInput=new PointArray();
    m_setToInput=new PointArray();
    m_trst=new PointArray();
    m_trstToInput=new PointArray();
    m_trstToGlobal=new PointArray();
    m_expUp=new PointArray();
    m_expDown=new PointArray();
    m_impUp=new PointArray();
    m_impDown=new PointArray();
    m_buffer=new PointArray();
    m_bufferToInput=new PointArray();
    m_bufTrst=new PointArray();
    m_bufTrstToInput=new PointArray();
    m_bufTrstToGlobal=new PointArray();
    m_scale=1.0;
    }

  /**********
   * Window coordinates
   **********/
  /**
   * Recompute the window boxes at the scale set last
   */
  public void UpdateWLoc()
    {
    m_macrocell.UpdateWLoc(m_scale);
    m_signal.UpdateWLoc(m_scale);
    }

  public void UpdateWLoc(double scale)
    {
    m_scale=scale;
    UpdateWLoc();
    }

  /**
   * Window location of a world point of the macrocell
   */
  public Point RetWLoc(Point p)
    {
    return(BoxGUI.ToWLoc(p, m_scale));
    }
  }
