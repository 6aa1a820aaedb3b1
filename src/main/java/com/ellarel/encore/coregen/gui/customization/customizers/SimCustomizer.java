/*
 * Builds and runs a customization dialog for an IP core whose design object is a parametric Sim.
 * doCustomize creates a fresh instance of the core's class by reflection and installs it as the
 * design object. It then builds three split-pane tabs from the Sim's panel and the core's
 * descriptive values, and adds Generate, Cancel and Data Sheet buttons. buttonPressed acts on a
 * button label and returns error text or null. ipCore, simPanel and dialog are held only while
 * doCustomize runs, and field is a grid-row cursor shared by the panel builders and addKeyValue.
 */
package com.ellarel.encore.coregen.gui.customization.customizers;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.gui.customization.dialog.CoreCustomizationDialog;
import com.ellarel.encore.coregen.gui.customization.exception.SimCustomizerException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.manager.DisplayTools;
import com.ellarel.encore.util.manager.FileManager;
import com.ellarel.sim.base.BaseSim;
import com.ellarel.sim.base.ParametricSim;
import com.ellarel.sim.dialog.DefaultSimCustomizerPanel;
import com.ellarel.sim.dialog.SimCustomizerPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;

public class SimCustomizer extends Customizer {
  /**
   * Prefix for message ids; each call site appends its own suffix such as "msgId0" to form the
   * full id passed to MessageManager.
   */
  public static final String mikp = "message.encore.coregen.gui.customization.customizers.SimCustomizer.";

  private IPCore ipCore;
  /**
   * Next GridBagLayout row for addKeyValue. getContactPanel and getAboutPanel set it to 3 before
   * adding rows and reset it to 0 afterwards.
   */
  int field;
  /**
   * Panel returned by the Sim, or the default fallback. getParametersPanel sets it, and
   * getContactPanel and buttonPressed use it, so getParametersPanel must run first.
   */
  SimCustomizerPanel simPanel;
  private JButton jWebButton;
  /**
   * Command set taken from simPanel when Generate passes validation; it stays unchanged if
   * validation returns errors.
   */
  private Properties customizerCommands;
  private CoreCustomizationDialog dialog;
  private Frame mFrame;

  public SimCustomizer() {
  }

  /**
   * Launches the CoreCustomizationDialog for the CORE Generator.
   * 
   * @param ipCore the ipCore to be customized.
   * @param mFrame the frame the launched CoreCustomizationDialog will use as
   *    a parent
   * @return true indicates that the generate button in the
   *    CoreCustomizationDialog was pressed (and therefore the ipCore was also
   *    modified) while false means the user did not press generate.
   * @throws SimCustomizerException 
   */
  public boolean doCustomize(IPCore ipCore, JFrame mFrame)
      throws SimCustomizerException {
    // The fields are set first because the panel builders below read ipCore instead of taking it
    // as a parameter.
    this.ipCore = ipCore;
    ParametricSim ds = (ParametricSim) this.ipCore.getDesignObject();
    this.mFrame = mFrame;

    Class coreClass = null;
    try {
      // A failure to resolve the class and a null class both end in the same
      // SimCustomizerException, so callers cannot tell the two cases apart.
      coreClass = ipCore.getCoreClass();
    } catch (EncoreException e) {
      throw new SimCustomizerException();
    }
    if (coreClass == null) {
      throw new SimCustomizerException();
    }
    Object instance = null;

    // Runs before the core class is instantiated, so its setup is in place when the Sim
    // constructor executes.
    BaseSim.initForImplement();

    try {
      // Creates the instance through the class's no-argument constructor; each failure below shows
      // a message keyed by the module name and then throws SimCustomizerException.
      instance = coreClass.newInstance();
    } catch (InstantiationException e) {
      MessageManager.displayMessage(SimCustomizer.mikp + "msgId0",
          1,
          "Unable to instantiate Sim design object in core {0}.",
          ipCore.getValue("module"));
      throw new SimCustomizerException();

    } catch (IllegalAccessException e) {
      MessageManager.displayMessage(SimCustomizer.mikp + "msgId1",
          1,
          "Access denied to Sim design object files in core {0}.",
          ipCore.getValue("module"));
      throw new SimCustomizerException();
    } catch (Exception e) {
      MessageManager.displayMessage(SimCustomizer.mikp + "msgId4",
          1,
          "Error encountered in Sim constructor {0}().",
          ipCore.getValue("module"));
      throw new SimCustomizerException();
    } catch (Throwable e) {
      e.printStackTrace();
      MessageManager.displayMessage(SimCustomizer.mikp + "msgId5",
          1,
          "Error encountered in Sim constructor {0}().",
          ipCore.getValue("module"));
      throw new SimCustomizerException();
    }
    // The new instance replaces the design object read at the start of the method.
    // getParametersPanel later casts it to ParametricSim.
    ipCore.setDesignObject(instance);

    // Init the Portlets
    JSplitPane params = getParametersPanel();
    // Must come after getParametersPanel, because it reads the simPanel field that
    // getParametersPanel sets.
    JSplitPane contact = getContactPanel();
    JSplitPane about = getAboutPanel();

    // Init the Dialog.
    String moduleName = ipCore.getValue("module").replace(
        '_', ' ');
    // The module name has underscores shown as spaces, so "fifo_gen" becomes the title "fifo gen".
    this.dialog = new CoreCustomizationDialog(moduleName, mFrame);
    this.dialog.setCustomizer(this);
    // The "Core Overview" tab shows the getContactPanel content, and the "Contact" tab shows the
    // getAboutPanel content.
    this.dialog.addPanel("Parameters", params);
    this.dialog.addPanel("Core Overview", contact);
    this.dialog.addPanel("Contact", about);
    this.dialog.addButton("Generate");
    this.dialog.addButton("Cancel");
    this.dialog.addButton("Data Sheet...");

    // Configure and Launch the Dialog.
    this.dialog.setCoreTypeIcon(getCoreTypeIcon(this.ipCore));

    this.dialog.pack();
    this.dialog.show();
    // Clears the per-run state once show returns. buttonPressed and the web button read ipCore,
    // simPanel and dialog, so they work only before this point.
    this.ipCore = null;
    this.simPanel = null;
    boolean flag = this.dialog.getGenerateFlag();
    this.dialog = null;
    return flag;
  }

