/*
 * Writes up to three outputs for a Sim core under one base path: the EDIF netlist through the
 * SimElaborator's outputer, the Viewlogic pin list through ViewlogicGenerator.writeVHX, and
 * whatever the attached FoundXSFGenerator lists and writes. The add methods pick the outputs and
 * must be called before getFilesToGenerate. getFilesToGenerate builds basePath, which generate
 * then reuses, so the elaborator has to call them in that order. Each failure ends in a
 * GenerateException.
 */
package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.GenerateException;
import com.ellarel.sim.base.ParametricSim;

import java.io.IOException;
import java.util.Vector;

/**
 * Writes the implementation netlist product of a Sim core: the EDIF netlist compName.edn and,
 * when added, the symbols that go with it (compName.vhx for Viewlogic, compName.xsf for
 * Foundation).
 */
public class ImpNetlistGenerator extends Generator
{
    public static final String mikp = "message.encore.coregen.elaborate.ImpNetlistGenerator.";
    private SimElaborator simElab;
    private ParametricSim coreSim;
    private boolean netlist;
    private boolean vhx;
    private FoundXSFGenerator xsf;
    /**
     * Set only by getFilesToGenerate; generate builds every output path from it.
     */
    private String basePath;

    public ImpNetlistGenerator(SimElaborator e, ParametricSim sim)
    {
        super(e);
        simElab = e;
        coreSim = sim;
        outputProduct = "ImpNetlist";
    }

    public void addNetlistGenerator()
    {
        netlist = true;
    }

    public void addVHXGenerator()
    {
        vhx = true;
    }

    public void addXSFGenerator()
    {
        // The XSF generator shares this generator's elaborator and sim, and it lists and writes
        // its own files.
        xsf = new FoundXSFGenerator(myElab, coreSim);
    }

    public void getFilesToGenerate(Vector v) throws GenerateException
    {
        // With destDir "out", compName "reg8" and "/" as separator, this gives "out/reg8", so the
        // netlist becomes "out/reg8.edn".
        basePath = myElab.destDir + fileSep + myElab.getCompName();
        if (netlist) v.addElement(basePath + ".edn");
        // Because the .vhx path is added here, a ViewlogicGenerator whose getFilesToGenerate runs
        // later finds it in v and does not claim the file a second time.
        if (vhx) v.addElement(basePath + ".vhx");
        if (xsf != null) xsf.getFilesToGenerate(v);
    }

    public void generate() throws GenerateException
    {
        if (netlist)
        {
            try
            {
                simElab.getOutputer(basePath + ".edn").writeNetlist(coreSim, myElab.getCompName());
            } catch (ElaborateException e)
            {
                // An elaboration failure is passed on as a GenerateException, with no message
                // shown here.
                throw new GenerateException();
            } catch (IOException e)
            {
                MessageManager.displayMessage(
                    mikp + "msgId0",
                    1,
                    "Failure to write the implementation netlist of core {0}: {1}",
                    myElab.getCompName(), e.getMessage());
                throw new GenerateException();
            }
        }
        // Uses the same static pin-list writer as ViewlogicGenerator, so both write the symbol in
        // the same format.
        if (vhx) ViewlogicGenerator.writeVHX(myElab, basePath + ".vhx");
        if (xsf != null) xsf.generate();
    }
}
