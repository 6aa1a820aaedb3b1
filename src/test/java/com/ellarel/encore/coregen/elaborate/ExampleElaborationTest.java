/*
 * Runs the example program end to end for the Fixed_Register core, with a project folder and the
 * paren bus format. It then checks the exit code of 0, the exact set of files left in the folder,
 * and the bus brackets in the netlist and the VHX symbol.
 */
package com.ellarel.encore.coregen.elaborate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import coregenexample.CoregenExample;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The example as a user runs it on the fixed core (the Sim core: CoregenExampleTest).
 */
public class ExampleElaborationTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exampleElaboratesTheFixedCore() throws Exception
    {
        File project = tmp.newFolder("project");
        assertEquals(0, CoregenExample.run(new String[] { "Fixed_Register", "-project",
            project.getPath(), "-busformat", "BusFormatParen" }));
        String[] files = project.list();
        // Sorting removes any dependence on the order File.list returns names in; the sample
        // library archive is expected beside the five products.
        Arrays.sort(files);
        assertEquals("[fixedreg.edn, fixedreg.v, fixedreg.vhd, fixedreg.vhx, fixedreg.xsf, samplelib.zip]",
            Arrays.toString(files));
        String edn = SampleCores.read(new File(project, "fixedreg.edn"));
        assertTrue(edn, edn.contains("(rename Q \"Q(3:0)\") 4)"));
        assertTrue(SampleCores.read(new File(project, "fixedreg.vhx")).contains("PIN Q[3:0] O\n"));
    }
}