  /**
   * Uses the Sim's own customizer panel, or a DefaultSimCustomizerPanel when the Sim returns null.
   * The symbol panel goes on the left of the split and the title, separator and parameter panel go
   * on the right.
   */
  private JSplitPane getParametersPanel() {
    ParametricSim sim = (ParametricSim) this.ipCore.getDesignObject();
    SimCustomizerPanel params = sim.getCustomizerPanel();
    if (params == null) {
      MessageManager
          .displayMessage(
              SimCustomizer.mikp + "msgId6",
              1,
              "Error encountered in construction of the sim parameters panel {0}. Switching to default Gui",
              ipCore.getValue("module"));
      params = new DefaultSimCustomizerPanel(sim);
    }
    // Stored so that getContactPanel and the Generate and Coe handlers in buttonPressed use the
    // same panel instance.
    simPanel = params;
    JPanel selectionPanel = new JPanel();
    selectionPanel.setLayout(new GridBagLayout());
    JPanel paramsPanel = new JPanel();
    paramsPanel.setLayout(new GridBagLayout());
    Panel panel = params.getSymbolPanel();
    GridBagConstraints con = new GridBagConstraints();
    con.gridx = 1;
    con.gridy = 1;
    con.weightx = 1;
    con.fill = GridBagConstraints.BOTH;
    paramsPanel.add(panel, con);

    String moduleName = ipCore.getValue("module").replace(
        '_', ' ');
    JLabel coreLabel = new JLabel(moduleName);
    coreLabel.setFont(new Font("Dialog", Font.BOLD, 16));
    coreLabel.setForeground(Color.black);
    coreLabel.setBackground(Color.lightGray);

    // The title spans both columns of row 0 and the separator fills row 1, so the parameter panel
    // sits below them in row 2.
    con = new GridBagConstraints();//0,0
    con.gridx = 0;
    con.gridy = 0;
    con.gridwidth = 2;
    con.anchor = GridBagConstraints.NORTH;
    con.fill = GridBagConstraints.NONE;
    con.insets = new Insets(2, 2, 0, 0);
    selectionPanel.add(coreLabel, con);

    JSeparator sep = new JSeparator();
    sep.setBorder(new EtchedBorder(Color.blue, Color.black));

    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 1;
    con.gridwidth = 2;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.insets = new Insets(5, 5, 5, 5);
    selectionPanel.add(sep, con);

    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 2;
    con.insets = new Insets(5, 5, 5, 5);
    con.fill = GridBagConstraints.BOTH;
    selectionPanel.add(params, con);

    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        paramsPanel, selectionPanel);
    jSplitPane1.setContinuousLayout(true);
    return jSplitPane1;
  }

  /**
   * Builds the overview tab, with the symbol panel on the left and, on the right, a bevelled panel
   * holding the title, a separator, the core's key-value rows and an optional description box.
   */
  private JSplitPane getContactPanel() {
    Panel panel;
    JPanel jPanel2 = new JPanel();
    jPanel2.setLayout(new GridBagLayout());
    JPanel selectionPanel = new JPanel();
    selectionPanel.setLayout(new GridBagLayout());
    SimCustomizerPanel params = simPanel;
    if (params == null) {
      MessageManager
          .displayMessage(
              SimCustomizer.mikp + "msgId7",
              1,
              "Error encountered in construction of the sim parameters panel {0}. Switching to default Gui",
              ipCore.getValue("module"));
      params = (DefaultSimCustomizerPanel) this.simPanel;
    }
    panel = params.getSymbolPanel();
    GridBagConstraints con = new GridBagConstraints();
    con.gridx = 1;
    con.gridy = 1;
    con.fill = GridBagConstraints.BOTH;
    selectionPanel.add(panel, con);

    String moduleName = ipCore.getValue("module").replace(
        '_', ' ');
    JLabel coreLabel = new JLabel(moduleName);
    coreLabel.setFont(new Font("Dialog", Font.BOLD, 16));
    coreLabel.setForeground(Color.black);
    coreLabel.setBackground(Color.lightGray);

    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 1;
    con.gridwidth = 2;
    con.anchor = GridBagConstraints.NORTH;
    con.fill = GridBagConstraints.NONE;
    con.insets = new Insets(2, 2, 0, 0);
    jPanel2.add(coreLabel, con);

    JSeparator sep = new JSeparator();
    sep.setBorder(new EtchedBorder(Color.blue, Color.black));

    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 2;
    con.gridwidth = 2;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.insets = new Insets(5, 5, 5, 5);
    jPanel2.add(sep, con);

    // Key-value rows start below the title and the separator.
    this.field = 3;
    // With version, company and core type present but no creation date, the rows land at 3, 4 and
    // 5, and field ends at 6.
    addKeyValue("Version:", ipCore.getValue("version"),
        jPanel2);
    addKeyValue("Company Name:", ipCore
        .getValue("companyName").replace('_', ' '), jPanel2);
    addKeyValue("Creation Date:", ipCore
        .getValue("coreCreationDate"), jPanel2);
    addKeyValue("Core Type:", ipCore
        .getValue("moduleType"), jPanel2);

    // The description box is added only for a non-empty value and takes the row after the last
    // key-value row that was added.
    String desc = ipCore.getValue("coreDescription");
    if ((desc != null) && (desc.length() > 0)) {
      JTextArea textArea = new JTextArea(ipCore
          .getValue("coreDescription"));

      JScrollPane jScrollPane = new JScrollPane(textArea);
      textArea.setFont(new Font("Dialog", Font.PLAIN, 12));
      textArea.setEditable(false);
      textArea.setBackground(jPanel2.getBackground());
      textArea.setColumns(40);
      textArea.setRows(10);

      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);

      TitledBorder b = BorderFactory.createTitledBorder("Core Description");
      b.setTitleFont(new Font("Dialog", Font.BOLD, 12));
      b.setBorder(new EtchedBorder(Color.magenta, Color.black));

      jScrollPane.setBorder(b);

      con = new GridBagConstraints();
      con.gridx = 0;
      con.gridy = field;
      con.gridwidth = 2;
      con.anchor = GridBagConstraints.NORTH;
      con.fill = GridBagConstraints.NONE;
      con.insets = new Insets(4, 4, 4, 4);
      jPanel2.add(jScrollPane, con);
    }

    // Resets the shared row cursor so the next builder, or a later run, starts from a known value.
    field = 0;
    jPanel2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        selectionPanel, jPanel2);
    jSplitPane1.setContinuousLayout(true);
    jSplitPane1.validate();

    return jSplitPane1;
  }

  /**
   * Builds the contact tab, with an optional logo, the title, address and contact rows, and an
   * optional web button on the left, and an optional company description on the right.
   */
  private JSplitPane getAboutPanel() {
    JPanel jPanel2 = new JPanel();
    jPanel2.setLayout(new GridBagLayout());
    GridBagConstraints con;

    // Get the core logo here.
    String moduleName = ipCore.getValue("module").replace(
        '_', ' ');

    String filename = null;
    try {
      // If the logo file cannot be resolved, only a debug message is logged and the logo row is
      // left out.
      filename = ipCore.getFileObjByProperty("logo").getAbsolutePath();
    } catch (EncoreException pae) {
      MessageManager.debugMsg("Error in accessing logo.");
    } catch (IOException ioe) {
      MessageManager.debugMsg("Error accessing logo in core.");
    }
    if (filename != null) {
      ImageIcon imageIcon = new ImageIcon(filename);
      JLabel coreLabel1 = new JLabel(imageIcon, JLabel.CENTER);

      con = new GridBagConstraints();
      con.gridx = 0;
      con.gridy = 0;
      con.gridwidth = 2;
      con.anchor = GridBagConstraints.CENTER;
      con.fill = GridBagConstraints.NONE;
      con.insets = new Insets(2, 2, 0, 0);
      jPanel2.add(coreLabel1, con);
    }

    JLabel coreLabel = new JLabel(moduleName);
    coreLabel.setFont(new Font("Dialog", Font.BOLD, 16));
    coreLabel.setForeground(Color.black);
    coreLabel.setBackground(Color.lightGray);

    // No gridy is set, so GridBagLayout's relative placement chooses this label's row.
    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridwidth = 2;
    con.anchor = GridBagConstraints.NORTH;
    con.fill = GridBagConstraints.NONE;
    con.insets = new Insets(2, 2, 0, 0);
    jPanel2.add(coreLabel, con);

    JSeparator sep = new JSeparator();
    sep.setBorder(new EtchedBorder(Color.blue, Color.black));

    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 2;
    con.gridwidth = 2;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.insets = new Insets(5, 5, 5, 5);
    jPanel2.add(sep, con);

    // Key-value rows start below the title and the separator.
    this.field = 3;
    addKeyValue("Version:", ipCore.getValue("version"),
        jPanel2);
    addKeyValue("Company Name:", ipCore
        .getValue("companyName").replace('_', ' '), jPanel2);
    addKeyValue("Address:", ipCore.getValue("address1"),
        jPanel2);
    // Address lines use a blank key, so they read as continuation lines under "Address:".
    addKeyValue(" ", ipCore.getValue("address2"), jPanel2);
    // If city and state are both missing or empty, the joined text is " ", which addKeyValue
    // skips, so the row is left out.
    addKeyValue(" ", Objects.toString(ipCore.getValue("city"), "") + " "
        + Objects.toString(ipCore.getValue("state"), ""), jPanel2);
    // Same joining as for city and state: if zip and country are both missing or empty, the text
    // is " " and the row is skipped.
    addKeyValue(" ", Objects.toString(ipCore.getValue("zip"), "") + " "
        + Objects.toString(ipCore.getValue("country"), ""), jPanel2);
    addKeyValue("Phone:", ipCore.getValue("phone"), jPanel2);
    addKeyValue("Support Phone1:", ipCore
        .getValue("supportPhone1"), jPanel2);
    addKeyValue("Support Phone2:", ipCore
        .getValue("supportPhone2"), jPanel2);
    addKeyValue("Fax:", ipCore.getValue("supportFax"),
        jPanel2);
    addKeyValue("Email:", ipCore.getValue("email"), jPanel2);

    String webPage;
    webPage = ipCore.getValue("webPage");
    if ((webPage != null) && (webPage.length() > 0)) {
      // The button caption is "URL: " followed by the page. The listener later opens the raw
      // webPage value, not this caption.
      String urlString = new StringBuffer("URL: ").append(webPage).toString();
      this.jWebButton = new JButton(urlString);
      jWebButton.setFont(new Font("Dialog", Font.BOLD, 12));
      jWebButton.setForeground(Color.blue);
      jWebButton.setBackground(Color.lightGray);

      con = new GridBagConstraints();
      con.gridx = 0;
      // field now points at the first row after the last key-value row that was added, so the
      // button sits below them.
      con.gridy = field;
      con.gridwidth = 2;
      con.anchor = GridBagConstraints.SOUTH;
      con.insets = new Insets(4, 4, 4, 4);
      jPanel2.add(this.jWebButton, con);

      SymAction symAction = new SymAction();
      jWebButton.addActionListener(symAction);
    }

    jPanel2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

    // Resets the row cursor for later calls. The company description below does not use field.
    field = 0;
    JPanel selPanel = new JPanel();

    webPage = ipCore.getValue("companyDescription");
    if ((webPage != null) && (webPage.length() > 0)) {
      JTextArea textArea = new JTextArea(ipCore
          .getValue("companyDescription"));

      JScrollPane jScrollPane = new JScrollPane(textArea);
      textArea.setFont(new Font("Dialog", Font.PLAIN, 12));
      textArea.setEditable(false);
      textArea.setBackground(selPanel.getBackground());
      textArea.setColumns(30);
      textArea.setRows(10);

      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);

      TitledBorder b = BorderFactory.createTitledBorder("Company Description");
      b.setTitleFont(new Font("Dialog", Font.BOLD, 12));
      b.setBorder(new EtchedBorder(Color.magenta, Color.black));

      jScrollPane.setBorder(b);

      con = new GridBagConstraints();
      con.gridx = 1;
      con.gridy = 0;
      con.gridwidth = 2;
      con.anchor = GridBagConstraints.CENTER;
      con.fill = GridBagConstraints.NONE;
      con.insets = new Insets(4, 4, 4, 4);
      selPanel.add(jScrollPane, con);
    }

    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jPanel2, 
                selPanel);

    jSplitPane1.setContinuousLayout(true);
    jSplitPane1.validate();
    return jSplitPane1;
  }

  /**
   * Passes a click on to web_actionPerformed only when the source is the current jWebButton.
   */
  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == jWebButton) {
        web_actionPerformed(event);
      }
    }
  }

  /**
   * Opens the core's webPage value in a browser, with the dialog's frame as parent, so it relies
   * on ipCore and dialog not yet being cleared.
   */
  void web_actionPerformed(ActionEvent event) {
    String urlString = ipCore.getValue("webPage");
    // Display the browser here.
    new DisplayTools().showBrowser(JOptionPane
        .getFrameForComponent(this.dialog), urlString);
  }

  /**
   * Returns the customizerCommands.
   * @return Properties
   */
  public Properties getCustomizerCommands() {
    return customizerCommands;
  }

  /**
   * Returns null when the action is done or needs no feedback, and returns error text when
   * Generate fails validation. Labels that match no branch do nothing and return null.
   */
  public String buttonPressed(String label) {
    if (label.equals("Generate")) {
      // doPRC returns null when the parameters are acceptable; only then are the panel's command
      // set values stored.
      String errors = simPanel.doPRC();
      if (errors == null) {
        customizerCommands = simPanel.getCsetList();
      } else {
        return errors;
      }

    } else if (label.equals("Cancel")) {
      // Clears the design object, so a cancelled run leaves the core without the instance that
      // doCustomize installed.
      ipCore.setDesignObject(null);
    } else if (label.equals("Coe...")) {
      simPanel.readCoe();
    } else if (label.equals("Data Sheet...")) {
      // Display the data sheet viewer here.
      String filename = null;
      try {
        // The data sheet comes from the core's "spec" file property. If it cannot be resolved, a
        // message is shown and null is returned with no viewer opened.
        filename = ipCore.getFileObjByProperty("spec").getAbsolutePath();
      } catch (EncoreException pae) {
        MessageManager.displayMessage(SimCustomizer.mikp + "msgId2",
            1, "Error in accessing data sheets.");
        return null;
      } catch (IOException ioe) {
        MessageManager.displayMessage(SimCustomizer.mikp + "msgId3",
            1, "Error accessing data sheets in core.");
        return null;
      }
      // The path's separators are normalised before it is passed to the viewer.
      filename = FileManager.replaceFileSeparator(filename);
      new DisplayTools().showViewer(JOptionPane
          .getFrameForComponent(this.dialog), filename);
    }
    return null;
  }

  // -----------------------------------------------------------------------------
  // add a new key-value pair to the jPanel that will be displayed in the
  // documentation panel
  // -----------------------------------------------------------------------------
  public void addKeyValue(String key, String value, JPanel jp) {
    // Skips null, empty and single-space values. No row is added and field is not advanced, so
    // later rows move up with no gaps.
    if ((value == null) || value.equals("") || value.equals(" ")) {
      return;
    }

    // Put the label
    JLabel jLabel = new JLabel(key);
    jLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    jLabel.setForeground(Color.black);
    jLabel.setBackground(Color.lightGray);

    GridBagConstraints con = new GridBagConstraints();
    con.gridx = 0;
    // Key and value share the current row: the bold key is anchored east in column 0 and the value
    // is anchored west in column 1.
    con.gridy = field;
    con.weightx = 1;
    con.anchor = GridBagConstraints.EAST;
    con.fill = GridBagConstraints.NONE;
    con.insets = new Insets(5, 5, 0, 0);
    jp.add(jLabel, con);

    // now put the value
    jLabel = new JLabel(value);
    jLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel.setForeground(Color.black);
    jLabel.setBackground(Color.lightGray);

    con = new GridBagConstraints();
    con.gridx = 1;
    con.gridy = field;
    con.weightx = 1;
    con.anchor = GridBagConstraints.WEST;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.insets = new Insets(5, 10, 0, 0);
    jp.add(jLabel, con);

    // Advances the shared cursor only after both labels are added, so each non-skipped pair takes
    // exactly one row.
    ++field;
  }
}
