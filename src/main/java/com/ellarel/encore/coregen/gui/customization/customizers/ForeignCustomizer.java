package com.ellarel.encore.coregen.gui.customization.customizers;

import javax.swing.JButton;
import javax.swing.JFrame;
import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.gui.customization.exception.ForeignCustomizerException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.exception.InvalidPropertyException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.FileManager;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The purpose of this class in CORE Generator is to launch third party
 * customization exes.
 *
 */
public class ForeignCustomizer extends Customizer {
    /**
     * Message ids are formed by appending "msgIdN" to this prefix.
     */
    public static final String mikp =
        "message.encore.coregen.gui.customization.customizers.ForeignCustomizer.";

    // Constructor    
    public ForeignCustomizer() {
        // Set up the global property lists
        initPropertyLists();

        // Initialize variables
        xcdPath = null;
        projectPath = null;

        // DONTDELETEDATS=true
        String dontDeleteDATs = System.getProperty("DONTDELETEDATS","false");
        // The system property DONTDELETEDATS=true (in any case) keeps coreargs.dat after it is
        // read. Any other value, or no value, deletes it.
        saveFiles = dontDeleteDATs.equalsIgnoreCase("true");
    }

    private Properties coreProps = new Properties();

    /**
     * These are matched with endsWith against tokens such as "|WIN", so the leading "|" belongs to
     * the value and must stay.
     */
    private static final String WINEXE = "|WIN";
    private static final String SOLEXE = "|SOLARIS";
    private static final String HPEXE = "|HP";

    private static final String COREARGSFILE = "coreargs.dat";
    private static final String COREERRFILE = "coreerr.dat";

    private static final String GLOBALPROPSFILE = "encoreprops.dat";

    /**
     * This file sits in the project directory and holds a single line, "-ip <xcdPath> [args]".
     */
    private static final String EXEARGSFILE = "customizeexe.args";

    private String xcdPath;
    private String projectPath;
    private boolean saveFiles;

    private IPCore ipCore;

    int field;

    /**
     * Caches list of global properties that will be passed to the
     * foreign customizer via the database file.
     */
    private Vector /*String*/ useGlobalProps;

    /**
     * Caches list of project properties that will be passed to the
     * foreign customizer via the database file.
     */
    private Vector /*String*/ useProjectProps;

    JButton jWebButton;

    /**
     * Initialize the data structures with global and project properties.
     */
    public void initPropertyLists() {
        // The vectors are rebuilt on every call. Their order sets the order of the lines in
        // encoreprops.dat.
        useGlobalProps = new Vector();
        useGlobalProps.addElement("COREGenPath");
        useGlobalProps.addElement("FoundationPath");

        useProjectProps = new Vector();
        useProjectProps.addElement("BusFormat");
        useProjectProps.addElement("DesignFlow");
        useProjectProps.addElement("FlowVendor");
        useProjectProps.addElement("EllarelFamily");
    }

