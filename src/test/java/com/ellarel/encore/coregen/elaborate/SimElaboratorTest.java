/*
 * Elaborates the Sim_Adder sample, whose products are generated from its parameters, and checks
 * all five output products for a width of 12. It then checks that a width the core's rule rejects,
 * and an empty product list, are both refused. The component name and Width are core properties
 * set through PropertyManager after SampleCores.project has cleared them.
 */
package com.ellarel.encore.coregen.elaborate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coremgr.main.IPCoreMgrCore;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimElaboratorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void allFiveProductsCarryThePortsOfTheParameters() throws Exception
    {
        File dir = tmp.newFolder();
        SampleCores.project(dir, "ImpNetlist,VHDLSim,VerilogSim,FoundationSym,ViewSym");
        IPCoreMgrCore core = SampleCores.sample("Sim_Adder", dir);
        PropertyManager.addCoreProperty("Component_Name", "add12");
        // Width 12 makes every bus run from bit 11 down to 0 in each product.
        PropertyManager.addCoreProperty("Width", "12");

        new SimElaborator().doElaborate(core);

        String edn = SampleCores.read(new File(dir, "add12.edn"));
        assertTrue(edn, edn.contains("(cell add12 "));
        assertTrue(edn, edn.contains("(port (array (rename A \"A<11:0>\") 12) (direction INPUT))"));
        assertTrue(edn, edn.contains("(port (array (rename S \"S<11:0>\") 12) (direction OUTPUT))"));
        assertTrue(edn, edn.contains("(port CO (direction OUTPUT))"));

        String xsf = SampleCores.read(new File(dir, "add12.xsf"));
        // The XSF symbol lists the twelve bits of A from 11 to 0, then one PIN line per bit with
        // angle brackets, and ends with the single-bit CO.
        assertTrue(xsf, xsf.startsWith("LCANET, 5\nSYM, I1, add12\nBUS, A, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0\n"));
        assertTrue(xsf, xsf.contains("PIN, B<11>, I, B<11>\n") && xsf.contains("PIN, S<0>, O, S<0>\n"));
        assertTrue(xsf, xsf.endsWith("PIN, CO, O, CO\nEND\nEOF\n"));

        // The VHX file is compared whole: square-bracket ranges, and the ports in the order A, B,
        // S, CO with the inputs first.
        assertEquals("SYMBOL add12\nPIN A[11:0] I\nPIN B[11:0] I\nPIN S[11:0] O\nPIN CO O\nEND\n",
            SampleCores.read(new File(dir, "add12.vhx")));

        String vhd = SampleCores.read(new File(dir, "add12.vhd"));
        assertTrue(vhd, vhd.contains("ENTITY add12 IS"));
        assertTrue(vhd, vhd.contains("A : IN std_logic_vector(11 DOWNTO 0);"));
        assertTrue(vhd, vhd.contains("CO : OUT std_logic);"));
        // The VHDL instantiates C_ADDSUB_V1_0 and passes the width as a generic; the Verilog below
        // does the same with a parameter.
        assertTrue(vhd, vhd.contains("inst : C_ADDSUB_V1_0\n    GENERIC MAP (\n      Width => 12)"));

        String v = SampleCores.read(new File(dir, "add12.v"));
        assertTrue(v, v.contains("module add12 (A, B, S, CO);\n  input [11:0] A;"));
        assertTrue(v, v.contains("  output [11:0] S;\n  output CO;"));
        assertTrue(v, v.contains("C_ADDSUB_V1_0 #(\n    .Width(12))"));
    }

    @Test
    public void ruleViolationAndNoProductsAreRefused() throws Exception
    {
        File dir = tmp.newFolder();
        SampleCores.project(dir, "ImpNetlist,VHDLSim");
        IPCoreMgrCore core = SampleCores.sample("Sim_Adder", dir);
        PropertyManager.addCoreProperty("Component_Name", "wide");
        PropertyManager.addCoreProperty("Width", "40");
        PrintStream err = System.err;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // The rule violation is reported on System.err, so the stream is captured here and
        // restored in finally.
        System.setErr(new PrintStream(messages, true));
        try
        {
            new SimElaborator().doElaborate(core);
            fail("Width 40 breaks the core's rule");
        } catch (ElaborateException e)
        {
        } finally
        {
            System.setErr(err);
        }
        assertTrue(messages.toString(), messages.toString().contains(
            "core wide: Width must be a whole number from 2 to 32, not 40."));
        // The refusal comes before any product is written.
        assertTrue(!new File(dir, "wide.edn").exists() && !new File(dir, "wide.vhd").exists());

        PropertyManager.addCoreProperty("Width", "4");
        // An empty OutputProducts list must also be refused, even with a valid width.
        PropertyManager.setProjectProperty("OutputProducts", "");
        try
        {
            new SimElaborator().doElaborate(core);
            fail("no output products selected");
        } catch (ElaborateException e)
        {
        }
        // The single entry left is the sample library opened there by SampleCores.sample; nothing
        // else was written.
        assertEquals(1, dir.list().length);
    }
}
