/*
 * Writes an XSF symbol file for the elaborated core. getFilesToGenerate must run before generate,
 * because it builds the output path that generate later opens, and it also hands that path back
 * through the caller's vector. generate takes the PortDef list from the elaborator and looks each
 * entry up on the ParametricSim by name. For required ports it writes a header, a BUS line for
 * each required bus and a PIN line for each signal bit, then END and EOF.
 */
package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.Assert;
import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.GenerateException;
import com.ellarel.sim.base.ParametricSim;
import com.ellarel.sim.base.Port;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class FoundXSFGenerator extends Generator
{
	/**
	 * Prefix of the message keys; each reported error appends its own msgId suffix.
	 */
	public static final String mikp = "message.encore.coregen.elaborate.FoundXSFGenerator.";
    /**
     * Used by generate to look up ports by name, and released at the end of generate.
     */
    private ParametricSim coreSim;
    /**
     * Set by getFilesToGenerate and read by generate; null until the former has run.
     */
    private String outFilePath;

    public FoundXSFGenerator(Elaborator e, ParametricSim sim)
    {
        super(e);
        coreSim = sim;
        outputProduct = "ImpNetlist";
    }

    public void getFilesToGenerate(Vector v) throws GenerateException
    {
        String dest = myElab.destDir;
        String outFileName = myElab.getCompName() + ".xsf";
        // For component name adder the path is destDir, then fileSep, then adder.xsf.
        outFilePath = dest + fileSep + outFileName;
        v.addElement(outFilePath);
        MessageManager.debugMsg(
            new StringBuffer( "FoundXSF.getFilesToGenerate: outFileName: " )
                .append( outFileName )
                .append( " outFilePath: " )
                .append( outFilePath )
                .toString() );
    }

    public void generate() throws GenerateException
    {
        Vector portDimensions = null;
        try
        {
            portDimensions = myElab.getPortDimensions();
        } catch (ElaborateException e)
        {
			// Without the port list nothing can be written, so generation stops before any output
			// file is opened.
			MessageManager.displayMessage(
				mikp + "msgId0",
				1,
				"Failure to get port dimensions vector.");
            throw new GenerateException();
        }

        MessageManager.debugMsg( new StringBuffer("XSF.Generate(): portDimensions: ")
            .append( portDimensions.toString() )
            .toString() );

        PrintWriter pw = null;
        try
        {
            // An open failure is reported with the core name and aborts generation.
            pw = new PrintWriter( new FileWriter( outFilePath ));
        } catch (IOException e)
        {
			MessageManager.displayMessage(
				mikp + "msgId1",
				1,
				"Foundation XSF file generator. Failure to open output file for core {0}.",
                myElab.getCompName() );
            throw new GenerateException();
        }

        // Create the XSF symbol header
        pw.println( "LCANET, 5");
        pw.println( "SYM, I1, " + myElab.getCompName());

        // Print  BUS declaration statements
        for ( int i = 0; i < portDimensions.size(); i++ )
        {
            PortDef pInfo = (PortDef) portDimensions.elementAt(i);
            Assert.notNull(pInfo);
            Port p = coreSim.getPortByName( pInfo.getName() );
            Assert.notNull(p);
            // Only required bus ports get a BUS line; scalar and non-required ports are skipped in
            // this pass.
            if (p.isRequired() && pInfo.isBus() )
            {
                String busStr = "BUS, " + pInfo.getName();
                // Bits run from upper toward lower in whichever direction the range goes: upper 7,
                // lower 4 gives BUS, D, 7, 6, 5, 4, while upper 0, lower 3 gives BUS, D, 0, 1, 2,
                // 3.
                if ( pInfo.getUpper() != pInfo.getLower())
                {
                    if ( pInfo.getUpper() >= pInfo.getLower())
                    {
                        for (int bit = pInfo.getUpper(); bit >= pInfo.getLower(); bit--)
                        {
                            busStr += ", " + Integer.toString(bit);
                        }
                    } else
                    {
                        for (int bit = pInfo.getUpper(); bit <= pInfo.getLower(); bit++)
                        {
                            busStr += ", " + Integer.toString(bit);
                        }
                    }
                } else
                {
                    // Single-bit bus: the bit is listed twice
                    int bit = pInfo.getUpper();
                    busStr += ", " + Integer.toString(bit) + ", " + Integer.toString(bit);
                }
                pw.println( busStr );
            } // If

        } // For


        // Print PIN declaration statements
        for ( int i = 0; i < portDimensions.size(); i++ )
        {
            PortDef pInfo = (PortDef) portDimensions.elementAt(i);
            Assert.notNull(pInfo);
            Port p = coreSim.getPortByName( pInfo.getName() );
            Assert.notNull(p);
            if (p.isRequired() )
            {
                if ( pInfo.isBus())
                {
                    // The step points from upper toward lower and the loop stops one step past
                    // lower, so both ends are included: upper 3, lower 0 gives step -1 and bits 3,
                    // 2, 1, 0, and equal bounds give a single pin.
                    int step = (pInfo.getUpper() >= pInfo.getLower()) ? -1 : 1;
                    for (int bit = pInfo.getUpper(); bit != pInfo.getLower() + step; bit += step)
                    {
                        // Each bus bit becomes its own pin, named like D<3>, and that name serves
                        // as both the pin name and the signal name.
                        String vectorBit = pInfo.getName() + "<" + Integer.toString(bit) + ">";
                        pw.println( "PIN, " +
                            vectorBit + ", " +
                            pInfo.direction + ", " +
                            vectorBit);
                    }
                } else
                {
                    String portName = pInfo.getName();
                    pw.println( "PIN, " +
                            portName + ", " +
                            pInfo.direction + ", " +
                            portName);
                } // if buss
            } // If required
        } // For ports

		pw.println( "END");
        pw.println( "EOF");
        pw.close();
        // Drops the sim reference, so a further generate call on this instance has no sim in which
        // to look up ports.
        coreSim = null;
    }
}
