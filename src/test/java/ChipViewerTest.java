import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The chip viewer as its user works it, driven through its frame's actions. Modal dialogs are answered
 * from another thread.
 */
public class ChipViewerTest {

   @Rule public TemporaryFolder m_dir = new TemporaryFolder();
   private ChipViewer m_viewer;
   private String m_nds, m_ngd;

   @Before public void SetUp() throws Exception {
      Environment.SetEllarelEnv(new File(".").getAbsolutePath());
      Environment.SetMYEllarelEnv("stubs");
      Environment.SetPlatformEnv("lin");
      m_nds = Copy("counter.nds");
      m_ngd = Copy("counter.ngd");
      Copy("counter.ucf");
   }

   @After public void TearDown() throws Exception {
      Run(() -> { for(Window w : Window.getWindows()) w.dispose(); });
   }

   private String Copy(String name) throws Exception {
      File f = new File(m_dir.getRoot(), name);
      try(InputStream in = getClass().getResourceAsStream("chipviewer/" + name)){
         Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return f.getPath();
   }

   private static void Run(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   private void Start(String... args) throws Exception {
      Run(() -> m_viewer = ChipViewer.Start(args));
   }

   private void Act(String cmd) throws Exception {
      Run(() -> m_viewer.actionPerformed(new ActionEvent(m_viewer, ActionEvent.ACTION_PERFORMED, cmd)));
   }

   private void Click(Point p, int button) throws Exception {
      Run(() -> {
         JComponent v = m_viewer.RetView();
         v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0,
            button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, false,
            button == 1 ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3));
      });
   }

   /**
    * Answers the next modal dialog from another thread: a file chooser selects the file, an
    * option pane takes the value (null cancels). Holds the dialog's title once answered.
    */
   private static String[] Answer(Object value){
      String[] title = { null };
      Thread t = new Thread(() -> {
         for(int i = 0; i < 200 && title[0] == null; i++){
            try{ Thread.sleep(50); }catch(InterruptedException e){ return; }
            for(Window w : Window.getWindows()){
               if(!(w instanceof JDialog) || !w.isShowing()) continue;
               JDialog d = (JDialog)w;
               title[0] = d.getTitle();   // before the dialog closes and the action returns
               SwingUtilities.invokeLater(() -> {
                  JFileChooser fc = Find(d, JFileChooser.class);
                  JOptionPane op = Find(d, JOptionPane.class);
                  if(fc != null){ fc.setSelectedFile(new File((String)value)); fc.approveSelection(); }
                  else if(value != null && op != null){ op.setInputValue(value); op.setValue(JOptionPane.OK_OPTION); }
                  else d.dispose();
               });
               break;
            }
         }
      });
      t.setDaemon(true);
      t.start();
      return title;
   }

   private static <T> T Find(Container c, Class<T> type){
      for(Component k : c.getComponents()){
         if(type.isInstance(k)) return type.cast(k);
         if(k instanceof Container){
            T t = Find((Container)k, type);
            if(t != null) return t;
         }
      }
      return null;
   }

   private static Point Center(BoxGUI box){
      return box.RetWCenter();
   }

   private MCLayoutGUI UsedMC(){
      FBLayoutArray fbs = m_viewer.RetChipLayout().RetFBLayouts();
      for(int i = 0; i < fbs.RetSize(); i++)
         for(int j = 0; j < fbs.RetElementAt(i).RetMCLayouts().RetSize(); j++)
            if(m_viewer.RetNetwork().RetMCInstance(i, j) != null) return fbs.RetElementAt(i).RetMCLayouts().RetElementAt(j);
      return null;
   }

   private Pad PadOf(String pin){
      return m_viewer.RetDevice().RetPads().RetPadWithPin(pin);
   }

   private PackageGUIPin PinOf(String pin){
      PackageGUIPinArray pins = m_viewer.RetPackage().RetFrontSide().RetPinArray();
      for(int i = 0; i < pins.RetSize(); i++)
         if(pins.RetElementAt(i).RetPad() == PadOf(pin)) return pins.RetElementAt(i);
      return null;
   }

   private String Status(){
      return Find(m_viewer.getContentPane(), JTextField.class).getText();
   }

   // The frame with its toolbar; missing data files give an error and no frame
   @Test public void testStart() throws Exception {
      Start();
      assertTrue(m_viewer.isShowing());
      assertEquals("ChipViewer", m_viewer.getTitle());
      assertFalse(m_viewer.RetToolBar().RetToolBarButton("save-design").isEnabled());
      assertTrue(m_viewer.RetToolBar().RetToolBarButton("open-design").isEnabled());
      Run(() -> m_viewer.dispose());

      Environment.SetEllarelEnv(m_dir.getRoot().getPath());
      Environment.SetMYEllarelEnv(null);
      String[] title = Answer(null);
      Start();
      assertNull(m_viewer);
      assertEquals("Error", title[0]);
   }

