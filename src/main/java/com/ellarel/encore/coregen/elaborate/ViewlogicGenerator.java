package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.GenerateException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes the pin list of the core's Viewlogic symbol, compName.vhx: a SYMBOL line, one PIN line a
 * port (a bus as NAME[upper:lower]) with its direction I, O or B, and END.
 * <p>
 * For the ViewSym product it writes the symbol of a fixed core from its netlist. A core built
 * from a Sim gets its symbol with its implementation netlist (ImpNetlistGenerator), and a file
 * another generator of the run already writes is not written twice.
 */
public class ViewlogicGenerator extends Generator
{
    public static final String mikp = "message.encore.coregen.elaborate.ViewlogicGenerator.";
    private String outFilePath;

    public ViewlogicGenerator(Elaborator e)
    {
        super(e);
        outputProduct = "ViewSym";
    }

    public void getFilesToGenerate(Vector v) throws GenerateException
    {
        String path = myElab.destDir + fileSep + myElab.getCompName() + ".vhx";
        outFilePath = null;
        if (myElab.isFixedElaboration() && !v.contains(path))
        {
            outFilePath = path;
            v.addElement(path);
        } else
        {
            MessageManager.debugMsg("ViewlogicGenerator: no own symbol file for this run.");
        }
    }

    public void generate() throws GenerateException
    {
        if (outFilePath != null)
        {
            writeVHX(myElab, outFilePath);
        }
    }

    /**
     * Writes the pin list of the elaborator's ports to path.
     */
    static void writeVHX(Elaborator elab, String path) throws GenerateException
    {
        Vector ports;
        try
        {
            ports = elab.getPortDimensions();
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
            PrintWriter pw = new PrintWriter(new FileWriter(path));
            pw.println("SYMBOL " + elab.getCompName());
            for (int i = 0; i < ports.size(); i++)
            {
                PortDef p = (PortDef) ports.elementAt(i);
                String name = p.getName();
                if (p.isBus())
                {
                    name += "[" + p.getUpper() + ":" + p.getLower() + "]";
                }
                pw.println("PIN " + name + " " + p.direction);
            }
            pw.println("END");
            pw.close();
        } catch (IOException e)
        {
            MessageManager.displayMessage(
                mikp + "msgId1",
                1,
                "Viewlogic symbol generator. Failure to write {0}.",
                path);
            throw new GenerateException();
        }
    }
}
