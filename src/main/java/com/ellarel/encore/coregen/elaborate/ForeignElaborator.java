package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.exception.InvalidPropertyException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.FileManager;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ForeignElaborator launches the third party elaborator and provides elaboration
 * parameters and management of global and project parameters for customization.
 */
public class ForeignElaborator extends Elaborator {

    /**
     * Constant representing the prefix of all messages for the error messaging system
     */
    public static final String mikp = "message.encore.coregen.elaborate.ForeignElaborator.";

    /*
     * Path to core executable
     */
    private String xcdPath;

    /*
     * Path to project directory
     */
    private String projectPath;

    /**
     * Suffixes identifying the executable for each platform.
     */
    private static final String WINEXE = "|WIN";
    /**
     * Each suffix must end the space-separated token that follows a command in the
     * foreignElaborationExe string, as in "bin/elab.exe|WIN bin/elab|SOLARIS".
     */
    private static final String SOLEXE = "|SOLARIS";
    private static final String HPEXE = "|HP";

    /**
     * File containing list of module customization properties
     */
    private static final String COREARGSFILE = "coreargs.dat";
    private File coreArgFile;

    /**
     * File containing list of any elaboration errors received
     */
    private static final String COREERRFILE = "coreerr.dat";
    private File coreErrFile;

    /**
     * File containing selected encore global and project properties
     */
    private static final String ENCOREPROPSFILE = "encoreprops.dat";
    private File encorePropsFile;

    /**
     * File containing executable arguments
     */
    private static final String EXEARGSFILE = "elaborateexe.args";
    private File exeArgsFile;

    /**
     * Whether to save any property or error files.
     */
    private boolean dontDeleteDats = false;

    /**
     * list of Global and Project properties to be stored
     */
    private Vector useGlobalProps;
    private Vector useProjectProps;

    public ForeignElaborator() {
        // The property name lists must exist before doElaborate writes the properties file.
        initPropertyLists();
    }

    /**
     * Setup the Vectors of names of the selected encore global and project
     * properties.
     */
    public void initPropertyLists() {
        /*
         * Store global properties to file
         */
        useGlobalProps = new Vector();
        // Only these names are copied to encoreprops.dat, in this order, and only when their
        // values are non-empty.
        useGlobalProps.addElement("COREGenPath");
        useGlobalProps.addElement("FoundationPath");

        useProjectProps = new Vector();
        useProjectProps.addElement("BusFormat");
        useProjectProps.addElement("DesignFlow");
        useProjectProps.addElement("FlowVendor");
        useProjectProps.addElement("EllarelFamily");
    }