   // A fitted design opened through the file chooser shows its chip layout
   @Test public void testOpenNDS() throws Exception {
      Start();
      String[] title = Answer(m_nds);
      Act("open-design");
      assertNotNull(title[0]);
      assertEquals(PopupMenuGUI.POPUP_NDS, m_viewer.RetDesignType());
      assertTrue(m_viewer.RetView() instanceof ChipLayoutGUI);
      assertNotNull(UsedMC());
      assertTrue(m_viewer.RetToolBar().RetToolBarButton("save-design").isEnabled());
   }

   // A click on a used macrocell opens its window, one window a macrocell
   @Test public void testMacroCellWindow() throws Exception {
      Start(m_nds);
      Point p = Center(UsedMC().RetMCPos());
      Click(p, 1);
      Click(p, 1);
      assertEquals(1, m_viewer.RetMCWindows().RetSize());
      assertTrue(m_viewer.RetMCWindows().RetElementAt(0).isShowing());
   }

   // The check boxes draw and take away the connections of the chosen macrocell
   @Test public void testConnections() throws Exception {
      Start(m_nds);
      Click(Center(UsedMC().RetMCPos()), 1);
      for(String action : new String[] { "show-inputs-connection", "show-outputs-connection" }){
         JCheckBoxMenuItem item = (JCheckBoxMenuItem)m_viewer.RetPopupMenu().RetMenuItem(action);
         Run(() -> item.doClick());
         assertTrue(action, m_viewer.RetConnectBoxes().RetSize() > 0);
         Run(() -> item.doClick());
         assertNull(action, m_viewer.RetConnectBoxes());
      }
   }

   // An unfitted design shows its package with the pins its .ucf assigns; -ucf and -p, an unknown part
   @Test public void testOpenNGD() throws Exception {
      Start("-p", "XC9536-PC44", m_ngd);
      assertEquals(PopupMenuGUI.POPUP_NGD, m_viewer.RetDesignType());
      assertTrue(m_viewer.RetView() instanceof LayoutPackageGUI);
      assertEquals("A", PadOf("2").RetData().RetName());
      assertEquals("Q0", PadOf("24").RetData().RetName());
      assertEquals(128, PadOf("11").RetData().RetType());
      assertNull(PadOf("1").RetData());
      Run(() -> m_viewer.dispose());

      // -ucf reads another constraint file
      File ucf = new File(m_dir.getRoot(), "other.ucf");
      Files.write(ucf.toPath(), "NET A LOC=P4;\n".getBytes());
      Start("-p", "XC9536-PC44", "-ucf", ucf.getPath(), m_ngd);
      assertEquals("A", PadOf("4").RetData().RetName());
      assertNull(PadOf("2").RetData());

      // -ucf and -p are for the design given at start alone: a later design asks for its part
      // (cancel opens nothing) and reads its own .ucf
      String[] title = Answer("XC9536-PC44");
      Run(() -> m_viewer.OpenDesign(m_ngd));
      assertEquals("Part", title[0]);
      assertEquals("A", PadOf("2").RetData().RetName());
      Answer(null);
      Run(() -> m_viewer.OpenDesign(m_ngd));
      assertEquals(0, m_viewer.RetDesignType());
      Run(() -> m_viewer.dispose());

      // a part without its package is unknown
      title = Answer(null);
      Start("-p", "XC9536", m_ngd);
      assertEquals("Error", title[0]);
      assertEquals(0, m_viewer.RetDesignType());
   }

   // Bottom and top view of the package of a fitted design
   @Test public void testTopBottomView() throws Exception {
      Start(m_nds);
      Act("bottom-view");
      assertTrue(m_viewer.RetView() instanceof LayoutPackageGUI);
      assertEquals(LayoutPackageGUI.BACK_SIDE, m_viewer.RetSide());
      Act("top-view");
      assertEquals(LayoutPackageGUI.FRONT_SIDE, m_viewer.RetSide());
      assertNotNull(PadOf("2").RetNode());
   }

   // Zoom in, out and to the full view
   @Test public void testZoom() throws Exception {
      Start(m_nds);
      int full = m_viewer.RetView().getPreferredSize().width;
      Act("zoom-in");
      assertEquals(2 * full, m_viewer.RetView().getPreferredSize().width, 2);
      Act("zoom-out");
      Act("zoom-out");
      assertEquals(full / 2, m_viewer.RetView().getPreferredSize().width, 2);
      Act("zoom-full-view");
      assertEquals(full, m_viewer.RetView().getPreferredSize().width, 2);
      assertTrue(full <= m_viewer.RetView().getParent().getWidth());
   }

