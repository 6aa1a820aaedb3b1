/*
 * Runs the coregen example on the Sim_Adder core as a user would. The example runs on a single
 * worker thread while the test thread waits for the customization dialog, enters "add12" and "12"
 * into its first text fields, and presses Generate. The example must then return 0 within 30
 * seconds. After cleanup, the core property Width must be "12", and the project folder must hold
 * the zipped sample library and the generated add12.edn.
 */
package com.ellarel.encore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellarel.encore.coregen.gui.customization.dialog.CoreCustomizationDialog;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import coregenexample.CoregenExample;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoregenExampleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The example as a user runs it: open the sample library, customize the Sim core, generate. */
    @Test
    public void customizesAndGeneratesTheSimCore() throws Exception {
        final File project = tmp.newFolder("project");
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<Integer> rc = worker.submit(new Callable<Integer>() {
                public Integer call() {
                    return CoregenExample.run(new String[] { "Sim_Adder", "-project", project.getPath() });
                }
            });
            CoreCustomizationDialog dialog = CoregenTestSupport.waitForDialog();
            CoregenTestSupport.enter(dialog, "add12", "12");
            CoregenTestSupport.press(dialog, "Generate");
            // The timeout makes a hung example fail the test instead of blocking it. A non-zero
            // return code fails the comparison.
            assertEquals(Integer.valueOf(0), rc.get(30, TimeUnit.SECONDS));
        } finally {
            // Runs even after a failure: it disposes any dialog still open, interrupts the worker
            // and puts the OverwriteFiles preference back to "false" for later tests.
            CoregenTestSupport.closeDialogs();
            worker.shutdownNow();
            PreferenceManager.addPreference("OverwriteFiles", "false");
        }
        assertEquals("12", PropertyManager.getCoreProperty("Width"));
        assertTrue(new File(project, "samplelib.zip").exists());
        assertTrue(new File(project, "add12.edn").exists());
    }
}