    /**
     * CORE Generator API
     */
    public boolean doCustomize(
        IPCore core,
        JFrame customizerDialog) throws ForeignCustomizerException {

        MessageManager.debugMsg("Start of doCustomize for foreign customization.");

        this.ipCore = core;

        // The value lists one exe per platform as space-separated "path|OS" pairs. getExeByOS
        // picks the pair for the running OS.
        String exeName = ((IPProperty)ipCore).getValue("foreignCustomizationExe");

        // Check for managed exe error
        if (exeName == null || exeName.equals("")) {
            MessageManager.displayMessage(
                mikp + "msgId0", 1,
                "No valid foreign customizer has been retrieved from the selected core.");
            throw (new ForeignCustomizerException());
        }

        // Get the exe name
        exeName = (getExeByOS(exeName)).trim();

        // Get the exe path
        String exePath = null;
        try {
            exePath = ipCore.getFileObj(exeName).getAbsolutePath();
        }
        catch (IOException e) {
            MessageManager.displayMessage(
                mikp + "msgId1", 1,
                "IO: Cannot get path to foreign customization exe file.");
            throw new ForeignCustomizerException();
        }
        catch (EncoreException e) {
            MessageManager.displayMessage(
                mikp + "msgId2", 1,
                "EE: Cannot get path to foreign customization exe file.");
            throw new ForeignCustomizerException();
        }

        final File forCust = new File(exePath);

        if (forCust.exists() == false) {
            MessageManager.displayMessage(
                mikp + "msgId3",
                1,
                "Foreign elaborator executable\n{0} does not exist.",
                exePath);
            throw (new ForeignCustomizerException());
        }

        String forCustPath = forCust.getAbsolutePath();
        MessageManager.debugMsg("ForeignCustomizer:\n exePath <" + exeName + ">\n" +
                            "forCustPath <" + forCustPath + ">");


        String forCustArgs =
            ((IPProperty)ipCore).getValue("foreignCustomizationArgs");

        // Get the current project's path
        try {
            // This is stored in the field because the error, args and properties file paths are
            // all built from it later.
            projectPath = PropertyManager.getProjectProperty("ExpandedProjectPath");
        }
        catch (EncoreException e) {
            MessageManager.displayMessage(
                mikp + "msgId4",
                1,
                "Failure to get path to users current project.");
            e.printStackTrace();
            throw new ForeignCustomizerException();
        }

        // Check path for null or empty string
        if (projectPath == null || projectPath.equals("")) {
            MessageManager.displayMessage(
                mikp + "msgId5",
                1,
                "Path to users current project is null or empty string.");
            throw new ForeignCustomizerException();
        }

        // Adjust calculated foreign customizer's path to a directory
        // which is the root of the CoreContainer directory.
        int ind = forCustPath.lastIndexOf(exeName);
        // The CoreContainer root is whatever precedes the relative exe name in its absolute path.
        // For example, forCustPath "/cores/foo/bin/cust" with exeName "bin/cust" gives "/cores/foo/",
        // and the trailing separator is then dropped to give "/cores/foo".
        xcdPath = forCustPath.substring(0, ind);
        if (xcdPath.endsWith("/") || xcdPath.endsWith("\\"))
            xcdPath = forCustPath.substring(0, ind - 1);

        MessageManager.debugMsg("ForCustomizer: xcdPath <" + xcdPath + ">");


        // Write to customizeexe.args file
        try {
            // The args file and encoreprops.dat are written into the project directory before the
            // process starts, so the foreign program can read them at launch. Both helpers build
            // their file names from projectPath, so they must run after it has been checked above.
            writeExeArgsFile(xcdPath, forCustArgs);
        }
        catch (ForeignCustomizerException e) {
            throw e;
        }

        // Build command string
        String command = forCustPath + " -p " + projectPath;
        MessageManager.debugMsg("ForCustomizer: command <" + command + ">");

        // Set global properties persistantly
        setPersistantGlobalProps();

        // Start the process. The exe path and the project path go as separate arguments, so a
        // space inside either stays in it. Its output is not read, so it is discarded; else a
        // full pipe would block the program and waitFor below would never return.
        Process p = null;
        try {
            p = new ProcessBuilder(forCustPath, "-p", projectPath).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        }
        catch (java.io.IOException e) {
            throw new ForeignCustomizerException();
        }

        // Wait for process to finish
        try {
            // This blocks the calling thread until the foreign program exits. Its exit value is
            // not examined; the outcome is taken only from coreerr.dat and coreargs.dat.
            p.waitFor();
        }
        catch (java.lang.InterruptedException e) {
            throw new ForeignCustomizerException();
        }

        // Check for existance of errror file
        if (checkErrorFile() != null)
            return false;

        // Parse coreargs.dat file into the coreProps object
        checkArgsFile();

        MessageManager.debugMsg("Dumpping coreProps - contents of coreargs.dat");
        MessageManager.debugMsg(coreProps.toString());

        // Return action completed
        if (coreProps != null) {
            // Read the action chosen in the foreign customizer
            String action = (String) coreProps.get("Action");

            // No action written (no coreargs.dat) is treated as a cancel
            if (action == null)
                return false;

            if (action.equalsIgnoreCase("CANCEL")) {
                // "Action" is removed so that getCustomizerCommands returns only the core
                // parameters written by the foreign program.
                coreProps.remove("Action");
                return false;
            }

            if (action.equalsIgnoreCase("GENERATE")) {
                coreProps.remove("Action");
                return true;
            }
        }
        // An Action value other than CANCEL or GENERATE is treated like a cancel.
        return false;
    }

