/*
 * Stand-in for com.ellarel.sim.netlisters.Output of the outside simulation library that parametric
 * cores are written in (it cannot be had). Only the members the project calls are here. It writes
 * the cell of a sim with its interface; encoded (encrypted) netlists are not written by this
 * stand-in.
 */
package com.ellarel.sim.netlisters;

import com.ellarel.sim.base.Port;
import com.ellarel.sim.base.Sim;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Writes the EDIF netlist of a sim to the file it is set to.
 */
public class Output
{
    private String fileName;
    private boolean encode;

    public Output()
    {
    }

    public Output(String fileName)
    {
        this.fileName = fileName;
    }

    public void setOutput(String fileName)
    {
        this.fileName = fileName;
    }

    public void setEncodeOutput(boolean encode)
    {
        this.encode = encode;
    }

    /**
     * Writes the sim as the EDIF cell cellName with one port a port of the sim; a bus is an array
     * renamed NAME&lt;upper:lower&gt;.
     *
     * @throws IOException when the file cannot be written, or an encoded netlist is asked for.
     */
    public void writeNetlist(Sim sim, String cellName) throws IOException
    {
        if (encode)
        {
            throw new IOException("Encoded netlists are not available.");
        }
        PrintWriter pw = new PrintWriter(new FileWriter(fileName));
        pw.println("(edif " + cellName);
        pw.println("  (edifVersion 2 0 0)");
        pw.println("  (edifLevel 0)");
        pw.println("  (keywordMap (keywordLevel 0))");
        pw.println("  (library " + cellName + "_lib");
        pw.println("    (edifLevel 0)");
        pw.println("    (technology (numberDefinition))");
        pw.println("    (cell " + cellName + " (cellType GENERIC)");
        pw.println("      (view view_1 (viewType NETLIST)");
        pw.println("        (interface");
        for (Enumeration e = sim.portElements(); e.hasMoreElements();)
        {
            Port p = (Port) e.nextElement();
            String dir = "INPUT";
            if (p.getPortType() == Port.OUTPUT) dir = "OUTPUT";
            if (p.getPortType() == Port.INOUT || p.getPortType() == Port.BUFFER) dir = "INOUT";
            String name = p.getName();
            if (p.isBus())
            {
                int[] r = p.getBusRanges()[0];
                name = "(array (rename " + name + " \"" + name + "<" + r[0] + ":" + r[1] + ">\") "
                    + p.getWidth() + ")";
            }
            pw.println("          (port " + name + " (direction " + dir + "))");
        }
        pw.println("        ))))");
        pw.println("  (design " + cellName + " (cellRef " + cellName + " (libraryRef " + cellName
            + "_lib))))");
        pw.close();
        if (pw.checkError())
        {
            throw new IOException("Failure writing " + fileName);
        }
    }
}
