/*
 * Turns the port list the elaborator reads from the component's netlist into a symbol file.
 * getFilesToGenerate must run before generate, because it decides the output path that generate
 * later writes to; when it leaves outFilePath null, generate writes nothing. The Vector passed to
 * getFilesToGenerate is shared by every generator of the run and holds each path that the run will
 * write.
 */
package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.GenerateException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes the Foundation symbol of a fixed core, compName.xsf, from the ports of its
 * implementation netlist, in the layout of FoundXSFGenerator: a header, one BUS line a bus, one
 * PIN line a bit or scalar, END and EOF.
 * <p>
 * A core built from a Sim gets its symbol with its implementation netlist (FoundXSFGenerator),
 * and a file another generator of the run already writes is not written twice.
 */
public class FoundationGenerator extends Generator
{
    public static final String mikp = "message.encore.coregen.elaborate.FoundationGenerator.";
    private String outFilePath;

    public FoundationGenerator(Elaborator e)
    {
        super(e);
        outputProduct = "FoundationSym";
    }

    public void getFilesToGenerate(Vector v) throws GenerateException
    {
        String path = myElab.destDir + fileSep + myElab.getCompName() + ".xsf";
        // Reset on every call, so a run that does not claim the file cannot reuse a path left by
        // an earlier run.
        outFilePath = null;
        // The file is claimed only for a fixed elaboration and only if no earlier generator of the
        // run has listed the same path.
        if (myElab.isFixedElaboration() && !v.contains(path))
        {
            outFilePath = path;
            v.addElement(path);
        } else
        {
            MessageManager.debugMsg("FoundationGenerator: no own symbol file for this run.");
        }
    }

    public void generate() throws GenerateException
    {
        if (outFilePath == null)
        {
            return;
        }
        Vector ports;
        try
        {
            // This reads destDir/compName.edn, so that netlist must already exist when generate
            // runs.
            ports = myElab.getPortDimensions();
        } catch (ElaborateException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId0",
                1,
                "Failure to get port dimensions vector.");
            throw new GenerateException();
        }
        try
        {
            PrintWriter pw = new PrintWriter(new FileWriter(outFilePath));
            pw.println("LCANET, 5");
            pw.println("SYM, I1, " + myElab.getCompName());
            for (int i = 0; i < ports.size(); i++)
            {
                PortDef p = (PortDef) ports.elementAt(i);
                if (p.isBus())
                {
                    String busStr = "BUS, " + p.getName();
                    // Walks from upper to lower inclusive in either direction: upper 7, lower 0
                    // gives 7, 6, …, 0, and upper 0, lower 3 gives 0, 1, 2, 3. The break comes
                    // after the append, so lower is included.
                    for (int bit = p.getUpper(); ; bit += (p.getUpper() >= p.getLower()) ? -1 : 1)
                    {
                        busStr += ", " + bit;
                        if (bit == p.getLower()) break;
                    }
                    pw.println(busStr);
                }
            }
            // A second pass, so every BUS line comes before the first PIN line.
            for (int i = 0; i < ports.size(); i++)
            {
                PortDef p = (PortDef) ports.elementAt(i);
                if (!p.isBus())
                {
                    pw.println("PIN, " + p.getName() + ", " + p.direction + ", " + p.getName());
                    continue;
                }
                // Same walk as above: a bus D with upper 1 and lower 0 writes PIN, D<1>, O, D<1>
                // and then the line for D<0>.
                for (int bit = p.getUpper(); ; bit += (p.getUpper() >= p.getLower()) ? -1 : 1)
                {
                    String vectorBit = p.getName() + "<" + bit + ">";
                    pw.println("PIN, " + vectorBit + ", " + p.direction + ", " + vectorBit);
                    if (bit == p.getLower()) break;
                }
            }
            pw.println("END");
            pw.println("EOF");
            pw.close();
        } catch (IOException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId1",
                1,
                "Foundation symbol generator. Failure to write {0}.",
                outFilePath);
            throw new GenerateException();
        }
    }
}