    /**
     * Retrieve the exe path for the users platform.
     */
    private String getExeByOS(String osExes) throws ForeignCustomizerException {

        // Get the current OS
        String os = System.getProperty("os.name").toLowerCase();
        String OS_TOKEN = null;

        // Set OS_TOKEN to the appropriate constant.
        if (os.startsWith("window")) {
            OS_TOKEN = WINEXE;
        }
        else
            if (os.startsWith("sol")) {
                OS_TOKEN = SOLEXE;
            }
            else
                if (os.startsWith("hp")) {
                    OS_TOKEN = HPEXE;
                }
                else {
                    MessageManager.displayMessage(
                        mikp + "msgId6",
                        1,
                        "Unsupported operating system <{0}> encountered.",
                        os);
                    throw new ForeignCustomizerException();
                }

        // Parse OS Exes string.
        StringTokenizer st = new StringTokenizer(osExes, "|");

        int exes = st.countTokens();

        // Find exes for this OS
        String token = null;
        String tokenOS = null;
        // Each pass reads one "exe|OS" pair, so for n pairs separated by spaces countTokens gives
        // n+1 and the loop runs n times. For example, "bin/nt/c.exe|WIN bin/sol/c|SOLARIS" counts
        // 3 tokens and makes two passes. If the string has no "|", the count is 1, the loop never
        // runs, token stays null and the method throws below.
        for (int x = 1; x < exes; x++) {
            // The delimiter must be switched back to "|" on every pass, because the previous
            // nextToken(" ") left it set to a space. On the second and later passes the returned
            // exe name starts with the separating space, which the caller's trim() removes.
            token = st.nextToken("|");
            // nextToken(String) permanently switches the tokenizer's delimiters, so this returns
            // text from the "|" up to the next space (for example "|WIN"). That is why the
            // platform constants keep their leading "|".
            tokenOS = st.nextToken(" ");
            if (tokenOS.endsWith(OS_TOKEN)) {
                break;
            }
            // An exe for another platform is not kept.
            token = null;
        }

        // Found exes for OS?
        if (token != null)
            return FileManager.replaceFileSeparator(token);

        // Failure to retrieve exe for OS from string.
        MessageManager.displayMessage(
            mikp + "msgId7",
            1,
            "Failure to get Foreign customizer exe path for {0} platform.",
            os);
        throw new ForeignCustomizerException();
    }

    /**
     * CORE Generator API
     */
    public Properties getCustomizerCommands() {
        // This is empty until doCustomize has read coreargs.dat. After a GENERATE it holds the
        // parameters that were written, without the Action key.
        return coreProps;
    }

    /**
     * The foreign customizer is not required to provide ANY coe file info
     * while it runs.  This method is a formality for this class.  When the
     * foreign customizer exits contained in the project properties will its
     * data be found. */
    protected void readCoeFile(String filename) {
    }