    /**
     * Launch the native executable for elaboration.
     * 
     * @param iCore
     *            the core to elaborate
     * @throws ElaborateException
     *             if failure to elaborate with code generator
     */
    public void doElaborate(IPCore iCore) throws ElaborateException {

        ipCore = iCore;
        setCompName();

        /*
         * The DONTDELETEDATS system property determines if the data files should be
         * deleted or not.
         */
        dontDeleteDats = System.getProperty("DONTDELETEDATS", "false").equalsIgnoreCase(
                "true");

        /*
         * Get the third party elaboration exe and args from the ipf
         */
        String fullElabExePath = getExeByOS(((IPProperty) ipCore)
                .getValue("foreignElaborationExe")).trim();
        File elabDirOrExe = null;
        try {
            // The exe path from the ipf is resolved through the core to a file; its absolute form
            // is what gets run.
            elabDirOrExe = ipCore.getFileObj(fullElabExePath);
        } catch (IOException e) {
            MessageManager
                    .displayMessage(
                            mikp + "msgId100",
                            1,
                            "IO: Cannot get path to foreign elaboration exe file.");
            throw new ElaborateException();
        } catch (EncoreException e) {
            MessageManager
                    .displayMessage(
                            mikp + "msgId101",
                            1,
                            "EE: Cannot get path to foreign elaboration exe file.");
            throw new ElaborateException();
        }
        String exePath = elabDirOrExe.getAbsolutePath();
        // Nothing has been written yet, so failing here leaves no files behind.
        if (!new File(exePath).exists()) {
            MessageManager.displayMessage(mikp + "msgId0",
                    1,
                    "Foreign elaborator executable\n{0} does not exist.", exePath);
            throw new ElaborateException();
        }

        // get the exe name
        int index = exePath.lastIndexOf(fullElabExePath);
        // separate the stuff before and after the exe file name
        xcdPath = exePath.substring(0, index);
        // make sure that path to be xcd directory DOESN'T contain "/" on the right
        if (xcdPath.endsWith("/") || xcdPath.endsWith("\\")) {
            // Drops the exe path and exactly one trailing separator from the absolute path, e.g.
            // "/cores/x/bin/elab" with exe path "bin/elab" gives "/cores/x".
            xcdPath = exePath.substring(0, index - 1);
        }
        MessageManager.debugMsg("==> xcdPath <" + xcdPath + ">");

        // May be null or empty; writeExeArgsFile then writes the -ip path alone.
        String elabArgs = ((IPProperty) ipCore).getValue("foreignElaborationArgs");

        /*
         * Get the path to the project that is being generated
         */
        try {
            projectPath = PropertyManager.getProjectProperty("ExpandedProjectPath");
        } catch (EncoreException e) {
            MessageManager.displayMessage(mikp + "msgId3",
                    1, "Failure to get path to user project.");
            throw new ElaborateException();
        }
        // All communication files are placed in this directory, so it must be a non-empty path.
        if ((projectPath == null) || (projectPath.equals(""))) {
            MessageManager.displayMessage(mikp + "msgId4",
                    1, "Path to user project path is null or empty string.");
            deleteFiles();
            throw new ElaborateException();
        }

        /*
         * Create files for global, project, and binding customized properties
         */
        setPersistantGlobalProps();
        // The properties files and the error-file cleanup must both happen before the process
        // starts.
        setCoreProperties();

        /*
         * Setup the error file
         */
        initErrFile();

        try {
            writeExeArgsFile(xcdPath, elabArgs);
        } catch (ElaborateException e) {
            // Rethrown without deleteFiles, so the properties files written so far stay on disk.
            throw e;
        }

        /*
         * Launch the elaborator
         */
        String theCommand = exePath + " -p " + projectPath;

        MessageManager.debugMsg("Foreign Elaborator command:\n    " + theCommand);

        Process p = null;
        try {
            // The exe path and the project path go as separate arguments, so a space inside either
            // stays in it. The elaborator's output is not read, so it is discarded; else a full
            // pipe would block the elaborator and waitFor below would never return.
            p = new ProcessBuilder(exePath, "-p", projectPath).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            deleteFiles();
            throw new ElaborateException();
        }

        try {
            // The exit status is not checked; success or failure is judged only from the error
            // file.
            p.waitFor();
        } catch (InterruptedException e) {
            deleteFiles();
            throw new ElaborateException();
        }

        String alertName = null;
        // Name shown in messages: compName, then the module property, then a fixed placeholder.
        if ((compName != null) && (!compName.equals(""))) {
            alertName = compName;
        }
        if (alertName == null) {
            alertName = ((IPProperty) ipCore).getValue("module");
            if ((alertName == null) || (alertName.equals(""))) {
                alertName = "UNNAMED_3rd_PARTY_CORE";
            }
        }

        /*
         * Read the error file produced by the elaborator.
         */
        String results = checkErrorFile();
        if (results != null) {
            // Elaborator errors are reported but not thrown; doElaborate still returns normally
            // and removes the files.
            MessageManager.displayMessage(mikp + "msgId5",
                    1,
                    "Core elaboration of {0} terminated with errors:\n{1}", alertName,
                    results);
        } else {
            MessageManager.displayMessage(mikp + "msgId6",
                    2, "Successfully generated {0}.",
                    alertName);
        }

        /*
         * Remove the communications files
         */
        deleteFiles();

        return;
    }

