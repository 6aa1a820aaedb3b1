/*
 * Checks the chip viewer's drawing and controls against the sample fitted design. SetUp sets the
 * environment, reads the device list and the counter netlist, and keeps the network and its device
 * for every test. The paint tests build a view from that data, paint it into an image on a black
 * background through Paint, and compare chosen pixels with LayoutColor palette indices through
 * AssertColor. The other tests check window coordinates, pin hit tests, the popup menus and the
 * toolbar, which fire action commands into a recording listener.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The chip viewer's views: chip layout, package, macrocell window, popup menu and toolbar, drawn
 * from the sample fitted design and the device data in epld/data.
 */
public class ChipViewerViewTest
  {
  private Network m_net;
  private DeviceStat m_dev;

  @Before
  public void SetUp()
    {
    // The three environment settings come before DeviceList.Read, and the test stops at once if
    // that read fails, since the netlist read needs the device list.
    Environment.SetEllarelEnv(new File("").getAbsolutePath());
    Environment.SetMYEllarelEnv("stubs");
    Environment.SetPlatformEnv("lin");
    DeviceList devList=new DeviceList();
    assertTrue(devList.Read());
    m_net=new ReadNDS().Read(new File("src/test/resources/chipviewer/counter.nds").getAbsolutePath(), devList);
    m_dev=m_net.RetDevice();
    }

  /**
   * The image is filled black first, so any pixel the component leaves undrawn reads as black. The
   * size is set before painting, so the component draws at w by h.
   */
  private static BufferedImage Paint(Component c, int w, int h)
    {
    BufferedImage img=new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g=img.getGraphics();
    g.setColor(Color.black);
    g.fillRect(0, 0, w, h);
    c.setSize(w, h);
    c.paint(g);
    g.dispose();
    return(img);
    }

  private static void AssertColor(BufferedImage img, Point p, int color)
    {
    // Compares the pixel's RGB with the RGB of the palette entry, so a colour index can be
    // asserted directly.
    assertEquals("colour at "+p, LayoutColor.RetColor(color).getRGB(), img.getRGB(p.x, p.y));
    }

  // The chip, its FBs and macrocells at the layout's places at any scale, used ones filled
  @Test
  public void ChipLayoutPaintsUsedMacroCellsAtAnyScale()
    {
    ChipLayoutGUI chip=new ReadLayout().Read(m_dev.RetDevice(), m_dev.RetPads());
    FBLayoutArray fbs=chip.RetFBLayouts();
    assertEquals(2, fbs.RetSize());
    // Marks each macrocell as used exactly when the netlist has an instance at that FB and
    // macrocell index, which is what the fill colours below depend on.
    for (int i=0; i<fbs.RetSize(); i++)
      {
      MCLayoutArray mcs=fbs.RetElementAt(i).RetMCLayouts();
      assertEquals(18, mcs.RetSize());
      for (int j=0; j<mcs.RetSize(); j++)
        mcs.RetElementAt(j).SetUsed(m_net.RetMCInstance(i, j)!=null);
      }
    MCLayoutGUI used=fbs.RetElementAt(0).RetMCLayouts().RetElementAt(7);
    MCLayoutGUI unused=fbs.RetElementAt(0).RetMCLayouts().RetElementAt(6);
    MCLayoutGUI used2=fbs.RetElementAt(1).RetMCLayouts().RetElementAt(0);
    // Inserting at index 0 of an empty array must give size 1.
    MCLayoutArray one=new MCLayoutArray();
    one.InsertAt(used, 0);
    assertEquals(1, one.RetSize());

    double scales[]={1.0, 2.0, 0.5};
    for (int s=0; s<scales.length; s++)
      {
      chip.UpdateWLoc(scales[s]);
      Point br=chip.RetChipPos().RetWBotRight();
      // The chip's right edge scales with rounding: 440, 880 and 220 for scales 1, 2 and 0.5, and
      // FB2's first macrocell top is 26, 52 and 13.
      assertEquals(Math.round(440*scales[s]), br.x);
      assertEquals(Math.round(26*scales[s]), used2.RetMCPos().RetWTopLeft().y);
      // Only used2 is selected, and only at scale 2; passing null at the other scales clears the
      // selection. Index 11 is therefore expected only at s==1.
      chip.SetSelected(s==1 ? used2 : null);
      // The image is one pixel past the bottom-right corner, so the corner pixels themselves are
      // inside it.
      BufferedImage img=Paint(chip, br.x+1, br.y+1);
      AssertColor(img, used.RetMCPos().RetWCenter(), 10);
      AssertColor(img, unused.RetMCPos().RetWCenter(), 6);
      AssertColor(img, used2.RetMCPos().RetWCenter(), s==1 ? 11 : 10);
      AssertColor(img, chip.RetChipPos().RetWTopLeft(), 7);
      AssertColor(img, fbs.RetElementAt(1).RetFBPos().RetWBotRight(), 8);
      }

    // A connection is drawn on top, from box to box
    ConnectBoxArray boxes=new ConnectBoxArray();
    boxes.PushIfNew(new ConnectBox(unused.RetMCPos(), used2.RetMCPos()));
    // The second box is a different object with the same ends, and it is not added, so PushIfNew
    // compares boxes by their positions.
    boxes.PushIfNew(new ConnectBox(unused.RetMCPos(), used2.RetMCPos()));
    assertEquals(1, boxes.RetSize());
    chip.SetConnectBoxes(boxes);
    chip.UpdateWLoc(1.0);
    BufferedImage img=Paint(chip, 441, 401);
    Point a=unused.RetMCPos().RetWCenter(), b=used2.RetMCPos().RetWCenter();
    // The midpoint between the two macrocell centres must carry index 12, so the connection line
    // is painted over the macrocells.
    AssertColor(img, new Point((a.x+b.x)/2, (a.y+b.y)/2), 12);
    }

  // The rules the clicks rest on: window boxes at a scale, which pin a point falls on
  @Test
  public void WindowCoordinatesAndHitTests()
    {
    BoxGUI box=new BoxGUI(new Point(3, 5), new Point(7, 6));
    // The expected corners match each scaled coordinate rounded half up: 3*1.5=4.5 gives 5,
    // 5*1.5=7.5 gives 8, 7*1.5=10.5 gives 11, and 6*1.5=9 stays 9. The width is then 11-5=6 and
    // the height 9-8=1.
    box.UpdateWLoc(1.5);
    assertEquals(new Point(5, 8), box.RetWTopLeft());
    assertEquals(new Point(11, 9), box.RetWBotRight());
    assertEquals(6, box.RetWWidth());
    assertEquals(1, box.RetWHeight());
    // IsInside includes both corners. One pixel left, right or below them is outside.
    assertTrue(box.IsInside(new Point(5, 8)) && box.IsInside(new Point(11, 9)));
    assertFalse(box.IsInside(new Point(4, 8)) || box.IsInside(new Point(12, 9)) || box.IsInside(new Point(8, 10)));

    PackageGUI pkg=new ReadPackage().Read(m_dev);
    double scale=pkg.RetFullViewScale(400, 300);
    // For this package, height is the limiting side, so the scale is 300 divided by the package
    // height, and both window dimensions then fit in 400 by 300.
    assertEquals(300.0/pkg.RetSize().height, scale, 1e-9);
    pkg.UpdateWLoc(scale);
    assertTrue(pkg.RetWSize().height<=300 && pkg.RetWSize().width<=400);

    PackageGUISide sides[]={pkg.RetFrontSide(), pkg.RetBackSide()};
    for (int s=0; s<2; s++)
      {
      PackageGUIPinArray pins=sides[s].RetPinArray();
      assertEquals(44, pins.RetSize());
      for (int i=0; i<pins.RetSize(); i++)
        assertSame(pins.RetElementAt(i), sides[s].RetPinAt(pins.RetElementAt(i).RetLoc().RetWCenter()));
      }
    assertNull(pkg.RetFrontSide().RetPinAt(new Point(200, 150)));
    PackageGUIPin pin1=PinOf(pkg.RetFrontSide(), "1");
    Point tl=pin1.RetLoc().RetWTopLeft();
    // One pixel left of pin 1's top-left corner must miss, so hits stop at the pin's box edge.
    assertNull(pkg.RetFrontSide().RetPinAt(new Point(tl.x-1, tl.y)));
    }

  /**
   * Linear search for the pin whose pad has this pin name. Pins without a pad are skipped, and
   * null means no match.
   */
  private static PackageGUIPin PinOf(PackageGUISide side, String pin)
    {
    PackageGUIPinArray pins=side.RetPinArray();
    for (int i=0; i<pins.RetSize(); i++)
      if (pins.RetElementAt(i).RetPad()!=null && pin.equals(pins.RetElementAt(i).RetPad().RetPin()))
        return(pins.RetElementAt(i));
    return(null);
    }

  // Front and back of the package, pads coloured by what they carry, selection marked
  @Test
  public void PackagePaintsPadsByWhatTheyCarry()
    {
    PackageGUI pkg=new ReadPackage().Read(m_dev);
    pkg.UpdateWLoc(pkg.RetFullViewScale(400, 400));
    PadArray pads=m_dev.RetPads();
    // Each pad gets a different input type code. The expected index list pairs pin 9 with 5
    // although its code 2 gives pin 2 index 2, because pin 9 is selected. Pin 11 carries only a
    // primary output node and also expects 2. Pins 10, 15 and 30 keep the device's own pad data.
    pads.RetPadWithPin("1").SetData(new InputData("A", 1));
    pads.RetPadWithPin("2").SetData(new InputData("Q", 2));
    pads.RetPadWithPin("3").SetData(new InputData("BI", 4));
    pads.RetPadWithPin("5").SetData(new InputData("CK", 16));
    pads.RetPadWithPin("8").SetData(new InputData("PROHIBIT", 128));
    pads.RetPadWithPin("9").SetData(new InputData("S", 2));
    pads.RetPadWithPin("9").Selected();
    pads.RetPadWithPin("11").SetNode(new Node("N", Node.PrimaryOutputNodeType));
    String pin[]={"1", "2", "3", "5", "8", "9", "11", "10", "15", "30"};
    int color[]={1, 2, 3, 4, 0, 5, 2, 13, 15, 18};

    // Loops over both sides by their constants, from FRONT_SIDE up to BACK_SIDE, and expects the
    // same colours on each.
    for (int side=LayoutPackageGUI.FRONT_SIDE; side<=LayoutPackageGUI.BACK_SIDE; side++)
      {
      PackageGUISide s=side==LayoutPackageGUI.FRONT_SIDE ? pkg.RetFrontSide() : pkg.RetBackSide();
      BufferedImage img=Paint(new LayoutPackageGUI(pkg, side), 400, 400);
      for (int i=0; i<pin.length; i++)
        AssertColor(img, PinOf(s, pin[i]).RetLoc().RetWCenter(), color[i]);
      // a pad with nothing is only outlined
      PackageGUIPin free=PinOf(s, "4");
      // Pad 4 has no data, so its centre stays black from Paint's fill and only its top-left edge
      // shows outline index 7.
      assertEquals(Color.black.getRGB(), img.getRGB(free.RetLoc().RetWCenter().x, free.RetLoc().RetWCenter().y));
      AssertColor(img, free.RetLoc().RetWTopLeft(), 7);
      }
    // the back side is the mirror: pin 1 on the other half of the top edge
    assertTrue(PinOf(pkg.RetFrontSide(), "2").RetLoc().RetWTopLeft().x<PinOf(pkg.RetFrontSide(), "1").RetLoc().RetWTopLeft().x);
    // On the front, pin 2 lies left of pin 1. On the back, this order reverses.
    assertTrue(PinOf(pkg.RetBackSide(), "2").RetLoc().RetWTopLeft().x>PinOf(pkg.RetBackSide(), "1").RetLoc().RetWTopLeft().x);
    }

  // The macrocell window draws the inside from MACROCELL_INFO, fitted to its size, with its
  // equation and inputs
  @Test
  public void MacroCellWindowDrawsInsideEquationAndInputs()
    {
    MacroCellInstance mc=m_net.RetMCInstance(1, 0);
    MacroCellInfoGUI info=new ReadMacroCell().Read();
    // FB index 1 and macrocell index 0 are shown under the 1-based title FB2 MC1.
    MCInternalWindowGUI w=new MCInternalWindowGUI("FB2 MC1", info, mc, m_net);
    try
      {
      assertSame(mc, w.RetMCInstance());
      MCInternalWindowGUIArray one=new MCInternalWindowGUIArray();
      one.InsertAt(w, 0);
      assertEquals(1, one.RetSize());
      // The equation text sits in a text area inside the scroll pane that is the content pane's
      // second component.
      JTextArea text=(JTextArea)((JScrollPane)w.getContentPane().getComponent(1)).getViewport().getView();
      assertTrue(text.getText().startsWith("Q0.D = A_I * /Y_U + "));
      assertEquals(mc.RetEquation(), text.getText());

      // Draws at 600 by 340 and at twice that, to check that the drawing refits to the size it is
      // given.
      for (int k=0; k<2; k++)
        {
        int f=k+1;
        BufferedImage img=new BufferedImage(600*f, 340*f, BufferedImage.TYPE_INT_RGB);
        Graphics g=img.getGraphics();
        w.DrawMacroCell(g, 600*f, 340*f);
        g.dispose();
        // the macrocell's top edge is the first outline row, 10 px down, as wide as its window box
        int y=10, x=0, run=0;
        while (x<img.getWidth() && img.getRGB(x, y)!=LayoutColor.RetColor(7).getRGB())
          x++;
        while (x+run<img.getWidth() && img.getRGB(x+run, y)==LayoutColor.RetColor(7).getRGB())
          run++;
        // fitted to the height: 300 world units high in 340 px less the margins
        assertEquals(340*f-20, info.m_macrocell.RetWHeight());
        assertEquals(Math.round(400*(340.0*f-20)/300), info.m_macrocell.RetWWidth());
        // The outline run covers both end pixels, so it is one longer than the box width.
        assertEquals(info.m_macrocell.RetWWidth()+1, run);
        // the input names take the left part, beyond the margins
        assertTrue(x>20);
        // the signal box's corner and the Q output line are drawn where the geometry puts them
        Point s=info.m_signal.RetWTopLeft();
        assertEquals(LayoutColor.RetColor(7).getRGB(), img.getRGB(x+s.x, y+s.y));
        // The geometry point maps through the same scale and is offset by the macrocell's top-left
        // pixel, like the signal box corner.
        Point q=info.RetWLoc(new Point(290, 140));
        assertEquals(LayoutColor.RetColor(7).getRGB(), img.getRGB(x+q.x, y+q.y));
        }
      }
    finally
      {
      // Disposed in finally, so a failed assertion does not leave the window alive.
      w.dispose();
      }
    }

  // Both popup menus with their submenus, check boxes and disabled items
  @Test
  public void PopupMenusBuildTheirEntries()
    {
    final Vector<String> actions=new Vector<String>();
    ActionListener l=new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        actions.addElement(e.getActionCommand());
        }
      };
    PopupMenuGUI menu=new PopupMenuGUI();
    // The first menu type is checked: the remove items start disabled, and clicks on submenu and
    // plain items report their action commands in order.
    menu.CreateMenu(PopupMenuGUI.POPUP_NGD, l);
    assertEquals(13, menu.getComponentCount());
    JMenu zoom=(JMenu)menu.getComponent(0);
    assertEquals("Zoom", zoom.getText());
    assertEquals(3, zoom.getItemCount());
    JMenu slew=(JMenu)menu.getComponent(2);
    assertEquals("Slew Rate", slew.getText());
    assertEquals("FAST", slew.getItem(1).getText());
    assertFalse(menu.RetMenuItem("remove-assignment").isEnabled());
    assertFalse(menu.RetMenuItem("remove-selected-assignment").isEnabled());
    assertTrue(menu.RetMenuItem("top-view").isEnabled());
    zoom.getItem(1).doClick();
    slew.getItem(0).doClick();
    menu.RetMenuItem("bottom-view").doClick();
    assertEquals("[zoom-in, slow-slew, bottom-view]", actions.toString());

    // Calling CreateMenu again on the same menu replaces its entries: the count drops from 13 to
    // 11 and the slew rate entry is gone.
    menu.CreateMenu(PopupMenuGUI.POPUP_NDS, l);
    assertEquals(11, menu.getComponentCount());
    JMenuItem in=menu.RetMenuItem("show-inputs-connection");
    assertTrue(in instanceof JCheckBoxMenuItem);
    assertFalse(in.isSelected());
    // A click toggles the check box and also fires its command.
    in.doClick();
    assertTrue(in.isSelected());
    assertEquals("show-inputs-connection", actions.lastElement());
    assertNull(menu.RetMenuItem("slew-rate"));
    }

  // The toolbar shows its thirteen entries with their images
  @Test
  public void ToolBarShowsItsThirteenEntries()
    {
    final Vector<String> actions=new Vector<String>();
    ToolBarGUI bar=new ToolBarGUI(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        actions.addElement(e.getActionCommand());
        }
      });
    assertEquals(13, bar.getComponentCount());
    // The CLOSE state disables save-design but keeps open-design and help-topics enabled. OPEN
    // then enables zoom-in.
    bar.SetToolBar(ToolBarGUI.CLOSE);
    assertFalse(bar.RetToolBarButton("save-design").isEnabled());
    assertTrue(bar.RetToolBarButton("open-design").isEnabled());
    assertTrue(bar.RetToolBarButton("help-topics").isEnabled());
    bar.SetToolBar(ToolBarGUI.OPEN);
    JButton zoomIn=bar.RetToolBarButton("zoom-in");
    assertTrue(zoomIn.isEnabled());
    assertEquals(16, zoomIn.getIcon().getIconWidth());
    zoomIn.doClick();
    assertEquals("[zoom-in]", actions.toString());
    }
  }
