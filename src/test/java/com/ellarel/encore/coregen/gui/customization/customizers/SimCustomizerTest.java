/*
 * Drives the Sim customizer's Swing dialog. doCustomize blocks until the dialog closes, so it runs
 * on a single worker thread while the test thread finds the dialog and presses its buttons. The
 * Viewer and Browser preferences point at recorder programs whose output files the test reads to
 * see what was opened. tearDown closes leftover dialogs, stops the worker and clears both
 * preferences, so that one test's state does not carry into the next.
 */
package com.ellarel.encore.coregen.gui.customization.customizers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellarel.encore.CoregenTestSupport;
import com.ellarel.encore.coregen.gui.customization.dialog.CoreCustomizationDialog;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.util.manager.PreferenceManager;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.swing.JTabbedPane;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimCustomizerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A single thread, so only one doCustomize runs at a time; shutdownNow in tearDown interrupts
     * one that is still blocked.
     */
    private ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        CoregenTestSupport.closeDialogs();
        worker.shutdownNow();
        PreferenceManager.addPreference("Viewer", null);
        PreferenceManager.addPreference("Browser", null);
    }

    /**
     * Returns at once; calling get on the Future waits for the dialog to close and yields the
     * result of doCustomize.
     */
    private Future<Boolean> customize(final SimCustomizer customizer, final IPCoreMgrCore core) {
        return worker.submit(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return customizer.doCustomize(core, null);
            }
        });
    }

    @Test
    public void generateReturnsTheEnteredParameters() throws Exception {
        IPCoreMgrCore core = CoregenTestSupport.openSampleLibrary(tmp.getRoot()).getCore("Sim_Adder");
        File shown = new File(tmp.getRoot(), "viewer.out");
        PreferenceManager.addPreference("Viewer", CoregenTestSupport.recorder(tmp.getRoot(), shown).getPath());
        SimCustomizer customizer = new SimCustomizer();
        Future<Boolean> result = customize(customizer, core);
        // Waits for the dialog to appear, since customize returned before it was shown.
        CoreCustomizationDialog dialog = CoregenTestSupport.waitForDialog();

        JTabbedPane tabs = (JTabbedPane) CoregenTestSupport.find(dialog, JTabbedPane.class).get(0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Parameters", tabs.getTitleAt(0));
        assertEquals("Core Overview", tabs.getTitleAt(1));
        assertEquals("Contact", tabs.getTitleAt(2));
        assertEquals("Sim Adder", dialog.getTitle());

        // Data Sheet opens the core's data sheet in the viewer; the dialog stays.
        CoregenTestSupport.press(dialog, "Data Sheet...");
        String arg = CoregenTestSupport.waitForText(shown);
        assertNotNull("the viewer was not run", arg);
        // The viewer is given the path of the data sheet extracted from the library, ending in
        // simadder/simadder_ds.txt.
        assertTrue(arg, arg.endsWith("simadder" + File.separator + "simadder_ds.txt"));

        // The URL button of the Contact tab opens the core's web page in the browser.
        File browsed = new File(tmp.getRoot(), "browser.out");
        PreferenceManager.addPreference("Browser", CoregenTestSupport.recorder(tmp.getRoot(), browsed).getPath());
        CoregenTestSupport.press(dialog, "URL: http://www.example.com/cores/simadder");
        assertEquals("http://www.example.com/cores/simadder", CoregenTestSupport.waitForText(browsed));

        // A width the core's rule refuses keeps the dialog open and shows the error.
        CoregenTestSupport.enter(dialog, "adder16", "40");
        CoregenTestSupport.press(dialog, "Generate");
        assertTrue(dialog.isShowing());
        // Generate with Width 40 is rejected by the core's rule: the dialog stays open, shows the
        // rule's message and sets no commands.
        assertTrue(CoregenTestSupport.labels(dialog).contains("Width must be a whole number from 2 to 32, not 40."));
        assertNull(customizer.getCustomizerCommands());

        CoregenTestSupport.enter(dialog, "adder16", "16");
        CoregenTestSupport.press(dialog, "Generate");
        // Valid input closes the dialog and doCustomize returns true; the 10-second limit stops a
        // hung dialog from blocking the test.
        assertTrue(result.get(10, TimeUnit.SECONDS));
        Properties commands = customizer.getCustomizerCommands();
        assertEquals("adder16", commands.getProperty("Component_Name"));
        assertEquals("16", commands.getProperty("Width"));
        // After Generate the core keeps its design object; Cancel, tested below, removes it.
        assertNotNull(core.getDesignObject());
    }

    @Test
    public void cancelClearsTheDesignObject() throws Exception {
        IPCoreMgrCore core = CoregenTestSupport.openSampleLibrary(tmp.getRoot()).getCore("Sim_Adder");
        Future<Boolean> result = customize(new SimCustomizer(), core);
        CoreCustomizationDialog dialog = CoregenTestSupport.waitForDialog();
        // The design object is already set while the dialog is open.
        assertNotNull(core.getDesignObject());
        CoregenTestSupport.press(dialog, "Cancel");
        assertFalse(result.get(10, TimeUnit.SECONDS));
        assertNull(core.getDesignObject());
    }
}