    /**
     * Create a file in the users project directory named "encoreprops.dat".  Place
     * general core generator properties in this file.  Its format is
     * "property=value", one per line.
     */
    private void setPersistantGlobalProps() throws ForeignCustomizerException {

        File eprops = new File(projectPath + File.separator + GLOBALPROPSFILE);

        // Print log message just to let user know that an existing properties file was found.
        if (eprops.exists() == true)
            MessageManager.debugMsg(
                "Foreign Customizer: Global properties file still exists from customization run. Overwriting...");
        else
            MessageManager.debugMsg(
                "Foreign Customizer: Creating global properties file: " + projectPath +
                File.separator + GLOBALPROPSFILE);

        PrintWriter pw = null;
        try {
            // FileWriter truncates an existing file, so each run replaces the previous
            // encoreprops.dat contents.
            pw = new PrintWriter(new FileWriter(eprops));
        }
        catch (SecurityException e) {
            MessageManager.displayMessage(
                mikp + "msgId9",
                1,
                "Security failure trying to open output file for foreign customizer properties.");
            throw new ForeignCustomizerException();
        }
        catch (IOException e) {
            MessageManager.displayMessage(
                mikp + "msgId10",
                1,
                "IO failure trying to open output file for foreign customizer properties.");
            throw new ForeignCustomizerException();
        }

        pw.println("# Selected Encore Global, Project Properties and Preferences");

        // Get all specified global properties and write to encoreprops.dat
        for (int i=0; i<useGlobalProps.size(); i++) {
            String propertyName = (String) useGlobalProps.elementAt(i);

            String propertyValue = null;
            try {
                propertyValue = PropertyManager.getGlobalProperty(propertyName);
            }
            catch (InvalidPropertyException e) {
                MessageManager.debugMsg(
                    "Failure to get legal global property value for " + propertyName);
                continue;
            }

            // A global property whose value is null or empty is left out of the file entirely,
            // rather than written with a blank value.
            if (propertyValue != null && propertyValue.equals("") == false)
                pw.println(
                    propertyName + "=" + propertyValue);
            else
                MessageManager.debugMsg("Global property value for " + propertyName +
                    " is null or empty.");
        }

        // Get all specified project properties and write to encoreprops.dat
        for (int i=0; i<useProjectProps.size(); i++) {
            String propertyName = (String) useProjectProps.elementAt(i);

            String propertyValue = null;
            try {
                propertyValue = PropertyManager.getProjectProperty(propertyName);
            }
            catch (InvalidPropertyException e) {
                MessageManager.debugMsg(
                    "Failure to get legal global property value for " + propertyName);
                continue;
            }

            if (propertyValue != null && propertyValue.equals("") == false)
                pw.println(
                    propertyName + "=" + propertyValue);
            else
                MessageManager.debugMsg("Project property value for " + propertyName +
                    " is null or empty.");
        }

        // Get overwrite files preference
        String preferenceValue = "false";
        // OverwriteFiles is always written, as either "true" or "false". Any preference value
        // other than "true" (ignoring case) becomes "false".
        if (PreferenceManager.getPreference("OverwriteFiles").equalsIgnoreCase(
            "true"))
            preferenceValue = "true";

        pw.println("OverwriteFiles=" + preferenceValue);

        String propertyName;
        String propertyValue = null;

        propertyName = "AcrobatName";
        try {
            propertyValue = PropertyManager.getGlobalProperty(propertyName);
        }
        catch (InvalidPropertyException e) {
            MessageManager.debugMsg("Illegal property fetch : " + propertyName);
        }
        // Unlike the listed properties, AcrobatName and AcrobatPath are always written, with a
        // blank value when they are missing. This means the file always contains both keys.
        if (propertyValue != null && propertyValue.equals("") == false) {
            pw.println(
                propertyName + "=" + propertyValue);
        }
        else {
            pw.println(
                propertyName + "= ");
        }

        propertyName = "AcrobatPath";
        // This reset is needed so that an AcrobatName value is not written out as AcrobatPath when
        // the fetch below throws.
        propertyValue = null;
        try {
            propertyValue = PropertyManager.getGlobalProperty(propertyName);
        }
        catch (InvalidPropertyException e) {
            MessageManager.debugMsg("Illegal property fetch : " + propertyName);
        }
        if (propertyValue != null && propertyValue.equals("") == false) {
            pw.println(
                propertyName + "=" + propertyValue);
        }
        else {
            pw.println(
                propertyName + "= ");
        }

        // Close the stream
        pw.close();
    }

