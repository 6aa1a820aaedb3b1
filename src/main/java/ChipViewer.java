/*
 * Shows a design file on its device in one Swing frame: a fitted .nds design as the chip layout
 * with its function blocks and macrocells, an unfitted .ngd design as the package of a chosen part
 * whose pads carry pin assignments. main sets the environment and runs Start on the event thread,
 * which parses the arguments, checks the data files, opens the frame and opens any design named on
 * the command line. Toolbar and popup commands come in through actionPerformed, and mouse presses
 * on the current view select a macrocell or a pad. OpenDesign calls CloseDesign first, so every
 * per-design field is reset and the design type decides which commands run. Pad edits set a
 * changed flag that AskSave checks before another open or a window close, and Zoom keeps the
 * single view scale that the chip layout and the package both follow.
 */
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/*
** ChipViewer.java
**
** The start of the chip viewer: its frame, its arguments and the actions of its toolbar and
** popup menus.
*/
public class ChipViewer extends JFrame implements ActionListener, Printable {

   /**
    * OpenDesign appends " - " and the file name to this title, and CloseDesign puts it back alone.
    */
   private static final String TITLE = "ChipViewer";
   private static final String NDS_EXT = ".nds";
   /**
    * OpenDesign tests the lowercased file name against this, so "TOP.NGD" also opens as unfitted;
    * every other name is read as a fitted design.
    */
   private static final String NGD_EXT = ".ngd";
   /**
    * EQN_EXT and DMP_EXT are appended to m_designName, so the saved equations and the dump sit
    * beside the design file.
    */
   private static final String EQN_EXT = ".eqn";
   private static final String DMP_EXT = ".dmp";
   /**
    * Options that take a value. Any other word starting with "-" is an internal option.
    */
   public static final String UCF_OPTION = "-ucf";
   /**
    * OpenNGD reads this option's value as the part; without it the user picks one from the device
    * list.
    */
   public static final String PART_OPTION = "-p";
   /**
    * Has no dash because ReadArguments strips the dash before registering an internal option, so
    * "-dump" on the command line makes OpenNDS write the .dmp file.
    */
   public static final String DUMP_OPTION = "dump";

   /**
    * Emptied at the end of Start, so RetArgument gives null for every design opened later.
    */
   private ArgumentArray m_args;
   private DeviceList m_deviceList;
   private ToolBarGUI m_toolBar;
   private PopupMenuGUI m_popupMenu;
   private JPanel m_statusBar;
   private JScrollPane m_scrollPane;
   /**
    * Either m_chipLayout or m_packageLayout, or null; RetFullViewScale, Zoom and MouseEvent
    * compare it by identity to tell which view is shown.
    */
   private JComponent m_view;
   private JFrame m_helpWindow;
   /**
    * A single listener that ShowView moves from the old view to the new one, so only the shown
    * view reports presses.
    */
   private MouseAdapter m_mouse;

   /**
    * 0 without a design, else PopupMenuGUI.POPUP_NDS or POPUP_NGD.
    */
   private int m_designType;
   /**
    * The design file without its extension; the .ucf, .eqn and .dmp files are named after it.
    */
   private String m_designName;
   /**
    * Set by assignment removal and slew changes, cleared by CloseDesign and by a successful .ucf
    * save; saving an .nds design leaves it as it is.
    */
   private boolean m_changed;

   // Fitted design (.nds)
   private Network m_network;
   private ChipLayoutGUI m_chipLayout;
   private MacroCellInfoGUI m_mcInfo;
   /**
    * At most one window per macrocell instance: ClickMacroCell brings an open one to the front,
    * and CloseDesign disposes of them all.
    */
   private MCInternalWindowGUIArray m_mcWindows;
   private MCLayoutGUI m_selectedMC;
   /**
    * Null when no macrocell is selected or neither connection check box is on.
    */
   private ConnectBoxArray m_connectBoxes;

   // Unfitted design (.ngd) and the package of either kind
   private DeviceStat m_device;
   private PackageGUI m_package;
   private LayoutPackageGUI m_packageLayout;
   /**
    * The side last passed to ShowPackage; ClickPad reads the pins of that side.
    */
   private int m_side;
   private Pad m_selectedPad;
   /**
    * The view scale: window pixels a world unit.
    */
   private double m_scale = 1.0;

