/*
 * Runs the foreign customizer, which launches a core's external customization program and reads
 * back the name=value commands that program writes. It uses the Foreign_Fifo sample and a
 * generated core with a lot of output. The project path, bus format and overwrite preference are
 * set first because the customizer writes them out for the program in encoreprops.dat. Changing
 * foreignCustomizationArgs and foreignCustomizationExe on the core drives the generate, cancel,
 * failure and unmatched-system cases. The finally block restores os.name, the preference and the
 * args property so that later tests see the defaults.
 */
package com.ellarel.encore.coregen.gui.customization.customizers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellarel.encore.CoregenTestSupport;
import com.ellarel.encore.coregen.gui.customization.exception.ForeignCustomizerException;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ForeignCustomizerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsTheCoresCustomizerAndReadsItsCommands() throws Exception {
        IPCoreMgrCore core = CoregenTestSupport.openSampleLibrary(tmp.getRoot()).getCore("Foreign_Fifo");
        File project = tmp.newFolder("project");
        PropertyManager.setProjectProperty("ExpandedProjectPath", project.getPath());
        PropertyManager.setProjectProperty("BusFormat", "BusFormatParen");
        PreferenceManager.addPreference("OverwriteFiles", "true");

        // The foreign customizer runs only on the systems its check names: elsewhere it refuses.
        String os = System.getProperty("os.name");
        try {
            new ForeignCustomizer().doCustomize(core, null);
            fail("ran on " + os);
        } catch (ForeignCustomizerException e) {
        }

        // Let the JDK choose its process launcher for this system before os.name changes.
        new ProcessBuilder("true").start().waitFor();
        System.setProperty("os.name", "Solaris");
        try {
            ForeignCustomizer customizer = new ForeignCustomizer();
            // true means the program asked to generate; with no extra arguments set, the commands
            // it wrote name a 16-deep FIFO called fifo16x8.
            assertTrue(customizer.doCustomize(core, null));
            Properties commands = customizer.getCustomizerCommands();
            assertEquals("fifo16x8", commands.getProperty("Component_Name"));
            assertEquals("16", commands.getProperty("Depth"));
            // Action decides the return value but is not passed on among the commands.
            assertNull(commands.getProperty("Action"));
            // The commands file is deleted once it is read, while customizeexe.args, holding the
            // argument line, stays.
            assertFalse(new File(project, "coreargs.dat").exists());
            String args = new String(Files.readAllBytes(new File(project, "customizeexe.args").toPath())).trim();
            // The argument line starts with -ip and ends with the core's folder inside the
            // extracted library.
            assertTrue(args, args.startsWith("-ip ") && args.endsWith("samplelib" + File.separator + "foreignfifo"));
            String props = new String(Files.readAllBytes(new File(project, "encoreprops.dat").toPath()));
            assertTrue(props, props.contains("BusFormat=BusFormatParen") && props.contains("OverwriteFiles=true"));

            // The user cancels in the foreign customizer.
            core.setPropertyValue("foreignCustomizationArgs", "-action CANCEL -depth 32");
            customizer = new ForeignCustomizer();
            // A CANCEL action gives false, yet the other commands, here Depth 32, are still read.
            assertFalse(customizer.doCustomize(core, null));
            assertEquals("32", customizer.getCustomizerCommands().getProperty("Depth"));

            // The foreign customizer fails: its coreerr.dat is reported and removed.
            core.setPropertyValue("foreignCustomizationArgs", "-depth 20");
            customizer = new ForeignCustomizer();
            // Depth 20 makes the program fail: the result is false and no commands are read at
            // all.
            assertFalse(customizer.doCustomize(core, null));
            assertTrue(customizer.getCustomizerCommands().isEmpty());
            assertFalse(new File(project, "coreerr.dat").exists());

            // No customizer for this system: none is run.
            core.setPropertyValue("foreignCustomizationExe", "bin/customize.sh|HP");
            try {
                new ForeignCustomizer().doCustomize(core, null);
                fail("ran the HP customizer");
            } catch (ForeignCustomizerException e) {
            }
        } finally {
            System.setProperty("os.name", os);
            PreferenceManager.addPreference("OverwriteFiles", "false");
            core.remove("foreignCustomizationArgs");
        }
    }

    /** A customizer that writes much, in a library and a project whose names have spaces. */
    @Test(timeout = 30000)
    public void aLoudCustomizerInFoldersWithSpacesRuns() throws Exception {
        // The program only writes Action=GENERATE into the folder passed as $2, which contains a
        // space, so a true result shows the path reached it intact and its output did not stop the
        // run.
        IPCoreMgrCore core = CoregenTestSupport.loudCore(tmp.getRoot(), "echo Action=GENERATE > \"$2/coreargs.dat\"");
        File project = tmp.newFolder("my project");
        PropertyManager.setProjectProperty("ExpandedProjectPath", project.getPath());
        PreferenceManager.addPreference("OverwriteFiles", "false");
        new ProcessBuilder("true").start().waitFor();
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Solaris");
        try {
            assertTrue(new ForeignCustomizer().doCustomize(core, null));
        } finally {
            System.setProperty("os.name", os);
        }
    }
}