    /**
     * Have the parameters the user entered in the foreign customizer's gui
     * written to the coreargs.dat file.  Parse this file and load it into the
     * coreProps object. If the file is not found, then do nothing, the calling
     * method will assume this represents a user cancel.
     */
    private void checkArgsFile() throws ForeignCustomizerException {

        File argsFile = null;

        // Get the coreargs.dat properties file
        if (projectPath != null) {
            argsFile = new File(projectPath + File.separator + COREARGSFILE);
            try {
                // If coreargs.dat is absent, coreProps is left untouched. On a first run this
                // means no Action key, which the caller treats as a cancel.
                if (argsFile.exists()) {
                    // Open input stream
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(argsFile);
                    }
                    catch (FileNotFoundException e) {
                        throw new ForeignCustomizerException();
                    }
                    catch (SecurityException e) {
                        throw new ForeignCustomizerException();
                    }
                    // Load props from coreargs file
                    try {
                        // Properties.load adds to what coreProps already holds. Keys from an
                        // earlier run on this instance stay unless the new file overwrites them.
                        coreProps.load(fis);
                    }
                    catch (java.io.IOException e) {
                        throw new ForeignCustomizerException();
                    }
                    finally {
                        // Release the file so that it can be deleted
                        try {
                            fis.close();
                        }
                        catch (java.io.IOException e) {
                        }
                    }

                    // Delete coreargs.dat file from users project directory.
                    if (saveFiles == false) {
                        try {
                            // File.delete reports failure by returning false, which is ignored
                            // here. Only a SecurityException stops the run.
                            argsFile.delete();
                        }
                        catch (SecurityException e) {
                            throw new ForeignCustomizerException();
                        }
                    }
                }
            }
            catch (SecurityException e) {
                throw new ForeignCustomizerException();
            }
        }
        else
            throw new ForeignCustomizerException();
    }

    /**
     * Reads the error file generated by the foreign customizer and reports
     * its text, which is returned. No error file, or an empty one, gives null.
     */
    private String checkErrorFile() throws ForeignCustomizerException {

        String errLog = null;

        File errFile = null;
        if (projectPath != null) {
            errFile = new File(projectPath + File.separator + COREERRFILE);
            try {
                if (errFile.exists()) {

                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(errFile);
                    }
                    catch (FileNotFoundException e) {
                        throw new ForeignCustomizerException();
                    }
                    catch (SecurityException e) {
                        throw new ForeignCustomizerException();
                    }
                    try {
                        String text = new String(fis.readAllBytes());
                        fis.close();
                        if (text.trim().length() > 0)
                            errLog = text;
                    }
                    catch (IOException e) {
                        throw new ForeignCustomizerException();
                    }
                    if (errLog != null)
                        MessageManager.displayMessage(
                            mikp + "msgId8",
                            1,
                            "Core customization terminated with errors:\n{0}",
                            errLog);
                    // Delete coreerr.dat, so that it is not read again by the next run.
                    if (saveFiles == false)
                        errFile.delete();
                }
            }
            catch (SecurityException e) {
                throw new ForeignCustomizerException();
            }
        }
        else
            throw new ForeignCustomizerException();

        return errLog;
    }

    /**
     * Writes the arguments to the foreign customizer program to a file.
     *
     * @param xcdPath         path to CoreContainer directory.
     * @param exeArguments    start-up arguments for the foreign customizer exe.
     * @throws                ForeignCustomizerException
     */
    private void writeExeArgsFile(
        String xcdPath,
        String exeArguments) throws ForeignCustomizerException {

        // Get the customizeexe.args file object
        File args = new File(projectPath + File.separator + EXEARGSFILE);

        // Print log message just to let user know that an existing args file was found.
        if (args.exists() == true)
            MessageManager.debugMsg(
                "Foreign Customizer: Executable arguments file still exists from customization run. Overwriting...");
        else
            MessageManager.debugMsg(
                "Foreign Customizer: Creating executable arguments file: " + projectPath +
                File.separator + EXEARGSFILE);

        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(args));
        }
        catch (SecurityException e) {
            MessageManager.displayMessage(
                mikp + "msgId101",
                1,
                "Security failure trying to open output file for foreign customizer arguments.");
            throw new ForeignCustomizerException();
        }
        catch (IOException e) {
            MessageManager.displayMessage(
                mikp + "msgId10a2",
                1,
                "IO failure trying to open output file for foreign customizer arguments.");
            throw new ForeignCustomizerException();
        }

        // Build args line to be written to file.
        String argsLn = "";
        // For example, an xcdPath of "/cores/foo" with arguments "-x 1" gives "-ip /cores/foo -x
        // 1". With null or empty arguments the line is just "-ip /cores/foo".
        if (exeArguments != null && exeArguments.length() > 0)
            argsLn = "-ip " + xcdPath + " " + exeArguments;
        else
            argsLn = "-ip " + xcdPath;

        MessageManager.debugMsg(
            "Foreign Customizer argument file contents:\n   " + argsLn);

        // Write the arguments to the file.
        pw.println(argsLn);

        // Close file.
        pw.close();
    }
}