   /**********
    * Constructor
    **********/
   ChipViewer(ArgumentArray args, DeviceList deviceList){
      super(TITLE);
      m_args = args;
      m_deviceList = deviceList;
      m_mcWindows = new MCInternalWindowGUIArray();
      m_designType = 0;

      // The toolbar stays in its CLOSE state until OpenDesign succeeds.
      m_toolBar = new ToolBarGUI(this);
      m_toolBar.SetToolBar(ToolBarGUI.CLOSE);
      m_popupMenu = new PopupMenuGUI();
      m_scrollPane = new JScrollPane();
      m_scrollPane.setPreferredSize(new Dimension(640, 480));
      m_statusBar = StatusBarGUI.CreateStatusBar(640, 20);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(m_toolBar, BorderLayout.NORTH);
      getContentPane().add(m_scrollPane, BorderLayout.CENTER);
      getContentPane().add(m_statusBar, BorderLayout.SOUTH);

      // Both press and release are forwarded because the platform may flag the popup trigger on
      // either; MouseEvent acts on a left press only.
      m_mouse = new MouseAdapter(){
         public void mousePressed(MouseEvent e){ MouseEvent(e); }
         public void mouseReleased(MouseEvent e){ MouseEvent(e); }
      };

      // Closing is left to the listener below: if the user dismisses the save question, AskSave
      // returns false and the frame stays open.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e){
            if(AskSave()){
               dispose();
               System.exit(0);
            }
         }
      });
   }

   /**********
    * Start
    **********/
   public static void main(final String[] args){
      // The variables are read before Start, whose error message tells the user to set ELLAREL or
      // MYXILINX when the data files are not found.
      Environment.SetEllarelEnv(System.getenv(Environment.ELLAREL));
      Environment.SetMYEllarelEnv(System.getenv(Environment.MYXILINX));
      Environment.SetPlatformEnv(System.getenv(Environment.PLATFORM));
      // The frame is built on the event dispatch thread; a null from Start ends the program with
      // status 1.
      SwingUtilities.invokeLater(new Runnable(){
         public void run(){
            if(Start(args) == null) System.exit(1);
         }
      });
   }

   /**
    * Checks the data files, reads the device list, opens the frame and the design given, if any.
    * Returns null, after an error dialog, when the data files cannot be read.
    */
   public static ChipViewer Start(String[] args){
      // Arguments are parsed before the data files are checked, so internal options are registered
      // even when Start then fails.
      ArgumentArray arguments = ReadArguments(args);
      DeviceList deviceList = new DeviceList();

      if(!Utils.InitailizeDataFile() || !deviceList.Read()){
         Utils.ErrorDialog(null, "The data files " + Utils.DEVICE_INFO_FILE + " and " + Utils.DEVICE_LAYOUT_FILE
            + " are missing: set ELLAREL or MYXILINX to the folder holding epld/data.");
         return null;
      }

      ChipViewer viewer = new ChipViewer(arguments, deviceList);
      viewer.pack();
      viewer.setVisible(true);

      // The design is the first argument with a null name; any later bare words are ignored.
      String design = viewer.RetArgument(null);
      if(design != null) viewer.OpenDesign(design);
      viewer.m_args.RemoveAll();   // -ucf and -p are for the design given at start alone
      return viewer;
   }

   /**
    * "-ucf FILE" and "-p PART" keep their value; any other "-word" is an internal option; the
    * rest is the design file.
    */
   public static ArgumentArray ReadArguments(String[] args){
      // Example: "-p PART -dump top.ngd" gives (-p, PART), (-dump, null) with internal option
      // "dump", and (null, top.ngd); a "-ucf" at the very end has no value and becomes the
      // internal option "ucf".
      ArgumentArray arguments = new ArgumentArray();

      for(int i = 0; i < args.length; i++){
         if((args[i].equals(UCF_OPTION) || args[i].equals(PART_OPTION)) && i + 1 < args.length){
            arguments.Push(new Argument(args[i], args[i + 1]));
            i++;
         }else if(args[i].startsWith("-")){
            Utils.AddInternalOption(args[i].substring(1));
            arguments.Push(new Argument(args[i], null));
         }else
            arguments.Push(new Argument(null, args[i]));
      }
      return arguments;
   }

   /**
    * The value of the first argument of that name (null for the design file), or null.
    */
   public String RetArgument(String name){
      for(int i = 0; i < m_args.RetSize(); i++){
         Argument arg = m_args.RetElementAt(i);
         // A null name matches only the design argument, and the null check keeps equals from
         // being called on a null name.
         if(name == null ? arg.RetName() == null : name.equals(arg.RetName()))
            return arg.RetValue();
      }
      return null;
   }

   /**********
    * Public Access Methods
    **********/
   public int RetDesignType(){ return m_designType; }
   public JComponent RetView(){ return m_view; }
   public Network RetNetwork(){ return m_network; }
   public ChipLayoutGUI RetChipLayout(){ return m_chipLayout; }
   public DeviceStat RetDevice(){ return m_device; }
   public PackageGUI RetPackage(){ return m_package; }
   public ConnectBoxArray RetConnectBoxes(){ return m_connectBoxes; }
   public int RetSide(){ return m_side; }
   public MCInternalWindowGUIArray RetMCWindows(){ return m_mcWindows; }
   public PopupMenuGUI RetPopupMenu(){ return m_popupMenu; }
   public ToolBarGUI RetToolBar(){ return m_toolBar; }

   /**********
    * Actions
    **********/
   public void actionPerformed(ActionEvent e){
      // Commands tested before the design-type check work without a design; every command after it
      // is ignored while m_designType is 0.
      String cmd = e.getActionCommand();

      if(cmd.equals("open-design")){
         // Unsaved changes are offered for saving first; dismissing that question cancels the
         // open.
         if(!AskSave()) return;
         JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
         chooser.setFileFilter(new FileNameExtensionFilter("Designs (*.nds, *.ngd)", "nds", "ngd"));
         if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            OpenDesign(chooser.getSelectedFile().getPath());
      }
      else if(cmd.equals("about-chip-viewer"))
         Utils.AboutDialog(this, "ChipViewer\nViews a fitted (.nds) or unfitted (.ngd) design on its device.",
            "About ChipViewer", null);
      else if(cmd.equals("help-topics"))
         ShowHelp();
      else if(m_designType == 0)
         return;
      else if(cmd.equals("save-design"))
         SaveDesign();
      else if(cmd.equals("print-design"))
         PrintDesign();
      else if(cmd.equals("zoom-in"))
         Zoom(m_scale * 2);
      else if(cmd.equals("zoom-out"))
         Zoom(m_scale / 2);
      else if(cmd.equals("zoom-full-view"))
         Zoom(RetFullViewScale());
      else if(cmd.equals("top-view"))
         ShowPackage(LayoutPackageGUI.FRONT_SIDE);
      else if(cmd.equals("bottom-view"))
         ShowPackage(LayoutPackageGUI.BACK_SIDE);
      else if(cmd.equals("show-inputs-connection") || cmd.equals("show-outputs-connection"))
         UpdateConnections();
      else if(cmd.equals("slow-slew"))
         SetSlewRate(ReadUCF.SLOW_STR);
      else if(cmd.equals("fast-slew"))
         SetSlewRate(ReadUCF.FAST_STR);
      else if(cmd.equals("remove-slew"))
         SetSlewRate(null);
      else if(cmd.equals("remove-assignment") || cmd.equals("remove-selected-assignment")){
         // "remove-assignment" clears the data of every pad, "remove-selected-assignment" only
         // that of the selected pad; either marks the design changed.
         PadArray pads = m_device.RetPads();
         for(int i = 0; i < pads.RetSize(); i++){
            Pad pad = pads.RetElementAt(i);
            if(pad != null && pad.RetData() != null
               && (cmd.equals("remove-assignment") || pad == m_selectedPad)){
               pad.RemoveData();
               m_changed = true;
            }
         }
         // Selecting the same pad again refreshes the status text, the popup's remove items and
         // the view.
         SelectPad(m_selectedPad);
      }
   }

   /**********
    * Opening a design
    **********/
   /**
    * Reads a .nds or .ngd design and shows it. Returns false when nothing was opened.
    */
   public boolean OpenDesign(String fileName){
      boolean done = false;
      // The type is picked from the extension alone, before any file is read.
      int type = fileName.toLowerCase().endsWith(NGD_EXT) ? PopupMenuGUI.POPUP_NGD : PopupMenuGUI.POPUP_NDS;

      // Closing first means a failed open leaves no design rather than the previous one.
      CloseDesign();
      setCursor(Utils.WaitCursor());
      Progress("Reading " + fileName, 10);
      // The extension is cut only when the last '.' comes after the last '/': "/a/top.nds" gives
      // "/a/top", but "/a.b/top" keeps its full name, and so does a name with neither character
      // (-1 is not greater than -1).
      m_designName = fileName.substring(0, fileName.lastIndexOf('.') > fileName.lastIndexOf('/')
         ? fileName.lastIndexOf('.') : fileName.length());
      // The finally block restores the cursor and clears the status even when a reader throws.
      try{
         if(type == PopupMenuGUI.POPUP_NGD)
            done = OpenNGD(fileName);
         else
            done = OpenNDS(fileName);
      }finally{
         setCursor(Utils.DefaultCursor());
         StatusBarGUI.ClearStatus();
      }
      // A second CloseDesign drops whatever the failing reader left behind and returns the toolbar
      // to CLOSE.
      if(!done){
         CloseDesign();
         return false;
      }
      // The design type is set only after success, so the design commands stay inert while or
      // after a read fails.
      m_designType = type;
      setTitle(TITLE + " - " + fileName);
      m_toolBar.SetToolBar(ToolBarGUI.OPEN);
      // The popup is rebuilt for this type, then UpdatePopupMenu sets its remove items from the
      // pads just read.
      m_popupMenu.CreateMenu(type, this);
      UpdatePopupMenu();
      Utils.FreeMemory();
      return true;
   }

   private boolean OpenNDS(String fileName){
      Network network = new ReadNDS().Read(fileName, m_deviceList);
      if(network == null || network.RetDevice() == null){
         Utils.ErrorDialog(this, "Unable to read the design " + fileName);
         return false;
      }
      Progress("Reading the chip layout", 60);
      DeviceStat device = network.RetDevice();
      // The chip layout is looked up by device name and tied to that device's pads.
      ChipLayoutGUI chipLayout = new ReadLayout().Read(device.RetDevice(), device.RetPads());
      if(chipLayout == null){
         Utils.ErrorDialog(this, "No chip layout for " + device.RetDevice());
         return false;
      }
      Progress("Reading the macrocell", 80);
      // May yield null; ClickMacroCell then selects macrocells without opening any window.
      m_mcInfo = new ReadMacroCell().Read();

      // each instance with a pin gives its pad its node: the pin net of an input or an output
      FBInstanceArray fbs = network.RetFBInstances();
      for(int i = 0; i < fbs.RetSize(); i++){
         // Walks every instance type from INPUT to OUTPUT; for INPUT the pad gets the first input
         // node, for every other type the first output node, and instances without a pin or
         // without nodes are skipped.
         for(int type = Instance.INPUT; type <= Instance.OUTPUT; type++){
            InstanceArray insts = fbs.RetElementAt(i).RetInstances(type);
            for(int j = 0; j < insts.RetSize(); j++){
               Instance inst = insts.RetElementAt(j);
               if(inst == null || inst.RetPin() == null) continue;
               Pad pad = device.RetPads().RetPadWithPin(inst.RetPin());
               NodeArray nodes = type == Instance.INPUT ? inst.RetInputs() : inst.RetOutputs();
               if(pad != null && nodes.RetSize() > 0) pad.SetNode(nodes.RetElementAt(0));
            }
         }
      }

      // The fields are assigned only after all reads succeeded, so a failure above leaves them
      // null.
      m_network = network;
      m_device = device;
      m_chipLayout = chipLayout;
      // Layout function block i and macrocell j map to network function block i and macrocell j; a
      // null instance there marks the macrocell unused.
      FBLayoutArray fbLayouts = chipLayout.RetFBLayouts();
      for(int i = 0; i < fbLayouts.RetSize(); i++){
         MCLayoutArray mcLayouts = fbLayouts.RetElementAt(i).RetMCLayouts();
         for(int j = 0; j < mcLayouts.RetSize(); j++)
            mcLayouts.RetElementAt(j).SetUsed(network.RetMCInstance(i, j) != null);
      }

      // A failed dump only shows an error; the design still opens.
      if(Utils.IsOptionOn(DUMP_OPTION)){
         try{
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(m_designName + DMP_EXT));
            network.Dump(dos);
            dos.close();
         }catch(IOException ex){
            Utils.ErrorDialog(this, "Unable to write " + m_designName + DMP_EXT);
         }
      }
      // ShowView also zooms the new layout to fit the window.
      ShowView(chipLayout);
      return true;
   }

   private boolean OpenNGD(String fileName){
      // The working directory comes from the design file; ReadUCF's temporary file and
      // SaveDesign's copy of it both live there.
      Utils.SetWorkingDir(fileName);
      ReadNGD ngd = new ReadNGD();
      if(!ngd.Read(fileName)) return false;

      Progress("Reading the part", 50);
      String part = RetArgument(PART_OPTION);
      if(part == null){
         String[] parts = m_deviceList.RetDevList();
         // The list's first part is the default choice; cancelling the dialog gives null and the
         // open fails.
         part = Utils.InputDialog(this, "Select the part of " + fileName, "Part", parts, parts[0]);
         if(part == null) return false;
      }
      // A part name without a '-' is refused before any lookup and reported as an unknown part.
      DeviceStat device = part.indexOf('-') < 0 ? null : m_deviceList.RetDevices().RetDevice(part);
      if(device == null || !new ReadDevice().Read(device)){
         Utils.ErrorDialog(this, "Unknown part " + part);
         return false;
      }
      PackageGUI pkg = new ReadPackage().Read(device);
      if(pkg == null){
         Utils.ErrorDialog(this, "No package layout for " + part);
         return false;
      }
      Progress("Reading the constraints", 80);
      // Deleting the old temporary file keeps SaveDesign from copying lines that belong to an
      // earlier design.
      new File(Utils.GetWorkingDir() + "/" + ReadUCF.UCF_TEMP_FILE).delete();   // ReadUCF writes none without a .ucf
      // Data of type 128 with PROHIBIT_STR is the kind that SaveDesign writes back as a prohibit
      // line; the -ucf value, if given, is passed as the constraints file.
      new ReadUCF().Read(m_designName, device.RetPads(), ngd,
         new InputData(ReadUCF.PROHIBIT_STR, 128), RetArgument(UCF_OPTION));

      m_device = device;
      m_package = pkg;
      // The front side of the package becomes the view and is zoomed to fit.
      ShowPackage(LayoutPackageGUI.FRONT_SIDE);
      return true;
   }

   /**
    * Resets every per-design field except m_mcInfo and m_scale, and empties the scroll pane.
    */
   private void CloseDesign(){
      for(int i = 0; i < m_mcWindows.RetSize(); i++)
         m_mcWindows.RetElementAt(i).dispose();
      m_mcWindows.RemoveAll();
      m_designType = 0;
      m_changed = false;
      m_network = null;
      m_chipLayout = null;
      m_device = null;
      m_package = null;
      m_packageLayout = null;
      m_selectedMC = null;
      m_connectBoxes = null;
      m_selectedPad = null;
      m_view = null;
      m_scrollPane.setViewportView(null);
      m_toolBar.SetToolBar(ToolBarGUI.CLOSE);
      setTitle(TITLE);
   }

   /**
    * Asks to save unsaved changes. False when the user closes the question.
    */
   private boolean AskSave(){
      // Yes saves and goes on, No goes on without saving, and only dismissing the dialog returns
      // false.
      if(!m_changed) return true;
      int answer = Utils.QuestionDialog(this, "Save the changes of " + m_designName + "?");
      if(answer == javax.swing.JOptionPane.YES_OPTION) SaveDesign();
      return answer != javax.swing.JOptionPane.CLOSED_OPTION;
   }

   private void Progress(String text, int value){
      StatusBarGUI.SetStatus(text, value);
      // The reading runs on the event thread, so the status bar is painted now; a normal repaint
      // would wait until the reading ends.
      m_statusBar.paintImmediately(m_statusBar.getVisibleRect());
   }

   /**********
    * Views
    **********/
   private void ShowView(JComponent view){
      // The listener leaves the old view before joining the new one, so presses are never reported
      // twice.
      if(m_view != null) m_view.removeMouseListener(m_mouse);
      m_view = view;
      m_view.addMouseListener(m_mouse);
      m_scrollPane.setViewportView(view);
      // Each newly shown view starts at the full-view scale.
      Zoom(RetFullViewScale());
   }

   /**
    * The package of the design's device, its front or back side. An NDS design reads it on first
    * use; its pads are coloured by their nodes.
    */
   private void ShowPackage(int side){
      // A fitted design reads its package on first use here, while an unfitted design already has
      // it from OpenNGD.
      if(m_package == null){
         m_package = new ReadPackage().Read(m_device);
         if(m_package == null){
            Utils.ErrorDialog(this, "No package layout for " + m_device.RetFullName());
            return;
         }
      }
      m_side = side;
      // A fresh layout is made for each side, so switching sides shows the package at the side
      // asked for.
      m_packageLayout = new LayoutPackageGUI(m_package, side);
      ShowView(m_packageLayout);
   }

   private double RetFullViewScale(){
      Dimension window = m_scrollPane.getViewport().getExtentSize();
      // Two pixels are kept as a margin, and an extent of two pixels or less, as before the frame
      // is laid out, keeps the current scale.
      if(m_view == null || window.width <= 2 || window.height <= 2) return m_scale;
      if(m_view == m_packageLayout) return m_package.RetFullViewScale(window.width - 2, window.height - 2);
      Point br = m_chipLayout.RetChipPos().RetBotRight();
      // The chip layout scale fits the chip's bottom right corner: a 642x482 extent and a corner
      // at (320, 480) give min(640/320, 480/480) = 1.0.
      return Math.min((double)(window.width - 2) / br.x, (double)(window.height - 2) / br.y);
   }

   /**
    * Sets the view scale; every view recomputes its window coordinates.
    */
   private void Zoom(double scale){
      Dimension size;
      if(m_view == null) return;
      m_scale = scale;
      // The chip layout and the package both get the new scale, so a switch between views keeps
      // the zoom.
      if(m_chipLayout != null) m_chipLayout.UpdateWLoc(scale);
      if(m_package != null) m_package.UpdateWLoc(scale);
      if(m_view == m_packageLayout)
         size = m_package.RetWSize();
      else{
         Point br = m_chipLayout.RetChipPos().RetWBotRight();
         size = new Dimension(br.x, br.y);
      }
      // One extra pixel each way keeps the right and bottom edges drawn at the corner inside the
      // view: at scale 2 a chip corner of (320, 240) gives 641x481.
      m_view.setPreferredSize(new Dimension(size.width + 1, size.height + 1));
      m_view.revalidate();
      m_view.repaint();
   }

   /**********
    * Mouse
    **********/
   private void MouseEvent(MouseEvent e){
      // The popup opens only when a design is loaded; other events go on only as left-button
      // presses.
      if(e.isPopupTrigger()){
         if(m_designType != 0) m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
         return;
      }
      if(e.getID() != MouseEvent.MOUSE_PRESSED || !SwingUtilities.isLeftMouseButton(e)) return;
      if(m_view == m_chipLayout && m_chipLayout != null)
         ClickMacroCell(e.getPoint());
      else if(m_view == m_packageLayout && m_packageLayout != null)
         ClickPad(e.getPoint());
   }

   /**
    * Chooses the macrocell at the point and opens its window, one window a macrocell.
    */
   public void ClickMacroCell(Point p){
      // The first macrocell whose window box holds the point wins; a point outside every macrocell
      // changes nothing.
      FBLayoutArray fbLayouts = m_chipLayout.RetFBLayouts();
      for(int i = 0; i < fbLayouts.RetSize(); i++){
         MCLayoutArray mcLayouts = fbLayouts.RetElementAt(i).RetMCLayouts();
         for(int j = 0; j < mcLayouts.RetSize(); j++){
            MCLayoutGUI mcLayout = mcLayouts.RetElementAt(j);
            if(!mcLayout.RetMCPos().IsInside(p)) continue;
            // Selection and connections change even for an unused macrocell, before the instance
            // check below.
            m_selectedMC = mcLayout;
            m_chipLayout.SetSelected(mcLayout);
            UpdateConnections();
            MacroCellInstance mc = m_network.RetMCInstance(i, j);
            // An unused macrocell, or missing macrocell data, opens no window.
            if(mc == null || m_mcInfo == null) return;
            for(int k = 0; k < m_mcWindows.RetSize(); k++){
               MCInternalWindowGUI window = m_mcWindows.RetElementAt(k);
               if(window.RetMCInstance() == mc){
                  window.setVisible(true);
                  window.toFront();
                  return;
               }
            }
            // The title is the function block's name and the macrocell number counted from 1, such
            // as "... MC3" for j = 2.
            MCInternalWindowGUI window = new MCInternalWindowGUI(m_network.RetFBInstance(i).RetName() + " MC" + (j + 1),
               m_mcInfo, mc, m_network);
            m_mcWindows.Push(window);
            window.setVisible(true);
            return;
         }
      }
   }

   /**
    * Selects the pad at the point; the status bar shows its pin, its type and its net.
    */
   public void ClickPad(Point p){
      // Pins are looked up on the side last shown, and a pin without a pad is ignored.
      PackageGUISide side = m_side == LayoutPackageGUI.FRONT_SIDE ? m_package.RetFrontSide() : m_package.RetBackSide();
      PackageGUIPin pin = side.RetPinAt(p);
      if(pin != null && pin.RetPad() != null) SelectPad(pin.RetPad());
   }

   /**
    * The old pad is unselected before the new one is marked, so at most one pad is shown selected.
    */
   private void SelectPad(Pad pad){
      if(m_selectedPad != null) m_selectedPad.Unselected();
      m_selectedPad = pad;
      if(pad != null){
         pad.Selected();
         String net = null;
         // Assigned data, with its slew rate if any, takes precedence over the node a fitted
         // design gave the pad.
         if(pad.RetData() != null){
            net = pad.RetData().RetName();
            if(pad.RetData().RetSlewRate() != null) net += " " + pad.RetData().RetSlewRate();
         }else if(pad.RetNode() != null)
            net = pad.RetNode().RetName();
         StatusBarGUI.SetText("Pin " + pad.RetPin() + "  Type " + pad.RetStringType()
            + (net != null ? "  Net " + net : ""));
      }else
         StatusBarGUI.ClearText();
      UpdatePopupMenu();
      if(m_view != null) m_view.repaint();
   }

   /**
    * Enables the remove items of the NGD popup when there is something to remove.
    */
   private void UpdatePopupMenu(){
      // Only the unfitted design's popup has the remove items looked up below.
      if(m_designType != PopupMenuGUI.POPUP_NGD) return;
      boolean assigned = false;
      PadArray pads = m_device.RetPads();
      for(int i = 0; i < pads.RetSize(); i++)
         if(pads.RetElementAt(i) != null && pads.RetElementAt(i).RetData() != null) assigned = true;
      m_popupMenu.RetMenuItem("remove-assignment").setEnabled(assigned);
      m_popupMenu.RetMenuItem("remove-selected-assignment").setEnabled(m_selectedPad != null
         && m_selectedPad.RetData() != null);
   }

   /**********
    * Connections
    **********/
   private boolean IsChecked(String action){
      // False when the action has no menu item or its item is not a check box.
      JMenuItem item = m_popupMenu.RetMenuItem(action);
      return item instanceof JCheckBoxMenuItem && item.isSelected();
   }

   /**
    * Draws the connections of the chosen macrocell that the check boxes ask for.
    */
   private void UpdateConnections(){
      if(m_chipLayout == null) return;
      // Null boxes tell the chip layout to draw no connections.
      ConnectBoxArray boxes = null;
      MacroCellInstance mc = RetMCInstance(m_selectedMC);
      if(mc != null && (IsChecked("show-inputs-connection") || IsChecked("show-outputs-connection"))){
         boxes = new ConnectBoxArray();
         BoxGUI box = m_selectedMC.RetMCPos();
         NodeArray nodes;
         if(IsChecked("show-inputs-connection")){
            nodes = mc.RetInputs();
            for(int i = 0; i < nodes.RetSize(); i++)
               AddConnections(nodes.RetElementAt(i), true, mc, box, boxes, 0);
         }
         if(IsChecked("show-outputs-connection")){
            nodes = mc.RetOutputs();
            for(int i = 0; i < nodes.RetSize(); i++)
               AddConnections(nodes.RetElementAt(i), false, mc, box, boxes, 0);
         }
      }
      m_connectBoxes = boxes;
      m_chipLayout.SetConnectBoxes(boxes);
      m_chipLayout.repaint();
   }

   /**
    * Adds a connection for each macrocell or pin that drives (input) or is driven by the node,
    * looking through the instances that have no place on the chip, such as the UIM.
    */
   private void AddConnections(Node node, boolean input, Instance from, BoxGUI box, ConnectBoxArray boxes, int depth){
      // Depth counts the instances looked through: calls at depth 0, 1 and 2 search, deeper ones
      // stop, so a chain of at most three unplaced instances is followed.
      InstanceArray insts = node == null ? null : m_network.RetInstancesWithNode(node);
      if(insts == null || depth > 2) return;
      for(int i = 0; i < insts.RetSize(); i++){
         Instance inst = insts.RetElementAt(i);
         // For inputs only instances driving the node count, for outputs only those reading it;
         // the instance the search came from is skipped so it is not found again.
         if(inst == from || (input ? !inst.IsOutputNode(node) : !inst.IsInputNode(node))) continue;
         BoxGUI other = null;
         MCLayoutGUI mcLayout = RetMCLayout(inst);
         if(mcLayout != null)
            other = mcLayout.RetMCPos();
         else if(inst.RetPin() != null)
            other = RetPinBox(inst.RetPin());
         if(other != null){
            // The driving side always comes first in a connection; a box equal to the selected one
            // is skipped, and PushIfNew keeps duplicates out.
            if(other != box) boxes.PushIfNew(input ? new ConnectBox(other, box) : new ConnectBox(box, other));
            continue;
         }
         // An instance with no macrocell and no pin box is looked through: the search goes on from
         // its inputs, or its outputs, one level deeper.
         NodeArray next = input ? inst.RetInputs() : inst.RetOutputs();
         for(int j = 0; j < next.RetSize(); j++)
            AddConnections(next.RetElementAt(j), input, inst, box, boxes, depth + 1);
      }
   }

   private MacroCellInstance RetMCInstance(MCLayoutGUI mcLayout){
      FBLayoutArray fbLayouts = m_chipLayout.RetFBLayouts();
      for(int i = 0; mcLayout != null && i < fbLayouts.RetSize(); i++){
         // RetPositionOf returns -1 when the layout is not in that block, so the search moves to
         // the next block.
         int j = fbLayouts.RetElementAt(i).RetMCLayouts().RetPositionOf(mcLayout);
         if(j != -1) return m_network.RetMCInstance(i, j);
      }
      return null;
   }

   private MCLayoutGUI RetMCLayout(Instance inst){
      // Only macrocell instances can have a layout; the scan then matches the instance by identity
      // against the network's macrocells.
      if(inst.RetMacroCellInstance() == null) return null;
      FBLayoutArray fbLayouts = m_chipLayout.RetFBLayouts();
      for(int i = 0; i < fbLayouts.RetSize(); i++){
         MCLayoutArray mcLayouts = fbLayouts.RetElementAt(i).RetMCLayouts();
         for(int j = 0; j < mcLayouts.RetSize(); j++)
            if(m_network.RetMCInstance(i, j) == inst) return mcLayouts.RetElementAt(j);
      }
      return null;
   }

   private BoxGUI RetPinBox(String pin){
      Pad pad = m_device.RetPads().RetPadWithPin(pin);
      FBLayoutArray fbLayouts = m_chipLayout.RetFBLayouts();
      // The pin's pad is matched to the macrocell layout that holds it; a pin with no such
      // macrocell gives null and AddConnections looks past it.
      for(int i = 0; pad != null && i < fbLayouts.RetSize(); i++){
         MCLayoutArray mcLayouts = fbLayouts.RetElementAt(i).RetMCLayouts();
         for(int j = 0; j < mcLayouts.RetSize(); j++)
            if(mcLayouts.RetElementAt(j).RetPad() == pad) return mcLayouts.RetElementAt(j).RetPinPos();
      }
      return null;
   }

   /**********
    * Slew rate
    **********/
   private void SetSlewRate(String rate){
      // Only data of type 2 takes a slew rate; a null rate removes it.
      if(m_selectedPad == null || m_selectedPad.RetData() == null || m_selectedPad.RetData().RetType() != 2)
         return;
      m_selectedPad.RetData().SetSlewRate(rate);
      m_changed = true;
      SelectPad(m_selectedPad);
   }

   /**********
    * Save
    **********/
   /**
    * NGD: <design>.ucf with the lines ReadUCF kept and the pads' constraints. NDS: <design>.eqn,
    * one equation a used macrocell.
    */
   public void SaveDesign(){
      // Equations are written in function block order, then macrocell order; macrocells without an
      // instance or equation are skipped.
      if(m_designType == PopupMenuGUI.POPUP_NDS){
         if(!Utils.OpenEquationFile(m_designName + EQN_EXT)){
            Utils.ErrorDialog(this, "Unable to write " + m_designName + EQN_EXT);
            return;
         }
         FBInstanceArray fbs = m_network.RetFBInstances();
         for(int i = 0; i < fbs.RetSize(); i++){
            for(int j = 0; j < fbs.RetElementAt(i).RetNumOfMacroCells(); j++){
               MacroCellInstance mc = m_network.RetMCInstance(i, j);
               if(mc != null && mc.RetEquation() != null) Utils.WriteEquation(mc.RetEquation());
            }
         }
         Utils.CloseEquationFile();
         StatusBarGUI.SetText("Saved " + m_designName + EQN_EXT);
         return;
      }

      String ucfName = m_designName + ReadUCF.UCFEXT;
      StringBuffer ucf = new StringBuffer();
      // Lines that ReadUCF kept in the temporary file come first; a read error leaves the lines
      // read so far.
      File temp = new File(Utils.GetWorkingDir() + "/" + ReadUCF.UCF_TEMP_FILE);
      if(temp.exists()){
         try{
            BufferedReader in = new BufferedReader(new FileReader(temp));
            for(String line = in.readLine(); line != null; line = in.readLine())
               ucf.append(line).append("\n");
            in.close();
         }catch(IOException ex){;}
      }
      PadArray pads = m_device.RetPads();
      for(int i = 0; i < pads.RetSize(); i++){
         Pad pad = pads.RetElementAt(i);
         if(pad == null || pad.RetData() == null || pad.RetPin() == null) continue;
         InputData data = pad.RetData();
         // Type 128 is written as a prohibit of the pin, every other type as a location
         // constraint: data named clk on pin 12 gives NET_STR, clk, then LOC_STR "=P12;".
         if(data.RetType() == 128)
            ucf.append(ReadUCF.CONFIG_STR + " " + ReadUCF.PROHIBIT_STR + "=P" + pad.RetPin() + ";\n");
         else
            ucf.append(ReadUCF.NET_STR + " " + data.RetName() + " " + ReadUCF.LOC_STR + "=P" + pad.RetPin() + ";\n");
      }
      // Slew rates follow all location lines, and unlike those they are written even for a pad
      // with no pin.
      for(int i = 0; i < pads.RetSize(); i++){
         Pad pad = pads.RetElementAt(i);
         if(pad != null && pad.RetData() != null && pad.RetData().RetSlewRate() != null)
            ucf.append(ReadUCF.NET_STR + " " + pad.RetData().RetName() + " " + pad.RetData().RetSlewRate() + ";\n");
      }
      try{
         DataOutputStream out = new DataOutputStream(new FileOutputStream(ucfName));
         out.writeBytes(ucf.toString());
         out.close();
      }catch(IOException ex){
         Utils.ErrorDialog(this, "Unable to write " + ucfName);
         return;
      }
      // Only a complete write clears the flag, so after a failure the changes are still offered
      // for saving.
      m_changed = false;
      StatusBarGUI.SetText("Saved " + ucfName);
   }

   /**********
    * Print
    **********/
   private void PrintDesign(){
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintable(this);
      try{
         // Nothing is printed when the user cancels the print dialog.
         if(job.printDialog()) job.print();
      }catch(PrinterException ex){
         Utils.ErrorDialog(this, "Unable to print: " + (ex.getMessage() != null ? ex.getMessage() : ex));
      }
   }

   /**
    * Paints the current view on one page, made smaller to fit it.
    */
   public int print(Graphics g, PageFormat pf, int page){
      // Only page 0 exists, and nothing prints without a view.
      if(page > 0 || m_view == null) return NO_SUCH_PAGE;
      Dimension size = m_view.getPreferredSize();
      // The scale never goes above 1, so the view is shrunk but never enlarged: 1282x962 on a
      // 468x648 page gives min(0.365, 0.674), about 0.365.
      double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / size.width, pf.getImageableHeight() / size.height));
      Graphics2D g2 = (Graphics2D)g;
      g2.translate(pf.getImageableX(), pf.getImageableY());
      g2.scale(scale, scale);
      // The view paints at the current zoom, which sets its preferred size used above.
      m_view.paint(g2);
      return PAGE_EXISTS;
   }

   /**********
    * Help
    **********/
   private void ShowHelp(){
      String file = Utils.RetHelpFile();
      try{
         JEditorPane pane = new JEditorPane(new File(file).toURI().toURL());
         pane.setEditable(false);
         // One help frame is kept and reused; a new pane each time reloads the help file.
         if(m_helpWindow == null){
            m_helpWindow = new JFrame(TITLE + " Help");
            m_helpWindow.setSize(560, 420);
         }
         m_helpWindow.getContentPane().removeAll();
         m_helpWindow.getContentPane().add(new JScrollPane(pane));
         m_helpWindow.validate();
         m_helpWindow.setVisible(true);
         m_helpWindow.toFront();
      }catch(IOException ex){
         Utils.ErrorDialog(this, "Help file not found: " + file);
      }
   }

   /**
    * Null until the help has been opened once.
    */
   public JFrame RetHelpWindow(){ return m_helpWindow; }
}