    /**
     * Get the command for the platform type from the ipf string.
     * 
     * @param rawInput
     *            the raw exe command string from the ipf
     * 
     * @return the command appropriate for this platform
     * @throws ElaborateException
     *             if failure to determine platform or to find command
     */
    private String getExeByOS(String rawInput) throws ElaborateException {

        String theCommand = null;
        String curToken = null;

        // Only Windows, Solaris and HP platforms are recognized, by os.name prefix; any other
        // platform stops elaboration.
        String plat = System.getProperty("os.name").toLowerCase();
        String switches = null;
        if (plat.startsWith("window")) {
            switches = WINEXE;
        } else if (plat.startsWith("sol")) {
            switches = SOLEXE;
        } else if (plat.startsWith("hp")) {
            switches = HPEXE;
        } else {
            MessageManager.displayMessage(mikp + "msgId7",
                    1,
                    "Unsupported operating system <{0}> encountered.", plat);
            throw new ElaborateException();
        }

        // Tokens alternate: nextToken("|") reads a command and nextToken(" ") reads its "|SUFFIX"
        // up to the next space. For "a.exe|WIN b|SOLARIS" on Solaris, "a.exe" with "|WIN" fails, "
        // b" with "|SOLARIS" matches, and the caller trims " b" to "b".
        StringTokenizer modDelimT = new StringTokenizer(rawInput, "|");
        // Without any "|" there is one token, the loop never runs and the platform error below
        // follows.
        int numTokens = modDelimT.countTokens();

        while (numTokens > 1) {
            curToken = modDelimT.nextToken("|");
            String tstSwitch = modDelimT.nextToken(" ");
            if (tstSwitch.endsWith(switches)) {
                // only a command whose platform suffix matches is kept
                theCommand = curToken;
                break;
            }

            numTokens = numTokens - 1;
        }

        // If success, return command, otherwise output diagnostics and throw
        if (theCommand != null) {
            theCommand = FileManager.replaceFileSeparator(theCommand); // Replace
                                                                       // separators, if
                                                                       // any.
            return theCommand;
        } else {
            MessageManager.displayMessage(mikp + "msgId8",
                    1,
                    "Failure to get Foreign elaborator exe path for {0} platform.", plat);
            throw new ElaborateException();
        }

    }

    /**
     * Write a PropertyFile of all the non-core-customization properties
     * 
     * @throws ElaborateException
     *             if error
     */
    private void setPersistantGlobalProps() throws ElaborateException {

        // Written fresh on each run; an older file left by customization is overwritten, not
        // merged.
        String fileName = projectPath + File.separator + ENCOREPROPSFILE;
        encorePropsFile = new File(fileName);
        if (encorePropsFile.exists()) {
            MessageManager
                    .debugMsg("Foreign Elaborator: Global properties file still exists from customization run. Overwriting...");
        } else {
            MessageManager.debugMsg("Foreign Elaborator: Creating global properties file: "
                    + fileName);
        }

        /*
         * Store only the selected global and project properties, listed in the vectors
         * created in initPropertyLists(), plus a few preferences.
         */
        String thisProperty;
        PrintWriter fileout;
        try {
            fileout = new PrintWriter(new FileWriter(encorePropsFile));
        } catch (SecurityException e) {
            MessageManager.displayMessage(mikp + "msgId9",
                    1,
                    "Security failure trying to open output file for foreign elaborator properties.");
            throw new ElaborateException();
        } catch (IOException e) {
            MessageManager
                    .displayMessage(
                            mikp + "msgId10",
                            1,
                            "IO failure trying to open output file for foreign elaborator properties.");
            throw new ElaborateException();
        }
        fileout.println("# Selected Encore Global, Project Properties and Preferences");
        for (int l = 0; l < useGlobalProps.size(); l++) {
            thisProperty = (String) useGlobalProps.elementAt(l);
            String theValue;

            try {
                theValue = PropertyManager.getGlobalProperty(thisProperty);
            } catch (InvalidPropertyException e) {
                MessageManager
                        .debugMsg("Failure to get legal global property value for "
                                + thisProperty);
                continue;
            }
            // Invalid, null or empty values are left out of the file instead of being written with
            // an empty value.
            if ((theValue != null) && (!theValue.equals(""))) {
                fileout.println(thisProperty + "=" + theValue);
            } else {
                MessageManager.debugMsg("Global property value for " + thisProperty
                        + " is null or empty.");
            }
        }

        for (int l = 0; l < useProjectProps.size(); l++) {
            thisProperty = (String) useProjectProps.elementAt(l);
            String theValue;
            try {
                theValue = PropertyManager.getProjectProperty(thisProperty);
            } catch (InvalidPropertyException e) {
                MessageManager
                        .debugMsg("Failure to get legal global property value for "
                                + thisProperty);
                continue;
            }
            if ((theValue != null) && (!theValue.equals(""))) {
                fileout.println(thisProperty + "=" + theValue);
            } else {
                MessageManager.debugMsg("Project property value for " + thisProperty
                        + " is null or empty.");
            }
        }

        /*
         * Store the overwrite files flag from the preferences, translated to a boolean.
         */
        String theValue;
        theValue = "false";
        // Any preference value other than "true", ignoring case, is written as false.
        if (PreferenceManager.getPreference("OverwriteFiles").equalsIgnoreCase("true")) {
            theValue = "true";
        }
        fileout.println("OverwriteFiles" + "=" + theValue);

        /*
         * Store the acrobat name
         */
        try {
            theValue = PropertyManager.getGlobalProperty("AcrobatName");
        } catch (InvalidPropertyException e) {
            MessageManager.debugMsg("Illegal property fetch : AcrobatName");
            theValue = null;

        }
        if ((theValue != null) && (!theValue.equals(""))) {
            fileout.println("AcrobatName" + "=" + theValue);
        } else {
            // Unlike the listed properties, the Acrobat keys are always written, with a single
            // space when no value is found.
            fileout.println("AcrobatName= ");
        }

        /*
         * Store the acrobat path
         */
        try {
            theValue = PropertyManager.getGlobalProperty("AcrobatPath");
        } catch (InvalidPropertyException e) {
            MessageManager.debugMsg("Illegal property fetch : AcrobatPath");
            theValue = null;
        }
        if ((theValue != null) && (!theValue.equals(""))) {
            fileout.println("AcrobatPath" + "=" + theValue);
        } else {
            fileout.println("AcrobatPath= ");
        }

        fileout.close();
        return;
    }

