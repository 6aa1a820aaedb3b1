/*
 * Runs the foreign elaborator, which starts an external program shipped with a core, against the
 * Foreign_Fifo sample and against a generated core whose program writes a lot of output. Each test
 * starts a throwaway process before changing os.name. It then restores os.name, and System.err
 * where it was captured, in finally, because both are JVM-wide. The first test checks the
 * generated VHDL, the files left behind, the error report for a rejected Depth, refusal on an
 * unmatched system and that no file handles stay open. The second checks that spaces in paths and
 * heavy output do not stop the run.
 */
package com.ellarel.encore.coregen.elaborate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellarel.encore.CoregenTestSupport;
import com.ellarel.encore.coregen.exception.ElaborateException;

import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ForeignElaboratorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The foreign elaborator runs only where os.name names a system its code accepts: a process
     * is started first (so the JDK has chosen its launcher), then os.name is set to Solaris.
     */
    @Test
    public void sampleExeRunsWithItsFilesAndItsErrorsAreReported() throws Exception
    {
        File dir = tmp.newFolder();
        SampleCores.project(dir, "ImpNetlist");
        PropertyManager.setProjectProperty("BusFormat", "BusFormatParen");
        IPCoreMgrCore core = SampleCores.sample("Foreign_Fifo", dir);
        PropertyManager.addCoreProperty("Component_Name", "fifo32");
        PropertyManager.addCoreProperty("Depth", "32");
        PropertyManager.addCoreProperty("Width", "4");

        new ProcessBuilder("true").start().waitFor();
        // The baseline count of open files is taken after the warm-up process, so that process's
        // handles are already included in it.
        int open = CoregenTestSupport.openFiles();
        String os = System.getProperty("os.name");
        PrintStream err = System.err;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        System.setProperty("os.name", "Solaris");
        try
        {
            new ForeignElaborator().doElaborate(core);
            String vho = SampleCores.read(new File(dir, "fifo32.vho"));
            // The header repeats the component name, the Depth by Width entered above (32 x 4),
            // and the -ip argument naming the core's folder in the library.
            assertTrue(vho, vho.startsWith("-- fifo32: a 32 x 4 FIFO (-ip "));
            assertTrue(vho, vho.contains("/foreignfifo)\n-- bus format: BusFormatParen\n"));
            // Width 4 gives a vector running from 3 downto 0.
            assertTrue(vho, vho.contains("din : in std_logic_vector(3 downto 0);"));
            // The communication files are removed; the argument file stays.
            assertEquals("[elaborateexe.args, fifo32.vho, samplelib.zip]",
                java.util.Arrays.toString(sortedList(dir)));

            // 20 is not an allowed depth, so this run fails without throwing; its error goes to
            // the captured stream and is checked after the finally block.
            PropertyManager.addCoreProperty("Depth", "20");
            System.setErr(new PrintStream(messages, true));
            new ForeignElaborator().doElaborate(core);

            // No elaborator for this system: none is run.
            core.setPropertyValue("foreignElaborationExe", "bin/elaborate.sh|HP");
            try
            {
                new ForeignElaborator().doElaborate(core);
                fail("ran the HP elaborator");
            } catch (ElaborateException e)
            {
            }
        } finally
        {
            System.setProperty("os.name", os);
            System.setErr(err);
        }
        assertTrue(messages.toString(), messages.toString().contains(
            "Core elaboration of fifo32 terminated with errors:\nDepth must be 16, 32, 64, 128 or 256, not '20'."));
        // The error file the elaborator read is removed once it has been reported.
        assertTrue(!new File(dir, "coreerr.dat").exists());
        // Neither the library nor the communication files are left open.
        assertTrue(CoregenTestSupport.openFiles() <= open);
    }

    /**
     * An elaborator that writes much, in a library and a project whose names have spaces.
     */
    @Test(timeout = 30000)
    public void aLoudElaboratorInFoldersWithSpacesRuns() throws Exception
    {
        File dir = tmp.newFolder("my project");
        SampleCores.project(dir, "ImpNetlist");
        // The core's program runs this shell line; ran appears in the project folder only if the
        // path given as $2, which contains a space, reached the program intact.
        IPCoreMgrCore core = CoregenTestSupport.loudCore(dir, "touch \"$2/ran\"");
        new ProcessBuilder("true").start().waitFor();
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Solaris");
        try
        {
            new ForeignElaborator().doElaborate(core);
        } finally
        {
            System.setProperty("os.name", os);
        }
        assertTrue(new File(dir, "ran").exists());
    }

    private static String[] sortedList(File dir)
    {
        String[] names = dir.list();
        java.util.Arrays.sort(names);
        return names;
    }
}
