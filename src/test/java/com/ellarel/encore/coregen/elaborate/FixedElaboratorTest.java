/*
 * Elaborates fixed cores, whose products are files held in the library, into temporary project
 * folders and checks what lands there. Each test first calls SampleCores.project, which resets the
 * shared project properties and preferences, and then changes single properties before
 * doElaborate, because the elaborator reads them as global state. The cases cover bracket
 * rewriting in the netlist, the symbol built from that netlist, a netlist copied unchanged, a
 * failing write and the overwrite preference. fixedCore builds a one-core library zip on the fly
 * for netlists the sample library does not hold.
 */
package com.ellarel.encore.coregen.elaborate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.OverwriteFileException;
import com.ellarel.encore.coremgr.library.JarResource;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.coremgr.main.IPCoreMgrLibrary;
import com.ellarel.encore.util.manager.PreferenceManager;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FixedElaboratorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesCopiedWithTheBracketsOfEachBusFormat() throws Exception
    {
        // Each row holds a bus format, the renamed form expected for the 4-bit bus D, and the form
        // expected for bit 0 of reg; for square brackets D becomes D[3:0] and reg_0 becomes
        // reg[0].
        String[][] formats = { { "BusFormatAngleBracket", "D<3:0>", "reg<0>" },
            { "BusFormatSquareBracket", "D[3:0]", "reg[0]" },
            { "BusFormatParen", "D(3:0)", "reg(0)" },
            { "BusFormatNoDelimiter", "D3:0", "reg0" } };
        for (int i = 0; i < formats.length; i++)
        {
            File dir = tmp.newFolder();
            SampleCores.project(dir, "ImpNetlist,VHDLSim,VerilogSim,FoundationSym");
            // This must come after project, which resets BusFormat to angle brackets.
            PropertyManager.setProjectProperty("BusFormat", formats[i][0]);
            IPCoreMgrCore core = SampleCores.sample("Fixed_Register", dir);

            new FixedElaborator().doElaborate(core);

            String edn = SampleCores.read(new File(dir, "fixedreg.edn"));
            assertTrue(edn, edn.contains("(rename D \"" + formats[i][1] + "\") 4)"));
            assertTrue(edn, edn.contains("(rename reg_0 \"" + formats[i][2] + "\")"));
            // The VHDL product must match the example source byte for byte in every row, so the
            // bus format does not touch it.
            assertEquals(SampleCores.read(new File(exampleSources(), "fixedreg.vhd")),
                SampleCores.read(new File(dir, "fixedreg.vhd")));
            assertTrue(new File(dir, "fixedreg.v").exists());
            // The symbol comes from the copied netlist, whatever its brackets.
            String xsf = SampleCores.read(new File(dir, "fixedreg.xsf"));
            // BUS lines list the bits from high to low, 3 down to 0, and the pins use angle
            // brackets in every row of formats.
            assertTrue(xsf, xsf.startsWith("LCANET, 5\nSYM, I1, fixedreg\nBUS, D, 3, 2, 1, 0\n"
                + "BUS, Q, 3, 2, 1, 0\nPIN, CLK, I, CLK\nPIN, D<3>, I, D<3>\n"));
            assertTrue(xsf, xsf.endsWith("PIN, Q<0>, O, Q<0>\nEND\nEOF\n"));
        }

        // Without a delimiter a bus name ending in a digit runs into its range: D1<3:0> is D13:0.
        File dir = tmp.newFolder();
        SampleCores.project(dir, "ImpNetlist,FoundationSym");
        PropertyManager.setProjectProperty("BusFormat", "BusFormatNoDelimiter");
        new FixedElaborator().doElaborate(fixedCore(dir, "bus", "(edif bus (library lib (cell bus (view v"
            + " (interface (port (array (rename D1 \"D1<3:0>\") 4) (direction INPUT))"
            + " (port (array (rename Q2 \"Q2<7:4>\") 4) (direction OUTPUT)))))))"));
        String xsf = SampleCores.read(new File(dir, "bus.xsf"));
        // Q2<7:4> expands to bits 7, 6, 5, 4, so a bus starts at its own high bit, and the names
        // stay D1 and Q2 rather than running into the digits of the range.
        assertTrue(xsf, xsf.contains("BUS, D1, 3, 2, 1, 0\nBUS, Q2, 7, 6, 5, 4\n"));
    }

    /**
     * Opens a library of one fixed core whose implementation netlist is the given text.
     */
    private static IPCoreMgrCore fixedCore(File dir, String name, String netlist) throws Exception
    {
        // The zip holds one folder, <name>lib/<name>, containing a description that names the
        // netlist as the ImpNetlist product, and the netlist itself.
        File zip = new File(dir, name + "lib.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry(name + "lib/" + name + "/" + name + ".xcd"));
        // ISO-8859-1 writes each char as one byte, the same mapping SampleCores.read uses to turn
        // the output back into text.
        out.write(("module=" + name + "\ninternalModuleName=" + name + "\nImpNetlist=" + name + ".edn\n")
            .getBytes("ISO-8859-1"));
        out.putNextEntry(new ZipEntry(name + "lib/" + name + "/" + name + ".edn"));
        out.write(netlist.getBytes("ISO-8859-1"));
        out.close();

        JarResource resource = new JarResource(zip.getPath());
        IPCoreMgrLibrary library = new IPCoreMgrLibrary(resource);
        // The descriptions must be loaded into the library before getCore can find the core by its
        // module name.
        resource.loadCoreDescFiles(library);
        return library.getCore(name);
    }

    private static File exampleSources()
    {
        return new File(coregenexample.CoregenExample.LIBRARY_SOURCES, "fixedreg");
    }

    @Test
    public void encryptedNetlistIsCopiedAsItIs() throws Exception
    {
        File dir = tmp.newFolder();
        SampleCores.project(dir, "ImpNetlist");
        PropertyManager.setProjectProperty("BusFormat", "BusFormatSquareBracket");
        String netlist = "XlxV32<a1b2>c3<d4>";
        new FixedElaborator().doElaborate(fixedCore(dir, "enc", netlist));

        // The netlist must come out identical, with none of its angle brackets rewritten, even
        // though the project asks for square brackets.
        assertEquals(netlist, SampleCores.read(new File(dir, "enc.edn")));
    }

    @Test
    public void aFailedWriteIsNoSuccess() throws Exception
    {
        // The netlist goes to a full device: its copy fails partway.
        File dir = tmp.newFolder();
        SampleCores.project(dir, "ImpNetlist");
        // Overwriting is allowed, so the existing link is written through rather than refused as
        // an existing file.
        PreferenceManager.addPreference("OverwriteFiles", "true");
        Files.createSymbolicLink(new File(dir, "big.edn").toPath(), new File("/dev/full").toPath());
        try
        {
            // The netlist is 20000 x characters; an error while copying it must surface as
            // ElaborateException rather than a normal return.
            new FixedElaborator().doElaborate(fixedCore(dir, "big", new String(new char[20000]).replace('\0', 'x')));
            fail("big.edn is not written");
        } catch (ElaborateException e)
        {
        }
    }

    @Test
    public void existingFileRefusedUnlessOverwriteFiles() throws Exception
    {
        File dir = tmp.newFolder();
        SampleCores.project(dir, "VHDLSim");
        IPCoreMgrCore core = SampleCores.sample("Fixed_Register", dir);
        File vhd = new File(dir, "fixedreg.vhd");
        // An empty fixedreg.vhd is in the way, and project left OverwriteFiles false, so
        // elaboration must throw and leave the file at length 0.
        new FileOutputStream(vhd).close();
        try
        {
            new FixedElaborator().doElaborate(core);
            fail("fixedreg.vhd exists");
        } catch (OverwriteFileException e)
        {
        }
        assertEquals(0, vhd.length());

        // The same core again with overwriting allowed: this time the empty file is replaced by
        // the real VHDL.
        PreferenceManager.addPreference("OverwriteFiles", "true");
        new FixedElaborator().doElaborate(core);
        assertTrue(vhd.length() > 0);
    }
}