    /**
     * Write the core customization properties to the coreargs.dat file in
     * the user's project directory.
     * 
     * @throws ElaborateException
     *             if error
     */
    private void setCoreProperties() throws ElaborateException {

        String fileName = projectPath + File.separator + COREARGSFILE;
        coreArgFile = new File(fileName);
        // An existing coreargs.dat is truncated when opened below; this warning is the only
        // notice.
        if (coreArgFile.exists()) {
            MessageManager
                    .displayMessage(
                            mikp + "msgId11",
                            1,
                            "Foreign Elaborator: File\n {0} already exists. It will be overwritten.",
                            fileName);
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(coreArgFile);
        } catch (SecurityException e) {
            MessageManager
                    .displayMessage(mikp + "msgId12", 1,
                            "Security failure trying to open output file for foreign"
                                    + "elaborator core properties.");
            // Removes the global properties file already written by setPersistantGlobalProps.
            deleteFiles();
            throw new ElaborateException();
        } catch (IOException e) {
            MessageManager.displayMessage(mikp + "msgId13",
                    1,
                    "IO failure trying to open output file for foreign elaborator core properties.");
            deleteFiles();
            throw new ElaborateException();
        }

        /*
         * Now let's get the array of custom properties, and store to a file.
         */
        Properties theProperties = PropertyManager.getAllCoreProperties();
        if (theProperties == null) {
            MessageManager.displayMessage(mikp + "msgId14",
                    1,
                    "Foreign Elaborator: No core properties found for {0}.",
                    ((IPProperty) ipCore).getValue("module"));
            deleteFiles();
            throw new ElaborateException();
        }

        // Properties.save writes escaped name=value lines in ISO 8859-1 after the comment and a
        // timestamp line, and does not report write errors.
        theProperties.save(fos, "# Module Customization Properties");
        try {
            fos.close();
        } catch (IOException e) {
        }

        return;
    }

