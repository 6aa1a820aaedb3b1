/*
 * Exercises JarResource, which reads a core library from a zip archive. The tests load the sample
 * library's three cores, read a file as bytes and as an extracted copy, and list a core's product
 * files. They also load a core's class from the archive and check that an .xcd.enc description is
 * refused. Files are compared with the sources under examples/coregenexample/library, a relative
 * path, so the tests must run from the project root. Counts of open files taken before and after
 * show whether the archive is closed again.
 */
package com.ellarel.encore.coremgr.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellarel.encore.CoregenTestSupport;
import com.ellarel.encore.coremgr.exception.LoadLibraryException;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.coremgr.main.IPCoreMgrLibrary;
import com.ellarel.encore.util.exception.InvalidPropertyException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPLibrary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarResourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final File SOURCES = new File("examples/coregenexample/library");

    @Test
    public void loadsTheSampleLibraryAndReadsACoreFile() throws Exception {
        IPCoreMgrLibrary library = CoregenTestSupport.openSampleLibrary(tmp.getRoot());
        assertEquals("Sample Library", library.getValue(IPLibrary.LIBRARYNAME));
        assertEquals(3, library.getCores().size());
        String[][] cores = { { "Sim_Adder", "simadder" }, { "Fixed_Register", "fixedreg" },
            { "Foreign_Fifo", "foreignfifo" } };
        for (String[] c : cores) {
            IPCoreMgrCore core = library.getCore(c[0]);
            // XCDROOT is the core's folder name with a trailing platform separator, while XCDFILE
            // is the path inside the archive, written with forward slashes.
            assertEquals(c[1] + File.separator, core.getValue(IPCore.XCDROOT));
            assertEquals("samplelib/" + c[1] + "/" + c[1] + ".xcd", core.getValue(IPCore.XCDFILE));
        }

        byte[] sheet = Files.readAllBytes(new File(SOURCES, "simadder/simadder_ds.txt").toPath());
        JarResource resource = (JarResource) library.getResource();
        assertEquals(new String(sheet), new String(resource.getResource("simadder/simadder_ds.txt")));
        // getFileObj extracts the entry to a file that keeps the entry's own name.
        File copy = resource.getFileObj("simadder/simadder_ds.txt");
        assertEquals("simadder_ds.txt", copy.getName());
        assertEquals(new String(sheet), new String(Files.readAllBytes(copy.toPath())));
        // A missing entry gives null from getResource but a FileNotFoundException from getFileObj.
        assertNull(resource.getResource("nosuchfile.txt"));
        try {
            resource.getFileObj("nosuchfile.txt");
            fail("no such file");
        } catch (FileNotFoundException e) {
        }

        // Neither opening the library nor reading a file not yet read keeps the library open.
        int open = CoregenTestSupport.openFiles();
        // Five fresh resources each read one present and one missing entry; a handle kept by any
        // of them would raise the count above the baseline.
        for (int i = 0; i < 5; i++) {
            JarResource again = new JarResource(new File(tmp.getRoot(), "samplelib.zip").getPath());
            again.getResource("simadder/simadder_ds.txt");
            again.getResource("nosuchfile.txt");
        }
        assertTrue(CoregenTestSupport.openFiles() <= open);

        // The same file reached through its core; its copy keeps the path below the library.
        IPCoreMgrCore sim = library.getCore("Sim_Adder");
        File byProperty = sim.getFileObjByProperty("spec");
        // Sim_Adder's spec property names the data sheet, and its extracted copy lies under
        // samplelib/simadder.
        assertTrue(byProperty.getPath().endsWith("samplelib/simadder/simadder_ds.txt"));
        assertEquals(new String(sheet), new String(Files.readAllBytes(byProperty.toPath())));
        // Extraction keeps the script executable, so it can be started as a process.
        assertTrue(library.getCore("Foreign_Fifo").getFileObj("bin/customize.sh").canExecute());

        // The Sim class is read from the library, not from the class path.
        Class<?> cls = sim.getCoreClass();
        assertEquals("coregenexample.library.simadder.SimAdder", cls.getName());
        // A different Class object for the same name shows that the class was loaded from the
        // archive by a separate loader.
        assertNotSame(Class.forName(cls.getName()), cls);
    }

    @Test
    public void coreFileListsAndMissingFiles() throws Exception {
        IPCoreMgrCore fixed = CoregenTestSupport.openSampleLibrary(tmp.getRoot()).getCore("Fixed_Register");
        // false skips the existence check; true also requires each listed file to be in the
        // library.
        assertEquals("[fixedreg.vhd]", fixed.getFileList("VHDLSim", false).toString());
        try {
            // A product the description does not list raises InvalidPropertyException rather than
            // returning an empty list.
            fixed.getFileList("ViewSym", true);
            fail("a product the description does not list");
        } catch (InvalidPropertyException e) {
        }
        // The names are space-separated: this gives two entries, one of which the archive lacks.
        fixed.setPropertyValue("VHDLSim", "fixedreg.vhd nosuch.vhd");
        assertEquals(2, fixed.getFileList("VHDLSim", false).size());
        try {
            fixed.getFileList("VHDLSim", true);
            fail("a listed file the library does not hold");
        } catch (FileNotFoundException e) {
        }
        try {
            fixed.getFile("nosuch.vhd");
            fail("no such file");
        } catch (FileNotFoundException e) {
        }
    }

    @Test
    public void anEncryptedDescriptionIsNotDecoded() throws Exception {
        File zip = tmp.newFile("enclib.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The only entry is an .xcd.enc file with four arbitrary bytes; loading must fail with
        // LoadLibraryException.
        out.putNextEntry(new ZipEntry("enclib/secret/secret.xcd.enc"));
        out.write(new byte[] { 1, 2, 3, 4 });
        out.close();
        JarResource resource = new JarResource(zip.getPath());
        try {
            resource.loadCoreDescFiles(new IPCoreMgrLibrary(resource));
            fail("an encrypted description was loaded");
        } catch (LoadLibraryException e) {
        }
    }
}