   // A selected pad's output net takes a slew rate; an input net takes none
   @Test public void testPadSlewRate() throws Exception {
      Start("-p", "XC9536-PC44", m_ngd);
      Click(Center(PinOf("8").RetLoc()), 1);
      assertTrue(PadOf("8").IsSelected());
      assertTrue(Status(), Status().contains("8") && Status().contains("Y"));
      InputData y = PadOf("8").RetData();
      Act("fast-slew");
      assertEquals("FAST", y.RetSlewRate());
      Act("slow-slew");
      assertEquals("SLOW", y.RetSlewRate());
      Act("remove-slew");
      assertNull(y.RetSlewRate());
      // an input net takes no slew rate
      Click(Center(PinOf("2").RetLoc()), 1);
      assertFalse(PadOf("8").IsSelected());
      Act("fast-slew");
      assertNull(PadOf("2").RetData().RetSlewRate());
   }

   // Remove the selected assignment, then all
   @Test public void testRemoveAssignment() throws Exception {
      Start("-p", "XC9536-PC44", m_ngd);
      Click(Center(PinOf("2").RetLoc()), 1);
      Act("remove-selected-assignment");
      assertNull(PadOf("2").RetData());
      assertNotNull(PadOf("3").RetData());
      Act("remove-assignment");
      assertNull(PadOf("3").RetData());
      assertNull(PadOf("11").RetData());
   }

   // Save writes the .ucf of an unfitted design and the .eqn of a fitted one
   @Test public void testSave() throws Exception {
      Start("-p", "XC9536-PC44", m_ngd);
      Click(Center(PinOf("2").RetLoc()), 1);
      Act("remove-selected-assignment");
      Act("save-design");
      String ucf = new String(Files.readAllBytes(new File(m_dir.getRoot(), "counter.ucf").toPath()));
      assertTrue(ucf, ucf.contains("TIMESPEC"));
      Answer("XC9536-PC44");
      Run(() -> m_viewer.OpenDesign(m_ngd));
      assertNull(PadOf("2").RetData());
      assertEquals("B", PadOf("3").RetData().RetName());
      assertEquals("DATA", PadOf("12").RetData().RetName());
      assertEquals(128, PadOf("11").RetData().RetType());
      assertEquals("FAST", PadOf("24").RetData().RetSlewRate());
      assertEquals("SLOW", PadOf("8").RetData().RetSlewRate());

      // a design without a .ucf keeps none of counter's lines
      File other = new File(m_dir.getRoot(), "other.ngd");
      Files.copy(new File(m_ngd).toPath(), other.toPath());
      Answer("XC9536-PC44");
      Run(() -> m_viewer.OpenDesign(other.getPath()));
      Act("save-design");
      ucf = new String(Files.readAllBytes(new File(m_dir.getRoot(), "other.ucf").toPath()));
      assertFalse(ucf, ucf.contains("TIMESPEC"));

      Run(() -> m_viewer.OpenDesign(m_nds));
      Act("save-design");
      String eqn = new String(Files.readAllBytes(new File(m_dir.getRoot(), "counter.eqn").toPath()));
      assertTrue(eqn, eqn.contains(" = "));
   }

   // Print paints the current view on one page
   @Test public void testPrint() throws Exception {
      Start(m_nds);
      Run(m_viewer::validate);   // the view is laid out, as on the screen, before it is printed
      BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
      PageFormat pf = new PageFormat();
      assertEquals(Printable.PAGE_EXISTS, m_viewer.print(image.getGraphics(), pf, 0));
      assertEquals(Printable.NO_SUCH_PAGE, m_viewer.print(image.getGraphics(), pf, 1));
      boolean painted = false;
      for(int x = 0; x < 600 && !painted; x++)
         for(int y = 0; y < 800 && !painted; y++)
            painted = image.getRGB(x, y) != image.getRGB(0, 0);
      assertTrue(painted);
      // the action asks the print service (here: tells there is none)
      String[] title = Answer(null);
      Act("print-design");
      assertNotNull(title[0]);
   }

   // Help topics and About
   @Test public void testHelpAbout() throws Exception {
      Start();
      Act("help-topics");
      assertTrue(m_viewer.RetHelpWindow().isShowing());
      String[] title = Answer(null);
      Act("about-chip-viewer");
      assertEquals("About ChipViewer", title[0]);
   }

   // The internal option -dump writes the network dump
   @Test public void testDump() throws Exception {
      Start("-dump", m_nds);
      assertTrue(Utils.IsOptionOn("dump"));
      String dmp = new String(Files.readAllBytes(new File(m_dir.getRoot(), "counter.dmp").toPath()));
      assertTrue(dmp, dmp.startsWith("\nNETWORK | "));
   }
}
