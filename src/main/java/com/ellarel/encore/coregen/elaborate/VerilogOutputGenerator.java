/*
 * Builds a Verilog simulation wrapper for a Sim core whose elaborator names a behaviour model.
 * getFilesToGenerate fails when there is no model, and otherwise records outFilePath for the later
 * call to generate. generate turns the port definitions into a module header, one declaration per
 * port and named connections, and turns the sim's parameters into a #( ) override. It then writes
 * one instance called inst of the model.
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
 * Writes the Verilog simulation wrapper compName.v: a module with the core's ports that
 * instantiates the behaviour model the core names (behaviorMap), with the sim's parameters as
 * parameters of the instance.
 */
public class VerilogOutputGenerator extends Generator
{
    public static final String mikp = "message.encore.coregen.elaborate.VerilogOutputGenerator.";
    private SimElaborator simElab;
    private ParametricSim coreSim;
    /**
     * Set by getFilesToGenerate; generate writes to this path.
     */
    private String outFilePath;

    public VerilogOutputGenerator(SimElaborator e, ParametricSim sim)
    {
        super(e);
        simElab = e;
        coreSim = sim;
        outputProduct = "VerilogSim";
    }

    public void getFilesToGenerate(Vector v) throws GenerateException
    {
        // With no behaviour model there is nothing to instantiate, so no path is added to v.
        if (simElab.getBehaviorMap() == null)
        {
            MessageManager.displayMessage(
                mikp + "msgId0",
                1,
                "Core {0} names no behaviour model, so no Verilog simulation file can be written.",
                myElab.getCompName());
            throw new GenerateException();
        }
        outFilePath = myElab.destDir + fileSep + myElab.getCompName() + ".v";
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
            throw new GenerateException();
        }
        String name = myElab.getCompName();
        StringBuffer names = new StringBuffer();
        StringBuffer decls = new StringBuffer();
        StringBuffer portMap = new StringBuffer();
        for (int i = 0; i < ports.size(); i++)
        {
            PortDef p = (PortDef) ports.elementAt(i);
            // "O" maps to output and "B" to inout; anything else maps to input.
            String dir = p.direction.equals("O") ? "output" : p.direction.equals("B") ? "inout" : "input";
            // The range is written as given, [upper:lower], with no reordering, unlike the VHDL
            // wrapper.
            String range = p.isBus() ? " [" + p.getUpper() + ":" + p.getLower() + "]" : "";
            names.append(i == 0 ? "" : ", ").append(p.getName());
            // Each port gets its own declaration line, for example "  input [7:0] d;" for a bus d
            // from 7 to 0.
            decls.append("  ").append(dir).append(range).append(" ").append(p.getName()).append(";\n");
            // Uses named connections such as ".d(d)", so the wrapper does not depend on the
            // model's port order.
            portMap.append(i == 0 ? "" : ",\n").append("    .").append(p.getName())
                .append("(").append(p.getName()).append(")");
        }
        StringBuffer paramMap = new StringBuffer();
        Vector params = coreSim.getParams();
        for (int i = 0; i < params.size(); i++)
        {
            ParametricSim.Param param = (ParametricSim.Param) params.elementAt(i);
            // Same test as the VHDL wrapper: "8" stays 8, while "fast" becomes "fast" in quotes.
            String value = param.getValue().matches("-?\\d+") ? param.getValue() : "\"" + param.getValue() + "\"";
            paramMap.append(i == 0 ? "" : ",\n").append("    .").append(param.getName())
                .append("(").append(value).append(")");
        }

        try
        {
            PrintWriter pw = new PrintWriter(new FileWriter(outFilePath));
            pw.println("// " + name + ".v: simulation wrapper of core " + name + ",");
            pw.println("// an instance of the behaviour model " + simElab.getBehaviorMap() + ".");
            pw.println("module " + name + " (" + names + ");");
            pw.print(decls);
            pw.println();
            // The override block is added only when the sim has parameters; the instance name inst
            // follows on the next line to complete the instantiation.
            pw.println("  " + simElab.getBehaviorMap()
                + (paramMap.length() > 0 ? " #(\n" + paramMap + ")" : ""));
            pw.println("  inst (\n" + portMap + ");");
            pw.println("endmodule");
            pw.close();
        } catch (IOException e)
        {
            // Reports the path that could not be written before failing.
            MessageManager.displayMessage(
                mikp + "msgId1",
                1,
                "Verilog simulation file generator. Failure to write {0}.",
                outFilePath);
            throw new GenerateException();
        }
    }
}
