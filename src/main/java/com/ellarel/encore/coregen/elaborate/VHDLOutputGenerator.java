/*
 * Builds a VHDL simulation wrapper for a Sim core whose elaborator names a behaviour model.
 * getFilesToGenerate refuses the core when there is no model, and otherwise records outFilePath.
 * generate needs that path, so it must run afterwards. generate reads the port definitions and the
 * sim's parameters, builds the port and generic clauses as text, and then writes the entity, a
 * component declaration for the model, and one instance named inst that connects each port to the
 * entity port of the same name.
 */
package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.GenerateException;
import com.ellarel.sim.base.ParametricSim;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes the VHDL simulation wrapper compName.vhd: an entity with the core's ports whose
 * architecture instantiates the behaviour model the core names (behaviorMap), with the sim's
 * parameters as generics.
 */
public class VHDLOutputGenerator extends Generator
{
    public static final String mikp = "message.encore.coregen.elaborate.VHDLOutputGenerator.";
    private SimElaborator simElab;
    private ParametricSim coreSim;
    /**
     * Set by getFilesToGenerate; generate writes to this path.
     */
    private String outFilePath;

    public VHDLOutputGenerator(SimElaborator e, ParametricSim sim)
    {
        super(e);
        simElab = e;
        coreSim = sim;
        outputProduct = "VHDLSim";
    }

    public void getFilesToGenerate(Vector v) throws GenerateException
    {
        // Without a behaviour model there is nothing to instantiate, so the run fails before any
        // path is added to v.
        if (simElab.getBehaviorMap() == null)
        {
            MessageManager.displayMessage(
                mikp + "msgId0",
                1,
                "Core {0} names no behaviour model, so no VHDL simulation file can be written.",
                myElab.getCompName());
            throw new GenerateException();
        }
        outFilePath = myElab.destDir + fileSep + myElab.getCompName() + ".vhd";
        v.addElement(outFilePath);
    }

    public void generate() throws GenerateException
    {
        Vector ports;
        try
        {
            ports = myElab.getPortDimensions();
        } catch (ElaborateException e)
        {
            // A failure to get the port dimensions is passed on as a GenerateException, with no
            // message shown here.
            throw new GenerateException();
        }
        String name = myElab.getCompName();
        String model = simElab.getBehaviorMap();
        StringBuffer portList = new StringBuffer();
        StringBuffer portMap = new StringBuffer();
        for (int i = 0; i < ports.size(); i++)
        {
            PortDef p = (PortDef) ports.elementAt(i);
            // "O" maps to OUT and "B" to INOUT; any other value, "I" included, maps to IN.
            String dir = p.direction.equals("O") ? "OUT" : p.direction.equals("B") ? "INOUT" : "IN";
            String type = "std_logic";
            if (p.isBus())
            {
                // The range keyword follows the bit order: upper 7 and lower 0 give
                // std_logic_vector(7 DOWNTO 0), while upper 0 and lower 7 give std_logic_vector(0
                // TO 7).
                type = "std_logic_vector(" + p.getUpper()
                    + (p.getUpper() >= p.getLower() ? " DOWNTO " : " TO ") + p.getLower() + ")";
            }
            // Separators are written only before the second and later entries, so the last port
            // has no trailing ";". The same text serves as both the entity port list and the
            // component port list, so the two always match.
            portList.append(i == 0 ? "" : ";\n").append("      ").append(p.getName())
                .append(" : ").append(dir).append(" ").append(type);
            portMap.append(i == 0 ? "" : ",\n").append("      ").append(p.getName())
                .append(" => ").append(p.getName());
        }
        StringBuffer generics = new StringBuffer();
        StringBuffer genericMap = new StringBuffer();
        Vector params = coreSim.getParams();
        for (int i = 0; i < params.size(); i++)
        {
            ParametricSim.Param param = (ParametricSim.Param) params.elementAt(i);
            // Only an optional minus sign followed by digits counts as a number: "-12" becomes an
            // integer generic, while "1.5" or "fast" becomes a string generic written as "fast" in
            // quotes.
            boolean number = param.getValue().matches("-?\\d+");
            String value = number ? param.getValue() : "\"" + param.getValue() + "\"";
            generics.append(i == 0 ? "" : ";\n").append("      ").append(param.getName())
                .append(" : ").append(number ? "integer" : "string").append(" := ").append(value);
            genericMap.append(i == 0 ? "" : ",\n").append("      ").append(param.getName())
                .append(" => ").append(value);
        }

        try
        {
            PrintWriter pw = new PrintWriter(new FileWriter(outFilePath));
            pw.println("-- " + name + ".vhd: simulation wrapper of core " + name + ",");
            pw.println("-- an instance of the behaviour model " + model + ".");
            pw.println("LIBRARY ieee;");
            pw.println("USE ieee.std_logic_1164.ALL;");
            pw.println();
            pw.println("ENTITY " + name + " IS");
            pw.println("  PORT (\n" + portList + ");");
            pw.println("END " + name + ";");
            pw.println();
            pw.println("ARCHITECTURE sim OF " + name + " IS");
            pw.println("  COMPONENT " + model);
            // When the sim has no parameters, the string is empty and the GENERIC clause is left
            // out entirely.
            if (generics.length() > 0) pw.println("    GENERIC (\n" + generics + ");");
            pw.println("    PORT (\n" + portList + ");");
            pw.println("  END COMPONENT;");
            pw.println("BEGIN");
            pw.println("  inst : " + model);
            // GENERIC MAP has no semicolon because it is part of the same instantiation statement
            // as the PORT MAP that follows.
            if (genericMap.length() > 0) pw.println("    GENERIC MAP (\n" + genericMap + ")");
            pw.println("    PORT MAP (\n" + portMap + ");");
            pw.println("END sim;");
            pw.close();
        } catch (IOException e)
        {
            // Reports the path that could not be written before failing.
            MessageManager.displayMessage(
                mikp + "msgId1",
                1,
                "VHDL simulation file generator. Failure to write {0}.",
                outFilePath);
            throw new GenerateException();
        }
    }
}