    /**
     * Check the error file written by the foreign elaborator.
     * 
     * @throws ElaborateException
     *             if the error file cannot be read
     * @return the string containing the error, if any. If there is no error file, or the
     *         error file is empty, then return a null.
     */
    private String checkErrorFile() throws ElaborateException {

        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(coreErrFile));
        } catch (FileNotFoundException e) {
            // A missing error file counts as success.
            MessageManager.debugMsg("No foreign elaborator error file found.");
            return null;
        }

        String curLine;
        StringBuffer errBuffer = new StringBuffer(256);
        try {
            while ((curLine = br.readLine()) != null) {
                errBuffer.append(curLine + "\n");
            }
            br.close();
        } catch (SecurityException e) {
            MessageManager.displayMessage(mikp + "msgId15",
                    1,
                    "Security: Failure to read Foreign Elaborator error file.");
            throw new ElaborateException();
        } catch (IOException e) {
            MessageManager.displayMessage(mikp + "msgId16",
                    1,
                    "IO: Failure to read Foreign Elaborator error file.");
            throw new ElaborateException();
        }

        // More than one character means real content: a file holding one empty line gives "\n",
        // length 1, and counts as success, while a line "x" gives "x\n" and is returned.
        if (errBuffer.length() > 1) {
            return (errBuffer.toString());
        }

        return null;
    }

    /**
     * Delete the foreign elaborator property files, unless they are to be kept.
     */
    private void deleteFiles() {

        // Fields are cleared after deletion so repeated calls skip those files. The exe arguments
        // file is not among them and stays in the project directory.
        if (!dontDeleteDats) {
            if ((encorePropsFile != null) && encorePropsFile.exists()) {
                encorePropsFile.delete();
                encorePropsFile = null;
            }
            if ((coreErrFile != null) && coreErrFile.exists()) {
                coreErrFile.delete();
                coreErrFile = null;
            }
            if ((coreArgFile != null) && coreArgFile.exists()) {
                coreArgFile.delete();
                coreArgFile = null;
            }
        } else {
            MessageManager.debugMsg("Foreign elaborator: NO files cleanup.");
        }
    }

    /**
     * Determine the name of the core from the Component_Name core property, if not
     * already set.
     */
    protected void setCompName() {
        // Only the Component_Name core property is consulted; when it is null or empty,
        // doElaborate falls back to the module name for messages.
        if (compName == null) {
            compName = PropertyManager.getCoreProperty("Component_Name");

            if ((compName == null) || (compName.equals(""))) {
                MessageManager.debugMsg("Foreign setCompName: none set.");
            }
        }

    }

    /**
     * If the coreerr.dat file with the elaborator error information is present in the user
     * project directory, delete it. (just in case there is another stale file.)
     */
    private void initErrFile() {
        String fileName = projectPath + File.separator + COREERRFILE;
        coreErrFile = new File(fileName);
        // Removes a stale error file so checkErrorFile cannot report output from an earlier run.
        if (coreErrFile.exists()) {
            MessageManager.debugMsg("coreerr.dat is already present. Deleting...");
            coreErrFile.delete();
        }

    }

    /**
     * Write the xcdPath and arguments to the command line that execs the elaborator. The
     * format is: '-ip' path.xcd {args}
     * 
     * @param thePath
     *            path to xcd
     * @param theArgs
     *            the elaboration arguments from the ipf
     * @throws ElaborateException
     *             if failure to write file
     */
    private void writeExeArgsFile(String thePath, String theArgs)
            throws ElaborateException {

        String fileName = projectPath + File.separator + EXEARGSFILE;
        File theFile = new File(fileName);
        if (theFile.exists()) {
            MessageManager
                    .debugMsg("Foreign Elaborator: Executable arguments file still exists from elaboration run. Overwriting...");
        } else {
            MessageManager
                    .debugMsg("Foreign Elaborator: Creating executable arguments file: "
                            + fileName);
        }

        PrintWriter fileout;
        try {
            fileout = new PrintWriter(new FileWriter(theFile));
        } catch (SecurityException e) {
            MessageManager
                    .displayMessage(mikp + "msgId103", 1,
                            "Security failure trying to open output file for foreign elaboration arguments.");
            throw new ElaborateException();
        } catch (IOException e) {
            MessageManager
                    .displayMessage(mikp + "msgId102", 1,
                            "IO failure trying to open output file for foreign elaboration arguments.");
            throw new ElaborateException();
        }
        String finalString = null;
        // Path "/cores/x" with args "-w 8" gives "-ip /cores/x -w 8"; null or empty args give "-ip
        // /cores/x" with no trailing space.
        if ((theArgs != null) && (theArgs.length() > 0)) {
            finalString = "-ip " + thePath + " " + theArgs;
        } else {
            finalString = "-ip " + thePath;

        }

        MessageManager
                .debugMsg("Foreign Elaborator argument file contents:\n   " + finalString);
        fileout.println(finalString);
        fileout.close();
    }
}
